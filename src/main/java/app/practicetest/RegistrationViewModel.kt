/*
 * Drives a sign-up and sign-in screen that first collects a phone number (plus an email for new
 * users) and then a six-digit one-time code, all through observable fields bound to the view. The
 * screen is picked by screenState and userType, and updateUi maps that pair onto visibility,
 * titles and terms text. validateAndSubmit checks the current screen's input and reports any
 * failure by posting a focus event for the first bad field. Valid input becomes an OTP request
 * through the interactor, or a sign-in or verify event on the shared event stream. restoreState
 * should run first, because it sets the user type, fills the texts and starts loading the welcome
 * data.
 */
package app.practicetest

import com.mimevel.app.R
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import app.observable.ObservableBoolean
import app.observable.ObservableString
import app.observable.ObservableInt
import androidx.lifecycle.viewModelScope
import app.registration.form.FocusEvent as ClearFocus
import app.registration.form.FieldSubmitEvent as OpenSignIn
import app.registration.form.OtpSubmitEvent as VerifyOtp
import interactor.RegistrationInteractor
import app.practicetest.ClickableLinkSpan as TermsClickableSpan
import app.analytics.events.TermsClickEvent
import app.prefs.AppPrefs
import kotlinx.coroutines.launch
import presentation.InteractorViewModel
import app.database.migration.ResourceProvider
import app.onboarding2.ErrorStateHolder
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.lifecycle.ActionEvent
import java.util.Locale

class RegistrationViewModel(
  resourceProvider: ResourceProvider,
  val registrationInteractor: RegistrationInteractor,
) : InteractorViewModel(resourceProvider, registrationInteractor) {

  val phoneValidator = ErrorStateHolder(resourceProvider, actionEvent)
  val emailValidator = ErrorStateHolder(resourceProvider, actionEvent)

  /**
   * Either USER_TYPE_NEW or USER_TYPE_EXISTING; it selects both the validation rules and the texts
   * shown by updateUi.
   */
  var userType = USER_TYPE_NEW
  var screenState = SCREEN_REGISTRATION
  /**
   * Country code plus number, built in validateAndSubmit; the OTP screen shows it as a hint and
   * later sends it with the code.
   */
  var fullPhone = ""
  var emailAddress = ""
  var countryName = "India"
  var navigator: Pair<String, String>? = null

  @JvmField
  val formVisibility = ObservableInt(View.VISIBLE)
  @JvmField
  val otpVisibility = ObservableInt(View.GONE)
  val titleText = ObservableString()
  val subtitleText = ObservableString()
  val termsText = ObservableString()
  val showSignInPrompt = ObservableBoolean(true)

  val countryCode = ObservableString(DEFAULT_COUNTRY_CODE)
  val phoneNumber = ObservableString("")
  val phoneError = ObservableString("")
  val showPhoneError = ObservableBoolean(false)
  val email = ObservableString("")
  val emailError = ObservableString("")
  val showEmailError = ObservableBoolean(false)

  val otpDigit1 = ObservableString()
  val otpDigit2 = ObservableString()
  val otpDigit3 = ObservableString()
  val otpDigit4 = ObservableString()
  val otpDigit5 = ObservableString()
  val otpDigit6 = ObservableString()
  val otpError = ObservableString()
  val otpHint = ObservableString()
  val isTimerVisible = ObservableBoolean(false)
  val countryText = ObservableString()

  /**
   * Marks a running resendTimer, so updateUi can cancel it before starting it again.
   */
  var timerActive = false
  val resendTimer = ResendOtpTimer(resourceProvider, this)

  val footerText = ObservableString()

  // The screen's event stream (the fragment's onUiEvent receives what is posted here).
  val actionEvent: ActionEvent get() = stateLiveData
  /**
   * Same stream as actionEvent under another name.
   */
  val events: ActionEvent get() = stateLiveData
  val uiEvent: ActionEvent get() = stateLiveData

  init {
    // The interactor posts the sign-up step (SubmitEvent) on the screen's event stream.
    registrationInteractor.events = stateLiveData
  }

  // Resend-code label (on the resend button) and the countdown text (on the timer text), set by resendTimer.
  val codeInput = ObservableString()
  val resendText = ObservableString()
  val submitText = ObservableString(resourceProvider.getString(R.string.txt_send))

  // The "account exists" dialog shown when sign-up finds the number already registered.
  val userExistsDialogViewModel = PracticeTestState(resourceProvider, actionEvent)

  // The screen's runnables read the provider as resources.
  val resources: ResourceProvider get() = resourceProvider

  // The country sent with the sign-up attributes.
  val defaultCountry: String get() = countryName

  /**
   * The code screen's submit action reuses the shared validation, which checks the OTP branch
   * while screenState is SCREEN_OTP_VERIFY.
   */
  fun verifyOtp() = validateAndSubmit()

  /**
   * The terms line was tapped: the screen opens the cached terms and conditions (TermsClickEvent);
   * while none are cached they are loaded again.
   */
  fun onLinkClicked() {
    val tos = AppPrefs.getTermsResponse()?.tos
    if (!tos.isNullOrEmpty()) {
      actionEvent.post(TermsClickEvent(tos))
    } else {
      viewModelScope.launch { registrationInteractor.postSignupWelcome() }
    }
  }

  /**
   * A number picked from the phone-number hint: the selected country code is dropped from its start.
   */
  fun selectPhone(phone: String) {
    // The default code "+91 " trims to "+91", so "+9112345" becomes "12345"; a number without that
    // prefix is kept whole.
    val code = (countryCode.value as String?)?.trim().orEmpty()
    onPhoneChanged(if (code.isNotEmpty() && phone.startsWith(code)) phone.substring(code.length) else phone)
  }

  override fun restoreState(savedState: Bundle?) {
    // Without a saved bundle the current userType stays as it is.
    savedState?.let {
      userType =
        if (it.getBoolean(BUNDLE_IS_LOGIN)) USER_TYPE_EXISTING else USER_TYPE_NEW
    }
    updateUi()
    viewModelScope.launch { registrationInteractor.postSignupWelcome() }
    // The second footer string is appended after the first and painted in the theme's primary
    // color.
    val footerHighlight = resourceProvider.getString(R.string.signup_footer_text_2)
    footerText.set(
      TextHelper.highlightSubstring(
        ResourceProvider.getColor(resourceProvider.context, R.color.theme_primary),
        "${resourceProvider.getString(R.string.signup_footer_text_1)} $footerHighlight",
        footerHighlight,
      )
    )
  }

  /**
   * Null rather than empty, so each digit box is cleared; getOtp reads null as an empty digit.
   */
  fun clearOtpDigits() {
    otpDigit1.set(null)
    otpDigit2.set(null)
    otpDigit3.set(null)
    otpDigit4.set(null)
    otpDigit5.set(null)
    otpDigit6.set(null)
  }

  fun getOtp(): String {
    // Missing digits add nothing, so boxes "4", "7" and null everywhere else give "47". Only an
    // all-empty code fails the blank check below.
    return ((otpDigit1.value as String?).orEmpty() +
      (otpDigit2.value as String?).orEmpty() +
      (otpDigit3.value as String?).orEmpty() +
      (otpDigit4.value as String?).orEmpty() +
      (otpDigit5.value as String?).orEmpty() +
      (otpDigit6.value as String?).orEmpty())
  }

  fun validateAndSubmit() {
    val code = (countryCode.value as String?)?.trim()
    val phone = phoneNumber.value as String?
    // View to focus when validation fails
    var focusViewId = 0
    val isValid =
      when {
        screenState == SCREEN_REGISTRATION -> {
          // Going back to the form stops any resend countdown left from the code screen.
          resendTimer.cancel()
          timerActive = false
          isTimerVisible.set(false)

          var valid = true
          when {
            userType == USER_TYPE_NEW -> {
              val phoneErrorRes = TextHelper.validatePhone(phone, code)
              // A validator result of -1 means the value is valid; any other value is the string
              // resource for the error.
              if (phoneErrorRes != -1) {
                showPhoneError.set(true)
                phoneError.set(resourceProvider.getString(phoneErrorRes))
                focusViewId = R.id.et_phone
                valid = false
              }
              val emailErrorRes = TextHelper.validateEmail(email.value as String?, false)
              if (emailErrorRes != -1) {
                showEmailError.set(true)
                emailError.set(
                  resourceProvider.getString(emailErrorRes, resourceProvider.getString(R.string.optional))
                )
                // The phone field keeps focus priority: if both fields fail, focus goes to
                // et_phone; if only the email fails, it goes to et_email.
                if (focusViewId == 0) {
                  focusViewId = R.id.et_email
                }
                valid = false
              }
            }
            userType == USER_TYPE_EXISTING -> {
              val phoneErrorRes = TextHelper.validatePhone(phone, code)
              if (phoneErrorRes != -1) {
                showPhoneError.set(true)
                phoneError.set(resourceProvider.getString(phoneErrorRes))
                focusViewId = R.id.et_phone
                valid = false
              }
            }
          }
          valid
        }
        screenState == SCREEN_OTP_VERIFY -> {
          val otp = getOtp()
          if (otp.isBlank()) {
            otpError.set(resourceProvider.getString(R.string.enter_otp_to_continue))
            focusViewId = R.id.et_otp
            false
          } else {
            true
          }
        }
        else -> true
      }

    // Error texts were set above; this event moves focus to the first failing field.
    if (!isValid) {
      actionEvent.post(ClearFocus(focusViewId))
    }

    if (isValid) {
      when (screenState) {
        SCREEN_REGISTRATION -> {
          // "+91 " and "12345" give "+9112345"; the trim removes the space from the default code.
          fullPhone = "${(countryCode.value as String?)?.trim()}${phoneNumber.value}"
          emailAddress = email.value as String? ?: ""
          when (userType) {
            USER_TYPE_NEW -> {
              // Local copies go into the coroutine, so later edits to the fields cannot change
              // what is sent.
              val phoneToVerify = fullPhone
              val emailToVerify = emailAddress
              viewModelScope.launch {
                registrationInteractor.sendPhoneVerificationOtp(phoneToVerify, emailToVerify)
              }
            }
            USER_TYPE_EXISTING -> {
              // Existing users are not sent an OTP here; the screen receives the number and opens
              // sign-in.
              actionEvent.post(OpenSignIn(fullPhone))
            }
          }
        }
        SCREEN_OTP_VERIFY -> {
          actionEvent.post(VerifyOtp(fullPhone, emailAddress, getOtp()))
        }
      }
    }
  }

  fun onPhoneChanged(str: CharSequence?) {
    // Each edit removes the shown phone error, so it stays hidden until the next submit.
    phoneNumber.set(JsonUtils.sanitizeNumber(str?.toString().orEmpty()))
    showPhoneError.set(false)
    phoneError.set(null)
  }

  fun setTermsText(agreementText: String, link: String) {
    val spannable = SpannableString(agreementText)
    // The link is expected to end the text, because its bold and color spans run from its start to
    // the last character.
    val linkStartIndex = spannable.indexOf(link)
    val linkEndIndex = spannable.length

    // The clickable span covers the whole sentence, so a tap anywhere on it calls back into this
    // view model.
    spannable.setSpan(
      TermsClickableSpan(this),
      0,
      linkEndIndex,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    spannable.setSpan(
      StyleSpan(android.graphics.Typeface.BOLD),
      linkStartIndex,
      linkEndIndex,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    // The lead-in text before the link is drawn in the secondary color, and the link in the
    // default color.
    spannable.setSpan(
      ForegroundColorSpan(ResourceProvider.getColor(resourceProvider.context, R.color.text_secondary)),
      0,
      linkStartIndex,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    spannable.setSpan(
      ForegroundColorSpan(ResourceProvider.getColor(resourceProvider.context, R.color.text_default)),
      linkStartIndex,
      linkEndIndex,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    termsText.set(spannable)
  }

  fun toggleUserType() {
    userType =
      if (userType == USER_TYPE_NEW) USER_TYPE_EXISTING
      else USER_TYPE_NEW
    // The focus event is posted before the texts change for the other user type.
    actionEvent.post(ClearFocus(R.id.et_phone))
    updateUi()
  }

  fun updateUi() {
    // On the form screen, new and existing users differ in the title, the subtitle, the terms
    // sentence and whether the sign-in prompt is shown.
    if (screenState == SCREEN_REGISTRATION) {
      formVisibility.set(View.VISIBLE)
      otpVisibility.set(View.GONE)
      when {
        userType == USER_TYPE_NEW -> {
          titleText.set(resourceProvider.getString(R.string.sign_up_acap))
          subtitleText.set(
            resourceProvider.getString(R.string.sign_up_subtitle)
          )
          setTermsText(
            resourceProvider.getString(R.string.signup_text_terms),
            resourceProvider.getString(R.string.terms_of_condition_start_case)
              .uppercase(Locale.getDefault()),
          )
          showSignInPrompt.set(true)
        }
        userType == USER_TYPE_EXISTING -> {
          titleText.set(resourceProvider.getString(R.string.welcome_back))
          subtitleText.set(resourceProvider.getString(R.string.sign_up_subtitle_login))
          setTermsText(
            resourceProvider.getString(R.string.signup_text_terms_login),
            resourceProvider.getString(R.string.sign_up_subtitle),
          )
          showSignInPrompt.set(false)
        }
      }
    } else if (screenState == SCREEN_OTP_VERIFY) {
      // Cancelling first prevents two countdowns from updating the same texts when the code screen
      // is shown again.
      if (timerActive) {
        resendTimer.cancel()
      }
      timerActive = true
      resendTimer.start()
      isTimerVisible.set(true)
      formVisibility.set(View.GONE)
      otpVisibility.set(View.VISIBLE)
      otpHint.set(fullPhone)
    }
  }

  companion object {
    const val BUNDLE_IS_LOGIN = "BUNDLE_IS_LOGIN"
    const val USER_TYPE_NEW = "NEW_USER"
    const val USER_TYPE_EXISTING = "EXISTING_USER"
    const val SCREEN_REGISTRATION = "REGISTRATION"
    const val SCREEN_OTP_VERIFY = "OTP_VERIFY"
    /**
     * Includes a trailing space; every read of countryCode trims it away.
     */
    const val DEFAULT_COUNTRY_CODE = "+91 "
  }
}
