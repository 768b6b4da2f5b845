/*
 * Binds a rating screen's RateAppViewModel to its views and sends the screen's taps and text input
 * back into that view model. Sixteen view-model observables are each watched in a numbered slot.
 * When one changes, onFieldChange sets that slot's bit in mDirtyFlags, and executeBindings later
 * takes and clears the flags, re-reads only the affected observables and pushes their values into
 * image tints, drawables, visibilities and the action button. Taps reach onClick through listeners
 * built in init with fixed ids, and the password field's watcher reports through the
 * TextChangeListener override. Every access to mDirtyFlags is inside synchronized(this), because
 * change callbacks and the rebind pass share it.
 */
package app.ui.binding

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.wrapper.IndexedTextWatcher
import androidx.databinding.adapters.TextViewBindingAdapter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.binding.callback.OnClickListener
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import app.binding.BindingMapper
import app.observable.ObservableBoolean as ObservableFlag
import app.observable.ObservableInt as ObservableNumber
import androidx.databinding.Observable
import app.observable.ObservableString as ObservableValue
import v6.CancelEvent as NavigateBack
import v6.ShowNextEvent as SubmitRating
import app.binding.callback.TextChangeListener as ClickHandler
import app.binding.callback.TextChangeListener
import rateapp.loadRateApp
import rateapp.RateAppViewModel

/**
 * Hands the base class the views at mapped indices 16, 2 to 6, 7 and 17, which executeBindings
 * uses as actionButton, firstImage to fifthImage, container and loadingBar. The class implements
 * TextChangeListener so that the password watcher can call back into it.
 */
class SignInFormBinding private constructor(view: View, bindings: Array<Any?>) : ImageGridBinding(
    null,
    view,
    bindings[16] as AppCompatButton,
    bindings[2] as ImageView,
    bindings[3] as ImageView,
    bindings[4] as ImageView,
    bindings[5] as ImageView,
    bindings[6] as ImageView,
    bindings[7] as LinearLayout,
    bindings[17] as ProgressBar
), TextChangeListener {
    /**
     * Collects 20 views from the inflated layout. Indices 18 and 19 come from the two ids
     * registered in sViewsWithIds, and no shown code reads them.
     */
    constructor(view: View) : this(view, BindingMapper.mapBindings(view, 20, null, sViewsWithIds))

    // Bits 0-15 mark the view model's observables, 0x10000 the view model itself, 0x20000 a full rebind.
    @JvmField
    var mDirtyFlags: Long = -1L
    /**
     * These view fields have no initializer. The init block at the end of the class assigns each
     * one from its bindings index, so they must not be read before that block runs.
     */
    val backIcon: ImageView
    val phoneContainer: LinearLayout
    val flagIcon: ImageView
    val countryContainer: LinearLayout
    val passwordIcon: ImageView
    val passwordLayout: TextInputLayout
    val passwordInput: TextInputEditText
    val visibilityContainer: LinearLayout
    val visibilityIcon: ImageView
    /**
     * Each listener carries the id that onClick switches on. The 0x20000 block of executeBindings
     * attaches each one to its view.
     */
    val onCountryClick: OnClickListener
    val onPhoneClick: OnClickListener
    val onEmailClick: OnClickListener
    val onBackClick: OnClickListener
    val onHelpClick: OnClickListener
    val onSubmitClick: OnClickListener
    val onPasswordChange: IndexedTextWatcher
    val onTermsClick: OnClickListener
    val onPrivacyClick: OnClickListener
    val onFlagClick: OnClickListener
    val onVisibilityClick: OnClickListener

    /**
     * Overwrites the flags rather than OR-ing into them. Nothing pending is lost, because every
     * mask in executeBindings includes 0x20000, so this single bit re-reads all sixteen
     * observables and re-attaches every listener. The -1 start value of mDirtyFlags is replaced
     * here when init runs.
     */
    override fun requestRebind() {
        synchronized(this) {
            mDirtyFlags = 131072
        }
        scheduleRebind()
    }

    /**
     * Any bit still set, including a single observable bit, counts as pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    /**
     * Reports every variable as handled. The argument must be a RateAppViewModel or null, or the
     * cast throws ClassCastException.
     */
    override fun setVariable(variable: Any?): Boolean {
        setMedia(variable as RateAppViewModel?)
        return true
    }

    /**
     * Marks only the view-model bit 0x10000. For example, if the flags are 0 and this sets
     * 0x10000, every 0x3xxxx mask matches, so all sixteen observables are re-read and
     * re-registered against the new model, but the 0x20000-only listener block is skipped.
     */
    override fun setMedia(Media: RateAppViewModel?) {
        mMedia = Media
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 65536
        }
        notifyChange()
        scheduleRebind()
    }

    /**
     * The local id n is the slot that executeBindings passes to updateRegistration(n, ...), and
     * its handler sets bit 1 shl n. The cast in each case matches the type stored in that slot. An
     * id outside 0 to 15 returns false with no flag change.
     */
    override fun onFieldChange(localFieldId: Int, fieldId: Int, `object`: Observable?): Boolean {
        when (localFieldId) {
            0 -> return onChangeMediaVisibilityInput(`object` as ObservableValue?, fieldId)
            1 -> return onChangeMediaPrivacyInput(`object` as ObservableValue?, fieldId)
            2 -> return onChangeMediaLoading(`object` as ObservableFlag?, fieldId)
            3 -> return onChangeMediaIssueOneInput(`object` as ObservableValue?, fieldId)
            4 -> return onChangeMediaIssueThreeInput(`object` as ObservableValue?, fieldId)
            5 -> return onChangeMediaIssueTwoInput(`object` as ObservableValue?, fieldId)
            6 -> return onChangeMediaEmailInput(`object` as ObservableValue?, fieldId)
            7 -> return onChangeMediaTimeoutInput(`object` as ObservableValue?, fieldId)
            8 -> return onChangeMediaTitleInput(`object` as ObservableValue?, fieldId)
            9 -> return onChangeMediaTitleText(`object` as ObservableValue?, fieldId)
            10 -> return onChangeMediaCommentVisibility(`object` as ObservableNumber?, fieldId)
            11 -> return onChangeMediaPasswordInput(`object` as ObservableValue?, fieldId)
            12 -> return onChangeMediaFeedbackFour(`object` as ObservableValue?, fieldId)
            13 -> return onChangeMediaFeedbackFive(`object` as ObservableValue?, fieldId)
            14 -> return onChangeMediaCommentInput(`object` as ObservableNumber?, fieldId)
            15 -> return onChangeMediaStarOneColor(`object` as ObservableNumber?, fieldId)
        }
        return false
    }

    /**
     * Slot 7 holds starThreeColor. Bit 0x80 repaints the passwordIcon tint. Only fieldId 0 counts
     * as a change, and any other id returns false and leaves the flags untouched. The other
     * handlers follow the same rule.
     */
    private fun onChangeMediaTimeoutInput(MediaTimeoutInput: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    /**
     * Slot 0 holds titleText. Bit 0x1 resets the action button's text.
     */
    private fun onChangeMediaVisibilityInput(MediaVisibilityInput: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Slot 15 holds starOneVisibility. Bit 0x8000 sets the visibility of container.
     */
    private fun onChangeMediaStarOneColor(MediaStarOneColor: ObservableNumber?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8000L
            }
            return true
        }
        return false
    }

    /**
     * Slot 6 holds feedbackFour. Bit 0x40 re-tints fourthImage.
     */
    private fun onChangeMediaEmailInput(MediaEmailInput: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    /**
     * Slot 10 holds commentVisibility. Bit 0x400 sets the visibility of loadingBar.
     */
    private fun onChangeMediaCommentVisibility(MediaCommentVisibility: ObservableNumber?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        return false
    }

    /**
     * Slot 14 holds starTwoVisibility. Bit 0x4000 shows or hides passwordLayout.
     */
    private fun onChangeMediaCommentInput(MediaCommentInput: ObservableNumber?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4000L
            }
            return true
        }
        return false
    }

    /**
     * Slot 1 holds feedbackTwo. Bit 0x2 re-tints secondImage.
     */
    private fun onChangeMediaPrivacyInput(MediaPrivacyInput: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Slot 8 holds feedbackOne. Bit 0x100 re-tints firstImage.
     */
    private fun onChangeMediaTitleInput(MediaTitleInput: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    /**
     * Slot 11 holds starTwoColor. Bit 0x800 re-tints flagIcon.
     */
    private fun onChangeMediaPasswordInput(MediaPasswordInput: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        return false
    }

    /**
     * Slot 2 holds loading. Bit 0x4 sets the action button's enabled state.
     */
    private fun onChangeMediaLoading(MediaLoading: ObservableFlag?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    /**
     * Slot 9 holds feedbackFive. Bit 0x200 re-tints fifthImage.
     */
    private fun onChangeMediaTitleText(MediaTitleText: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    /**
     * This is the class's TextChangeListener override, and its fieldId is ignored. It copies the
     * text into the view model's comment, and it does nothing while no view model is set.
     */
    override fun setEmailText(fieldId: Int, text: CharSequence) {
        val viewModel: RateAppViewModel? = media
        if (viewModel != null) {
            viewModel.comment = text.toString()
        }
    }

    /**
     * Slot 3 holds feedbackThree. Bit 0x8 re-tints thirdImage.
     */
    private fun onChangeMediaIssueOneInput(MediaIssueOneInput: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Slot 13 holds starOneIcon. Bit 0x2000 swaps the visibilityIcon drawable.
     */
    private fun onChangeMediaFeedbackFive(MediaFeedbackFive: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
            }
            return true
        }
        return false
    }

    /**
     * Slot 4 holds starThreeIcon. Bit 0x10 swaps the passwordIcon drawable.
     */
    private fun onChangeMediaIssueThreeInput(MediaIssueThreeInput: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    /**
     * Slot 5 holds starTwoIcon. Bit 0x20 swaps the flagIcon drawable.
     */
    private fun onChangeMediaIssueTwoInput(MediaIssueTwoInput: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    /**
     * Slot 12 holds starOneColor. Bit 0x1000 re-tints visibilityIcon.
     */
    private fun onChangeMediaFeedbackFour(MediaFeedbackFour: ObservableValue?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
            }
            return true
        }
        return false
    }

    /**
     * Runs in two phases. First it reads the observables whose bits are set into locals. Then it
     * writes those locals to the views under the same masks, so a view is touched only when its
     * slot, the model or a full rebind is dirty. The Get locals keep their defaults of null, false
     * or 0 when a block is skipped, and those defaults are never written because the write-side
     * masks match the read-side ones.
     */
    override fun executeBindings() {
        var mediaTitleText: ObservableValue? = null
        var mediaTitleTextGet: String? = null
        var mediaFeedbackTwo: ObservableValue? = null
        var mediaFeedbackTwoGet: ColorStateList? = null
        var mediaLoading: ObservableFlag? = null
        var mediaLoadingGet = false
        var mediaFeedbackThree: ObservableValue? = null
        var mediaFeedbackThreeGet: ColorStateList? = null
        var mediaStarThreeIcon: ObservableValue? = null
        var mediaStarThreeIconGet: Drawable? = null
        var mediaStarTwoIcon: ObservableValue? = null
        var mediaStarTwoIconGet: Drawable? = null
        var mediaFeedbackFour: ObservableValue? = null
        var mediaFeedbackFourGet: ColorStateList? = null
        var mediaStarThreeColor: ObservableValue? = null
        var mediaStarThreeColorGet: ColorStateList? = null
        var mediaFeedbackOne: ObservableValue? = null
        var mediaFeedbackOneGet: ColorStateList? = null
        var mediaFeedbackFive: ObservableValue? = null
        var mediaFeedbackFiveGet: ColorStateList? = null
        var mediaCommentVisibility: ObservableNumber? = null
        var mediaCommentVisibilityGet = 0
        var mediaStarTwoColor: ObservableValue? = null
        var mediaStarTwoColorGet: ColorStateList? = null
        var mediaStarOneColor: ObservableValue? = null
        var mediaStarOneColorGet: ColorStateList? = null
        var mediaStarOneIcon: ObservableValue? = null
        var mediaStarOneIconGet: Drawable? = null
        var mediaStarTwoVisibility: ObservableNumber? = null
        var mediaStarTwoVisibilityGet = 0
        var mediaStarOneVisibility: ObservableNumber? = null
        var mediaStarOneVisibilityGet = 0
        val dirtyFlags: Long
        // Takes and clears the flags in one locked step. A change reported while the views are
        // being updated then sets fresh bits and is picked up by the next pass instead of being
        // wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val media: RateAppViewModel? = this.media
        // Each mask is the slot bit plus 0x10000 and 0x20000, so a new view model or a full rebind
        // also refreshes this slot. For example, flags of 0x4 run only the two 0x30004 blocks.
        if (dirtyFlags and 0x30001L != 0L) {
            if (media != null) {
                mediaTitleText = media.titleText
            }
            // Re-registers slot 0 on whatever observable the current model exposes. With no view
            // model it passes null, which drops the watch on the previous model's observable.
            updateRegistration(0, mediaTitleText)
            if (mediaTitleText != null) {
                mediaTitleTextGet = mediaTitleText.value as String?
            }
        }
        if (dirtyFlags and 0x30002L != 0L) {
            if (media != null) {
                mediaFeedbackTwo = media.feedbackTwo
            }
            updateRegistration(1, mediaFeedbackTwo)
            if (mediaFeedbackTwo != null) {
                mediaFeedbackTwoGet = mediaFeedbackTwo.value as ColorStateList?
            }
        }
        // The Boolean local stays false when there is no model or no observable, which leaves the
        // action button disabled.
        if (dirtyFlags and 0x30004L != 0L) {
            if (media != null) {
                mediaLoading = media.loading
            }
            updateRegistration(2, mediaLoading)
            if (mediaLoading != null) {
                mediaLoadingGet = mediaLoading.value
            }
        }
        if (dirtyFlags and 0x30008L != 0L) {
            if (media != null) {
                mediaFeedbackThree = media.feedbackThree
            }
            updateRegistration(3, mediaFeedbackThree)
            if (mediaFeedbackThree != null) {
                mediaFeedbackThreeGet = mediaFeedbackThree.value as ColorStateList?
            }
        }
        if (dirtyFlags and 0x30010L != 0L) {
            if (media != null) {
                mediaStarThreeIcon = media.starThreeIcon
            }
            updateRegistration(4, mediaStarThreeIcon)
            if (mediaStarThreeIcon != null) {
                mediaStarThreeIconGet = mediaStarThreeIcon.value as Drawable?
            }
        }
        if (dirtyFlags and 0x30020L != 0L) {
            if (media != null) {
                mediaStarTwoIcon = media.starTwoIcon
            }
            updateRegistration(5, mediaStarTwoIcon)
            if (mediaStarTwoIcon != null) {
                mediaStarTwoIconGet = mediaStarTwoIcon.value as Drawable?
            }
        }
        if (dirtyFlags and 0x30040L != 0L) {
            if (media != null) {
                mediaFeedbackFour = media.feedbackFour
            }
            updateRegistration(6, mediaFeedbackFour)
            if (mediaFeedbackFour != null) {
                mediaFeedbackFourGet = mediaFeedbackFour.value as ColorStateList?
            }
        }
        if (dirtyFlags and 0x30080L != 0L) {
            if (media != null) {
                mediaStarThreeColor = media.starThreeColor
            }
            updateRegistration(7, mediaStarThreeColor)
            if (mediaStarThreeColor != null) {
                mediaStarThreeColorGet = mediaStarThreeColor.value as ColorStateList?
            }
        }
        if (dirtyFlags and 0x30100L != 0L) {
            if (media != null) {
                mediaFeedbackOne = media.feedbackOne
            }
            updateRegistration(8, mediaFeedbackOne)
            if (mediaFeedbackOne != null) {
                mediaFeedbackOneGet = mediaFeedbackOne.value as ColorStateList?
            }
        }
        if (dirtyFlags and 0x30200L != 0L) {
            if (media != null) {
                mediaFeedbackFive = media.feedbackFive
            }
            updateRegistration(9, mediaFeedbackFive)
            if (mediaFeedbackFive != null) {
                mediaFeedbackFiveGet = mediaFeedbackFive.value as ColorStateList?
            }
        }
        // The Int locals for visibility default to 0, which equals View.VISIBLE, when the model or
        // its observable is missing.
        if (dirtyFlags and 0x30400L != 0L) {
            if (media != null) {
                mediaCommentVisibility = media.commentVisibility
            }
            updateRegistration(10, mediaCommentVisibility)
            if (mediaCommentVisibility != null) {
                mediaCommentVisibilityGet = mediaCommentVisibility.value
            }
        }
        if (dirtyFlags and 0x30800L != 0L) {
            if (media != null) {
                mediaStarTwoColor = media.starTwoColor
            }
            updateRegistration(11, mediaStarTwoColor)
            if (mediaStarTwoColor != null) {
                mediaStarTwoColorGet = mediaStarTwoColor.value as ColorStateList?
            }
        }
        if (dirtyFlags and 0x31000L != 0L) {
            if (media != null) {
                mediaStarOneColor = media.starOneColor
            }
            updateRegistration(12, mediaStarOneColor)
            if (mediaStarOneColor != null) {
                mediaStarOneColorGet = mediaStarOneColor.value as ColorStateList?
            }
        }
        if (dirtyFlags and 0x32000L != 0L) {
            if (media != null) {
                mediaStarOneIcon = media.starOneIcon
            }
            updateRegistration(13, mediaStarOneIcon)
            if (mediaStarOneIcon != null) {
                mediaStarOneIconGet = mediaStarOneIcon.value as Drawable?
            }
        }
        if (dirtyFlags and 0x34000L != 0L) {
            if (media != null) {
                mediaStarTwoVisibility = media.starTwoVisibility
            }
            updateRegistration(14, mediaStarTwoVisibility)
            if (mediaStarTwoVisibility != null) {
                mediaStarTwoVisibilityGet = mediaStarTwoVisibility.value
            }
        }
        if (dirtyFlags and 0x38000L != 0L) {
            if (media != null) {
                mediaStarOneVisibility = media.starOneVisibility
            }
            updateRegistration(15, mediaStarOneVisibility)
            if (mediaStarOneVisibility != null) {
                mediaStarOneVisibilityGet = mediaStarOneVisibility.value
            }
        }
        // Listeners are attached only on a full rebind, because the listener fields never change
        // after init.
        if (dirtyFlags and 0x20000L != 0L) {
            actionButton.setOnClickListener(onFlagClick)
            firstImage.setOnClickListener(onSubmitClick)
            secondImage.setOnClickListener(onPrivacyClick)
            thirdImage.setOnClickListener(onCountryClick)
            fourthImage.setOnClickListener(onEmailClick)
            fifthImage.setOnClickListener(onTermsClick)
            backIcon.setOnClickListener(onBackClick)
            phoneContainer.setOnClickListener(onPhoneClick)
            countryContainer.setOnClickListener(onHelpClick)
            // Installs onPasswordChange only as the on-text-changed callback of
            // TextViewBindingAdapter. The before-change, after-change and inverse-binding slots
            // are left null.
            TextViewBindingAdapter.setTextWatcher(passwordInput, null, onPasswordChange, null, null)
            visibilityContainer.setOnClickListener(onVisibilityClick)
        }
        // The button's enabled state takes the loading value exactly as read, with no inversion.
        if (dirtyFlags and 0x30004L != 0L) {
            actionButton.setEnabled(mediaLoadingGet)
        }
        if (dirtyFlags and 0x30001L != 0L) {
            TextViewBindingAdapter.setText(actionButton, mediaTitleTextGet)
        }
        if (dirtyFlags and 0x30100L != 0L) {
            TextHelper.setImageTint(firstImage, mediaFeedbackOneGet)
        }
        if (dirtyFlags and 0x30002L != 0L) {
            TextHelper.setImageTint(secondImage, mediaFeedbackTwoGet)
        }
        if (dirtyFlags and 0x30008L != 0L) {
            TextHelper.setImageTint(thirdImage, mediaFeedbackThreeGet)
        }
        if (dirtyFlags and 0x30040L != 0L) {
            TextHelper.setImageTint(fourthImage, mediaFeedbackFourGet)
        }
        if (dirtyFlags and 0x30200L != 0L) {
            TextHelper.setImageTint(fifthImage, mediaFeedbackFiveGet)
        }
        // starOneVisibility drives container. Rating taps 2 to 5 set it to 0, which is VISIBLE,
        // and tap 6 sets it to GONE.
        if (dirtyFlags and 0x38000L != 0L) {
            container.setVisibility(mediaStarOneVisibilityGet)
        }
        if (dirtyFlags and 0x30020L != 0L) {
            flagIcon.setImageDrawable(mediaStarTwoIconGet)
        }
        if (dirtyFlags and 0x30800L != 0L) {
            TextHelper.setImageTint(flagIcon, mediaStarTwoColorGet)
        }
        if (dirtyFlags and 0x30010L != 0L) {
            passwordIcon.setImageDrawable(mediaStarThreeIconGet)
        }
        if (dirtyFlags and 0x30080L != 0L) {
            TextHelper.setImageTint(passwordIcon, mediaStarThreeColorGet)
        }
        // starTwoVisibility is changed only by the toggle with id 9, so passwordLayout shows only
        // while that toggle is checked.
        if (dirtyFlags and 0x34000L != 0L) {
            passwordLayout.setVisibility(mediaStarTwoVisibilityGet)
        }
        if (dirtyFlags and 0x32000L != 0L) {
            visibilityIcon.setImageDrawable(mediaStarOneIconGet)
        }
        if (dirtyFlags and 0x31000L != 0L) {
            TextHelper.setImageTint(visibilityIcon, mediaStarOneColorGet)
        }
        // commentVisibility controls the progress bar. No branch of onClick writes to it.
        if (dirtyFlags and 0x30400L != 0L) {
            loadingBar.setVisibility(mediaCommentVisibilityGet)
        }
    }

    // Identifiers are the ones the click listeners were created with.
    override fun onClick(identifier: Int, view: View) {
        // Identifiers match the first argument given to each OnClickListener in init: 1 is the back icon, 2-6
        // are the five images, 7-9 are the three toggle rows, and 11 is the action button. 10
        // belongs to the text watcher, so no click arrives with it. A null view model makes every
        // case a no-op.
        val viewModel: RateAppViewModel?
        when (identifier) {
            // Sends the back event through LiveData.setValue, which must be called on the main
            // thread, where click callbacks run.
            1 -> {
                viewModel = media
                if (viewModel != null) {
                    viewModel.stateLiveData.setValue(NavigateBack)
                }
            }
            // Each rating tap k (ids 2 to 6) stores rating k-1. It tints feedback slots one
            // through k-1 with a single color resource and clears the rest. For example, id 4
            // gives rating 3, colors feedbackOne to feedbackThree and nulls Four and Five, so the
            // first three images end up tinted through slots 8, 1 and 3.
            2 -> {
                viewModel = media
                if (viewModel != null) {
                    viewModel.rating = 1
                    val colorOrange: ColorStateList? = ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994)
                    viewModel.feedbackOne.set(colorOrange)
                    viewModel.feedbackTwo.set(null)
                    viewModel.feedbackThree.set(null)
                    viewModel.feedbackFour.set(null)
                    viewModel.feedbackFive.set(null)
                    // Taps for ratings 1 to 4 make container visible again, undoing a GONE left by
                    // a rating-5 tap.
                    viewModel.starOneVisibility.set(0)
                }
            }
            // The same fill rule applies with rating 2, so feedbackOne and feedbackTwo are colored
            // and the other three are cleared.
            3 -> {
                viewModel = media
                if (viewModel != null) {
                    viewModel.rating = 2
                    val colorYellow: ColorStateList? = ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994)
                    viewModel.feedbackOne.set(colorYellow)
                    viewModel.feedbackTwo.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.feedbackThree.set(null)
                    viewModel.feedbackFour.set(null)
                    viewModel.feedbackFive.set(null)
                    viewModel.starOneVisibility.set(0)
                }
            }
            4 -> {
                viewModel = media
                if (viewModel != null) {
                    viewModel.rating = 3
                    val colorGreen: ColorStateList? = ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994)
                    viewModel.feedbackOne.set(colorGreen)
                    viewModel.feedbackTwo.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.feedbackThree.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.feedbackFour.set(null)
                    viewModel.feedbackFive.set(null)
                    viewModel.starOneVisibility.set(0)
                }
            }
            // Rating 4 colors every feedback slot except feedbackFive.
            5 -> {
                viewModel = media
                if (viewModel != null) {
                    viewModel.rating = 4
                    val colorGreenBright: ColorStateList? = ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994)
                    viewModel.feedbackOne.set(colorGreenBright)
                    viewModel.feedbackTwo.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.feedbackThree.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.feedbackFour.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.feedbackFive.set(null)
                    viewModel.starOneVisibility.set(0)
                }
            }
            // A five-image tap colors every slot, hides container, posts the ShowNextEvent alias
            // and starts loadRateApp at once in viewModelScope. It does not go through the network
            // check that id 11 performs.
            6 -> {
                viewModel = media
                if (viewModel != null) {
                    viewModel.rating = 5
                    viewModel.feedbackOne.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.feedbackTwo.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.feedbackThree.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.feedbackFour.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.feedbackFive.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034994))
                    viewModel.starOneVisibility.set(View.GONE)
                    viewModel.stateLiveData.setValue(SubmitRating)
                    viewModel.viewModelScope.launch { viewModel.loadRateApp() }
                }
            }
            // Toggles flip the stored issue flag and then pick one of two drawable and color pairs
            // by the new value. For id 7 the pair feeds starOneIcon and starOneColor, which
            // executeBindings shows on visibilityIcon through slots 13 and 12.
            7 -> {
                viewModel = media
                if (viewModel != null) {
                    viewModel.issueOneChecked = !viewModel.issueOneChecked
                    val issueOneChecked: Boolean = viewModel.issueOneChecked
                    val colorSurface: ObservableValue = viewModel.starOneColor
                    val drawableStatic: ObservableValue = viewModel.starOneIcon
                    val resourceManager = viewModel.resourceProvider
                    if (issueOneChecked) {
                        drawableStatic.set(resourceManager.getDrawable(2131165714))
                        colorSurface.set(ContextCompat.getColorStateList(resourceManager.context, 2131034239))
                    } else {
                        drawableStatic.set(resourceManager.getDrawable(2131165713))
                        colorSurface.set(ContextCompat.getColorStateList(resourceManager.context, 2131034259))
                    }
                }
            }
            // Same toggle as id 7, applied to issueTwoChecked, with the result shown on flagIcon
            // through slots 5 and 11.
            8 -> {
                viewModel = media
                if (viewModel != null) {
                    viewModel.issueTwoChecked = !viewModel.issueTwoChecked
                    val issueTwoChecked: Boolean = viewModel.issueTwoChecked
                    val colorSurface: ObservableValue = viewModel.starTwoColor
                    val drawableStatic: ObservableValue = viewModel.starTwoIcon
                    val resourceManager = viewModel.resourceProvider
                    if (issueTwoChecked) {
                        drawableStatic.set(resourceManager.getDrawable(2131165714))
                        colorSurface.set(ContextCompat.getColorStateList(resourceManager.context, 2131034239))
                    } else {
                        drawableStatic.set(resourceManager.getDrawable(2131165713))
                        colorSurface.set(ContextCompat.getColorStateList(resourceManager.context, 2131034259))
                    }
                }
            }
            // Besides swapping passwordIcon's drawable and tint through slots 4 and 7, this toggle
            // shows passwordLayout when checked and sets it to GONE when unchecked, through
            // starTwoVisibility in slot 14.
            9 -> {
                viewModel = media
                if (viewModel != null) {
                    viewModel.issueThreeChecked = !viewModel.issueThreeChecked
                    val issueThreeChecked: Boolean = viewModel.issueThreeChecked
                    val colorSurface: ObservableValue = viewModel.starThreeColor
                    val drawableStatic: ObservableValue = viewModel.starThreeIcon
                    val starCount: ObservableNumber = viewModel.starTwoVisibility
                    val resourceManager = viewModel.resourceProvider
                    if (issueThreeChecked) {
                        starCount.set(View.VISIBLE)
                        drawableStatic.set(resourceManager.getDrawable(2131165714))
                        colorSurface.set(ContextCompat.getColorStateList(resourceManager.context, 2131034239))
                    } else {
                        starCount.set(View.GONE)
                        drawableStatic.set(resourceManager.getDrawable(2131165713))
                        colorSurface.set(ContextCompat.getColorStateList(resourceManager.context, 2131034259))
                    }
                }
            }
            // The action button does nothing without a model or when the rating is outside 1..5.
            // That covers any rating not set by one of the taps 2 to 6.
            11 -> {
                viewModel = media
                if (viewModel != null && viewModel.rating in 1..5) {
                    // With a network available it sets loading, launches loadRateApp and returns
                    // early, so the toast below is shown only when no network is found.
                    if (JsonUtils.isNetworkAvailable()) {
                        viewModel.setLoading(true)
                        viewModel.viewModelScope.launch { viewModel.loadRateApp() }
                        return
                    }
                    JsonUtils.showToast(viewModel.resourceProvider.getString(2131952046))
                }
            }
        }
    }

    /**
     * Maps two view ids to the binding indices 18 and 19 for mapBindings. The table is filled
     * once, when the class is first used, before any instance maps its views.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(2131296677, 18)
            sViewsWithIds.put(2131297228, 19)
        }
    }

    /**
     * Clears the tags on the bound views and the root ScrollView, assigns the view fields, and
     * then builds the listeners. The ScrollView at index 0 has its tag cleared but is not kept in
     * a field.
     */
    init {
        actionButton.tag = null
        firstImage.tag = null
        secondImage.tag = null
        thirdImage.tag = null
        fourthImage.tag = null
        fifthImage.tag = null
        container.tag = null
        (bindings[0] as ScrollView).tag = null
        // Indices 1 and 8 to 15 feed this class's own fields, and the constructor already passed 2
        // to 7, 16 and 17 to the base class.
        backIcon = bindings[1] as ImageView
        backIcon.tag = null
        phoneContainer = bindings[10] as LinearLayout
        phoneContainer.tag = null
        flagIcon = bindings[11] as ImageView
        flagIcon.tag = null
        countryContainer = bindings[12] as LinearLayout
        countryContainer.tag = null
        passwordIcon = bindings[13] as ImageView
        passwordIcon.tag = null
        passwordLayout = bindings[14] as TextInputLayout
        passwordLayout.tag = null
        passwordInput = bindings[15] as TextInputEditText
        passwordInput.tag = null
        visibilityContainer = bindings[8] as LinearLayout
        visibilityContainer.tag = null
        visibilityIcon = bindings[9] as ImageView
        visibilityIcon.tag = null
        loadingBar.tag = null
        // Attaches this binding to the root view through setRootTag.
        setRootTag(view)
        // The first argument is the id that onClick receives. The ids must stay unique and in step
        // with the when branches there.
        onCountryClick = OnClickListener(4, 1, this)
        onPhoneClick = OnClickListener(8, 1, this)
        onEmailClick = OnClickListener(5, 1, this)
        onBackClick = OnClickListener(1, 1, this)
        onHelpClick = OnClickListener(9, 1, this)
        onSubmitClick = OnClickListener(2, 1, this)
        // The watcher receives this binding as its listener together with id 10, which no onClick
        // branch handles.
        onPasswordChange = IndexedTextWatcher(this, 10)
        onTermsClick = OnClickListener(6, 1, this)
        onPrivacyClick = OnClickListener(3, 1, this)
        onFlagClick = OnClickListener(11, 1, this)
        onVisibilityClick = OnClickListener(7, 1, this)
        // Comes last, so the full-rebind flag is set only after every listener field that the
        // 0x20000 block reads has been assigned.
        requestRebind()
    }
}
