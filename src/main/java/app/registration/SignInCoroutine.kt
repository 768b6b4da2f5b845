package app.registration

import android.os.Bundle
import app.callbacks.AuthAttributeConsumer
import app.callbacks.JsonUtils
import app.error.ErrorType
import app.prefs.AppPrefs
import com.amplifyframework.core.Amplify
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * The step after a completed sign-in (the code confirmed, or a sign-in that needed no code): the
 * session's ID token is fetched (which marks the user logged in and stores the identity id), the
 * phone number and name are stored, the user's attributes (name, plans) are read into the
 * preferences, then the sign-in screen closes and the screens listening under RESULT_KEY_LOGIN are
 * told. Without a session the generic error shows and the user stays on the screen.
 */
class SignInCoroutine(
    private val fragment: RegistrationFragment,
    private val userName: String,
    private val mobileNumber: String,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val token = suspendCoroutine<String?> { cont -> JsonUtils.fetchDeviceToken(true) { cont.resume(it) } }
        if (token == null) {
            fragment.showSendButton()
            fragment.showError(ErrorType.GENERIC)
            return
        }
        AppPrefs.putString("phone", mobileNumber)
        if (userName.isNotEmpty()) {
            AppPrefs.setUserName(userName)
        }
        suspendCoroutine<Unit> { cont ->
            Amplify.Auth.fetchUserAttributes(
                { AuthAttributeConsumer(null, 0).accept(it); cont.resume(Unit) },
                { AuthAttributeConsumer(null, 1).accept(it); cont.resume(Unit) },
            )
        }
        if (JsonUtils.isFragmentActive(fragment)) {
            val result = Bundle()
            result.putBoolean("BUNDLE_LOGIN_SUCCESS", true)
            // The sign-in screen closes first, so that a screen a listener opens (the plans from a
            // test's Start) goes over the screen sign-in was asked from, not under the code screen.
            val screens = fragment.requireActivity().supportFragmentManager
            fragment.navigateBack()
            screens.setFragmentResult("RESULT_KEY_LOGIN", result)
        }
    }
}
