/*
 * Posted UI step for RegistrationFragment that carries its arguments as untyped first and second
 * values, with type saying how to read them. Type 0 expects a fragment and a mobile number, and
 * starts a sign-in. Type 1 expects a fragment and the AuthException from a failed confirm-sign-in,
 * and shows the error.
 */
package app.registration

import androidx.lifecycle.lifecycleScope
import app.callbacks.JsonUtils
import app.practicetest.RegistrationViewModel
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.cognito.exceptions.service.UserLambdaValidationException
import app.error.ErrorType
import kotlinx.coroutines.launch

class MultiActionRunnable(
    val type: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {

    /**
     * Lets AuthErrorHandler build the type 1 case without passing the type number itself.
     */
    constructor(authException: AuthException, fragment: RegistrationFragment) :
        this(1, fragment, authException)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                val fragment = first as RegistrationFragment
                val mobileNumber = second as String
                with(fragment) {
                    showSendButton()

                    // The coroutine is only launched while the fragment is active. The send button
                    // is shown either way.
                    if (JsonUtils.isFragmentActive(this)) {
                        lifecycleScope.launch(
                            block = SignInCoroutine(this, "", mobileNumber, null)
                        )
                    }
                }
            }

            1 -> {
                val authException = second as AuthException
                val fragment = first as RegistrationFragment
                with(fragment) {
                    // A lambda validation error here is treated as a wrong code: the entered
                    // digits are cleared before the invalid-OTP error appears.
                    if (authException is UserLambdaValidationException) {
                        (viewModel as RegistrationViewModel).clearOtpDigits()
                        showError(ErrorType.INVALID_OTP)
                    } else {
                        showError(ErrorType.GENERIC)
                    }

                    // The resend button comes back on both error paths.
                    showResendButton()
                }
            }
        }
    }
}
