package app.registration

import com.google.android.gms.auth.api.identity.Identity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.callbacks.JsonUtils
import app.practicetest.RegistrationViewModel
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult

/**
 * The activity-result role of ObjectBoundListener (the phone-number hint's answer for
 * RegistrationFragment), moved here out of the app class and left out of the build: nothing builds
 * ObjectBoundListener for it (RegistrationFragment's phoneHintLauncher handles the answer itself),
 * and the fragment has no onPhoneHintResult.
 */
class ObjectBoundListenerUnreachedRoles(val _owner: Any, val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(value: ActivityResult) {
        val result = value
        val owner = _owner as RegistrationFragment
        // Any failure while reading the phone hint is recorded, not rethrown, and the phone field
        // is left unchanged.
        try {
            owner.onPhoneHintResult()
            Identity.getSignInClient(owner.requireActivity())
                .getPhoneNumberFromIntent(result.data).let {
                    // An empty number leaves the current phone value in place.
                    if (it.isNotEmpty()) {
                        (owner.viewModel as RegistrationViewModel).onPhoneChanged(JsonUtils.formatPhoneNumber(it))
                    }
                }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Throwable(e))
        }
    }
}
