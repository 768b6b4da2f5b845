package app.registration.data

import app.callback.ParameterizedCallback
import app.data.remote.RemoteApi
import app.prefs.AppPrefs

/**
 * The sign-up screen's data source (the first slot of its kind-7 ProfileRepository): the app's
 * REST service [apiService] and the session store [sessionStore] (the app's preferences), from
 * which the sign-up takes what it sends besides the typed phone number and email.
 */
class RegistrationDataSource(
    @JvmField val apiService: RemoteApi,
    @JvmField val sessionStore: AppPrefs,
) {

    /**
     * The id of this install (the userId its onboarding was posted to learning/onboard under),
     * which the sign-up sends as the "custom:kid" attribute so the new account is linked to it.
     */
    fun installId(): String = AppPrefs.getUuid()

    /**
     * Loads the terms and conditions links (learning/tos, if-modified-since the cached
     * lastModified) and caches them under "terms" (ParameterizedCallback kind 0); [onLoaded] gets
     * the cached terms afterwards.
     */
    fun fetchTerms(onLoaded: (Any?) -> Any?) {
        val headers = HashMap<String, String>()
        headers["if-modified-since"] = AppPrefs.getCachedTerms()?.lastModified ?: ""
        val callback = ParameterizedCallback(0, onLoaded)
        apiService.request("learning/tos", null, headers, "callGetTermsAPI") { callback(it) }
    }
}
