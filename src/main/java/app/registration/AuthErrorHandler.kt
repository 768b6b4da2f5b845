/*
 * Turns an Amplify auth failure into UI work on a RegistrationFragment, with the action chosen by
 * the type passed at construction. Type 0 handles a failed confirm-sign-in: it logs and records
 * the error, then passes it to MultiActionRunnable, whose two-argument constructor picks that
 * class's type 1 branch. Type 1 handles a failed sign-in: it sorts the error by its recovery
 * suggestion and posts a ViewActionRunnable with a matching case number. Fragment updates are
 * posted with ThreadUtils.runOnUiThread because they change views.
 */
package app.registration

import android.util.Log
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.cognito.exceptions.service.UserLambdaValidationException
import com.amplifyframework.core.Consumer
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The type picks the handler: 0 for a failed confirm-sign-in, 1 for a failed sign-in.
 */
class AuthErrorHandler(
    val target: Any?,
    val type: Int,
) : Consumer<AuthException> {
    override fun accept(error: AuthException) {
        // A type other than 0 or 1 matches no branch, so the error is dropped without any logging.
        when (type) {
            0 -> {
                // target must be a RegistrationFragment, or this cast throws ClassCastException.
                val fragment = target as RegistrationFragment
                Log.e("RegistrationFragment", "Confirm sign in failed: " + error)
                FirebaseCrashlytics.getInstance().recordException(Throwable(error))
                ThreadUtils.runOnUiThread(MultiActionRunnable(error, fragment))
            }

            1 -> {
                val fragment = target as RegistrationFragment
                if (error is UserLambdaValidationException) {
                    Log.i("RegistrationFragment", "Signup confirmation required" + error)
                    // The checks run in order and are case-sensitive, so the first match wins; a
                    // suggestion holding both USER_NOT_EXISTS and TIME_GAP leads to case 0.
                    if (error.recoverySuggestion.contains("USER_NOT_EXISTS", false)) {
                        ThreadUtils.runOnUiThread(ViewActionRunnable(fragment, 0))
                    } else if (error.recoverySuggestion.contains("DAILY_LIMIT_EXCEEDED", false)) {
                        ThreadUtils.runOnUiThread(ViewActionRunnable(fragment, 1))
                    } else if (error.recoverySuggestion.contains("TIME_GAP", false)) {
                        ThreadUtils.runOnUiThread(ViewActionRunnable(fragment, 2))
                    } else {
                        // Any other lambda validation message leads to case 3, which shows the
                        // generic error.
                        ThreadUtils.runOnUiThread(ViewActionRunnable(fragment, 3))
                    }
                } else {
                    Log.e("RegistrationFragment", "SignIn failed: " + error)
                    // Errors that are not lambda validation errors lead to case 4, which also
                    // shows the generic error and restores the send button.
                    ThreadUtils.runOnUiThread(ViewActionRunnable(fragment, 4))
                }
            }

        }
    }
}
