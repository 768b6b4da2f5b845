/*
 * Binds a signup form with full name, email, phone and city inputs, a logo image, a submit button
 * and a progress bar to a SignupViewModel in both directions. Typing reaches onTextChanged through
 * an IndexedTextWatcher whose index selects the view model field, and clicks reach onClick through
 * OnClickListener ids 1 and 6. A change in one of the view model's observables sets one bit in
 * dirtyFlags through q, and setViewModel sets the 0x2000 bit. h() then takes the flags and resets
 * them to zero, and writes to the views only the values whose bits were set. Every read and write
 * of dirtyFlags holds the lock on this, so flag updates from q or setViewModel never interleave
 * with the swap in h().
 */
package app.ui.binding

import app.observable.ObservableString
import app.observable.ObservableBoolean
import app.binding.callback.OnClickListener
import app.binding.BindingMapper
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.Observable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.binding.callback.TextChangeListener as ClickHandler
import app.binding.callback.TextChangeListener
import app.plan.event.ClearRequest
import app.plan.event.ValidateRequest
import app.signup.SignupViewModel
import app.signup.ValidateTask
import app.wrapper.IndexedTextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The base class receives views picked by index from os: slot 10 is the submit button, slot 1 the
 * logo, slot 11 the progress bar, and slots 6, 2, 4 and 8 the input layouts. The slots come from
 * the array that BindingMapper.p builds in the secondary constructor.
 */
class SignupFormBinding private constructor(root: View, os: Array<Any?>) : SubmitFormBindingBase(null, root, os[10] as AppCompatButton, os[1] as ImageView, os[11] as ProgressBar, os[6] as TextInputLayout, os[2] as TextInputLayout, os[4] as TextInputLayout, os[8] as TextInputLayout), TextChangeListener {

    // Bits 0x1..0x1000 track the view model's observable fields, 0x2000 the view model itself, 0x4000 a full rebind.
    var dirtyFlags = -1L
    /**
     * The edit texts come from os[3], os[5], os[7] and os[9]. The watcher indices and the text
     * writes in h() show that firstInput carries full name, secondInput email, thirdInput phone
     * and fourthInput city.
     */
    val firstInput: TextInputEditText
    val secondInput: TextInputEditText
    val thirdInput: TextInputEditText
    val fourthInput: TextInputEditText

    /**
     * The second argument is the viewId that onTextChanged switches on: 2 for full name, 3 for
     * email, 4 for phone and 5 for city. h() attaches the watchers only when the 0x4000 bit is
     * set.
     */
    val firstWatcher = IndexedTextWatcher(this, 2)

    val secondWatcher = IndexedTextWatcher(this, 3)

    val thirdWatcher = IndexedTextWatcher(this, 4)

    val fourthWatcher = IndexedTextWatcher(this, 5)

    /**
     * The first argument is the id that onClick receives: 1 for this listener on the logo image
     * and 6 for the submit listener on the button.
     */
    val secondaryClickListener: OnClickListener = OnClickListener(1, 1, this)

    val submitListener: OnClickListener = OnClickListener(6, 1, this)

    /**
     * Builds a 14-slot view array from root, and idIndexMap places the two ids that have no
     * bindings at slots 12 and 13.
     */
    constructor(root: View) : this(root, BindingMapper.p(root, 14, null, idIndexMap))

    init {
        submitButton.setTag(null)
        logoImage.setTag(null)
        (os[0] as ScrollView).setTag(null)
        firstInput = os[3] as TextInputEditText
        firstInput.setTag(null)
        secondInput = os[5] as TextInputEditText
        secondInput.setTag(null)
        thirdInput = os[7] as TextInputEditText
        thirdInput.setTag(null)
        fourthInput = os[9] as TextInputEditText
        fourthInput.setTag(null)
        progressBar.setTag(null)
        firstInputLayout.setTag(null)
        secondInputLayout.setTag(null)
        thirdInputLayout.setTag(null)
        fourthInputLayout.setTag(null)
        var textView = os[12] as TextView
        textView = os[13] as TextView

        // dirtyFlags starts at -1, so all bits are set. n() then replaces that value with only
        // 0x4000, which still makes the first h() pass read every field and attach the listeners.
        s(root)
        n()
    }

    override fun onTextChanged(viewId: Int, t: CharSequence) {
        // Each edit copies the new text into the matching view model field and hands false to that
        // field's invalid flag and null to its error. An error shown after submit therefore clears
        // as soon as the user types. Nothing happens when no view model is attached, and ids
        // outside 2 to 5 are ignored.
        var viewModel: SignupViewModel? = null
        when (viewId) {
            2 -> {
                viewModel = this.viewModel
                viewModel?.let {
                    it.fullName.h(t.toString())
                    it.fullNameInvalid.h(false)
                    it.fullNameError.h(null)
                }
            }
            3 -> {
                viewModel = this.viewModel
                viewModel?.let {
                    it.email.h(t.toString())
                    it.emailInvalid.h(false)
                    it.emailError.h(null)
                }
            }
            4 -> {
                viewModel = this.viewModel
                viewModel?.let {
                    it.phone.h(t.toString())
                    it.phoneInvalid.h(false)
                    it.phoneError.h(null)
                }
            }
            5 -> {
                viewModel = this.viewModel
                viewModel?.let {
                    it.city.h(t.toString())
                    it.cityInvalid.h(false)
                    it.cityError.h(null)
                }
            }
        }
    }

    /**
     * viewId is the first argument given to the ObservableBoolean listeners: 1 for the logo image, 6 for the
     * submit button.
     */
    override fun onClick(viewId: Int, view: View) {
        // Neither click does anything while no view model is attached, and ids other than 1 and 6
        // fall through the when.
        var viewModel: SignupViewModel? = null
        when (viewId) {
            1 -> {
                viewModel = this.viewModel
                viewModel?.let {
                    // The logo click only posts ClearRequest to the view model's events.
                    val baseRequest = ClearRequest
                    it.events.post(baseRequest)
                }
            }
            6 -> {
                viewModel = this.viewModel
                viewModel?.let {
                    // Every field is checked so all errors show at once; submit only if none failed.
                    var isValid = true
                    // Each TextHelper check returns -1 on success and a string resource id on
                    // failure. For the full name, that id is used as a format string with one
                    // argument, which is read from another string resource.
                    val fullName = it.fullName.value as String?
                    val msgId = TextHelper.validateNotEmpty(fullName)
                    if (msgId != -1) {
                        isValid = false
                        it.fullNameInvalid.h(true)
                        val formatted = it.resources.formatString(msgId, it.resources.getString(2131951767))
                        it.fullNameError.h(formatted)
                    }
                    // The email check receives true as its second argument, and a failing id
                    // becomes the error text directly.
                    val email = it.email.value as String?
                    val emailError = TextHelper.validateEmail(email, true)
                    if (emailError != -1) {
                        isValid = false
                        it.emailInvalid.h(true)
                        it.emailError.h(it.resources.getString(emailError))
                    }
                    // The phone check receives the literal "+91" as given and follows the same
                    // rule, where -1 means pass.
                    val phone = it.phone.value as String?
                    val phoneError = TextHelper.validatePhone(phone, "+91")
                    if (phoneError != -1) {
                        isValid = false
                        it.phoneInvalid.h(true)
                        it.phoneError.h(it.resources.getString(phoneError))
                    }
                    // City is trimmed before the check, so surrounding spaces do not count. On
                    // failure the error text is a fixed string resource, not the id that the check
                    // returned.
                    val cityRaw = it.city.value as String?
                    val cityTrim = cityRaw?.trim()
                    val cityError = TextHelper.validateNotEmpty(cityTrim)
                    if (cityError != -1) {
                        isValid = false
                        it.cityInvalid.h(true)
                        it.cityError.h(it.resources.getString(2131951850))
                    }
                    // Example: an empty name and a bad email both fail, so both errors are set and
                    // nothing is sent. When every check passes and JsonUtils.isAvailable() is
                    // true, ValidateRequest is posted, loading is set true and a ValidateTask runs
                    // with the view model. Otherwise only a message from a string resource is
                    // shown.
                    if (isValid) {
                        if (JsonUtils.isAvailable()) {
                            val baseRequest = ValidateRequest
                            it.events.post(baseRequest)
                            it.loading.h(true)
                            JsonUtils.execute(ValidateTask(it, 1))
                        } else {
                            JsonUtils.showMessage(it.resources.getString(2131952046))
                        }
                    }
                }
            }
        }
    }

    override fun h() {
        // Reads the pending flags and zeroes them in one locked step. A bit that q sets while this
        // pass runs therefore stays for the next pass instead of being lost.
        var dirty = synchronized(this) {
            val old = dirtyFlags
            dirtyFlags = 0
            old
        }
        // With a null view model every local below stays null or false, so the input texts and the
        // layout errors are cleared.
        var viewModel = this.viewModel

        var validCity: String? = null
        var phone: String? = null
        var phoneError: String? = null
        var formatted: String? = null
        var fullName: String? = null
        var cityError: String? = null
        var cityText: String? = null
        var emailError: String? = null
        var invalidPhone = false
        var invalidName = false
        var checking = false
        var checkingVisibility = 0
        var invalidEmail = false
        var invalidCity = false
        // 0x7fff covers the thirteen field bits plus 0x2000 and 0x4000. Each block's mask is one
        // field bit combined with 0x6000, so a field is read again when it changed, when the view
        // model was replaced, or on a full rebind. For example, dirty = 0x2 matches only 0x6002,
        // while dirty = 0x2000 matches every block.
        if (dirty and 0x7fffL != 0L) {
            if (dirty and 0x6001L != 0L) {
                var errorName = viewModel?.fullNameError
                // Index 0 here pairs with position 0 in q, which sets bit 0x1, the bit this block
                // tests. The same pairing holds for indices 1 to 12.
                u(0, errorName)
                formatted = errorName?.value as String?
            }
            if (dirty and 0x6002L != 0L) {
                var emailObj = viewModel?.email
                u(1, emailObj)
                phoneError = emailObj?.value as String?
            }
            if (dirty and 0x6004L != 0L) {
                var nameObj = viewModel?.phoneError
                u(2, nameObj)
                phone = nameObj?.value as String?
            }
            if (dirty and 0x6008L != 0L) {
                var emailValid = viewModel?.fullNameInvalid
                u(3, emailValid)
                invalidName = emailValid?.value == true
            }
            if (dirty and 0x6010L != 0L) {
                var emailObj = viewModel?.phone
                u(4, emailObj)
                validCity = emailObj?.value as String?
            }
            if (dirty and 0x6020L != 0L) {
                var emailValid = viewModel?.phoneInvalid
                u(5, emailValid)
                invalidPhone = emailValid?.value == true
            }
            if (dirty and 0x6040L != 0L) {
                var emailObj = viewModel?.loading
                u(6, emailObj)
                checking = emailObj?.value == true
                if (dirty and 0x6040L != 0L) {
                    dirty = if (checking) (dirty or 0x10000L) else (dirty or 0x8000L)
                }
                // Example: loading true gives VISIBLE and then checking false, so the progress bar
                // shows and submit is disabled. Loading false gives GONE and an enabled button.
                checkingVisibility = if (!checking) View.GONE else View.VISIBLE
                checking = !checking
            }
            if (dirty and 0x6080L != 0L) {
                var emailObj = viewModel?.city
                u(7, emailObj)
                emailError = emailObj?.value as String?
            }
            if (dirty and 0x6100L != 0L) {
                var nameObj = viewModel?.emailError
                u(8, nameObj)
                cityError = nameObj?.value as String?
            }
            if (dirty and 0x6200L != 0L) {
                var emailObj = viewModel?.cityError
                u(9, emailObj)
                cityText = emailObj?.value as String?
            }
            if (dirty and 0x6400L != 0L) {
                var emailValid = viewModel?.emailInvalid
                u(10, emailValid)
                invalidEmail = emailValid?.value == true
            }
            if (dirty and 0x6800L != 0L) {
                var nameObj = viewModel?.fullName
                u(11, nameObj)
                fullName = nameObj?.value as String?
            }
            if (dirty and 0x7000L != 0L) {
                var emailValid = viewModel?.cityInvalid
                u(12, emailValid)
                invalidCity = emailValid?.value == true
            }
        }
        if (dirty and 0x6040L != 0L) {
            this.submitButton.setEnabled(checking)
            this.progressBar.setVisibility(checkingVisibility)
        }
        // Click listeners and text watchers are attached only on a full rebind, which n()
        // requests. Replacing the view model sets only 0x2000, so it does not attach them again.
        if (dirty and 0x4000L != 0L) {
            this.submitButton.setOnClickListener(this.submitListener)
            this.logoImage.setOnClickListener(this.secondaryClickListener)
            TextViewBindingAdapter.setTextWatcher(this.firstInput, null, this.firstWatcher, null, null)
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, this.secondWatcher, null, null)
            TextViewBindingAdapter.setTextWatcher(this.thirdInput, null, this.thirdWatcher, null, null)
            TextViewBindingAdapter.setTextWatcher(this.fourthInput, null, this.fourthWatcher, null, null)
        }
        // Text writes follow the watcher indices: fullName goes to firstInput, email to
        // secondInput, phone to thirdInput and city to fourthInput.
        if (dirty and 0x6800L != 0L) {
            TextViewBindingAdapter.setText(this.firstInput, fullName)
        }
        if (dirty and 0x6002L != 0L) {
            TextViewBindingAdapter.setText(this.secondInput, phoneError)
        }
        if (dirty and 0x6010L != 0L) {
            TextViewBindingAdapter.setText(this.thirdInput, validCity)
        }
        if (dirty and 0x6080L != 0L) {
            TextViewBindingAdapter.setText(this.fourthInput, emailError)
        }
        // As wired here, firstInputLayout takes the phone error state, secondInputLayout full
        // name, thirdInputLayout email and fourthInputLayout city. The enabled flag and the
        // message depend on separate bits, so either one can update alone.
        if (dirty and 0x6020L != 0L) {
            this.firstInputLayout.setErrorEnabled(invalidPhone)
        }
        if (dirty and 0x6004L != 0L) {
            TextHelper.setInputError(this.firstInputLayout, phone)
        }
        if (dirty and 0x6008L != 0L) {
            this.secondInputLayout.setErrorEnabled(invalidName)
        }
        if (dirty and 0x6001L != 0L) {
            TextHelper.setInputError(this.secondInputLayout, formatted)
        }
        if (dirty and 0x6400L != 0L) {
            this.thirdInputLayout.setErrorEnabled(invalidEmail)
        }
        if (dirty and 0x6100L != 0L) {
            TextHelper.setInputError(this.thirdInputLayout, cityError)
        }
        if (dirty and 0x7000L != 0L) {
            this.fourthInputLayout.setErrorEnabled(invalidCity)
        }
        if (dirty and 0x6200L != 0L) {
            TextHelper.setInputError(this.fourthInputLayout, cityText)
        }
    }


    /**
     * Reports whether any bit is still pending, including the 0x4000 full-rebind bit set by n().
     */
    override fun l(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            } else {
                return false
            }
        }
    }

    /**
     * Clears every other pending bit in favour of 0x4000 alone. Because every field mask in h()
     * contains 0x4000, the next pass still reads every field.
     */
    override fun n() {
        synchronized(this) {
            dirtyFlags = 0x4000L
        }
        r()
    }

    /**
     * position is the field index that h() pairs with each observable, and p is the property id
     * that the source reports. Only p == 0 sets that field's bit and returns true. Any other p, or
     * a position outside 0 to 12, returns false and leaves the flags unchanged. Example:
     * emailError reports p 0 at position 8, so bit 0x100 is set and the next h() rewrites
     * thirdInputLayout's error.
     */
    override fun q(position: Int, p: Int, source: Observable?): Boolean {
        var consumed = true
        when (position) {
            0 -> {
                val comparison = source as ObservableString?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                }
                return consumed
            }
            1 -> {
                val comparison = source as ObservableString?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x2L
                    }
                }
                return consumed
            }
            2 -> {
                val comparison = source as ObservableString?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x4L
                    }
                }
                return consumed
            }
            3 -> {
                val comparison = source as ObservableBoolean?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x8L
                    }
                }
                return consumed
            }
            4 -> {
                val comparison = source as ObservableString?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x10L
                    }
                }
                return consumed
            }
            5 -> {
                val comparison = source as ObservableBoolean?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x20L
                    }
                }
                return consumed
            }
            6 -> {
                val comparison = source as ObservableBoolean?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x40L
                    }
                }
                return consumed
            }
            7 -> {
                val comparison = source as ObservableString?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x80L
                    }
                }
                return consumed
            }
            8 -> {
                val comparison = source as ObservableString?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x100L
                    }
                }
                return consumed
            }
            9 -> {
                val comparison = source as ObservableString?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x200L
                    }
                }
                return consumed
            }
            10 -> {
                val comparison = source as ObservableBoolean?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x400L
                    }
                }
                return consumed
            }
            11 -> {
                val comparison = source as ObservableString?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x800L
                    }
                }
                return consumed
            }
            12 -> {
                val comparison = source as ObservableBoolean?
                if (p != 0) {
                    consumed = false
                } else {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1000L
                    }
                }
                return consumed
            }
        }
        return false
    }

    /**
     * The cast to SignupViewModel? accepts null, which detaches the model, but throws
     * ClassCastException for a value of any other type. The method returns true whenever the cast
     * succeeds.
     */
    override fun t(value: Any?): Boolean {
        var viewModel = value as SignupViewModel?
        setViewModel(viewModel)
        return true
    }

    /**
     * Sets bit 0x2000, which every field mask in h() contains, so the next pass reads all thirteen
     * fields from the new model. It then calls g() and r().
     */
    override fun setViewModel(viewModel: SignupViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2000L
        }
        g()
        r()
    }

    companion object {

        // Views that have ids but no bindings, mapped to their index in the bound views array.
        val idIndexMap = SparseIntArray()

        init {
            // The resource ids are used as given, and slots 12 and 13 are the two TextViews that
            // init reads from os.
            idIndexMap.put(2131297129, 12)
            idIndexMap.put(2131297152, 13)
        }

    }
}
