/*
 * Resets OTP entry after a rejected code: it clears the digits, shows the invalid-OTP error, then
 * moves focus back to the first field.
 */
package app.registration

import app.ui.binding.RegistrationBindingBase as FragmentRegistrationBinding
import app.practicetest.RegistrationViewModel
import app.error.ErrorType
import kotlinx.coroutines.delay

class FocusRequestCoroutine(
    private val fragment: RegistrationFragment
) {

    suspend fun run() {
        (fragment.viewModel as RegistrationViewModel).clearOtpDigits()
        fragment.showError(ErrorType.INVALID_OTP)
        // Suspends the coroutine for one second without blocking the thread.
        delay(1000)
        (fragment.viewDataBinding as FragmentRegistrationBinding).registrationLayout.firstOtpInput.requestFocus()
    }
}
