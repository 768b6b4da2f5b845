/*
 * UI steps posted after Amplify sign-in and sign-up callbacks, holding up to three untyped values
 * whose meaning depends on type. Type 0 handles a confirm-sign-in result. It either starts
 * SignInCoroutine or, when more steps remain, logs and starts IncompleteSignInCoroutine. Type 1
 * handles a sign-up result: a complete sign-up goes on to signInWithPhone. Type 2 handles a failed
 * sign-up. An existing user gets a dialog, an invalid auth state retries the phone sign-in, and
 * any other failure shows the generic error.
 */
package app.registration

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.callbacks.JsonUtils
import app.practicetest.RegistrationViewModel
import app.ui.binding.ButtonBinding
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.cognito.exceptions.service.UsernameExistsException
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.error.ErrorType
import app.registration.form.OtpSubmitEvent as SignInEvent
import app.registration.form.SubmitEvent as SignUpEvent
import kotlinx.coroutines.launch

/**
 * first is always the fragment. second is the result or exception, and third is the event that
 * carries the user's details.
 */
class ResultRunnable(
    val first: Any?,
    val type: Int,
    val second: Any?,
    val third: Any?,
) : Runnable {

    /**
     * The three-argument constructor fills in type 2, the sign-up failure case.
     */
    constructor(authException: AuthException, fragment: RegistrationFragment, signUpEvent: SignUpEvent) :
        this(fragment, 2, authException, signUpEvent)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                val fragment = first as RegistrationFragment
                val result = second as AuthSignInResult
                val signInEvent = third as SignInEvent
                with(fragment) {
                    // The resend button is restored before the result is checked, so it comes back
                    // on both outcomes.
                    showResendButton()
                    Log.d("RegistrationFragment", "Confirm Sign-in callback state: " + result.isSignedIn)
                    if (result.isSignedIn) {
                        Log.i("RegistrationFragment", "Confirm signIn succeeded")
                        // User name and mobile number come from the submitted OTP event, and the
                        // coroutine only starts while the fragment is active.
                        if (JsonUtils.isFragmentActive(this)) {
                            val scope = lifecycleScope
                            val userName = signInEvent.userName
                            val mobileNumber = signInEvent.mobileNumber
                            scope.launch(block = SignInCoroutine(this, userName, mobileNumber, null))
                        }
                    } else {
                        Log.i(
                            "RegistrationFragment",
                            "Confirm sign in not complete. There might be additional steps: " + result.nextStep
                        )
                        val message = ("Confirm Sign-in callback state: " + result.isSignedIn)
                            .takeIf { it.isNotBlank() }
                        if (message != null) {
                            FirebaseCrashlytics.getInstance().log(message)
                        }
                        // With the sign-in not finished, control passes to
                        // IncompleteSignInCoroutine on the fragment's lifecycle scope.
                        lifecycleScope.launch(block = IncompleteSignInCoroutine(this, null))
                    }
                }
            }

            1 -> {
                val fragment = first as RegistrationFragment
                val result = second as AuthSignUpResult
                val signUpEvent = third as SignUpEvent
                Log.d("RegistrationFragment", "Sign-up callback state: " + result.isSignUpComplete)
                with(fragment) {
                    if (result.isSignUpComplete) {
                        // A finished sign-up leads straight into a phone sign-in with the same
                        // number, so the send button stays hidden here.
                        signInWithPhone(signUpEvent.mobileNumber)
                    } else {
                        showSendButton()
                        showError(ErrorType.GENERIC)
                    }
                }
            }

            2 -> {
                val authException = second as AuthException
                val fragment = first as RegistrationFragment
                val signUpEvent = third as SignUpEvent
                val mobileNumber = signUpEvent.mobileNumber
                with(fragment) {
                    if (authException is UsernameExistsException) {
                        if (JsonUtils.isFragmentActive(this)) {
                            // The dialog is created lazily and kept on the fragment, so repeated
                            // failures reuse one instance.
                            if (genericDialog == null) {
                                val context = requireContext()
                                genericDialog = GenericDialog(context, GenericDialog.TYPE_BUTTON)
                            }
                            val dialog = genericDialog
                            if (dialog != null) {
                                val dialogViewModel = (viewModel as RegistrationViewModel).userExistsDialogViewModel
                                dialog.setCancelable(true)
                                // This cast matches a dialog built with TYPE_BUTTON, as the branch
                                // above does.
                                val buttonBinding = dialog.binding as ButtonBinding
                                buttonBinding.setViewModel(dialogViewModel)
                                dialog.setContentView(buttonBinding.root)
                            }
                            val dialogViewModel = (viewModel as RegistrationViewModel).userExistsDialogViewModel
                            // The number is stored on the dialog's view model and also filled into
                            // the string's format argument, so the message names the number that
                            // was tried.
                            dialogViewModel.mobileNumber = mobileNumber
                            val text = dialogViewModel.resources.getString(2131952009, mobileNumber)
                            dialogViewModel.message.set(text)
                            val activity = activity
                            // The dialog is shown only while the activity is not finishing and the
                            // fragment is attached, so it never opens over a window that is going
                            // away.
                            if (activity != null && !activity.isFinishing && isAdded) {
                                genericDialog?.show()
                            }
                        }
                    } else {
                        val message = authException.message
                        // The match is case-sensitive. When the message reports an invalid auth
                        // state, the same number is sent to signInWithPhone instead of showing an
                        // error.
                        if (message != null && message.contains("Auth state is an invalid state", false)) {
                            signInWithPhone(mobileNumber)
                        } else {
                            showError(ErrorType.GENERIC)
                        }
                    }
                    // Runs on every type 2 path, so the send button always comes back after a
                    // sign-up failure.
                    showSendButton()
                }
            }

        }
    }
}
