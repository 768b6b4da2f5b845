/*
 * Binds a profile summary layout to a ProfileViewModel. It turns fifteen observable view-model
 * fields into text, a progress value and an avatar, and turns clicks on three views into events
 * posted to the view model's state. Field observers each set one dirty bit in mDirtyFlags,
 * setViewModel sets the view-model bit and invalidateAll sets the full-rebind bit. executeBindings
 * then swaps the flags out and refreshes only the views whose mask matches. Each read re-registers
 * its field under the local id that onFieldChange dispatches on, so id n always pairs with bit 1
 * shl n.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.TextHelper
import androidx.databinding.Observable
import app.observable.ObservableInt
import app.observable.ObservableString
import app.binding.BindingMapper
import app.profile.ProfileViewModel
import presentation.InteractorViewModel
import presentation.state
import app.profile.event.ProfileEvent.NavigateToEditProfile
import app.profile.event.ProfileEvent.ChangeClassEvent
import app.profile.event.ProfileEvent.ChangeSchoolEvent
import app.binding.callback.TextChangeListener
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.callback.OnClickListener
import ui.list.LifecycleOwner

/**
 * Slots 17, 18, 5, 3 and 6 to 16 of the mapped view array are handed to DetailBinding, which
 * exposes them under the names aliased below; slots 0, 1, 2 and 4 are read in init instead.
 */
class ItemSummaryBinding private constructor(
    root : View,
    viewArray : Array<Any?>) : DetailBinding(null, root,
        viewArray[17] as AppCompatButton?,
        viewArray[18] as View?,
        viewArray[5] as ProgressBar?,
        viewArray[12] as TextView?,
        viewArray[14] as TextView?,
        viewArray[16] as TextView?,
        viewArray[10] as TextView?,
        viewArray[8] as TextView?,
        viewArray[9] as TextView?,
        viewArray[7] as TextView?,
        viewArray[6] as TextView?,
        viewArray[13] as TextView?,
        viewArray[11] as TextView?,
        viewArray[15] as TextView?,
        viewArray[3] as TextView?
), TextChangeListener {

    // DetailBinding's views and view model under the names this class uses.
    private val btnSaveEditProfile get() = button
    /**
     * The progress bar that executeBindings fills from progressValue, or with 0 when the view
     * model or that field is null.
     */
    private val component get() = progressBar
    private val section1 get() = firstText
    private val section2 get() = secondText
    private val section3 get() = thirdText
    private val section4 get() = fourthText
    private val section5 get() = fifthText
    private val section6 get() = sixthText
    private val section7 get() = seventhText
    /**
     * Shows progressText, next to component, which shows progressValue.
     */
    private val sectionProgress get() = eighthText
    private val section9 get() = ninthText
    private val section10 get() = tenthText
    private val section11 get() = eleventhText
    /**
     * Shows emailText. It is rewritten only when bit 256 or one of the two high bits is set, not
     * when only the name changes.
     */
    private val section11_2 get() = twelfthText
    /**
     * Delegates to DetailBinding's viewModel, so setViewModel, onClick and the base class all
     * share one stored reference.
     */
    private var mViewModel: ProfileViewModel?
        get() = viewModel
        set(value) { viewModel = value }

    // Bits 0..14: observed fields, 0x8000: view model, 0x10000: full rebind
    @JvmField
    var mDirtyFlags = -1L

    /**
     * Slot 1 of the mapped views; its click callback posts ChangeSchoolEvent.
     */
    @JvmField
    val frame : FrameLayout
    /**
     * Receives the avatar that TextHelper builds from the name and email texts.
     */
    @JvmField
    val ivProfile : ImageView
    /**
     * Shows fullNameText, and its click callback posts ChangeClassEvent.
     */
    @JvmField
    val tvFullname : TextView

    /**
     * The three callbacks are created once in init and attached only in a pass with the
     * full-rebind bit set. They look up the view model at click time, so a later setViewModel
     * needs no reattachment.
     */
    @JvmField
    val mCallback4 : OnClickListener
    @JvmField
    val mCallback5 : OnClickListener
    @JvmField
    val mCallback6 : OnClickListener

    /**
     * Builds the view array from root. 35 is one more than 34, the largest slot index used here or
     * in sViewsWithIds.
     */
    constructor(root: View) : this(root, BindingMapper.mapBindings(root, 35, null, sViewsWithIds) as Array<Any?>)

    /**
     * Runs after the primary constructor has passed its slots to DetailBinding, so the aliased
     * properties already resolve. The three view vals and three callback vals have no initializer
     * and must be assigned here.
     */
    init {

        // Every view taken from the array, including slot 0, has its tag cleared before setRootTag
        // is applied to root.
        btnSaveEditProfile.setTag(null)
        (viewArray[0] as ConstraintLayout).setTag(null)

        frame = viewArray[1] as FrameLayout
        frame.setTag(null)

        ivProfile = viewArray[2] as ImageView
        ivProfile.setTag(null)
        tvFullname = viewArray[4] as TextView
        tvFullname.setTag(null)
        component.setTag(null)
        section1.setTag(null)
        section2.setTag(null)
        section3.setTag(null)
        section4.setTag(null)
        section5.setTag(null)
        section6.setTag(null)
        section7.setTag(null)
        sectionProgress.setTag(null)
        section9.setTag(null)
        section10.setTag(null)
        section11.setTag(null)
        section11_2.setTag(null)

        setRootTag(root)
        // listeners
        mCallback4 = OnClickListener(3, 1, this)
        // The first argument of each callback is one of the indices handled in onClick: 3 posts
        // NavigateToEditProfile from the save button, 1 posts ChangeSchoolEvent from frame, and 2 posts
        // ChangeClassEvent from tvFullname.
        mCallback5 = OnClickListener(1, 1, this)
        mCallback6 = OnClickListener(2, 1, this)
        // Called last, once every val and callback exists. It replaces the flags with the
        // full-rebind bit, so the first pass re-reads all fifteen fields and attaches the
        // listeners.
        invalidateAll()
    }


    /**
     * @param sourceView The source of the callback.
     */
    override fun onClick(index: Int, sourceView : View?) {
        // Each callback posts its item type to the view model's state
        when (index) {
            // Each branch copies the view model to a local once, so the null check and the post
            // use the same reference. With no view model the click is dropped, and indices other
            // than 1, 2 and 3 do nothing.
            2 -> {
                val viewModel : InteractorViewModel? = mViewModel
                if (viewModel != null) {
                    viewModel.state.post(ChangeClassEvent)
                }
            }
            1 -> {
                val viewModel : InteractorViewModel? = mViewModel
                if (viewModel != null) {
                    viewModel.state.post(ChangeSchoolEvent)
                }
            }
            3 -> {
                val viewModel : InteractorViewModel? = mViewModel
                if (viewModel != null) {
                    viewModel.state.post(NavigateToEditProfile)
                }
            }
        }
    }



    /**
     * Every read and every write here is gated by a mask made of its field bit plus 32_768 and
     * 65_536. A new view model or a full rebind therefore refreshes everything, while a single
     * field change touches only its own view.
     */
    override fun executeBindings() {

        // These locals stay null or 0 when their field is not read. Each view write uses the same
        // mask as its read, so a default reaches a view only when the view model or the field
        // itself is null.
        var fullNameText : String? = null
        var zipText : String? = null
        var cityText : String? = null
        var state : String? = null

        var addressText : String? = null
        var phoneText : String? = null
        var birthDatetext : String? = null

        var occupationText : String? = null
        var genderText : String? = null
        var emailTxt : String? = null
        var nameTxt : String? = null

        var weightText : String? = null
        var heightText : String? = null
        var progressBarText : String? = null

        var progressValue = 0


        // Taking and clearing the flags under the lock means a change reported during this pass
        // sets a fresh bit for the next pass instead of being wiped.
        val mData = synchronized(this) {
            val temp = mDirtyFlags
            mDirtyFlags = 0
            temp
        }
        val mPlayer : ProfileViewModel? = mViewModel


        // 131_071 is bits 0 to 16, every bit this class sets, so the reads are skipped only when
        // nothing is pending.
        if (131_071L and mData != 0L) {

            // Example: stateText changes and onFieldChange(0, 0, ...) sets bit 1, so mData is 1.
            // Since 98_305 is 65_536 + 32_768 + 1, the AND gives 1, stateText is re-read here and
            // section6 is rewritten below; every other field is skipped.
            if (mData and 98_305L != 0L) {
                val observable = mPlayer?.stateText
                // Re-registering with the current observable keeps id 0 listening to the field of
                // the view model now set, which matters after setViewModel replaces it.
                updateRegistration(0, observable)
                state = observable?.value as String?
            }

            if (mData and 98_306L != 0L) {
                val observable = mPlayer?.fullNameText
                updateRegistration(1, observable)
                fullNameText = observable?.value as String?
            }

            if (mData and 98_308L != 0L) {
                val observable = mPlayer?.zipText
                updateRegistration(2, observable)
                zipText = observable?.value as String?
            }

            if (mData and 98_312L != 0L) {
                val observable = mPlayer?.addressText
                updateRegistration(3, observable)
                addressText = observable?.value as String?
            }


            if (mData and 98_320L != 0L) {
                val observable = mPlayer?.phoneText
                updateRegistration(4, observable)
                phoneText = observable?.value as String?
            }

            if (mData and 98_336L != 0L) {
                // birth date text
                val observable = mPlayer?.birthDateText
                updateRegistration(5, observable)
                birthDatetext = observable?.value as String?
            }
            if (mData and 98_368L != 0L) {
                val observable = mPlayer?.occupationText
                updateRegistration(6, observable)
                occupationText = observable?.value as String?
            }
            if (mData and 98_432L != 0L) {
                val observable = mPlayer?.genderText
                updateRegistration(7, observable)
                genderText = observable?.value as String?
            }
            // 99_072 holds bits 8 and 9 plus the two high bits, so a change to either email or
            // name re-reads both, which the avatar needs together.
            if (mData and 99_072L != 0L) {
                val emailObservable = mPlayer?.emailText
                val nameObservable = mPlayer?.nameText
                updateRegistration(8, emailObservable)
                updateRegistration(9, nameObservable)
                emailTxt = emailObservable?.value as String?
                nameTxt = nameObservable?.value as String?
            }
            if (mData and 99_328L != 0L) {
                val observable = mPlayer?.weightText
                updateRegistration(10, observable)
                weightText = observable?.value as String?
            }
            // 100_352 is 98_304 + 2048, bit 11, matching id 11 in updateRegistration and
            // onChangeViewModelCityText.
            if (mData and 100_352L != 0L) {
                val observable = mPlayer?.cityText
                updateRegistration(11, observable)
                cityText = observable?.value as String?
            }
            if (mData and 102_400L != 0L) {
                val observable = mPlayer?.progressText
                updateRegistration(12, observable)
                progressBarText = observable?.value as String?
            }
            if (mData and 106_496L != 0L) {
                val observable = mPlayer?.progressValue
                updateRegistration(13, observable)
                // A missing view model or field yields 0, which resets the progress bar.
                progressValue = observable?.value ?: 0
            }
            if (mData and 114_688L != 0L) {
                val observable = mPlayer?.heightText
                updateRegistration(14, observable)
                heightText = observable?.value as String?
            }
        }
        // Uses the full-rebind bit alone, so listeners are attached after invalidateAll but not
        // when only the view model changes.
        if (mData and 65_536L != 0L) {
            btnSaveEditProfile.setOnClickListener(mCallback4);
            frame.setOnClickListener(mCallback5)
            tvFullname.setOnClickListener(mCallback6);
        }
        // Both nameTxt and emailTxt are current here, because they were read under this same mask.
        if (mData and 99_072L != 0L) {
            TextHelper.loadAvatar(ivProfile, nameTxt, emailTxt, true)
        }
        if (mData and 98_306L != 0L) {
            TextViewBindingAdapter.setText(
                tvFullname,
                fullNameText
            )
        }
        // Same mask as the progressValue read, so component is written only when that value was
        // fetched in this pass.
        if (mData and 106_496L != 0L) {
            component.setProgress(progressValue)
        }
        if (mData and 114_688L != 0L) {
            TextViewBindingAdapter.setText(
                section1, heightText
            )
        }
        if (mData and 98_368L != 0L) {

            TextViewBindingAdapter.setText(section2, occupationText)
        }
        if (mData and 98_308L != 0L) {
            TextViewBindingAdapter.setText(
                section3, zipText
            )
        }
        if (mData and 98_336L != 0L) {
            TextViewBindingAdapter.setText(
                section4, birthDatetext
            )
        }
        if (mData and 100_352L != 0L) {
            TextViewBindingAdapter.setText(section5, cityText)
        }
        if (mData and 98_305L != 0L) {
            TextViewBindingAdapter.setText(section6, state)
        }
        if (mData and 98_312L != 0L) {
            TextViewBindingAdapter.setText(section7, addressText)
        }
        if (mData and 102_400L != 0L) {
            TextViewBindingAdapter.setText(sectionProgress, progressBarText)
        }
        if (mData and 99_328L != 0L) {
            TextViewBindingAdapter.setText(section9, weightText)
        }
        if (mData and 98_432L != 0L) {
            TextViewBindingAdapter.setText(section10, genderText)
        }
        if (mData and 98_320L != 0L) {
            TextViewBindingAdapter.setText(section11, phoneText)
        }
        // 98_560 covers bit 8 but not bit 9, so a name-only change reloads the avatar and leaves
        // section11_2 alone. emailTxt is still current because it was read under the wider 99_072
        // mask.
        if (mData and 98_560L != 0L) {
            TextViewBindingAdapter.setText(section11_2, emailTxt)
        }


    }



    /**
     * True while any dirty bit has been set since the last executeBindings swap.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Assigns rather than ORs the full-rebind bit. Nothing pending is lost, since that bit is in
     * every read and write mask, so the next pass refreshes every view and reattaches the
     * listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 65_536L
        }
        requestRebind()
    }

    /**
     * Maps the local id given to updateRegistration back to its handler, and each handler sets bit
     * 1 shl id. Unknown ids return false and mark nothing.
     */
    override fun onFieldChange(localFieldId: Int, fieldId: Int, observable : Observable?): Boolean {
        when (localFieldId) {
            0 ->
                return onChangeViewModelStateText(observable as ObservableString?, fieldId)
            1 ->
                return onChangeViewModelFullNameText(observable as ObservableString?, fieldId)
            2 ->
                return onChangeViewModelZipText(observable as ObservableString?, fieldId)
            3 ->
                return onChangeViewModelAddressText(observable as ObservableString?, fieldId)
            4 ->
                return onChangeViewModelPhoneText(observable as ObservableString?, fieldId)
            5 ->
                return onChangeViewModelBirthDateText(observable as ObservableString?, fieldId)
            6 ->
                return onChangeViewModelOccupationText(observable as ObservableString?, fieldId)
            7 ->
                return onChangeViewModelGenderText(observable as ObservableString?, fieldId)
            8 ->
                return onChangeViewModelEmailText(observable as ObservableString?, fieldId)
            9 ->
                return onChangeViewModelNameText(observable as ObservableString?, fieldId)
            10 ->
                return onChangeViewModelWeightText(observable as ObservableString?, fieldId)
            11 ->
                return onChangeViewModelCityText(observable as ObservableString?, fieldId)
            12 ->
                return onChangeViewModelProgressText(observable as ObservableString?, fieldId)
            13 ->
                return onChangeViewModelProgressValue(observable as ObservableInt?, fieldId)
            14 ->
                return onChangeViewModelHeightText(observable as ObservableString?, fieldId)
        }
        return false
    }

    /**
     * Only fieldId 0 marks the bit, here bit 1 for id 0; any other fieldId returns false. The
     * observable argument is never read. Each handler below follows this pattern with its own bit.
     */
    private fun onChangeViewModelStateText(
        viewModel : ObservableString?,
        fieldId: Int
    ): Boolean {

        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        return true
    }

    private fun onChangeViewModelFullNameText(
        viewModel : ObservableString?,
        fieldId: Int
    ): Boolean {

        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2L
        }
        return true
    }

    private fun onChangeViewModelZipText(
        viewModel : ObservableString?,
        fieldId: Int
    ): Boolean {

        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4L
        }
        return true
    }

    private fun onChangeViewModelAddressText(
        viewModel : ObservableString?,
        fieldId: Int
    ): Boolean {

        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 8L
        }
        return true
    }

    private fun onChangeViewModelPhoneText(
        viewModel : ObservableString?,
        fieldId: Int
    ): Boolean {

        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 16L
        }
        return true
    }

    private fun onChangeViewModelBirthDateText(
        viewModel : ObservableString?,
        fieldId: Int
    ): Boolean {

        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 32L
        }
        return true
    }

    private fun onChangeViewModelOccupationText(viewModel : ObservableString?,
                                                fieldId: Int): Boolean {


        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 64L
        }
        return true
    }

    /**
     * The condition is written the other way round but behaves the same: fieldId 0 sets bit 128
     * for id 7.
     */
    private fun onChangeViewModelGenderText(viewModel : ObservableString?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 128L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelEmailText(viewModel : ObservableString?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 256L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelNameText(viewModel : ObservableString?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 512L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelWeightText(viewModel : ObservableString?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1024L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelCityText(viewModel : ObservableString?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 2048L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelProgressText(viewModel : ObservableString?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 4096L
            }
            return true
        }
        return false
    }

    /**
     * The one ObservableInt field follows the same pattern, setting bit 8192 for id 13.
     */
    private fun onChangeViewModelProgressValue(viewModel : ObservableInt?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 8192L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelHeightText(viewModel : ObservableString?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 16384L
            }
            return true
        }
        return false
    }

    /**
     * Sets bit 32_768 so the next pass re-reads and re-registers every field against the new
     * model; with null, all texts become null and progress 0. It does not set the full-rebind bit,
     * so listeners are not reattached.
     */
    override fun setViewModel(viewModel : ProfileViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 32768L
        }
        notifyChange()
        requestRebind()
    }

    /**
     * Always returns true. A non-null entry that is not a ProfileViewModel throws
     * ClassCastException from the cast, and null clears the view model.
     */
    override fun setVariable(entry: Any?): Boolean {
        setViewModel(entry as ProfileViewModel?)
        return true
    }

    /**
     * Filled once for all instances and passed to mapBindings by the secondary constructor. Its
     * values are slot indices 18 to 34, within the 35 slots requested there.
     */
    companion object {
        @JvmField
        val sViewsWithIds : SparseIntArray = SparseIntArray()

        init {
            // Slot 18 is also handed to DetailBinding as a plain View by the primary constructor.
            sViewsWithIds.put(2_131_296_764, 18)

            sViewsWithIds.put(2_131_296_754, 19)

            sViewsWithIds.put(2_131_296_625, 20)

            sViewsWithIds.put(2_131_296_759, 21)

            sViewsWithIds.put(2_131_297_175, 22)

            sViewsWithIds.put(2_131_296_760, 23)

            sViewsWithIds.put(2_131_297_176, 24)

            sViewsWithIds.put(2_131_297_160, 25)

            sViewsWithIds.put(2_131_297_146, 26)

            sViewsWithIds.put(2_131_297_150, 27)

            sViewsWithIds.put(2_131_297_141, 28)

            sViewsWithIds.put(2_131_297_200, 29)

            sViewsWithIds.put(2_131_297_113, 30)

            sViewsWithIds.put(2_131_297_170, 31)

            sViewsWithIds.put(2_131_297_128, 32)

            sViewsWithIds.put(2_131_297_214, 33)

            sViewsWithIds.put(2_131_297_133, 34)
        }
    }

}
