/*
 * Binds a six-box one-time-code screen to a RegistrationViewModel in both directions. When a field
 * on the view model changes, onFieldChange and its helpers set a bit in mDirtyFlags.
 * executeBindings then takes and clears those bits under the object lock, moves its listeners onto
 * the current fields, and writes only the changed values into the views. In the other direction,
 * the text watchers and click listeners built in the constructor call onTextChanged and onClick
 * with a numeric id; those methods store digits, clear the error, restart the resend timer, send
 * events or start verification. The constructor must end with invalidateAll so that the first pass
 * attaches those listeners and reads every field.
 */
package app.ui.binding

import app.binding.callback.OnClickListener
import androidx.databinding.adapters.TextViewBindingAdapter
import app.callbacks.TextHelper
import android.os.CountDownTimer
import android.text.SpannableString
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.practicetest.RegistrationViewModel
import app.wrapper.IndexedTextWatcher
import androidx.lifecycle.ViewModel
import app.binding.BindingMapper
import androidx.databinding.Observable
import app.observable.ObservableBoolean
import app.observable.ObservableString
import app.registration.form.BackEvent as NavigationEvent
import app.registration.form.PhoneSignInEvent as OtpRequest
import app.binding.callback.TextChangeListener as ClickHandler
import app.binding.callback.TextChangeListener

class OtpVerificationBindingImpl : FormBinding, TextChangeListener {

    // Bits 0-10 mark the observed view model fields, 0x800 the view model itself, 0x1000 the initial bind.
    @JvmField
    var mDirtyFlags: Long = -1L
    /**
     * Slot 3 of the mapped bindings, kept here because the base constructor takes other slots; it
     * gets the click listener numbered 2.
     */
    @JvmField
    val mImageView: ImageView
    /**
     * Each watcher and listener gets a number in the constructor, and that number matches a branch
     * in onTextChanged (3 to 8) or onClick (1, 2, 9, 10). They are attached to views only in a
     * pass that has the 0x1000 bit set.
     */
    @JvmField
    val mCallback8: IndexedTextWatcher
    @JvmField
    val mCallback4: IndexedTextWatcher
    @JvmField
    val mCallback9: OnClickListener
    @JvmField
    val mCallback5: IndexedTextWatcher
    @JvmField
    val mCallback6: IndexedTextWatcher
    @JvmField
    val mCallback2: OnClickListener
    @JvmField
    val mCallback10: OnClickListener
    @JvmField
    val mCallback1: OnClickListener
    @JvmField
    val mCallback7: IndexedTextWatcher
    @JvmField
    val mCallback3: IndexedTextWatcher

    /**
     * Reads the flags under the same lock the writers use; any nonzero value counts as pending,
     * including the all-bits -1L start value.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) return false
        }
        return true
    }

    /**
     * Replaces the flags with the single 0x1000 bit instead of ORing into them. Every field mask
     * in executeBindings includes 0x1000, so the next pass still reads all eleven fields and also
     * attaches the listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4096L
        }
        requestRebind()
    }

    /**
     * The id is the local field id passed to updateRegistration in executeBindings: 0 is
     * otpDigit5, 1 is codeInput, and so on up to 10 for isTimerVisible. An unknown id returns
     * false and changes nothing.
     */
    override fun onFieldChange(id: Int, flag: Int, observable: Observable?): Boolean = when (id) {
        0 -> onChangeViewModelOtpDigit5(observable as ObservableString?, flag)
        1 -> onChangeViewModelCodeInput(observable as ObservableString?, flag)
        2 -> onChangeViewModelOtpHint(observable as ObservableString?, flag)
        3 -> onChangeViewModelOtpDigit3(observable as ObservableString?, flag)
        4 -> onChangeViewModelResendText(observable as ObservableString?, flag)
        5 -> onChangeViewModelOtpDigit4(observable as ObservableString?, flag)
        6 -> onChangeViewModelOtpError(observable as ObservableString?, flag)
        7 -> onChangeViewModelOtpDigit6(observable as ObservableString?, flag)
        8 -> onChangeViewModelOtpDigit2(observable as ObservableString?, flag)
        9 -> onChangeViewModelOtpDigit1(observable as ObservableString?, flag)
        10 -> onChangeViewModelIsTimerVisible(observable as ObservableBoolean?, flag)
        else -> false
    }

    /**
     * Only a change reported with field id 0 sets this field's bit (1L) and returns true; any
     * other id leaves the flags alone and returns false. The ten helpers below follow the same
     * pattern with bits 2L through 1024L, each doubling the last.
     */
    private fun onChangeViewModelOtpDigit5(viewModelOtpDigit5: ObservableString?, fieldId: Int): Boolean {
        if (fieldId != 0) return false

        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        return true
    }
    private fun onChangeViewModelCodeInput(viewModelCodeInput: ObservableString?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2L
        }
        return true
    }
    private fun onChangeViewModelOtpHint(viewModelOtpHint: ObservableString?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4L
        }
        return true
    }
    private fun onChangeViewModelOtpDigit3(viewModelOtpDigit3: ObservableString?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 8L
        }
        return true
    }
    private fun onChangeViewModelResendText(viewModelResendText: ObservableString?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 16L
        }
        return true
    }
    private fun onChangeViewModelOtpDigit4(viewModelOtpDigit4: ObservableString?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 32L
        }
        return true
    }
    private fun onChangeViewModelOtpError(viewModelOtpError: ObservableString?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 64L
        }
        return true
    }
    private fun onChangeViewModelOtpDigit6(viewModelOtpDigit6: ObservableString?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 128L
        }
        return true
    }
    private fun onChangeViewModelOtpDigit2(viewModelOtpDigit2: ObservableString?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 256L
        }
        return true
    }
    private fun onChangeViewModelOtpDigit1(viewModelOtpDigit1: ObservableString?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 512L
        }
        return true
    }
    private fun onChangeViewModelIsTimerVisible(viewModelIsTimerVisible: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1024L
        }
        return true
    }
    /**
     * Watcher ids 3 to 8 map to otpDigit1 through otpDigit6, so id 5 writes otpDigit3. Every
     * change also clears otpError, so a stale error disappears as soon as the user edits any box.
     * With no view model bound, the text is dropped. Setting a digit field raises that field's own
     * change, which sets its dirty bit; the next pass then writes the same text back into the box
     * it came from.
     */
    override fun onTextChanged(id: Int, sequence: CharSequence) {
        val str: String
        when (id) {
            3 -> {
                val vRegistrationViewModel: RegistrationViewModel? = viewModel
                if (vRegistrationViewModel != null) {
                    str = sequence.toString()
                    vRegistrationViewModel.otpDigit1.set(str)
                    vRegistrationViewModel.otpError.set(null)
                }
            }
            4 -> {
                val vRegistrationViewModel: RegistrationViewModel? = viewModel
                if (vRegistrationViewModel != null) {
                    str = sequence.toString()
                    vRegistrationViewModel.otpDigit2.set(str)
                    vRegistrationViewModel.otpError.set(null)
                }
            }
            5 -> {
                val vRegistrationViewModel: RegistrationViewModel? = viewModel
                if (vRegistrationViewModel != null) {
                    str = sequence.toString()
                    vRegistrationViewModel.otpDigit3.set(str)
                    vRegistrationViewModel.otpError.set(null)
                }
            }
            6 -> {
                val vRegistrationViewModel: RegistrationViewModel? = viewModel
                if (vRegistrationViewModel != null) {
                    str = sequence.toString()
                    vRegistrationViewModel.otpDigit4.set(str)
                    vRegistrationViewModel.otpError.set(null)
                }
            }
            7 -> {
                val vRegistrationViewModel: RegistrationViewModel? = viewModel
                if (vRegistrationViewModel != null) {
                    str = sequence.toString()
                    vRegistrationViewModel.otpDigit5.set(str)
                    vRegistrationViewModel.otpError.set(null)
                }
            }
            8 -> {
                val vRegistrationViewModel: RegistrationViewModel? = viewModel
                if (vRegistrationViewModel != null) {
                    str = sequence.toString()
                    vRegistrationViewModel.otpDigit6.set(str)
                    vRegistrationViewModel.otpError.set(null)
                }
            }
        }
    }

    /**
     * Ids 1 and 2 belong to the back button and the slot-3 image, and both run the same steps.
     * They mark the user as existing, set the screen state to REGISTRATION, refresh the view
     * model's UI, then send a NavigationEvent built from a fixed id. Every branch does nothing
     * when no view model is bound, and an unknown id is ignored.
     */
    override fun onClick(view: Int, v: View?) {
        when(view) {
            1 -> {
                val vRegistrationViewModel: RegistrationViewModel? = viewModel
                if (vRegistrationViewModel != null) {
                    vRegistrationViewModel.userType = "EXISTING_USER"
                    vRegistrationViewModel.screenState = "REGISTRATION"
                    vRegistrationViewModel.updateUi()
                    val navigationEvent = NavigationEvent(2131296579)
                    vRegistrationViewModel.events.send(navigationEvent)
                }
            }
            2 -> {
                val vRegistrationViewModel: RegistrationViewModel? = viewModel
                if (vRegistrationViewModel != null) {
                    vRegistrationViewModel.userType = "EXISTING_USER"
                    vRegistrationViewModel.screenState = "REGISTRATION"
                    vRegistrationViewModel.updateUi()
                    val navigationEvent = NavigationEvent(2131296579)
                    vRegistrationViewModel.events.send(navigationEvent)
                }
            }
            // Resend button: a timer already marked active is cancelled before start is called
            // again. The timer is then marked active and isTimerVisible is set to true, which
            // makes the next pass hide the resend button and show the timer text. Finally a phone
            // sign-in event carrying fullPhone is sent.
            9 -> {
                val vRegistrationViewModel: RegistrationViewModel? = viewModel
                if (vRegistrationViewModel != null) {
                    val z: Boolean = vRegistrationViewModel.timerActive
                    val timer: CountDownTimer = vRegistrationViewModel.resendTimer
                    if (z) {
                        timer.cancel()
                    }
                    vRegistrationViewModel.timerActive = true
                    timer.start()
                    vRegistrationViewModel.isTimerVisible.set(true)
                    val otpRequest = OtpRequest(vRegistrationViewModel.fullPhone)
                    vRegistrationViewModel.events.send(otpRequest)
                }
            }
            // Verify button: hands off to the view model, which reads the digits already copied
            // into it by onTextChanged.
            10 -> {
                val vRegistrationViewModel: RegistrationViewModel? = viewModel
                if (vRegistrationViewModel != null) {
                    vRegistrationViewModel.verifyOtp()
                }
            }
        }
    }

    /**
     * The flags are copied and zeroed inside the lock. A change that arrives while this pass runs
     * therefore sets a fresh bit for the next pass instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val vRegistrationViewModel: RegistrationViewModel? = viewModel
        val otpDigit5Value: String?
        val otpDigit3Value: String?
        val otpDigit4Value: String?
        val otpDigit6Value: String?
        val otpDigit2Value: String?
        val otpDigit1Value: String?
        val timerVisibility: Int
        val otpHintValue: String?
        val otpErrorValue: String?
        val codeInputValue: SpannableString?
        val resendVisibility: Int
        val resendTextValue: SpannableString?
        if ((0x1FFFL and dirtyFlags) != 0L) {
            // Each field mask is the field's own bit plus 0x800 (view model replaced) plus 0x1000
            // (full bind); here 6145 = 4096 + 2048 + 1. updateRegistration moves the change
            // listener onto the field of the current view model, which is why it runs whenever the
            // view model is replaced.
            if ((dirtyFlags and 6145L) != 0L) {
                val otpDigit5Field: ObservableString? = vRegistrationViewModel?.otpDigit5
                updateRegistration(0, otpDigit5Field)
                otpDigit5Value = otpDigit5Field?.value as String?
            } else {
                otpDigit5Value = null
            }
            if ((dirtyFlags and 6146L) != 0L) {
                // The codeInput and resendText values are cast to SpannableString, while the
                // digit, hint and error values are read as String.
                val codeInputField: ObservableString? = vRegistrationViewModel?.codeInput
                updateRegistration(1, codeInputField)
                codeInputValue = codeInputField?.value as SpannableString?
            } else {
                codeInputValue = null
            }
            if ((dirtyFlags and 6148L) != 0L) {
                val otpHintField: ObservableString? = vRegistrationViewModel?.otpHint
                updateRegistration(2, otpHintField)
                otpHintValue = otpHintField?.value as String?
            } else {
                otpHintValue = null
            }
            if ((dirtyFlags and 6152L) != 0L) {
                val otpDigit3Field: ObservableString? = vRegistrationViewModel?.otpDigit3
                updateRegistration(3, otpDigit3Field)
                otpDigit3Value = otpDigit3Field?.value as String?
            } else {
                otpDigit3Value = null
            }
            if ((dirtyFlags and 6160L) != 0L) {
                val resendTextField: ObservableString? = vRegistrationViewModel?.resendText
                updateRegistration(4, resendTextField)
                resendTextValue = resendTextField?.value as SpannableString?
            } else {
                resendTextValue = null
            }
            if ((dirtyFlags and 6176L) != 0L) {
                val otpDigit4Field: ObservableString? = vRegistrationViewModel?.otpDigit4
                updateRegistration(5, otpDigit4Field)
                otpDigit4Value = otpDigit4Field?.value as String?
            } else {
                otpDigit4Value = null
            }
            if ((dirtyFlags and 6208L) != 0L) {
                val otpErrorField: ObservableString? = vRegistrationViewModel?.otpError
                updateRegistration(6, otpErrorField)
                otpErrorValue = otpErrorField?.value as String?
            } else {
                otpErrorValue = null
            }
            if ((dirtyFlags and 6272L) != 0L) {
                val otpDigit6Field: ObservableString? = vRegistrationViewModel?.otpDigit6
                updateRegistration(7, otpDigit6Field)
                otpDigit6Value = otpDigit6Field?.value as String?
            } else {
                otpDigit6Value = null
            }
            if ((dirtyFlags and 6400L) != 0L) {
                val otpDigit2Field: ObservableString? = vRegistrationViewModel?.otpDigit2
                updateRegistration(8, otpDigit2Field)
                otpDigit2Value = otpDigit2Field?.value as String?
            } else {
                otpDigit2Value = null
            }
            if ((dirtyFlags and 6656L) != 0L) {
                val otpDigit1Field: ObservableString? = vRegistrationViewModel?.otpDigit1
                updateRegistration(9, otpDigit1Field)
                otpDigit1Value = otpDigit1Field?.value as String?
            } else {
                otpDigit1Value = null
            }
            // 7168 = 4096 + 2048 + 1024: the timer bit plus the two global bits.
            val timerFlags = dirtyFlags and 7168L
            if (timerFlags != 0L) {
                val isTimerVisibleField: ObservableBoolean? = vRegistrationViewModel?.isTimerVisible
                updateRegistration(10, isTimerVisibleField)
                // A missing view model or field reads as false, so in that case the timer text is
                // hidden and the resend button is shown.
                val isTimerVisible: Boolean = isTimerVisibleField?.value ?: false
                if (timerFlags != 0L) {
                    if (isTimerVisible) {
                        dirtyFlags = dirtyFlags or 0x14000L
                    } else {
                        dirtyFlags = dirtyFlags or 0xA000L
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE, and the two views always take opposite
                // values. For example, true makes timerText visible and resendButton gone.
                if (isTimerVisible) {
                    timerVisibility = 0
                } else {
                    timerVisibility = 8
                }
                if (isTimerVisible) {
                    resendVisibility = 8
                } else {
                    resendVisibility = 0
                }
            } else {
                timerVisibility = 0
                resendVisibility = 0
            }
        } else {
            otpHintValue = null
            otpDigit1Value = null
            timerVisibility = 0
            otpDigit5Value = null
            resendVisibility = 0
            otpErrorValue = null
            otpDigit3Value = null
            codeInputValue = null
            otpDigit4Value = null
            resendTextValue = null
            otpDigit6Value = null
            otpDigit2Value = null
        }
        // Listeners are attached only in a full-bind pass, which follows invalidateAll (called at
        // the end of the constructor). Replacing the view model alone does not reattach them,
        // because the listeners call back into this object and read the current viewModel
        // themselves.
        if ((dirtyFlags and 4096L) != 0L) {
            backButton.setOnClickListener(mCallback1)
            verifyButton.setOnClickListener(mCallback10)
            TextViewBindingAdapter.setTextWatcher(otpDigit5Input, null, mCallback7, null, null)
            TextViewBindingAdapter.setTextWatcher(otpDigit1Input, null, mCallback3, null, null)
            TextViewBindingAdapter.setTextWatcher(otpDigit4Input, null, mCallback6, null, null)
            TextViewBindingAdapter.setTextWatcher(otpDigit2Input, null, mCallback4, null, null)
            TextViewBindingAdapter.setTextWatcher(otpDigit6Input, null, mCallback8, null, null)
            TextViewBindingAdapter.setTextWatcher(otpDigit3Input, null, mCallback5, null, null)
            mImageView.setOnClickListener(mCallback2)
            resendButton.setOnClickListener(mCallback9)
        }
        // Each view update reuses the same mask as the matching field read above, so a view is
        // written only when its value was recomputed in this pass.
        if ((dirtyFlags and 6208L) != 0L) {
            TextHelper.setErrorText(errorText, otpErrorValue)
        }
        if ((dirtyFlags and 6145L) != 0L) {
            TextViewBindingAdapter.setText(otpDigit5Input, otpDigit5Value)
        }
        if ((dirtyFlags and 6656L) != 0L) {
            TextViewBindingAdapter.setText(otpDigit1Input, otpDigit1Value)
        }
        if ((dirtyFlags and 6176L) != 0L) {
            TextViewBindingAdapter.setText(otpDigit4Input, otpDigit4Value)
        }
        if ((dirtyFlags and 6400L) != 0L) {
            TextViewBindingAdapter.setText(otpDigit2Input, otpDigit2Value)
        }
        if ((dirtyFlags and 6272L) != 0L) {
            TextViewBindingAdapter.setText(otpDigit6Input, otpDigit6Value)
        }
        if ((dirtyFlags and 6152L) != 0L) {
            TextViewBindingAdapter.setText(otpDigit3Input, otpDigit3Value)
        }
        if ((dirtyFlags and 6148L) != 0L) {
            TextViewBindingAdapter.setText(hintText, otpHintValue)
        }
        if ((dirtyFlags and 6146L) != 0L) {
            // The codeInput value becomes the resend button's text.
            TextViewBindingAdapter.setText(resendButton, codeInputValue)
        }
        // Runs whenever isTimerVisible, the view model or the full bind is dirty, applying the
        // swapped pair computed above.
        if ((dirtyFlags and 7168L) != 0L) {
            resendButton.setVisibility(resendVisibility)
            timerText.setVisibility(timerVisibility)
        }
        // The resendText value becomes the timer text's content.
        if ((dirtyFlags and 6160L) != 0L) {
            TextViewBindingAdapter.setText(timerText, resendTextValue)
        }
    }

    /**
     * mapBindings fills 17 slots from the view tree, and sViewsWithIds supplies the slots for
     * three views that are located by id.
     */
    constructor(view: View) : this(view, BindingMapper.mapBindings(view, 17, null, sViewsWithIds))

    /**
     * Pulls the typed views the base class exposes out of fixed slots. Slot 0, the ScrollView
     * root, and slot 3 are not passed up; they are handled in the body below.
     */
    private constructor(view: View, bindings: Array<Any?>) : super(
        null,
        view,
        bindings[1] as ImageView,
        bindings[13] as AppCompatButton,
        bindings[10] as TextView,
        bindings[8] as EditText,
        bindings[4] as EditText,
        bindings[7] as EditText,
        bindings[5] as EditText,
        bindings[9] as EditText,
        bindings[6] as EditText,
        bindings[16] as ProgressBar,
        bindings[2] as TextView,
        bindings[12] as TextView,
        bindings[11] as TextView
    ) {
        // Clears the tag on every bound view, including the slot-0 ScrollView and the slot-3
        // image, before the root view is tagged.
        backButton.setTag(null as Any?)
        verifyButton.setTag(null as Any?)
        errorText.setTag(null as Any?)
        otpDigit5Input.setTag(null as Any?)
        otpDigit1Input.setTag(null as Any?)
        otpDigit4Input.setTag(null as Any?)
        otpDigit2Input.setTag(null as Any?)
        otpDigit6Input.setTag(null as Any?)
        otpDigit3Input.setTag(null as Any?)
        (bindings[0] as ScrollView).setTag(null as Any?)
        mImageView = bindings[3] as ImageView
        mImageView.setTag(null as Any?)
        hintText.setTag(null as Any?)
        resendButton.setTag(null as Any?)
        timerText.setTag(null as Any?)
        setRootTag(view)
        // The callbacks are created after super returns because they take this. invalidateAll runs
        // last, so the first pass that attaches them always sees them constructed.
        mCallback8 = IndexedTextWatcher(this, 8)
        mCallback4 = IndexedTextWatcher(this, 4)
        mCallback9 = OnClickListener(9, 1, this)
        mCallback5 = IndexedTextWatcher(this, 5)
        mCallback6 = IndexedTextWatcher(this, 6)
        mCallback2 = OnClickListener(2, 1, this)
        mCallback10 = OnClickListener(10, 1, this)
        mCallback1 = OnClickListener(1, 1, this)
        mCallback7 = IndexedTextWatcher(this, 7)
        mCallback3 = IndexedTextWatcher(this, 3)
        invalidateAll()
    }

    /**
     * Casts to RegistrationViewModel, so a view model of any other type throws ClassCastException;
     * null is passed through. Always returns true.
     */
    override fun bindViewModel(baseViewModel: ViewModel?): Boolean {
        setViewModel(baseViewModel as RegistrationViewModel?)
        return true
    }

    /**
     * ORs in the view model bit 2048, so the next pass re-reads and re-registers all eleven fields
     * from the new object. Binding null makes every text value null and isTimerVisible read as
     * false.
     */
    override fun setViewModel(viewModel: RegistrationViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2048L
        }
        notifyChange()
        requestRebind()
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(2131297152, 14)
            put(2131297147, 15)
            put(2131296911, 16)
        }
    }

}
