/*
 * Binds a RegistrationViewModel to a registration form with email and phone inputs, a country
 * picker, error layouts and a submit button. Field changes reach onFieldChange, which sets one
 * dirty bit per field. executeBindings later takes those bits under the lock, re-reads and
 * re-registers only the flagged fields, and pushes them to the views. Edits flow the other way,
 * through the two text watchers into onTextChanged and through the submit listener into onClick.
 * The init block ends in invalidateAll, so the first pass attaches every listener.
 */
package app.ui.binding

import android.text.SpannableString
import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.binding.BindingMapper
import androidx.databinding.Observable
import app.observable.ObservableString as ObservableValue
import app.profile2.ApiClient
import androidx.databinding.adapters.TextViewBindingAdapter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker
import app.binding.callback.OnClickListener
import app.binding.callback.TextChangeListener as ClickHandler
import app.binding.callback.TextChangeListener as SelectionListener
import app.binding.callback.TextChangeListener
import app.practicetest.RegistrationViewModel
import androidx.lifecycle.ViewModel
import app.callbacks.MultiCallback
import app.callbacks.TextHelper
import app.wrapper.IndexedTextWatcher

/**
 * Slot 0 of the bindings array is the root ScrollView, and slots 1 to 9, 14 and 15 are handed to
 * the base class in the order its constructor takes them.
 */
class AccountFormBinding private constructor(view: View, bindings: Array<Any?>) : PhoneInputBindingBase(
  null,
  view,
  bindings[8] as AppCompatButton?,
  bindings[2] as CountryCodePicker?,
  bindings[7] as TextInputEditText?,
  bindings[4] as TextInputEditText?,
  bindings[14] as ProgressBar?,
  bindings[15] as View?,
  bindings[6] as TextInputLayout?,
  bindings[3] as TextInputLayout?,
  bindings[9] as TextView?,
  bindings[5] as TextView?,
  bindings[1] as TextView?
), TextChangeListener {
  // Bits 0-10 track the observed view model fields, 0x800 the view model itself, 0x1000 a full rebind.
  @JvmField
  var dirtyFlags: Long = -1L
  /**
   * Built with index 3, the id that onTextChanged routes to the email branch.
   */
  @JvmField
  val emailTextWatcher: IndexedTextWatcher
  /**
   * Gets country selections from the picker's listener, and is also called directly once per full
   * rebind with the current selection.
   */
  @JvmField
  val countryChangeHandler: ApiClient
  /**
   * Attached to the submit button on a full rebind, and its clicks land in onClick.
   */
  @JvmField
  val submitClickListener: OnClickListener
  /**
   * Built with index 2, the id that onTextChanged passes on to onPhoneChanged.
   */
  @JvmField
  val phoneTextWatcher: IndexedTextWatcher

  /**
   * The listeners are created before invalidateAll, because the first executeBindings sees bit
   * 0x1000 and attaches them to the views.
   */
  init {
    submitButton.setTag(null)
    countryPicker.setTag(null)
    emailInput.setTag(null)
    phoneInput.setTag(null)
    (bindings[0] as ScrollView).setTag(null)
    emailLayout.setTag(null)
    phoneLayout.setTag(null)
    subtitleText.setTag(null)
    timerText.setTag(null)
    titleText.setTag(null)
    setRootTag(view)
    emailTextWatcher = IndexedTextWatcher(this, 3)
    countryChangeHandler = ApiClient(this, 10)
    submitClickListener = OnClickListener(4, 1, this)
    phoneTextWatcher = IndexedTextWatcher(this, 2)
    invalidateAll()
  }

  /**
   * BindingMapper.mapBindings fills the array from the view tree, and VIEWS_WITH_IDS covers the
   * views that are found by id.
   */
  constructor(view: View) : this(view, BindingMapper.mapBindings(view, 16, null, VIEWS_WITH_IDS))

  /**
   * Clearing both showEmailError and emailError on each email edit removes an old error while the
   * user types. With no model, the edit is dropped.
   */
  override fun onTextChanged(id: Int, sequence: CharSequence?) {
    when (id) {
      2 -> {
        val model = viewModel
        if (model != null) {
          model.onPhoneChanged(sequence)
        }
      }
      3 -> {
        val model = viewModel
        if (model != null) {
          model.email.set(sequence.toString())
          model.showEmailError.set(false)
          model.emailError.set(null)
        }
      }
    }
  }

  /**
   * The id is not checked, so any click routed here calls validateAndSubmit. Without a model, the
   * click does nothing.
   */
  override fun onClick(id: Int, view: View?) {
    val model = viewModel
    if (model != null) {
      model.validateAndSubmit()
    }
  }

  /**
   * Reading and zeroing the bits in one locked step means a change that arrives mid-pass sets new
   * bits for the next pass instead of being wiped. Each field mask pairs the field's bit with
   * 0x1800. For example, a change to emailError sets 0x2, only the 0x1802 blocks run, and the
   * email layout's error text is the only view touched.
   */
  override fun executeBindings() {
    var dirty: Long
    synchronized(this) {
      dirty = dirtyFlags
      dirtyFlags = 0L
    }
    val model = viewModel
    var countryCode: String?
    var submitText: String?
    var showEmailError: Boolean
    var email: String?
    var promptVisibility: Int
    var phoneNumber: String?
    var emailVisibility: Int
    var emailError: String?
    var phoneCode: Int
    var title: String?
    var terms: SpannableString?
    var phoneError: String?
    var showPhoneError: Boolean
    // When no bit in 0x1fff is set, every later mask misses as well, so the defaults in the else
    // branch never reach a view.
    if ((dirty and 0x1fffL) != 0L) {
      if ((dirty and 0x1801L) != 0L) {
        val countryCodeField = model?.countryCode
        // Registration slot n here pairs with localFieldId n in onFieldChange and with dirty bit 1
        // shl n; the same holds for slots 1 to 10 below.
        updateRegistration(0, countryCodeField)
        countryCode = countryCodeField?.value as String?
        // Drop the leading "+" before parsing the dialling code.
        val digits = countryCode?.substring(1)
        // Example: "+44" becomes "44" and phoneCode 44, which selects the picker's country, while
        // the full "+44" becomes the phone layout's prefix.
        phoneCode = Integer.parseInt(digits?.trim { it <= ' ' })
      } else {
        phoneCode = 0
        countryCode = null
      }
      if ((dirty and 0x1802L) != 0L) {
        val emailErrorField = model?.emailError
        updateRegistration(1, emailErrorField)
        emailError = emailErrorField?.value as String?
      } else {
        emailError = null
      }
      if ((dirty and 0x1804L) != 0L) {
        val submitTextField = model?.submitText
        updateRegistration(2, submitTextField)
        submitText = submitTextField?.value as String?
      } else {
        submitText = null
      }
      if ((dirty and 0x1808L) != 0L) {
        val phoneErrorField = model?.phoneError
        updateRegistration(3, phoneErrorField)
        phoneError = phoneErrorField?.value as String?
      } else {
        phoneError = null
      }
      if ((dirty and 0x1810L) != 0L) {
        val termsField = model?.termsText
        updateRegistration(4, termsField)
        terms = termsField?.value as SpannableString?
      } else {
        terms = null
      }
      if ((dirty and 0x1820L) != 0L) {
        val showEmailErrorField = model?.showEmailError
        updateRegistration(5, showEmailErrorField)
        showEmailError = showEmailErrorField?.value ?: false
      } else {
        showEmailError = false
      }
      if ((dirty and 0x1840L) != 0L) {
        val emailField = model?.email
        updateRegistration(6, emailField)
        email = emailField?.value as String?
      } else {
        email = null
      }
      if ((dirty and 0x1880L) != 0L) {
        val showPhoneErrorField = model?.showPhoneError
        updateRegistration(7, showPhoneErrorField)
        showPhoneError = showPhoneErrorField?.value ?: false
      } else {
        showPhoneError = false
      }
      val promptDirty = dirty and 0x1900L
      if (promptDirty != 0L) {
        val promptField = model?.showSignInPrompt
        updateRegistration(8, promptField)
        val showPrompt = promptField?.value ?: false
        if (promptDirty != 0L) {
          dirty = dirty or if (showPrompt) 81920L else 40960L
        }
        // Example: a true showSignInPrompt shows the email layout and hides the timer text, and
        // false does the reverse.
        promptVisibility = if (showPrompt) View.GONE else View.VISIBLE
        emailVisibility = if (showPrompt) View.VISIBLE else View.GONE
      } else {
        promptVisibility = 0
        emailVisibility = 0
      }
      if ((dirty and 0x1a00L) != 0L) {
        val titleField = model?.titleText
        updateRegistration(9, titleField)
        title = titleField?.value as String?
      } else {
        title = null
      }
      if ((dirty and 0x1c00L) != 0L) {
        val phoneNumberField = model?.phoneNumber
        updateRegistration(10, phoneNumberField)
        phoneNumber = phoneNumberField?.value as String?
      } else {
        phoneNumber = null
      }
    } else {
      emailVisibility = 0
      promptVisibility = 0
      phoneNumber = null
      countryCode = null
      phoneCode = 0
      submitText = null
      emailError = null
      phoneError = null
      showEmailError = false
      email = null
      showPhoneError = false
      terms = null
      title = null
    }
    // This block runs only after invalidateAll. The current picker selection is reported straight
    // to the handler, so the model gets a country even if the user never changes it.
    if ((dirty and 0x1000L) != 0L) {
      submitButton.setOnClickListener(submitClickListener)
      // Report the initially selected country and follow later changes.
      val picker = countryPicker
      val handler = countryChangeHandler
      picker.setOnCountryChangeListener(MultiCallback(1, handler, picker))
      val selectedCountryCodeWithPlus: String? = picker.selectedCountryCodeWithPlus
      val selectedCountryEnglishName: String? = picker.selectedCountryEnglishName
      handler.onCountrySelected(selectedCountryCodeWithPlus, selectedCountryEnglishName)
      TextViewBindingAdapter.setTextWatcher(emailInput, null, emailTextWatcher, null, null)
      TextViewBindingAdapter.setTextWatcher(phoneInput, null, phoneTextWatcher, null, null)
    }
    if ((dirty and 0x1804L) != 0L) {
      TextViewBindingAdapter.setText(submitButton, submitText)
    }
    if ((dirty and 0x1801L) != 0L) {
      countryPicker.setCountryForPhoneCode(phoneCode)
      phoneLayout.setPrefixText(countryCode)
    }
    if ((dirty and 0x1840L) != 0L) {
      TextViewBindingAdapter.setText(emailInput, email)
    }
    if ((dirty and 0x1c00L) != 0L) {
      TextViewBindingAdapter.setText(phoneInput, phoneNumber)
    }
    if ((dirty and 0x1900L) != 0L) {
      emailLayout.setVisibility(emailVisibility)
      timerText.setVisibility(promptVisibility)
    }
    if ((dirty and 0x1820L) != 0L) {
      emailLayout.setErrorEnabled(showEmailError)
    }
    if ((dirty and 0x1802L) != 0L) {
      TextHelper.setInputError(emailLayout, emailError)
    }
    if ((dirty and 0x1880L) != 0L) {
      phoneLayout.setErrorEnabled(showPhoneError)
    }
    if ((dirty and 0x1808L) != 0L) {
      TextHelper.setInputError(phoneLayout, phoneError)
    }
    if ((dirty and 0x1810L) != 0L) {
      TextViewBindingAdapter.setText(subtitleText, terms)
    }
    if ((dirty and 0x1a00L) != 0L) {
      TextViewBindingAdapter.setText(titleText, title)
    }
  }

  /**
   * Returns true while any bit is set, including the starting -1 before invalidateAll replaces it.
   */
  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (dirtyFlags == 0L) {
        return false
      }
    }
    return true
  }

  /**
   * Replaces all bits with 0x1000 alone. Every field mask includes that bit, so all fields still
   * reload and the listeners are attached again.
   */
  override fun invalidateAll() {
    synchronized(this) {
      dirtyFlags = 4096L
    }
    requestRebind()
  }

  /**
   * Example: localFieldId 9 (titleText) sets 0x200, which the 0x1a00 mask picks up to refresh the
   * title. Only fieldId 0 counts as a change; any other fieldId, or an unknown slot, returns false
   * and leaves the bits unchanged.
   */
  override fun onFieldChange(localFieldId: Int, fieldId: Int, observable: Observable?): Boolean {
    var changed = true
    when (localFieldId) {
      0 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 1L }
        } else {
          changed = false
        }
        return changed
      }
      1 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 2L }
        } else {
          changed = false
        }
        return changed
      }
      2 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 4L }
        } else {
          changed = false
        }
        return changed
      }
      3 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 8L }
        } else {
          changed = false
        }
        return changed
      }
      4 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 0x10L }
        } else {
          changed = false
        }
        return changed
      }
      5 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 0x20L }
        } else {
          changed = false
        }
        return changed
      }
      6 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 0x40L }
        } else {
          changed = false
        }
        return changed
      }
      7 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 0x80L }
        } else {
          changed = false
        }
        return changed
      }
      8 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 0x100L }
        } else {
          changed = false
        }
        return changed
      }
      9 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 0x200L }
        } else {
          changed = false
        }
        return changed
      }
      10 -> {
        if (fieldId == 0) {
          synchronized(this) { dirtyFlags = dirtyFlags or 0x400L }
        } else {
          changed = false
        }
        return changed
      }
    }
    return false
  }

  /**
   * The as cast throws ClassCastException for any other ViewModel type. Null is accepted, and the
   * result is always true.
   */
  override fun setModel(model: ViewModel?): Boolean {
    setViewModel(model as RegistrationViewModel?)
    return true
  }

  /**
   * Bit 0x800 makes every field block re-read its field and re-register against the new model.
   */
  override fun setViewModel(model: RegistrationViewModel?) {
    this.viewModel = model
    synchronized(this) {
      dirtyFlags = dirtyFlags or 0x800L
    }
    notifyChange()
    requestRebind()
  }

  companion object {
    /**
     * Maps view ids to array slots 10 to 15, and slots 14 and 15 are the ones the constructor
     * passes to the base class.
     */
    @JvmField
    val VIEWS_WITH_IDS: SparseIntArray = SparseIntArray()

    init {
      VIEWS_WITH_IDS.put(2131296606, 10)
      VIEWS_WITH_IDS.put(2131296685, 11)
      VIEWS_WITH_IDS.put(2131297216, 12)
      VIEWS_WITH_IDS.put(2131296424, 13)
      VIEWS_WITH_IDS.put(2131296910, 14)
      VIEWS_WITH_IDS.put(2131296987, 15)
    }
  }
}
