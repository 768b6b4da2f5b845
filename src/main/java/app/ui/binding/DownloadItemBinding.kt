/*
 * Binds a profile layout to a ProfileViewModel: fifteen observable text and progress fields fill
 * text views, a progress bar and an avatar image, and three clickable views push profile
 * navigation events into the model's stateLiveData. mDirtyFlags uses bits 0x1 to 0x4000 for the
 * observables in registration slots 0 to 14, 0x8000 for a new view model and 0x10000 for a full
 * rebind. onFieldChange and setViewModel only set bits and request a rebind. executeBindings then
 * reads and clears the mask, re-registers each observable it reads, and updates only the views
 * whose mask matches. The slot number passed to updateRegistration, the case in onFieldChange and
 * the bit tested must stay in step.
 */
package app.ui.binding

import com.mimevel.app.R
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import ui.list.LifecycleOwner
import app.binding.callback.TextChangeListener
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.callback.OnClickListener
import app.binding.BindingMapper
import androidx.databinding.Observable
import app.observable.ObservableInt
import app.observable.TypedObservable
import app.profile.ProfileViewModel
import app.profile.event.ProfileEvent.NavigateToEditProfile
import app.profile.event.ProfileEvent.ChangeClassEvent
import app.profile.event.ProfileEvent.ChangeSchoolEvent
import app.callbacks.TextHelper

/**
 * The super constructor gets its views from fixed slots of the mapped array: slot 17 as a button,
 * slot 18 as a plain view, slot 5 as a progress bar, and the remaining listed slots as text views.
 */
class DownloadItemBinding private constructor(view: View,
                                              bindings: Array<Any?>) : DetailBinding(null, view, bindings[17] as AppCompatButton,
    bindings[18] as View, bindings[5] as ProgressBar, bindings[12] as TextView,
    bindings[14] as TextView, bindings[16] as TextView,
    bindings[10] as TextView, bindings[8] as TextView, bindings[9] as TextView,
    bindings[7] as TextView, bindings[6] as TextView, bindings[13] as TextView,
    bindings[11] as TextView, bindings[15] as TextView,
    bindings[3] as TextView), TextChangeListener {
    // Bit mask of the bindings that still have to be refreshed
    var mDirtyFlags: Long = -1


    /**
     * Assigned from slot 1 in init; executeBindings gives it firstListener, whose id 1 leads
     * handleClick to send ChangeSchoolEvent.
     */
    val frameLayout: FrameLayout

    /**
     * Target of TextHelper.loadAvatar, redrawn whenever emailText or nameText (bits 0x100 and
     * 0x200) changes.
     */
    val imageView: ImageView = bindings[2] as ImageView


    /**
     * Shows fullNameText and carries secondListener, which leads to ChangeClassEvent.
     */
    val titleView: TextView = bindings[4] as TextView
    /**
     * The three listeners are created with ids 1, 2 and 3, matching the sourceId cases in
     * handleClick.
     */
    val firstListener: OnClickListener
    val secondListener: OnClickListener

    val thirdListener: OnClickListener

    /**
     * mapBindings fills 34 slots, and sViewsWithIds places the id-located views in slots 18 to 33.
     */
    constructor(view: View) : this(view, BindingMapper.mapBindings(view, 34, null, sViewsWithIds))
    init {
        button.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.frameLayout = bindings[1] as FrameLayout
        this.frameLayout.setTag(null)
        imageView.setTag(null)
        titleView.setTag(null)
        progressBar.setTag(null)
        firstText.setTag(null)
        secondText.setTag(null)
        thirdText.setTag(null)
        fourthText.setTag(null)
        fifthText.setTag(null)
        sixthText.setTag(null)
        seventhText.setTag(null)
        eighthText.setTag(null)
        ninthText.setTag(null)
        tenthText.setTag(null)
        eleventhText.setTag(null)
        twelfthText.setTag(null)
        setRootTag(view)
        firstListener = OnClickListener(1, 1, this)
        secondListener = OnClickListener(2, 1, this)
        thirdListener = OnClickListener(3, 1, this)
        // This overwrites the initial -1 mask with 0x10000. Every field mask in executeBindings
        // contains that bit, so the first pass reads all fields, registers all observables and
        // attaches the listeners.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assignment instead of OR is harmless here, because 0x10000 already selects every
            // update that the other bits could select.
            mDirtyFlags = 0x10000L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun setVariable(variable: Any?): Boolean {
        setViewModel(variable as ProfileViewModel?)
        return true
    }

    override fun setViewModel(viewModel: ProfileViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // 0x8000 is part of every field mask, so a new model makes the next pass re-read and
            // re-register all fifteen observables. The click listeners are left as they are,
            // because they only depend on 0x10000.
            mDirtyFlags = mDirtyFlags or 0x8000L
        }
        notifyPropertyChanged()
        requestRebind()
    }

    // Only a change of the whole observable (field id 0) marks its binding as dirty
    override fun onFieldChange(localFieldId: Int, fieldId: Int, callbackArg_0: Observable?): Boolean {
        var variableSet = true
        // Case n sets bit 1 shl n, for example case 13 gives 0x2000 for progressValue; an unknown
        // localFieldId returns false and sets nothing.
        when (localFieldId) {
            0 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            1 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            2 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x4L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            3 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x8L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            4 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x10L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            5 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x20L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            6 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x40L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            7 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x80L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            8 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x100L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            9 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x200L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            10 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x400L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            11 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x800L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            12 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1000L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            13 -> {
                // Slot 13 is the only ObservableInt, because it holds progressValue, which feeds
                // the progress bar.
                callbackArg_0 as ObservableInt?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2000L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            14 -> {
                callbackArg_0 as TypedObservable<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x4000L
                    }
                } else {
                    variableSet = false
                }
                return variableSet
            }
            else -> return false
        }
    }

    override fun handleClick(sourceId: Int, callbackArg_0: View) {
        // Each id puts a different singleton event into stateLiveData. Without a view model, or
        // for any other id, the click does nothing.
        when (sourceId) {
            1 -> {
                val viewModel2 = viewModel
                if (viewModel2 != null) {
                    var profileNavArgs = ChangeSchoolEvent.instance

                    viewModel2.stateLiveData.value = profileNavArgs
                }
            }

            2 -> {
                val viewModel2 = viewModel
                if (viewModel2 != null) {
                    var profileNavArgs = ChangeClassEvent.instance

                    viewModel2.stateLiveData.value = profileNavArgs
                }
            }
            3 -> {
                val viewModel2 = viewModel
                if (viewModel2 != null) {
                    var profileNavArgs = NavigateToEditProfile.instance

                    viewModel2.stateLiveData.value = profileNavArgs
                }
            }

        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // The mask is read and cleared under the lock, so changes that arrive during this pass set
        // fresh bits and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0x0L
        }
        val email: String?
        val name : String?
        val header : String?
        val shield :String?
        val avatarName: String?
        val fName : String?
        val errorIcon : String?
        val textUrl : String?
        val downloadText :String?
        val downloadProgress: Int
        val children :String?
        val downloads: String?
        val available: String?
        val installedTitle: String?
        val avatarEmail: String?
        val viewModel: ProfileViewModel? = viewModel
        // 0x1ffff covers all seventeen bits. When none is set, the else branch leaves every local
        // null or 0 and none of the view updates below run.
        if ((dirtyFlags and 0x1ffffL) != 0L){
            // Each field mask is 0x18000 plus the field's own bit. For example, a change to
            // stateText sets 0x1 through onFieldChange case 0, 0x18001 matches, and only sixthText
            // receives the new value.
            if ((dirtyFlags and 0x18001L) != 0L) {
                val stateText = viewModel?.stateText
                // With a null model this registers null in slot 0, which drops any listener on the
                // previous stateText; slot 0 must match case 0 in onFieldChange.
                updateRegistration(0, stateText)
                email = stateText?.value as String?
            }else{
                email = null
            }
            if ((dirtyFlags and 0x18002L) != 0L) {
                val idText = viewModel?.fullNameText
                updateRegistration(1, idText)
                name = idText?.value as String?
            }else{
                name = null
            }
            if ((dirtyFlags and 0x18004L) != 0L) {
                val reintentTitle = viewModel?.zipText
                updateRegistration(2, reintentTitle)
                header = reintentTitle?.value as String?
            }else{
                header = null
            }
            if ((dirtyFlags and 0x18008L) != 0L) {
                val applicationsTitle = viewModel?.addressText
                updateRegistration(3, applicationsTitle)
                shield = applicationsTitle?.value as String?
            }else{
                shield = null
            }
            if ((dirtyFlags and 0x18010L) != 0L) {
                val nameText = viewModel?.phoneText
                updateRegistration(4, nameText)
                fName = nameText?.value as String?
            }else{
                fName = null
            }
            if ((dirtyFlags and 0x18020L) != 0L) {
                val totalDed = viewModel?.birthDateText
                updateRegistration(5, totalDed)
                errorIcon = totalDed?.value as String?
            }else{
                errorIcon = null
            }
            if ((dirtyFlags and 0x18040L) != 0L) {
                val sourcePathText = viewModel?.occupationText
                updateRegistration(6, sourcePathText)
                textUrl = sourcePathText?.value as String?
            }else{
                textUrl = null
            }
            if ((dirtyFlags and 0x18080L) != 0L) {
                val titleText = viewModel?.genderText
                updateRegistration(7, titleText)
                downloadText = titleText?.value as String?
            }else{
                downloadText = null
            }
            // emailText and nameText share one mask because the avatar needs both, so a change to
            // either re-reads and re-registers both.
            if ((dirtyFlags and 0x18300L) != 0L) {
                val initialText = viewModel?.emailText
                updateRegistration(8, initialText)
                val secondText = viewModel?.nameText
                updateRegistration(9, secondText)
                avatarEmail = initialText?.value as String?
                avatarName = secondText?.value as String?
            }else{
                avatarEmail = null
                avatarName = null
            }
            if ((dirtyFlags and 0x18400L) != 0L) {
                val retryText = viewModel?.weightText
                updateRegistration(10, retryText)
                children = retryText?.value as String?
            }else{
                children = null
            }
            if ((dirtyFlags and 0x18800L) != 0L) {
                val clientChain = viewModel?.cityText
                updateRegistration(11, clientChain)
                downloads = clientChain?.value as String?
            }else{
                downloads = null
            }
            if ((dirtyFlags and 0x19000L) != 0L) {
                val graduationText = viewModel?.progressText
                updateRegistration(12, graduationText)
                available = graduationText?.value as String?
            }else{
                available = null
            }
            // 0x1a000 is 0x18000 plus 0x2000. A missing model or observable yields a progress of
            // 0.
            if ((dirtyFlags and 0x1a000L) != 0L) {
                val averageInt = viewModel?.progressValue
                updateRegistration(13, averageInt)
                downloadProgress = averageInt?.value ?: 0
            }else{
                downloadProgress = 0
            }
            // 0x1c000 is 0x18000 plus 0x4000, which is the bit set by slot 14, heightText.
            if ((dirtyFlags and 0x1c000L) != 0L) {
                val renewalText = viewModel?.heightText
                updateRegistration(14, renewalText)
                installedTitle = renewalText?.value as String?
            }else{
                installedTitle = null
            }
        } else {
            // These values are never used, because no update mask below can match an empty mask;
            // they only satisfy definite assignment.
            avatarEmail = null
            name = null
            installedTitle = null
            downloads = null
            header = null
            downloadProgress = 0
            avatarName = null
            email = null
            errorIcon = null
            textUrl = null
            shield = null
            available = null
            children = null
            downloadText = null
            fName = null
        }
        // 0x10000 is only set by a full rebind
        if ((dirtyFlags and 0x10000L) != 0L) {
            // Listeners are attached only on a full rebind, so a new view model keeps the
            // listeners already set.
            button.setOnClickListener(thirdListener)
            frameLayout.setOnClickListener(firstListener)
            titleView.setOnClickListener(secondListener)
        }
        if ((dirtyFlags and 0x18300L) != 0L) {
            // The avatar is reloaded when either emailText or nameText changes, and both current
            // values are passed.
            TextHelper.loadAvatar(imageView, avatarName, avatarEmail, true)
        }
        if ((dirtyFlags and 0x18002L) != 0L) {
            TextViewBindingAdapter.setText(titleView, name)
        }
        if ((dirtyFlags and 0x1a000L) != 0L) {
            // setProgress receives the value of progressValue, or 0 when it is missing.
            progressBar.setProgress(downloadProgress)
        }
        if ((dirtyFlags and 0x1c000L) != 0L) {
            TextViewBindingAdapter.setText(firstText, installedTitle)
        }
        if ((dirtyFlags and 0x18040L) != 0L) {
            TextViewBindingAdapter.setText(secondText, textUrl)
        }
        if ((dirtyFlags and 0x18004L) != 0L) {
            TextViewBindingAdapter.setText(thirdText, header)
        }
        if ((dirtyFlags and 0x18020L) != 0L) {
            TextViewBindingAdapter.setText(fourthText, errorIcon)
        }
        if ((dirtyFlags and 0x18800L) != 0L) {
            TextViewBindingAdapter.setText(fifthText, downloads)
        }
        if ((dirtyFlags and 0x18001L) != 0L) {
            TextViewBindingAdapter.setText(sixthText, email)
        }
        if ((dirtyFlags and 0x18008L) != 0L) {
            TextViewBindingAdapter.setText(seventhText, shield)
        }
        if ((dirtyFlags and 0x19000L) != 0L) {
            TextViewBindingAdapter.setText(eighthText, available)
        }
        if ((dirtyFlags and 0x18400L) != 0L) {
            TextViewBindingAdapter.setText(ninthText, children)
        }
        if ((dirtyFlags and 0x18080L) != 0L) {
            TextViewBindingAdapter.setText(tenthText, downloadText)
        }
        if ((dirtyFlags and 0x18010L) != 0L) {
            TextViewBindingAdapter.setText(eleventhText, fName)
        }
        // The narrower mask 0x18100 means that a change to nameText alone reloads the avatar but
        // leaves this text untouched, even though avatarEmail was read again.
        if ((dirtyFlags and 0x18100L) != 0L) {
            TextViewBindingAdapter.setText(twelfthText, avatarEmail)
        }
    }

    companion object {

        /**
         * Maps view ids to slots of the binding array that mapBindings fills; the slots run from
         * 18 to 33.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Slot 18 is also the plain view passed to the super constructor.
            sViewsWithIds.put(R.id.actionBar, 18)
            sViewsWithIds.put(R.id.titleRow, 19)
            sViewsWithIds.put(R.id.buttonRow, 20)
            sViewsWithIds.put(R.id.firstText, 21)
            sViewsWithIds.put(R.id.batteryCard, 22)
            sViewsWithIds.put(R.id.secondText, 23)
            sViewsWithIds.put(R.id.hydrationCard, 24)
            sViewsWithIds.put(R.id.thirdText, 25)
            sViewsWithIds.put(R.id.activityCard, 26)
            sViewsWithIds.put(R.id.fourthText, 27)
            sViewsWithIds.put(R.id.startWorkoutCard, 28)
            sViewsWithIds.put(R.id.fifthText, 29)
            sViewsWithIds.put(R.id.connectCard, 30)
            sViewsWithIds.put(R.id.sixthText, 31)
            sViewsWithIds.put(R.id.addBatteryCard, 32)
            sViewsWithIds.put(R.id.seventhText, 33)
        }
    }
}
