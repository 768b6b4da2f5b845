/*
 * Requests the terms of service through the wrapped ProfileRepository, and
 * TermsLoadedHandler.instance receives the response. The lastModified of the cached terms is sent
 * as the if-modified-since header, or an empty string when nothing is cached.
 */
package app.terms

import app.callback.ParameterizedCallback
import app.prefs.AppPrefs
import app.more.presentation.TermsLoadedHandler
import com.mimevel.app.more.data.TermsResponse
import app.plan.entity.ProfileRepository
import app.wrapper.TaggedWrapper
import java.util.HashMap

class TermsFetchCoroutine(private val wrapper: TaggedWrapper) {
    private val callback: (Any?) -> Any? = { TermsLoadedHandler.instance(it as TermsResponse?) }

    suspend fun fetch() {
        // wrapper.value must be a ProfileRepository, or this cast throws.
        val viewModel = wrapper.value as ProfileRepository
        val params = HashMap<String, String>()
        val prefs = AppPrefs.getCachedTerms()
        // Send an empty value when no terms response has been cached yet
        params["if-modified-since"] = prefs?.lastModified ?: ""
        // "callGetTermsAPI" is passed along as the request's tag, with the callback wrapped in a
        // ParameterizedCallback with code 0.
        viewModel.search("learning/tos", null, params, "callGetTermsAPI", ParameterizedCallback(0, callback))
    }
}
