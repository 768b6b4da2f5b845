/*
 * Routes Play Services task callbacks by kind. For kind 1, completion records the outcome of a
 * rate-us request in preferences and analytics. Any other kind passes the completed task to
 * KbFirebaseRemoteConfig.handleFetchResult. Failures of every kind are recorded to Crashlytics.
 */
package app.registration

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mimevel.core.utility.KbFirebaseRemoteConfig

import app.callbacks.TextHelper
import app.prefs.AppPrefs

// One shared callback object; [kind] selects which of the implemented behaviours an instance performs.
class CallbackAdapter (
    val kind: Int
) : OnFailureListener, OnCompleteListener<Any?> {

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            1 -> {
                // Only a successful task sets REVIEW_GIVEN; a failed one leaves the stored flag
                // unchanged and just logs the failure event.
                if (task.isSuccessful) {
                    AppPrefs.putBoolean("REVIEW_GIVEN", true)
                    TextHelper.logAnalyticsEvent("GoogleRateUsSuccess", null)
                } else {
                    TextHelper.logAnalyticsEvent("GoogleRateUsFailure", null)
                }
            }
            else -> KbFirebaseRemoteConfig.handleFetchResult(task)
        }
    }

    override fun onFailure(msg: Exception) {
        when (kind) {
            0 -> {
                // The exception is wrapped as the cause of a new Throwable before recording, so
                // the report keeps the original exception inside it.
                FirebaseCrashlytics.getInstance().recordException(Throwable(msg))
            }
            else -> {
                FirebaseCrashlytics.getInstance().recordException(Throwable(msg))
            }
        }
    }

}
