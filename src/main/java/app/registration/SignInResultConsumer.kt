/*
 * Casts each Amplify sign-in result it receives to AuthSignInResult and posts the follow-up work
 * to RegistrationFragment through runnables run on the UI thread. The generic T is unchecked, so
 * the consumer only works when Amplify delivers an AuthSignInResult. Integer codes passed to the
 * runnables choose which follow-up they perform.
 */
package app.registration

import android.util.Log

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.core.Consumer
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.registration.form.OtpSubmitEvent as SignInEvent
import app.registration.ResultRunnable as RefreshContinuation
import app.registration.ViewActionRunnable as NullLogEvent
import app.registration.MultiActionRunnable as LogWriter

/**
 * Kind 0 acts on the sign-in step using the mobile number in _extra. Kind 1 forwards the result
 * with a SignInEvent.
 */
class SignInResultConsumer<T : Any>(
    val kind: Int,
    val _owner: Any,
    val _extra: Any
) : Consumer<T> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: T) {
        // Kinds other than 0 and 1 match no branch, and the value is ignored.
        when (kind) {
            0 -> {
                val result = value as AuthSignInResult
                val owner = _owner as RegistrationFragment
                val mobileNo = _extra as String
                // Both calls are safe-calls, so a missing next step yields null and reaches the
                // else branch.
                when (result.getNextStep()?.getSignInStep()) {
                    AuthSignInStep.CONFIRM_SIGN_IN_WITH_CUSTOM_CHALLENGE -> {
                        Log.i(
                            "RegistrationFragment", "Custom challenge, additional info: " +
                                result.getNextStep()?.getAdditionalInfo()
                        )
                        // ViewActionRunnable gets code 5 here for a custom challenge and code 6
                        // below for an unsupported step.
                        ThreadUtils.runOnUiThread(NullLogEvent(owner, 5))
                    }
                    AuthSignInStep.DONE -> {
                        Log.i("RegistrationFragment", "SignIn complete")
                        // Only the DONE path carries the mobile number from _extra into the
                        // follow-up.
                        ThreadUtils.runOnUiThread(LogWriter(0,owner, mobileNo))
                    }
                    else -> {
                        // An unsupported step is sent to the Crashlytics log and to logcat before
                        // the UI runnable is posted.
                        val msg = "Unsupported sign-in confirmation: " + result.getNextStep()
                        if (msg != null && !msg.isBlank()) {
                            FirebaseCrashlytics.getInstance().log(msg)
                        }
                        Log.d("RegistrationFragment", "Unsupported sign-in confirmation: " + result.getNextStep())
                        ThreadUtils.runOnUiThread(NullLogEvent(owner, 6))
                    }
                }
            }
            1 -> {
                val result = value as AuthSignInResult
                val owner = _owner as RegistrationFragment
                // Kind 1 skips step checking and gives ResultRunnable code 0 the whole result
                // together with the submitted event.
                ThreadUtils.runOnUiThread(
                    RefreshContinuation(owner, 0, result, _extra as SignInEvent)
                )
            }
        }
    }
}
