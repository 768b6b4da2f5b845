/*
 * Receives Amplify sign-up callbacks for RegistrationFragment and posts a ResultRunnable to the UI
 * thread. Kind 0 sends code 1 with the result and the submitted event. Any other kind logs and
 * records the error first, then posts the error form of the runnable.
 */
package app.registration

import android.util.Log

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.core.Consumer
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.registration.form.SubmitEvent as SignUpEvent
import app.registration.ResultRunnable as RefreshContinuation

class SignUpResultConsumer<T : Any>(
    val _owner: RegistrationFragment,
    val _extra: SignUpEvent,
    val kind: Int
): Consumer<T> {

    override fun accept(value: T) {
        when (kind) {
            0 -> {
                val result = value as AuthSignUpResult
                ThreadUtils.runOnUiThread(RefreshContinuation(
                    _owner, 1, result, _extra
                ))
            }
            else -> {
                // Because T is unchecked, a non-zero kind must only be registered as the error
                // consumer, or this cast throws.
                val e = value as AuthException
                Log.e("RegistrationFragment", "Sign-up error", e)
                FirebaseCrashlytics.getInstance().recordException(Throwable(e))
                ThreadUtils.runOnUiThread(
                    RefreshContinuation(e, _owner, _extra)
                )
            }
        }
    }
}
