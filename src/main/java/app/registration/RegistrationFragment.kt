/*
 * Drives a phone-number registration and sign-in screen on Amplify Auth. UI events arrive in
 * onUiEvent: a submit signs the user up with profile attributes and a random password, other
 * events start a custom-auth sign-in by phone, and a code event confirms that sign-in. Amplify
 * answers through SignUpCallback, SignInResultConsumer and AuthErrorHandler objects, which are
 * handed this fragment and so can reach its public show methods, dialogs and snackbar.
 * initViewModel must build the factory chain before the view model is read. The SMS receiver lives
 * from onStart until onStop or navigateBack, and the phone-hint launcher is registered at
 * construction and launched from onCreate.
 */
package app.registration

import app.lifecycle.NamedEvent
import app.base.ui.BaseFragment
import modules.AppModule
import app.component.ComponentLocator as EntryPoints
import app.diff.ItemDifferFactory
import app.wrapper.TaggedWrapper as SourceWrapper
import app.error.ErrorType
import app.plan.entity.ProfileRepository
import app.practicetest.RegistrationViewModel
import app.practicetest.cache.ModeDispatcher
import app.prefs.AppPrefs
import app.registration.data.RegistrationDataSource
import interactor.RegistrationInteractor as RegistrationUseCase
import app.registration.form.BackEvent
import app.registration.form.ClickEvent
import app.registration.form.ErrorCodeEvent
import app.registration.form.FieldFocusListener
import app.registration.form.FieldKeyListener
import app.registration.form.FieldSubmitEvent
import app.registration.form.FieldTextWatcher
import app.registration.form.FocusEvent
import app.registration.form.OtpSubmitEvent
import app.registration.form.PhoneSignInEvent
import app.registration.form.SelectEvent
import app.registration.form.SubmitEvent
import app.registration.SignUpResultConsumer as SignUpCallback
import app.registration.listener.UiEventHost
import app.ui.binding.RegistrationBindingBase
import app.callbacks.JsonUtils

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.options.AWSCognitoAuthSignInOptions
import com.amplifyframework.auth.cognito.options.AuthFlowType
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.core.Amplify
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.mimevel.app.R
import com.mimevel.app.application.MimeVelApplication
import com.mimevel.app.register.service.SmsBroadcastReceiver

import java.security.SecureRandom

/**
 * Implements UiEventHost so form widgets and the SMS receiver can send their events to onUiEvent.
 */
class RegistrationFragment :
    BaseFragment<ModeDispatcher, RegistrationViewModel, RegistrationBindingBase>(),
    UiEventHost {
    override fun getScreenName() = "RegistrationFragment"

    var loadingDialog: GenericDialog? = null
    /**
     * The same dialog can also be reached as genericDialog through property delegation, so a
     * dismiss through either name closes the same dialog.
     */
    var retryDialog: GenericDialog? = null
    // The account-exists dialog (ResultRunnable) is the one its buttons' events dismiss.
    var genericDialog: GenericDialog? by this::retryDialog
    /**
     * Dismissed at the start of each request so an earlier message does not stay on screen during
     * a new attempt.
     */
    var snackbar: Snackbar? = null
    /**
     * Non-null only between a registration in onStart and the unregister in onStop or
     * navigateBack.
     */
    var smsReceiver: SmsBroadcastReceiver? = null
    /**
     * Registered as a property initializer so it exists before the fragment starts, which the
     * activity result API requires. It receives the intent launched from onCreate.
     */
    val phoneHintLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            try {
                // Only a RESULT_OK result is read. The picked number goes to the view model, and
                // any failure while extracting it is swallowed, so the user simply types the
                // number.
                val phoneNumber = Identity.getSignInClient(requireActivity()).getPhoneNumberFromIntent(result.data)
                viewModel.selectPhone(phoneNumber)
            } catch (e: Exception) {
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, group: ViewGroup?): ViewDataBinding {
        return RegistrationBindingBase.inflate(inflater, group, false)
    }

    /**
     * The branches below that send requests first check JsonUtils.isConnected(). When it is false,
     * nothing is sent and showError(NO_CONNECTION) opens the error dialog instead.
     */
    override fun onUiEvent(event: NamedEvent) {
        // Every event delivered here must be a NamedEvent. Any other event makes this cast throw
        // ClassCastException before the when is reached.
        event as NamedEvent
        when (event) {
            is SubmitEvent -> {
                snackbar?.dismiss()
                if (JsonUtils.isConnected()) {
                    showProgress()
                    // Only double quotes are removed, so a kid of "\"k7\"" is stored as k7.
                    val sanitizedKid = event.kid.replace("\"", "")
                    // custom:grade joins three parts with '#'. A grade of 5 with navigator ("a",
                    // "b") gives 5#a#b, and a null navigator gives 5## because both missing parts
                    // become empty.
                    val signUpOptions = AuthSignUpOptions.builder()
                        .userAttributes(
                            listOf(
                                AuthUserAttribute(AuthUserAttributeKey.name(), event.name),
                                AuthUserAttribute(AuthUserAttributeKey.phoneNumber(), event.phone),
                                AuthUserAttribute(AuthUserAttributeKey.custom("custom:signUpSource"), "Android"),
                                AuthUserAttribute(AuthUserAttributeKey.custom("custom:country"), viewModel.defaultCountry),
                                AuthUserAttribute(
                                    AuthUserAttributeKey.custom("custom:grade"),
                                    AppPrefs.getGrade() + "#" + (viewModel.navigator?.first ?: "") + "#" + (viewModel.navigator?.second ?: ""),
                                ),
                                AuthUserAttribute(AuthUserAttributeKey.custom("custom:kg"), AppPrefs.getKg()),
                                AuthUserAttribute(AuthUserAttributeKey.custom("custom:kid"), sanitizedKid),
                            ),
                        )
                        .build()

                    // The phone number is the username. Both callbacks get the same event, and the
                    // last argument (0 for the success slot, 1 for the error slot) lets the
                    // consumer tell which one Amplify called.
                    Amplify.Auth.signUp(
                        event.phone,
                        generateAccountPassword(),
                        signUpOptions,
                        SignUpCallback(this, event, 0),
                        SignUpCallback(this, event, 1),
                    )
                } else {
                    showError(ErrorType.NO_CONNECTION)
                }
            }
            is FieldSubmitEvent -> {
                snackbar?.dismiss()
                if (JsonUtils.isConnected()) {
                    showProgress()
                    signInWithPhone(event.phone)
                } else {
                    showError(ErrorType.NO_CONNECTION)
                }
            }
            is SelectEvent -> {
                // Toggles the user type before closing any open dialogs and sending a fresh phone
                // sign-in for the same number.
                viewModel.toggleUserType()
                loadingDialog?.dismiss()
                retryDialog?.dismiss()
                snackbar?.dismiss()
                if (JsonUtils.isConnected()) {
                    showProgress()
                    signInWithPhone(event.phone)
                } else {
                    showError(ErrorType.NO_CONNECTION)
                }
            }
            is OtpSubmitEvent -> {
                snackbar?.dismiss()
                if (JsonUtils.isConnected()) {
                    // Swaps the verify button for its spinner so the code cannot be sent twice.
                    // showResendButton reverses this.
                    viewDataBinding.registrationLayout.progressVerify.visibility = View.VISIBLE
                    viewDataBinding.registrationLayout.btnVerify.isEnabled = false
                    viewDataBinding.registrationLayout.btnVerify.text = ""

                    val confirmResponse = HashMap<String, String>()
                    confirmResponse["ANSWER"] = event.otp
                    // The entered code is sent as the challenge answer for the sign-in begun by
                    // signInWithPhone, so this only works after that sign-in has started.
                    Amplify.Auth.confirmSignIn(
                        event.otp,
                        SignInResultConsumer(1, this, event),
                        AuthErrorHandler(this, 0),
                    )
                } else {
                    showError(ErrorType.NO_CONNECTION)
                }
            }
            is BackEvent -> {
                loadingDialog?.dismiss()
                retryDialog?.dismiss()
            }
            is FocusEvent -> {
                when (event.id) {
                    R.id.etFirst -> focusAndShowKeyboard(viewDataBinding.registrationLayout.etFirst)
                    R.id.etName -> focusAndShowKeyboard(viewDataBinding.otpLayout.etName)
                    R.id.etPhoneNumber -> focusAndShowKeyboard(viewDataBinding.otpLayout.etPhoneNumber)
                }
            }
            is ClickEvent -> {
                loadingDialog?.dismiss()
                retryDialog?.dismiss()
                // Clears the phone field so the user can enter a different number after closing
                // the dialogs.
                viewDataBinding.otpLayout.tilPhoneNumber.editText?.text?.clear()
            }
            is PhoneSignInEvent -> {
                // Unlike FieldSubmitEvent, this branch neither checks connectivity nor shows the
                // send spinner.
                signInWithPhone(event.phone)
            }
            is ErrorCodeEvent -> {
                showError(event.code)
            }
            else -> Unit
        }
    }

    override fun onViewReady() {
        // Each code field is wired to the next field for input and to the previous one for key handling
        viewDataBinding.registrationLayout.etFirst.addTextChangedListener(FieldTextWatcher(viewDataBinding.registrationLayout.etSecond, 0))
        // etFirst gets null as its previous field, and etSixth below gets null as its next field,
        // so the chain stops at both ends.
        viewDataBinding.registrationLayout.etFirst.setOnKeyListener(FieldKeyListener(viewDataBinding.registrationLayout.etFirst, null))
        viewDataBinding.registrationLayout.etFirst.setOnFocusChangeListener(FieldFocusListener(viewDataBinding.registrationLayout.etFirst))

        viewDataBinding.registrationLayout.etSecond.addTextChangedListener(FieldTextWatcher(viewDataBinding.registrationLayout.etThird, 0))
        viewDataBinding.registrationLayout.etSecond.setOnKeyListener(FieldKeyListener(viewDataBinding.registrationLayout.etSecond, viewDataBinding.registrationLayout.etFirst))
        viewDataBinding.registrationLayout.etSecond.setOnFocusChangeListener(FieldFocusListener(viewDataBinding.registrationLayout.etSecond))

        viewDataBinding.registrationLayout.etThird.addTextChangedListener(FieldTextWatcher(viewDataBinding.registrationLayout.etFourth, 0))
        viewDataBinding.registrationLayout.etThird.setOnKeyListener(FieldKeyListener(viewDataBinding.registrationLayout.etThird, viewDataBinding.registrationLayout.etSecond))
        viewDataBinding.registrationLayout.etThird.setOnFocusChangeListener(FieldFocusListener(viewDataBinding.registrationLayout.etThird))

        viewDataBinding.registrationLayout.etFourth.addTextChangedListener(FieldTextWatcher(viewDataBinding.registrationLayout.etFifth, 0))
        viewDataBinding.registrationLayout.etFourth.setOnKeyListener(FieldKeyListener(viewDataBinding.registrationLayout.etFourth, viewDataBinding.registrationLayout.etThird))
        viewDataBinding.registrationLayout.etFourth.setOnFocusChangeListener(FieldFocusListener(viewDataBinding.registrationLayout.etFourth))

        viewDataBinding.registrationLayout.etFifth.addTextChangedListener(FieldTextWatcher(viewDataBinding.registrationLayout.etSixth, 0))
        viewDataBinding.registrationLayout.etFifth.setOnKeyListener(FieldKeyListener(viewDataBinding.registrationLayout.etFifth, viewDataBinding.registrationLayout.etFourth))
        viewDataBinding.registrationLayout.etFifth.setOnFocusChangeListener(FieldFocusListener(viewDataBinding.registrationLayout.etFifth))

        viewDataBinding.registrationLayout.etSixth.addTextChangedListener(FieldTextWatcher(null, 0))
        viewDataBinding.registrationLayout.etSixth.setOnKeyListener(FieldKeyListener(viewDataBinding.registrationLayout.etSixth, viewDataBinding.registrationLayout.etFifth))
        viewDataBinding.registrationLayout.etSixth.setOnFocusChangeListener(FieldFocusListener(viewDataBinding.registrationLayout.etSixth))
    }

    /**
     * Binds the view model for data binding and then styles the phone field, focusing it first so
     * the keyboard opens on the number entry.
     */
    override fun onBindViews(savedInstanceState: Bundle?) {
        viewDataBinding.viewModel = viewModel

        // Without LinkMovementMethod the links in the terms text would not react to taps. A
        // transparent highlight hides the tap flash.
        viewDataBinding.otpLayout.tvTerms.movementMethod = LinkMovementMethod.getInstance()
        viewDataBinding.otpLayout.tvTerms.highlightColor = Color.TRANSPARENT

        viewDataBinding.otpLayout.tilPhoneNumber.editText?.requestFocus()
        focusAndShowKeyboard(viewDataBinding.otpLayout.etPhoneNumber)

        // Stretching the prefix view to the field's full height and centering it lines the country
        // prefix up with the typed digits.
        val prefixTextView = viewDataBinding.otpLayout.tilPhoneNumber.getPrefixTextView()
        prefixTextView.layoutParams =
            (prefixTextView.layoutParams as ViewGroup.LayoutParams).apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        viewDataBinding.otpLayout.tilPhoneNumber.getPrefixTextView().gravity = Gravity.CENTER
        // The font is loaded from the app's assets on each bind. The picker's selected-country
        // text and its dialog both get it so they match.
        val typeface = Typeface.createFromAsset(requireActivity().getAssets(), "montserrat_light.otf")
        viewDataBinding.otpLayout.countryCodePicker.getTextView_selectedCountry().setTypeface(typeface)
        viewDataBinding.otpLayout.countryCodePicker.setDialogTypeFace(typeface)
    }

    /**
     * Builds the dependency chain from the inside out: the API service and session store go into
     * RegistrationDataSource, then into ProfileRepository, the use case and finally the
     * ModeDispatcher factory.
     */
    override fun initViewModel() {
        val serviceProvider = ItemDifferFactory.create(AppModule(23))
        val sourceWrapper = SourceWrapper(AppModule(14), 17)
        // The !! throws if the application context is not set yet, and checkNotNull throws
        // IllegalStateException if either dependency is null, so a missing dependency fails here
        // and not later.
        val apiService = EntryPoints.get(MimeVelApplication.appContext!!).apiService()
        checkNotNull(apiService)
        val sessionStore = EntryPoints.get(MimeVelApplication.appContext!!).sessionStore()
        checkNotNull(sessionStore)
        vmFactory = ModeDispatcher(
            1,
            serviceProvider,
            RegistrationUseCase(
                10,
                sourceWrapper,
                ProfileRepository(
                    RegistrationDataSource(apiService, sessionStore),
                    7,
                ),
            ),
        )
        // Runs only after vmFactory has been assigned above.
        val factory = getViewModelFactory()
        // The view model is scoped to this fragment's store, so recreating the view reuses the
        // same instance while the store lives.
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras).get(RegistrationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Asks the window to show the keyboard when the screen opens, matching the focus request
        // in onBindViews.
        this.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Asks Google Identity for a phone-number hint intent. On success it is launched through
        // phoneHintLauncher, and both a launch error and a request failure are ignored.
        val request = GetPhoneNumberHintIntentRequest.builder().build()
        Identity.getSignInClient(requireActivity())
            .getPhoneNumberHintIntent(request)
            .addOnSuccessListener(
                OnSuccessListener { result ->
                    try {
                        phoneHintLauncher.launch(IntentSenderRequest.Builder(result).build())
                    } catch (e: Exception) {
                    }
                },
            )
            .addOnFailureListener(OnFailureListener { e -> })
    }

    override fun onStart() {
        super.onStart()
        // The receiver is only created and registered while JsonUtils.isFragmentActive reports the
        // fragment active. Otherwise smsReceiver stays null, and onStop then has nothing to
        // unregister.
        if (JsonUtils.isFragmentActive(this)) {
            smsReceiver = SmsBroadcastReceiver()
            smsReceiver?.listener = this
            val client = SmsRetriever.getClient(requireContext())
            // Starts the SMS retriever before the receiver is registered for SMS_RETRIEVED_ACTION.
            // A retrieved message reaches this fragment through the receiver's listener.
            client.startSmsRetriever()
            val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReceiverCompat.register(requireContext(), smsReceiver, intentFilter)
            } else {
                // Passing SmsRetriever.SEND_PERMISSION as the broadcast permission means only a
                // sender holding that permission can deliver to this receiver.
                requireContext().registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
            }
        }
    }

    override fun onStop() {
        smsReceiver?.let { requireContext().unregisterReceiver(it) }
        // Clearing the field pairs each registration with one unregister, so the next onStart
        // starts from a fresh receiver.
        smsReceiver = null
        super.onStop()
    }

    /**
     * In the OTP_VERIFY state the receiver is removed before leaving. Nulling it then keeps onStop
     * from unregistering it a second time.
     */
    override fun navigateBack() {
        if (viewModel.screenState == "OTP_VERIFY") {
            requireContext().unregisterReceiver(smsReceiver)
            smsReceiver = null
        }
        super.navigateBack()
    }

    /**
     * Restores the send button after a request on the phone-entry layout. It undoes showProgress.
     */
    fun showSendButton() {
        viewDataBinding.otpLayout.progressSend.visibility = View.GONE
        viewDataBinding.otpLayout.btnSend.isEnabled = true
        viewDataBinding.otpLayout.btnSend.text = viewModel.resourceProvider.getString(R.string.txt_send)
    }

    /**
     * Hides the send label and disables the button while a sign-up or sign-in request is running.
     */
    fun showProgress() {
        viewDataBinding.otpLayout.progressSend.isVisible = true
        viewDataBinding.otpLayout.btnSend.isEnabled = false
        viewDataBinding.otpLayout.btnSend.text = ""
    }

    /**
     * Restores the verify button that the OtpSubmitEvent branch disabled, labeling it with the
     * send text.
     */
    fun showResendButton() {
        viewDataBinding.registrationLayout.progressVerify.visibility = View.GONE
        viewDataBinding.registrationLayout.btnVerify.isEnabled = true
        viewDataBinding.registrationLayout.btnVerify.text = viewModel.resourceProvider.getString(R.string.txt_send)
    }

    /**
     * Shown only while the fragment is active. The dialog is created once and reused, so repeated
     * errors update the same dialog.
     */
    fun showError(errorCode: ErrorType) {
        if (JsonUtils.isFragmentActive(this)) {
            if (loadingDialog == null) {
                loadingDialog = GenericDialog(requireContext(), 1)
            }
            // The dialog is bound to phoneValidator before the error code is set on it, so it
            // shows the current error.
            loadingDialog?.bindViewModel(viewModel.phoneValidator)
            viewModel.phoneValidator.showError(errorCode)
            loadingDialog?.show()
        }
    }

    /**
     * Does nothing if the fragment is inactive or the field refuses focus. The as? cast leaves the
     * keyboard step out if the service is unavailable.
     */
    fun focusAndShowKeyboard(editText: EditText) {
        if (JsonUtils.isFragmentActive(this) && editText.requestFocus()) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            // Moving the caret is posted so it runs after the focus change is handled, which
            // places it after existing text. For text "98" it lands at index 2.
            if (!editText.text.isNullOrEmpty()) {
                editText.post {
                    editText.setSelection(editText.text.length)
                }
            }
        }
    }

    /**
     * 24 random bytes encode to exactly 32 URL-safe Base64 characters with no padding or line
     * breaks. The fixed Aa1 prefix makes the 35-character result contain an uppercase letter, a
     * lowercase letter and a digit whatever the random part holds.
     */
    private fun generateAccountPassword(): String {
        val bytes = ByteArray(24)
        SecureRandom().nextBytes(bytes)
        return "Aa1" + Base64.encodeToString(bytes, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
    }

    /**
     * Uses Cognito's CUSTOM_AUTH_WITHOUT_SRP flow with the phone number as the username. The code
     * step that follows is completed by the OtpSubmitEvent branch through confirmSignIn.
     */
    fun signInWithPhone(phone: String) {
        val options = AWSCognitoAuthSignInOptions.builder()
            .authFlowType(AuthFlowType.CUSTOM_AUTH_WITHOUT_SRP)
            .build()

        // The initial sign-in uses consumer mode 0 and error handler mode 1, the opposite of the
        // values the confirm step passes.
        Amplify.Auth.signIn(
            phone,
            "Password123",
            options,
            SignInResultConsumer(
                0,
                this,
                phone,
            ),
            AuthErrorHandler(this, 1),
        )
    }
}
