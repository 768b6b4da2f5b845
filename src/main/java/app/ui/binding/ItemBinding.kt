/*
 * Serves several small list-item layouts from one binding class, with mCaseId choosing which views
 * are captured, which view model type setVariable accepts and which dirty bits executeBindings
 * reads. Variants 0 and 1 show a board or class tile, variant 2 a choice row with a title,
 * description and end icon, variant 3 an image loaded with Glide, and variant 4 a clickable
 * container whose text is cleared. Observable changes set low bits through onFieldChange, while
 * setVariable and invalidateAll set higher ones. executeBindings takes and clears these bits under
 * the lock and updates only the affected views. Clicks in variants 0, 1 and 3 post events to the
 * bound view model.
 */
package app.ui.binding

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.AvatarTransform
import app.event.BoardItemClick
import app.event.ClassItemClick
import app.onboarding.event.OnboardingEvent
import app.onboarding2.BoardItemViewModel
import app.onboarding2.ClassItemViewModel
import app.plan.event.PlanBoardEvent
import app.plan.event.PlanClassEvent
import app.plan.event.PlanEvent
import app.question.event.ImageClickEvent
import app.question.viewmodel.ChoiceItemViewModel
import app.question.viewmodel.ImageItemViewModel
import androidx.databinding.Observable
import app.observable.ObservableString
import androidx.databinding.ObservableField
import com.bumptech.glide.Glide
import app.binding.BindingMapper
import app.binding.callback.TextChangeListener
import kotlin.jvm.internal.Intrinsics
import androidx.lifecycle.ViewModel
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.callback.OnClickListener
import com.mimevel.app.application.MimeVelApplication

// ChoiceItemViewModel's observables (androidx ObservableField) under the names variant 2 reads.
private val ChoiceItemViewModel.title get() = label
private val ChoiceItemViewModel.description get() = answerText
private val ChoiceItemViewModel.endIcon get() = solutionState
/**
 * Gives androidx ObservableField the same .value read the executeBindings branches use on the
 * other observables; it returns get(), which may be null.
 */
private val <T> ObservableField<T>.value: T? get() = get()

// One binding class serving several small item layouts; mCaseId selects the layout variant.
class ItemBinding : BindingMapper, TextChangeListener {
    // Pending-work bits, read and cleared under the instance lock. In variants 0 to 2, bits 0x1,
    // 0x2 and 0x4 stand for registration slots 0 to 2, 0x8 for setVariable and 0x10 for
    // invalidateAll. In variant 3, 0x1 is imageUrlState, 0x2 setVariable and 0x4 invalidateAll.
    // The field starts at -1, and every constructor branch replaces it through invalidateAll.
    var mDirtyFlags: Long = -1
    // Fixed at construction, and every method switches on it, so a binding never changes variant.
    var mCaseId: Int
    // click callback, or the view model for variant 2
    var mCallback: Any? = null
    // The variant's main view: an ImageView in variant 3 and a TextView in every other variant.
    val mBoundView: View
    // view model, or a second bound view for variants 2 and 4
    var mViewModel: Any? = null

    // The third super argument is 1 for variants 3 and 4 and 3 otherwise. This matches
    // onFieldChange, which routes only local id 0 for those two variants and ids 0 to 2 for the
    // rest.
    constructor(view: View, caseId: Int) : super(
        null,
        view,
        if (caseId == 3 || caseId == 4) 1 else 3
    ) {
        mCaseId = caseId
        // Variant 0 has no branch here and takes the else path: one TextView plus a click
        // callback.
        when (caseId) {
            1 -> {
                val bindings = BindingMapper.mapBindings(view, 1, null, null)
                mBoundView = bindings[0] as TextView
                mBoundView.tag = null
                setRootTag(view)
                mCallback = OnClickListener(1, 1, this)
                invalidateAll()
            }
            // Variant 2 captures the root ConstraintLayout, the title TextView in slot 1 and the
            // description TextView in slot 2, keeping the latter in mViewModel. It gets no click
            // callback, and setVariable stores its ChoiceItemViewModel in mCallback instead.
            2 -> {
                val bindings = BindingMapper.mapBindings(view, 3, null, null)
                mBoundView = bindings[1] as TextView
                mViewModel = bindings[2] as TextView
                (bindings[0] as ConstraintLayout).tag = null
                mBoundView.tag = null
                (mViewModel as TextView).tag = null
                setRootTag(view)
                invalidateAll()
            }
            3 -> {
                val bindings = BindingMapper.mapBindings(view, 1, null, null)
                mBoundView = bindings[0] as ImageView
                mBoundView.tag = null
                setRootTag(view)
                mCallback = OnClickListener(1, 1, this)
                invalidateAll()
            }
            // Variant 4 keeps the LinearLayout in mViewModel as the click target and the TextView
            // in mBoundView. setVariable rejects every value for this variant, so mViewModel stays
            // the container.
            4 -> {
                val bindings = BindingMapper.mapBindings(view, 2, null, null)
                mBoundView = bindings[1] as TextView
                val container = bindings[0] as LinearLayout
                mViewModel = container
                container.tag = null
                mBoundView.tag = null
                setRootTag(view)
                mCallback = OnClickListener(1, 1, this)
                invalidateAll()
            }
            else -> {
                val bindings = BindingMapper.mapBindings(view, 1, null, null)
                mBoundView = bindings[0] as TextView
                mBoundView.tag = null
                setRootTag(view)
                mCallback = OnClickListener(1, 1, this)
                invalidateAll()
            }
        }
    }

    private fun noOpClick(sourceId: Int, view: View) {}

    // Only variants 0, 1 and 3 react; every other variant ignores clicks. Nothing happens when no
    // view model is bound.
    override fun onClick(sourceId: Int, callbackArg0: View) {
        when (mCaseId) {
            0 -> {
                (mViewModel as BoardItemViewModel?)?.let {
                    // The event posted depends on the stream's current value. A PlanEvent there
                    // yields PlanBoardEvent, an OnboardingEvent yields BoardItemClick, and any
                    // other value, including null, posts nothing. The class branch below follows
                    // the same rule using the grade.
                    it.boardEvent.apply {
                        val event = value
                        if (event is PlanEvent) {
                            postValue(PlanBoardEvent(it.board))
                        } else if (event is OnboardingEvent) {
                            postValue(BoardItemClick(it.board))
                        }
                    }
                }
            }

            1 -> {
                (mViewModel as ClassItemViewModel?)?.let {
                    it.classEvent.apply {
                        val event = value
                        if (event is PlanEvent) {
                            postValue(PlanClassEvent(it.grade))
                        } else if (event is OnboardingEvent) {
                            postValue(ClassItemClick(it.grade))
                        }
                    }
                }
            }

            3 -> {
                (mViewModel as ImageItemViewModel?)?.let {
                    val click = ImageClickEvent(it.imageUrl)
                    it.event.postValue(click)
                }
            }
        }
    }

    // Takes the bits and zeroes them in one locked step, so changes arriving during the pass wait
    // for the next one.
    override fun executeBindings() {
        val dirtyFlags = synchronized(this) {
            val temp = mDirtyFlags
            mDirtyFlags = 0
            temp
        }
        when (mCaseId) {
            0 -> {
                val viewModel = mViewModel as BoardItemViewModel?
                var boardNameVar: String? = null
                var textColor: ColorStateList? = null
                var icon: Drawable? = null

                // Each read mask combines one field bit with 0x8 and 0x10, so a new view model or
                // a full rebind re-reads all three fields. Example: a textColor change sets 0x2;
                // 0x2 and 0x1a is nonzero while 0x19 and 0x1c give zero, so only setTextColor
                // runs.
                if ((dirtyFlags and 0x1fL) != 0L) {

                    if ((dirtyFlags and 0x19L) != 0L) {
                        // read viewModel.icon
                        val viewModelIconVar = viewModel?.icon
                        updateRegistration(0, viewModelIconVar)
                        icon = viewModelIconVar?.value as Drawable?
                    }
                    if ((dirtyFlags and 0x1aL) != 0L) {
                        // read viewModel.textColor
                        val viewModelTextColorVar = viewModel?.textColor
                        updateRegistration(1, viewModelTextColorVar)
                        textColor = viewModelTextColorVar?.value as ColorStateList?
                    }
                    if ((dirtyFlags and 0x1cL) != 0L) {
                        // read viewModel.boardName
                        val viewModelBoardNameVar = viewModel?.boardName
                        updateRegistration(2, viewModelBoardNameVar)
                        boardNameVar = viewModelBoardNameVar?.value as String?
                    }
                }
                if ((dirtyFlags and 0x19L) != 0L) {
                    // The icon drawable becomes the tile background; a null icon removes the
                    // background.
                    mBoundView.background = icon
                }
                if ((dirtyFlags and 0x1cL) != 0L) {
                    TextViewBindingAdapter.setText(mBoundView as TextView, boardNameVar)
                }
                // The click callback is attached only on the full rebind bit 0x10.
                if ((dirtyFlags and 0x10L) != 0L) {
                    mBoundView.setOnClickListener(mCallback as OnClickListener?)
                }
                if ((dirtyFlags and 0x1aL) != 0L) {
                    (mBoundView as TextView).setTextColor(textColor)
                }
            }
            1 -> {
                val viewModel = mViewModel as ClassItemViewModel?
                var className: SpannableString? = null
                var icon: Drawable? = null
                var textColor: ColorStateList? = null

                // Same bit layout as variant 0, but slot 0 is className, slot 1 icon and slot 2
                // textColor. Masks 0x19 and 0x1a therefore map to different fields than they do
                // above.
                if ((dirtyFlags and 0x1fL) != 0L) {

                    if ((dirtyFlags and 0x19L) != 0L) {
                        // read viewModel.className
                        val viewModelClassNameVar = viewModel?.className
                        updateRegistration(0, viewModelClassNameVar)
                        className = viewModelClassNameVar?.value as SpannableString?
                    }
                    if ((dirtyFlags and 0x1aL) != 0L) {
                        // read viewModel.icon
                        val viewModelIconVar = viewModel?.icon
                        updateRegistration(1, viewModelIconVar)
                        icon = viewModelIconVar?.value as Drawable?
                    }
                    if ((dirtyFlags and 0x1cL) != 0L) {
                        // read viewModel.textColor
                        val viewModelTextColorVar = viewModel?.textColor
                        updateRegistration(2, viewModelTextColorVar)
                        textColor = viewModelTextColorVar?.value as ColorStateList?
                    }
                }
                if ((dirtyFlags and 0x1aL) != 0L) {
                    mBoundView.background = icon
                }
                if ((dirtyFlags and 0x19L) != 0L) {
                    TextViewBindingAdapter.setText(
                        mBoundView as TextView,
                        className
                    )
                }
                if ((dirtyFlags and 0x10L) != 0L) {
                    mBoundView.setOnClickListener(mCallback as OnClickListener?)
                }
                if ((dirtyFlags and 0x1cL) != 0L) {
                    (mBoundView as TextView).setTextColor(textColor)
                }
            }
            2 -> {
                // This variant keeps its view model in mCallback, while mViewModel holds the
                // description TextView.
                val viewModel = mCallback as ChoiceItemViewModel?
                var title: String? = null
                var description: SpannableString? = null
                var endIcon: Drawable? = null

                if ((dirtyFlags and 0x1fL) != 0L) {

                    if ((dirtyFlags and 0x19L) != 0L) {
                        // read viewModel.title
                        val viewModelTitleVar = viewModel?.title
                        updateRegistration(0, viewModelTitleVar)
                        title = viewModelTitleVar?.value as String?
                    }
                    if ((dirtyFlags and 0x1aL) != 0L) {
                        // read viewModel.description
                        val viewModelDescriptionVar = viewModel?.description
                        updateRegistration(1, viewModelDescriptionVar)
                        description = viewModelDescriptionVar?.value as SpannableString?
                    }
                    if ((dirtyFlags and 0x1cL) != 0L) {
                        // read viewModel.endIcon
                        val viewModelEndIconVar = viewModel?.endIcon
                        updateRegistration(2, viewModelEndIconVar)
                        endIcon = viewModelEndIconVar?.value as Drawable?
                    }
                }
                if ((dirtyFlags and 0x19L) != 0L) {
                    TextViewBindingAdapter.setText(mBoundView as TextView, title)
                }
                if ((dirtyFlags and 0x1cL) != 0L) {
                    val view = mViewModel as TextView
                    // setCompoundDrawablesRelative draws with the drawable's own bounds, so the
                    // end icon is first sized to its intrinsic width and height; a null icon just
                    // removes the end drawable.
                    if (endIcon != null) {
                        endIcon.setBounds(0, 0, endIcon.intrinsicWidth, endIcon.intrinsicHeight)
                    }
                    // keep the start, top and bottom drawables, replace the end one
                    val compoundDrawablesRelative = view.compoundDrawablesRelative
                    view.setCompoundDrawablesRelative(
                        compoundDrawablesRelative[0], compoundDrawablesRelative[1],
                        endIcon, compoundDrawablesRelative[3]
                    )
                }
                if ((dirtyFlags and 0x1aL) != 0L) {
                    TextViewBindingAdapter.setText(mViewModel as TextView, description)
                }
            }
            3 -> {
                val viewModel = mViewModel as ImageItemViewModel?
                val imageFlags = dirtyFlags and 0x7L
                var iconUrl: String? = null

                if (imageFlags != 0L) {
                    // read viewModel.imageUrlState
                    val viewModelImageUrlVar = viewModel?.imageUrlState
                    updateRegistration(0, viewModelImageUrlVar)
                    iconUrl = viewModelImageUrlVar?.value as String?
                }

                if ((dirtyFlags and 0x4L) != 0L) {
                    mBoundView.setOnClickListener(mCallback as OnClickListener?)
                }
                if (imageFlags != 0L) {
                    var imageView = mBoundView as ImageView

                    // Only a non-empty URL starts a Glide load, which uses the application context
                    // and AvatarTransform. appContext must already be set, or the !! throws.
                    if (!TextUtils.isEmpty(iconUrl)) {
                        val context = MimeVelApplication.appContext!!
                        Glide.with(context).load(iconUrl).transform(AvatarTransform()).into(imageView)
                    }
                }
            }
            else -> {
                // Used by variant 4 and any unlisted id: any of the low three bits clears
                // mBoundView's text, and 0x4 attaches the click callback to the LinearLayout held
                // in mViewModel.
                val textFlags = dirtyFlags and 0x7L
                if (textFlags != 0L) {
                    u(0, null)
                }
                if ((dirtyFlags and 0x4L) != 0L) {
                    (mViewModel as LinearLayout).setOnClickListener(mCallback as OnClickListener?)
                }
                if (textFlags != 0L) {
                    TextViewBindingAdapter.setText(mBoundView as TextView, null)
                }
            }
        }
    }

    // True while any bit is waiting for executeBindings.
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    // Sets the variant's highest bit, which every mask of that variant includes: 0x10 for variants
    // 0 to 2 and 0x4 for the rest. The next pass therefore refreshes all views and attaches
    // listeners.
    override fun invalidateAll() {
        synchronized(this) {
            when (mCaseId) {
                0 -> mDirtyFlags = 0x10L
                1 -> mDirtyFlags = 0x10L
                2 -> mDirtyFlags = 0x10L
                else -> mDirtyFlags = 0x4L
            }
        }
        requestRebind()
    }

    // Variants 0 to 2 route local ids 0 to 2 to onChange0 to onChange2, other variants route only
    // id 0, and anything else returns false.
    override fun onFieldChange(localFieldId: Int, fieldId: Int, observable: Observable?): Boolean {
        when (mCaseId) {
            0 -> when (localFieldId) {
                0 -> return onChange0(observable as ObservableString?, fieldId)
                1 -> return onChange1(observable as ObservableString?, fieldId)
                2 -> return onChange2(observable as ObservableString?, fieldId)
                else -> return false
            }
            1 -> when (localFieldId) {
                0 -> return onChange0(observable as ObservableString?, fieldId)
                1 -> return onChange1(observable as ObservableString?, fieldId)
                2 -> return onChange2(observable as ObservableString?, fieldId)
                else -> return false
            }
            2 -> when (localFieldId) {
                0 -> return onChange0(observable as ObservableString?, fieldId)
                1 -> return onChange1(observable as ObservableString?, fieldId)
                2 -> return onChange2(observable as ObservableString?, fieldId)
                else -> return false
            }
            else -> {
                when (localFieldId) {
                    0 -> return onChange0(observable as ObservableString?, fieldId)
                }
            }
        }
        return false
    }

    // Only fieldId 0 marks a bit: 0x1 here, 0x2 in onChange1 and 0x4 in onChange2. Because all
    // variants share these handlers, what a bit means depends on mCaseId; for example, 0x1 is icon
    // in variant 0 but className in variant 1.
    private fun onChange0(change: ObservableString?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    private fun onChange1(change: ObservableString?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    private fun onChange2(change: ObservableString?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }


    // Casts to the variant's model type, so a value of the wrong type throws ClassCastException.
    // Variants 0 to 2 set 0x8 and variant 3 sets 0x2, and neither of these reattaches listeners.
    // Other variants store nothing and return false.
    override fun setVariable(variable: Any?): Boolean {
        val variableSet = true
        when (mCaseId) {
            0 -> {
                mViewModel = variable as BoardItemViewModel?
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                notifyChange()
                requestRebind()
            }
            1 -> {
                mViewModel = variable as ClassItemViewModel?
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                notifyChange()
                requestRebind()
            }
            2 -> {
                mCallback = variable as ChoiceItemViewModel?
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                notifyChange()
                requestRebind()
            }
            3 -> {
                mViewModel = variable as ImageItemViewModel?
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                notifyChange()
                requestRebind()
            }

            else -> {
                return false
            }
        }
        return variableSet
    }

}
