package sdk.network

import com.mimevel.core.network.GenericErrorResponse
import app.data.remote.RemoteApi
import app.data.remote.ApiAdapter as ApiRequester
import app.data.remote.ApiInterceptor

/**
 * The remote data source handed to the home and report-issue view models: GET requests go through
 * RemoteApi without extra headers, and error bodies are parsed the RemoteApi way.
 */
class ServiceAdapter(val kind: Int) : ApiInterceptor, ApiRequester {

  override fun request(
    endpoint: String,
    params: HashMap<String, String>?,
    extraParams: HashMap<String, String>?,
    keyword: String,
    onSuccess: (Any?) -> Unit,
  ) {
    RemoteApi.request(endpoint, params, null, keyword, onSuccess)
  }

  override fun parseError(response: okhttp3.ResponseBody?): GenericErrorResponse {
    return RemoteApi.parseError(response)
  }

  /** POSTs [request] as JSON to [relativeUrl] through RemoteApi; [callback] gets the response (null on failure). */
  fun post(callback: (Any?) -> Unit, request: Any, relativeUrl: String, tag: String) {
    RemoteApi.post(callback, request, relativeUrl, tag)
  }
}
