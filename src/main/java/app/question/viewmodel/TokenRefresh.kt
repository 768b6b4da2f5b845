package app.question.viewmodel

import app.callbacks.JsonUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/*
 * The sign-in token check the question screen runs before a bookmark request: the token comes
 * from the Cognito session (JsonUtils.fetchDeviceToken).
 */

/** What a token refresh reports: a token is at hand, the session gave none, or there is no network. */
abstract class RetrofitCallback<T> {
    abstract fun onResponse()
    abstract fun onError(offlineSupport: OfflineSupport)
    abstract fun onNoNetwork()
}

/** Why a token refresh failed: [errorCode] names the failure (AUTH_ERROR: no signed-in session). */
class OfflineSupport(val errorCode: String)

/** Refreshes the session token and reports the outcome to [callback]. */
fun JsonUtils.refreshToken(forceRefresh: Boolean, callback: RetrofitCallback<*>) {
    if (!isNetworkAvailable()) {
        callback.onNoNetwork()
        return
    }
    fetchDeviceToken(forceRefresh) { token ->
        if (token.isNullOrEmpty()) {
            callback.onError(OfflineSupport("AUTH_ERROR"))
        } else {
            callback.onResponse()
        }
    }
}

/** The session's ID token, or null when there is no signed-in session. */
suspend fun JsonUtils.fetchToken(): String? = suspendCoroutine { continuation ->
    fetchDeviceToken(false) { token -> continuation.resume(token) }
}
