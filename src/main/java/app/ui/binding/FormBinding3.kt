/*
 * Binds a profile-editing form layout to a ProfileViewModel in both directions. The constructor
 * takes the layout's views from an array by fixed index, hands most of them to FormBinding2 and
 * keeps nine text inputs itself, then builds numbered watchers and click listeners on this class
 * whose numbers match the cases of onTextChanged and onClick. Calling setFormState or n() sets
 * bits in mDirtyFlags, and q sets one bit for each observed view-model field. h takes and clears
 * those bits and pushes only the changed texts and error states into the views. The event handlers
 * read formState when an event arrives, so they do nothing while it is null.
 */
package app.ui.binding

import androidx.databinding.ObservableField
import app.observable.ObservableBoolean
import app.binding.BindingMapper
import androidx.databinding.Observable
import android.util.SparseIntArray
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.mimevel.app.R
import app.base.BaseModel
import app.callbacks.TextHelper
import app.binding.callback.TextChangeListener as OnClickHandler
import app.binding.callback.TextChangeListener as OnTextChangeListener
import result.FetchResult.FetchLoading
import app.profile.edit.ProfileViewModel
import app.state.ClearForm
import app.state.OpenDialog
import app.wrapper.IndexedTextWatcher
import androidx.databinding.adapters.TextViewBindingAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.binding.callback.OnClickListener

/**
 * The indices passed to FormBinding2 and those read in init together cover 0 through 24 of os,
 * each exactly once. Every cast fails during construction if the entry at that index is null or of
 * another type.
 */
class FormBinding3 private constructor(
    view: View,
    os: Array<Any?>
) : FormBinding2(null, view, os[13] as MaterialButton, os[22] as AppCompatButton, os[6] as AutoCompleteTextView, os[11] as TextInputLayout, os[16] as TextInputLayout, os[20] as TextInputLayout, os[7] as TextInputLayout, os[1] as TextInputLayout, os[3] as TextInputLayout, os[5] as TextInputLayout, os[14] as TextInputLayout, os[9] as TextInputLayout, os[18] as TextInputLayout), OnClickHandler {

    /**
     * Holds the pending-change bits that h reads and clears. It starts at -1, with every bit set,
     * but the n() call at the end of init replaces it with bit 31 alone. Bits 0–29 are set by q,
     * bit 30 by setFormState and bit 31 by n(). Every access in this class goes through
     * synchronized(this).
     */
    var mDirtyFlags: Long = -1L

    // The form's buttons, gender dropdown and school field under the names this class uses.
    // The MaterialButton beside the address fetches the location; the AppCompatButton at the end saves.
    private val fetchButton get() = submitButton
    private val saveButton get() = resetButton
    /**
     * genderDropdown is the superclass property countryInput, the AutoCompleteTextView from os[6].
     * It is bound to the gender field in both directions: through watcher 3 and through the gender
     * branch of h.
     */
    private val genderDropdown get() = countryInput
    /**
     * schoolLayout shows the school field's error flag and message in h.
     */
    private val schoolLayout get() = extraLayout

    /**
     * The nine text inputs kept by this class. Their names do not follow the fields they carry. In
     * h and in the watchers attached there, nameInput carries school, emailInput address,
     * phoneInput pincode, cityInput city, stateInput state, zipInput name, countryInput2 country,
     * streetInput email and noteInput dob.
     */
    val nameInput: TextInputEditText
    val emailInput: TextInputEditText
    val phoneInput: TextInputEditText
    val cityInput: TextInputEditText
    val stateInput: TextInputEditText
    val zipInput: TextInputEditText
    val countryInput2: TextInputEditText
    val streetInput: TextInputEditText
    val noteInput: TextInputEditText

    /**
     * These watchers and click listeners are built in init from this and a number, and each number
     * from 1 to 13 is used once. Watcher numbers are the cases of onTextChanged, and the first
     * OnClickListener argument is the case of onClick. Only the full-rebind branch of h attaches
     * them to views.
     */
    val textChangeListener: IndexedTextWatcher
    val mCallback5: OnClickListener
    val textChangeListener9: IndexedTextWatcher
    val textChangeListener2: IndexedTextWatcher
    val textChangeListener10: IndexedTextWatcher
    val textChangeListener7: IndexedTextWatcher
    val textChangeListener11: IndexedTextWatcher
    val mCallback1: OnClickListener
    val textChangeListener12: IndexedTextWatcher
    val textChangeListener5: IndexedTextWatcher
    val textChangeListener6: IndexedTextWatcher
    val textChangeListener3: IndexedTextWatcher
    val mCallback4: OnClickListener

    /**
     * Builds os with BindingMapper.p from the view, a count of 25 and sViewsWithIds. The count is
     * one more than 24, the highest index this class reads.
     */
    constructor(view: View) : this(view, BindingMapper.p(view, 25, null, sViewsWithIds))

    init {
        // Views of the layout that are not bound
        os[23] as ScrollView
        os[24] as TextView
        // Every bound view has its tag set to null here: the buttons, the dropdown, the root
        // ConstraintLayout at os[0], the nine inputs and the superclass layouts. The two unbound
        // views at 23 and 24 keep their tags.
        fetchButton.setTag(null as Any?)
        saveButton.setTag(null as Any?)
        genderDropdown.setTag(null as Any?)
        (os[0] as ConstraintLayout).setTag(null as Any?)
        this.nameInput = os[10] as TextInputEditText
        this.nameInput.setTag(null as Any?)
        this.emailInput = os[12] as TextInputEditText
        this.emailInput.setTag(null as Any?)
        this.phoneInput = os[15] as TextInputEditText
        this.phoneInput.setTag(null as Any?)
        this.cityInput = os[17] as TextInputEditText
        this.cityInput.setTag(null as Any?)
        this.stateInput = os[19] as TextInputEditText
        this.stateInput.setTag(null as Any?)
        this.zipInput = os[2] as TextInputEditText
        this.zipInput.setTag(null as Any?)
        this.countryInput2 = os[21] as TextInputEditText
        this.countryInput2.setTag(null as Any?)
        this.streetInput = os[4] as TextInputEditText
        this.streetInput.setTag(null as Any?)
        this.noteInput = os[8] as TextInputEditText
        this.noteInput.setTag(null as Any?)
        this.nameLayout.setTag(null as Any?)
        this.surnameLayout.setTag(null as Any?)
        this.phoneLayout.setTag(null as Any?)
        this.addressLayout.setTag(null as Any?)
        this.cityLayout.setTag(null as Any?)
        this.zipLayout.setTag(null as Any?)
        this.stateLayout.setTag(null as Any?)
        this.countryLayout.setTag(null as Any?)
        this.schoolLayout.setTag(null as Any?)
        this.notesLayout.setTag(null as Any?)
        s(view)
        this.textChangeListener = IndexedTextWatcher(this, 1)
        // mCallback5 carries 13 (saveProfile), mCallback1 carries 8 (the loading result and
        // dialog) and mCallback4 carries 4 (ClearForm). h attaches them to saveButton, fetchButton
        // and noteInput in that order.
        this.mCallback5 = OnClickListener(13, 1, this)
        this.textChangeListener9 = IndexedTextWatcher(this, 9)
        this.textChangeListener2 = IndexedTextWatcher(this, 2)
        this.textChangeListener10 = IndexedTextWatcher(this, 10)
        this.textChangeListener7 = IndexedTextWatcher(this, 7)
        this.textChangeListener11 = IndexedTextWatcher(this, 11)
        this.mCallback1 = OnClickListener(8, 1, this)
        this.textChangeListener12 = IndexedTextWatcher(this, 12)
        this.textChangeListener5 = IndexedTextWatcher(this, 5)
        this.textChangeListener6 = IndexedTextWatcher(this, 6)
        this.textChangeListener3 = IndexedTextWatcher(this, 3)
        this.mCallback4 = OnClickListener(4, 1, this)
        // This call must stay last. It marks a full rebind, and the branch of h that handles bit
        // 31 reads every listener and watcher field assigned above.
        n()
    }

    /**
     * Handles a text change from one of the ten watchers. For the given number it reads formState,
     * hands the new text as a String to that field's h, then hands false to the field's error-flag
     * h and null to its error-message h. A null formState, or a number with no case (4, 8, 13, or
     * anything outside 1–12), does nothing. For example, typing in zipInput arrives as case 1
     * through textChangeListener, so the text goes to name.
     */
    override fun onTextChanged(index: Int, str: CharSequence) {
        val value: String
        when (index) {
            1 -> {
                // Every branch reads formState afresh when the event arrives. Watchers built
                // before any view model exists therefore act on whatever model setFormState has
                // stored since.
                val viewModel = formState
                if (viewModel != null) {
                    val field = viewModel.name
                    value = str.toString()
                    field.h(value)
                    // Each branch resets the flag and the message together. In h each such pair
                    // feeds one TextInputLayout; the name pair, for example, drives cityLayout.
                    viewModel.nameErrorFlag.h(false)
                    viewModel.nameError.h(null)
                }
            }
            // Case 2 comes from streetInput; its error pair drives zipLayout.
            2 -> {
                val viewModel = formState
                if (viewModel != null) {
                    val field = viewModel.email
                    value = str.toString()
                    field.h(value)
                    viewModel.emailErrorFlag.h(false)
                    viewModel.emailError.h(null)
                }
            }
            // Case 3 comes from genderDropdown; its error pair drives stateLayout.
            3 -> {
                val viewModel = formState
                if (viewModel != null) {
                    val field = viewModel.gender
                    value = str.toString()
                    field.h(value)
                    viewModel.genderErrorFlag.h(false)
                    viewModel.genderError.h(null)
                }
            }
            // Case 5 comes from noteInput, which also sends click case 4. Its error pair drives
            // addressLayout.
            5 -> {
                val viewModel = formState
                if (viewModel != null) {
                    val field = viewModel.dob
                    value = str.toString()
                    field.h(value)
                    viewModel.dobErrorFlag.h(false)
                    viewModel.dobError.h(null)
                }
            }
            // Case 6 comes from nameInput; its error pair drives schoolLayout.
            6 -> {
                val viewModel = formState
                if (viewModel != null) {
                    val field = viewModel.school
                    value = str.toString()
                    field.h(value)
                    viewModel.schoolErrorFlag.h(false)
                    viewModel.schoolError.h(null)
                }
            }
            // Case 7 comes from emailInput; its error pair drives nameLayout.
            7 -> {
                val viewModel = formState
                if (viewModel != null) {
                    val field = viewModel.address
                    value = str.toString()
                    field.h(value)
                    viewModel.addressErrorFlag.h(false)
                    viewModel.addressError.h(null)
                }
            }
            // Case 9 comes from phoneInput; its error pair drives countryLayout.
            9 -> {
                val viewModel = formState
                if (viewModel != null) {
                    val field = viewModel.pincode
                    value = str.toString()
                    field.h(value)
                    viewModel.pincodeErrorFlag.h(false)
                    viewModel.pincodeError.h(null)
                }
            }
            // Case 10 comes from cityInput; its error pair drives surnameLayout.
            10 -> {
                val viewModel = formState
                if (viewModel != null) {
                    val field = viewModel.city
                    value = str.toString()
                    field.h(value)
                    viewModel.cityErrorFlag.h(false)
                    viewModel.cityError.h(null)
                }
            }
            // Case 11 comes from stateInput; its error pair drives notesLayout.
            11 -> {
                val viewModel = formState
                if (viewModel != null) {
                    val field = viewModel.state
                    value = str.toString()
                    field.h(value)
                    viewModel.stateErrorFlag.h(false)
                    viewModel.stateError.h(null)
                }
            }
            // Case 12 comes from countryInput2; its error pair drives phoneLayout.
            12 -> {
                val viewModel = formState
                if (viewModel != null) {
                    val field = viewModel.country
                    value = str.toString()
                    field.h(value)
                    viewModel.countryErrorFlag.h(false)
                    viewModel.countryError.h(null)
                }
            }
            else -> {}
        }
    }

    /**
     * Handles the three click listeners by number. Each case reads formState at click time and
     * does nothing when it is null. Any other number matches no case and has no effect.
     */
    override fun onClick(index: Int, view: View) {
        when (index) {
            // Case 4 comes from tapping noteInput through mCallback4. That view is both a text
            // field (dob, case 5) and a click target.
            4 -> {
                val viewModel = formState
                if (viewModel != null) {
                    viewModel.stateLiveData.setValue(ClearForm)
                }
            }
            // Case 8 comes from fetchButton through mCallback1. The FetchLoading value is given to
            // resultHandler before stateLiveData is set to OpenDialog, so the handler receives it
            // first.
            8 -> {
                val viewModel = formState
                if (viewModel != null) {
                    val displayError = FetchLoading()
                    viewModel.resultHandler.handle(displayError)
                    viewModel.stateLiveData.setValue(OpenDialog)
                }
            }
            // Case 13 comes from saveButton, the superclass resetButton, through mCallback5.
            13 -> {
                val viewModel2 = formState
                if (viewModel2 != null) {
                    viewModel2.saveProfile()
                }
            }
        }
    }

    /**
     * Pushes pending changes into the views. It copies the flags and zeroes them under one lock,
     * so a q that runs during this pass sets bits for the next pass instead of being wiped. Each
     * of the 30 observed fields is read again only when its own bit, bit 30 or bit 31 is set. Each
     * view update is then gated by the same mask as the read of the value it uses. When formState
     * is null, every text becomes null and every error flag false.
     */
    override fun h() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // formState is read once, after the flags are taken, so one pass uses a single view model.
        // A setFormState during the pass sets bit 30 again for a later pass.
        val viewModel = formState
        // These defaults, false and null, reach a view only when formState or the field is null. A
        // value that was not read in this pass is never applied, because each update below uses
        // its read's mask.
        var dobErrorFlag = false
        var stateValue: String? = null
        var dobValue: String? = null
        var cityValue: String? = null
        var addressErrorFlag = false
        var cityErrorFlag = false
        var pincodeValue: String? = null
        var dobError: String? = null
        var addressValue: String? = null
        var nameValue: String? = null
        var stateErrorFlag = false
        var cityError: String? = null
        var addressError: String? = null
        var countryError: String? = null
        var nameError: String? = null
        var genderValue: String? = null
        var emailValue: String? = null
        var nameErrorFlag = false
        var countryValue: String? = null
        var countryErrorFlag = false
        var schoolError: String? = null
        var pincodeError: String? = null
        var genderErrorFlag = false
        var stateError: String? = null
        var pincodeErrorFlag = false
        var emailError: String? = null
        var genderError: String? = null
        var schoolErrorFlag = false
        var emailErrorFlag = false
        var schoolValue: String? = null
        // Bits 0-29 mark the observed fields, bit 30 a new view model, bit 31 a full rebind
        if (dirtyFlags and 0xffffffffL != 0L) {
            // Example: 0xc0000001 combines bit 31 (0x80000000), bit 30 (0x40000000) and bit 0.
            // dobErrorFlag is therefore read again on a full rebind, on a new view model, or when
            // q records local field 0. u receives the same number, 0, that q maps to this bit.
            if (dirtyFlags and 0xc0000001L != 0L) {
                val field = viewModel?.dobErrorFlag
                u(0, field)
                // For flags, a null model or null field gives false through ?:. String fields use
                // a nullable cast instead, which throws ClassCastException if b holds a
                // non-String.
                dobErrorFlag = field?.b ?: false
            }
            if (dirtyFlags and 0xc0000002L != 0L) {
                val field = viewModel?.state
                u(1, field)
                stateValue = field?.b as String?
            }
            if (dirtyFlags and 0xc0000004L != 0L) {
                val field = viewModel?.dob
                u(2, field)
                dobValue = field?.b as String?
            }
            if (dirtyFlags and 0xc0000008L != 0L) {
                val field = viewModel?.city
                u(3, field)
                cityValue = field?.b as String?
            }
            if (dirtyFlags and 0xc0000010L != 0L) {
                val field = viewModel?.addressErrorFlag
                u(4, field)
                addressErrorFlag = field?.b ?: false
            }
            if (dirtyFlags and 0xc0000020L != 0L) {
                val field = viewModel?.cityErrorFlag
                u(5, field)
                cityErrorFlag = field?.b ?: false
            }
            if (dirtyFlags and 0xc0000040L != 0L) {
                val field = viewModel?.pincode
                u(6, field)
                pincodeValue = field?.b as String?
            }
            if (dirtyFlags and 0xc0000080L != 0L) {
                val field = viewModel?.dobError
                u(7, field)
                dobError = field?.b as String?
            }
            if (dirtyFlags and 0xc0000100L != 0L) {
                val field = viewModel?.address
                u(8, field)
                addressValue = field?.b as String?
            }
            if (dirtyFlags and 0xc0000200L != 0L) {
                val field = viewModel?.name
                u(9, field)
                nameValue = field?.b as String?
            }
            if (dirtyFlags and 0xc0000400L != 0L) {
                val field = viewModel?.stateErrorFlag
                u(10, field)
                stateErrorFlag = field?.b ?: false
            }
            if (dirtyFlags and 0xc0000800L != 0L) {
                val field = viewModel?.cityError
                u(11, field)
                cityError = field?.b as String?
            }
            if (dirtyFlags and 0xc0001000L != 0L) {
                val field = viewModel?.addressError
                u(12, field)
                addressError = field?.b as String?
            }
            if (dirtyFlags and 0xc0002000L != 0L) {
                val field = viewModel?.countryError
                u(13, field)
                countryError = field?.b as String?
            }
            if (dirtyFlags and 0xc0004000L != 0L) {
                val field = viewModel?.nameError
                u(14, field)
                nameError = field?.b as String?
            }
            if (dirtyFlags and 0xc0008000L != 0L) {
                val field = viewModel?.gender
                u(15, field)
                genderValue = field?.b as String?
            }
            if (dirtyFlags and 0xc0010000L != 0L) {
                val field = viewModel?.email
                u(16, field)
                emailValue = field?.b as String?
            }
            if (dirtyFlags and 0xc0020000L != 0L) {
                val field = viewModel?.nameErrorFlag
                u(17, field)
                nameErrorFlag = field?.b ?: false
            }
            if (dirtyFlags and 0xc0040000L != 0L) {
                val field = viewModel?.country
                u(18, field)
                countryValue = field?.b as String?
            }
            if (dirtyFlags and 0xc0080000L != 0L) {
                val field = viewModel?.countryErrorFlag
                u(19, field)
                countryErrorFlag = field?.b ?: false
            }
            if (dirtyFlags and 0xc0100000L != 0L) {
                val field = viewModel?.schoolError
                u(20, field)
                schoolError = field?.b as String?
            }
            if (dirtyFlags and 0xc0200000L != 0L) {
                val field = viewModel?.pincodeError
                u(21, field)
                pincodeError = field?.b as String?
            }
            if (dirtyFlags and 0xc0400000L != 0L) {
                val field = viewModel?.genderErrorFlag
                u(22, field)
                genderErrorFlag = field?.b ?: false
            }
            if (dirtyFlags and 0xc0800000L != 0L) {
                val field = viewModel?.stateError
                u(23, field)
                stateError = field?.b as String?
            }
            if (dirtyFlags and 0xc1000000L != 0L) {
                val field = viewModel?.pincodeErrorFlag
                u(24, field)
                pincodeErrorFlag = field?.b ?: false
            }
            if (dirtyFlags and 0xc2000000L != 0L) {
                val field = viewModel?.emailError
                u(25, field)
                emailError = field?.b as String?
            }
            if (dirtyFlags and 0xc4000000L != 0L) {
                val field = viewModel?.genderError
                u(26, field)
                genderError = field?.b as String?
            }
            if (dirtyFlags and 0xc8000000L != 0L) {
                val field = viewModel?.schoolErrorFlag
                u(27, field)
                schoolErrorFlag = field?.b ?: false
            }
            // 0xd0000000 is bits 31, 30 and 28, and 0xe0000000 below is bits 31, 30 and 29. Only
            // the field bit has moved into the top hex digit.
            if (dirtyFlags and 0xd0000000L != 0L) {
                val field = viewModel?.emailErrorFlag
                u(28, field)
                emailErrorFlag = field?.b ?: false
            }
            if (dirtyFlags and 0xe0000000L != 0L) {
                val field = viewModel?.school
                u(29, field)
                schoolValue = field?.b as String?
            }
        }
        // Bit 31 alone attaches the listeners, so they are attached on each full rebind but not on
        // a view-model change. They need no model because the handlers read formState when they
        // fire. Each watcher goes in the on-text-changed slot of
        // TextViewBindingAdapter.setTextWatcher, and the other slots are null.
        if (dirtyFlags and 0x80000000L != 0L) {
            fetchButton.setOnClickListener(mCallback1)
            saveButton.setOnClickListener(mCallback5)
            TextViewBindingAdapter.setTextWatcher(genderDropdown, null, textChangeListener3, null, null)
            TextViewBindingAdapter.setTextWatcher(nameInput, null, textChangeListener6, null, null)
            TextViewBindingAdapter.setTextWatcher(emailInput, null, textChangeListener7, null, null)
            TextViewBindingAdapter.setTextWatcher(phoneInput, null, textChangeListener9, null, null)
            TextViewBindingAdapter.setTextWatcher(cityInput, null, textChangeListener10, null, null)
            TextViewBindingAdapter.setTextWatcher(stateInput, null, textChangeListener11, null, null)
            TextViewBindingAdapter.setTextWatcher(zipInput, null, textChangeListener, null, null)
            TextViewBindingAdapter.setTextWatcher(countryInput2, null, textChangeListener12, null, null)
            TextViewBindingAdapter.setTextWatcher(streetInput, null, textChangeListener2, null, null)
            // noteInput receives both a click listener (case 4) and a watcher (case 5).
            noteInput.setOnClickListener(mCallback4)
            TextViewBindingAdapter.setTextWatcher(noteInput, null, textChangeListener5, null, null)
        }
        // The text updates follow. Each uses its value's read mask; for example, 0xe0000000 pushes
        // school into nameInput.
        if (dirtyFlags and 0xc0008000L != 0L) {
            TextViewBindingAdapter.setText(genderDropdown, genderValue)
        }
        if (dirtyFlags and 0xe0000000L != 0L) {
            TextViewBindingAdapter.setText(nameInput, schoolValue)
        }
        if (dirtyFlags and 0xc0000100L != 0L) {
            TextViewBindingAdapter.setText(emailInput, addressValue)
        }
        if (dirtyFlags and 0xc0000040L != 0L) {
            TextViewBindingAdapter.setText(phoneInput, pincodeValue)
        }
        if (dirtyFlags and 0xc0000008L != 0L) {
            TextViewBindingAdapter.setText(cityInput, cityValue)
        }
        if (dirtyFlags and 0xc0000002L != 0L) {
            TextViewBindingAdapter.setText(stateInput, stateValue)
        }
        if (dirtyFlags and 0xc0000200L != 0L) {
            TextViewBindingAdapter.setText(zipInput, nameValue)
        }
        if (dirtyFlags and 0xc0040000L != 0L) {
            TextViewBindingAdapter.setText(countryInput2, countryValue)
        }
        if (dirtyFlags and 0xc0010000L != 0L) {
            TextViewBindingAdapter.setText(streetInput, emailValue)
        }
        if (dirtyFlags and 0xc0000004L != 0L) {
            TextViewBindingAdapter.setText(noteInput, dobValue)
        }
        // Each TextInputLayout shows one field's flag and message. nameLayout shows address,
        // surnameLayout city, phoneLayout country, addressLayout dob, cityLayout name, zipLayout
        // email, stateLayout gender, countryLayout pincode, schoolLayout school and notesLayout
        // state. The flag and the message have separate bits, so either can update alone.
        if (dirtyFlags and 0xc0000010L != 0L) {
            nameLayout.setErrorEnabled(addressErrorFlag)
        }
        if (dirtyFlags and 0xc0001000L != 0L) {
            TextHelper.setErrorText(nameLayout, addressError)
        }
        if (dirtyFlags and 0xc0000020L != 0L) {
            surnameLayout.setErrorEnabled(cityErrorFlag)
        }
        if (dirtyFlags and 0xc0000800L != 0L) {
            TextHelper.setErrorText(surnameLayout, cityError)
        }
        if (dirtyFlags and 0xc0080000L != 0L) {
            phoneLayout.setErrorEnabled(countryErrorFlag)
        }
        if (dirtyFlags and 0xc0002000L != 0L) {
            TextHelper.setErrorText(phoneLayout, countryError)
        }
        if (dirtyFlags and 0xc0000001L != 0L) {
            addressLayout.setErrorEnabled(dobErrorFlag)
        }
        if (dirtyFlags and 0xc0000080L != 0L) {
            TextHelper.setErrorText(addressLayout, dobError)
        }
        if (dirtyFlags and 0xc0020000L != 0L) {
            cityLayout.setErrorEnabled(nameErrorFlag)
        }
        if (dirtyFlags and 0xc0004000L != 0L) {
            TextHelper.setErrorText(cityLayout, nameError)
        }
        if (dirtyFlags and 0xd0000000L != 0L) {
            zipLayout.setErrorEnabled(emailErrorFlag)
        }
        if (dirtyFlags and 0xc2000000L != 0L) {
            TextHelper.setErrorText(zipLayout, emailError)
        }
        if (dirtyFlags and 0xc0400000L != 0L) {
            stateLayout.setErrorEnabled(genderErrorFlag)
        }
        if (dirtyFlags and 0xc4000000L != 0L) {
            TextHelper.setErrorText(stateLayout, genderError)
        }
        if (dirtyFlags and 0xc1000000L != 0L) {
            countryLayout.setErrorEnabled(pincodeErrorFlag)
        }
        if (dirtyFlags and 0xc0200000L != 0L) {
            TextHelper.setErrorText(countryLayout, pincodeError)
        }
        if (dirtyFlags and 0xc8000000L != 0L) {
            schoolLayout.setErrorEnabled(schoolErrorFlag)
        }
        if (dirtyFlags and 0xc0100000L != 0L) {
            TextHelper.setErrorText(schoolLayout, schoolError)
        }
        if (dirtyFlags and 0xc0000400L != 0L) {
            notesLayout.setErrorEnabled(stateErrorFlag)
        }
        if (dirtyFlags and 0xc0800000L != 0L) {
            TextHelper.setErrorText(notesLayout, stateError)
        }
    }

    /**
     * Reports whether an update is pending. It is true while any bit is set, including the -1
     * start value before init's n(), and false right after h takes the flags if nothing new has
     * arrived.
     */
    override fun l(): Boolean {
        synchronized(this) {
            return this.mDirtyFlags != 0L
        }
    }

    /**
     * Requests a full rebind. It replaces the flags with bit 31 alone (2147483648 = 0x80000000),
     * then calls r(). Any field bits already pending are dropped, but every field mask in h
     * includes bit 31, so all 30 fields are read again anyway.
     */
    override fun n() {
        synchronized(this) {
            this.mDirtyFlags = 2147483648L
        }
        r()
    }

    /**
     * Maps a change reported for local field n (0–29) to bit 1 shl n, sets it under the lock and
     * returns true; for example, 14 gives 16384. Only fieldId 0 sets a bit. Any other fieldId, or
     * a localFieldId outside 0–29, returns false. Each case first casts observable to the type h
     * reads for that number, and this runs before the fieldId check, so a mismatched type throws
     * ClassCastException even when fieldId is not 0.
     */
    override fun q(localFieldId: Int, fieldId: Int, observable: Observable?): Boolean {
        when (localFieldId) {
            0 -> {
                observable as ObservableBoolean?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 1 }
                    return true
                }
            }
            1 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 2 }
                    return true
                }
            }
            2 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 4 }
                    return true
                }
            }
            3 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 8 }
                    return true
                }
            }
            4 -> {
                observable as ObservableBoolean?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 16 }
                    return true
                }
            }
            5 -> {
                observable as ObservableBoolean?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 32 }
                    return true
                }
            }
            6 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 64 }
                    return true
                }
            }
            7 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 128 }
                    return true
                }
            }
            8 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 256 }
                    return true
                }
            }
            9 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 512 }
                    return true
                }
            }
            10 -> {
                observable as ObservableBoolean?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 1024 }
                    return true
                }
            }
            11 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 2048 }
                    return true
                }
            }
            12 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 4096 }
                    return true
                }
            }
            13 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 8192 }
                    return true
                }
            }
            14 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 16384 }
                    return true
                }
            }
            15 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 32768 }
                    return true
                }
            }
            16 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 65536 }
                    return true
                }
            }
            17 -> {
                observable as ObservableBoolean?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 131072 }
                    return true
                }
            }
            18 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 262144 }
                    return true
                }
            }
            19 -> {
                observable as ObservableBoolean?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 524288 }
                    return true
                }
            }
            20 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 1048576 }
                    return true
                }
            }
            21 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 2097152 }
                    return true
                }
            }
            22 -> {
                observable as ObservableBoolean?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 4194304 }
                    return true
                }
            }
            23 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 8388608 }
                    return true
                }
            }
            // From here the bit values exceed 2^24. Even 29's value, 536870912 (2^29), stays below
            // bit 30, so field bits never collide with the view-model or rebind bits.
            24 -> {
                observable as ObservableBoolean?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 16777216 }
                    return true
                }
            }
            25 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 33554432 }
                    return true
                }
            }
            26 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 67108864 }
                    return true
                }
            }
            27 -> {
                observable as ObservableBoolean?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 134217728 }
                    return true
                }
            }
            28 -> {
                observable as ObservableBoolean?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 268435456 }
                    return true
                }
            }
            29 -> {
                observable as ObservableField<*>?
                if (fieldId == 0) {
                    synchronized(this) { this.mDirtyFlags = this.mDirtyFlags or 536870912 }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Accepts any BaseModel but casts it to ProfileViewModel?. Another model type therefore throws
     * ClassCastException instead of returning false, while null passes through and clears the
     * model. It returns true whenever the call completes.
     */
    override fun bindModel(model: BaseModel?): Boolean {
        setFormState(model as ProfileViewModel?)
        return true
    }

    /**
     * Stores the model before setting bit 30 (1073741824 = 0x40000000), then calls g() and r().
     * Because h takes the flags before reading formState, the pass that handles bit 30 reads the
     * new model. Bit 30 is in every field mask, so all 30 fields are read again. The listeners,
     * gated by bit 31 only, are left in place.
     */
    override fun setFormState(viewModel: ProfileViewModel?) {
        this.mFormState = viewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1073741824
        }
        g()
        r()
    }

    /**
     * sViewsWithIds pairs two layout ids with slots 23 and 24 of os. Those are the views init
     * reads as a ScrollView and a TextView without binding them.
     */
    companion object {
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.continents, 23)
            sViewsWithIds.put(R.id.text2, 24)
        }
    }
}
