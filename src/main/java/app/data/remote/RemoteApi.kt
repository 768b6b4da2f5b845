/*
 * Wraps remote calls in two styles: suspend Retrofit calls become a FetchResult holding either the
 * body or a GenericErrorResponse code, while Amplify GET and POST requests go out with fixed
 * platform headers and answer through CallbackConsumer and ApiResultConsumer callbacks. On the
 * Retrofit side, caught exceptions are recorded with Crashlytics and mapped to codes instead of
 * thrown. Many public functions only forward to get, post, awaitResponse or parseErrorBody.
 */
package app.data.remote

import app.network.ApiClient
import result.FetchResult.ErrorResult
import result.FetchResult
import result.FetchResult.FetchSuccess
import com.amplifyframework.api.ApiException
import com.amplifyframework.api.rest.RestOptions
import com.amplifyframework.api.rest.RestResponse
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.Consumer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.mimevel.core.network.GenericErrorResponse
import okhttp3.ResponseBody
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

/**
 * Remote API helpers over Retrofit and Amplify REST.
 */
public object RemoteApi {

  // ---- Retrofit ----

  public suspend fun awaitResponse(
    adapter: ApiAdapter,
    call: suspend () -> Response<*>,
  ): FetchResult<*> {
    // Any exception from the call itself, other than cancellation, becomes NETWORK_ERROR instead of propagating.
    val response = try {
        call()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops; the broader catch below would
        // otherwise swallow it.
        throw e
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(Throwable(e))
        return ErrorResult(GenericErrorResponse("NETWORK_ERROR", ""))
    }
    return try {
        when {
            // requireNotNull makes a 2xx response with no body throw, which the outer catch turns
            // into UNKNOWN_ERROR.
            response.isSuccessful -> FetchSuccess(requireNotNull(response.body()))
            // 304 lies outside the 2xx range, so it needs its own branch to become
            // NOT_MODIFIED_ERROR rather than going to error-body parsing.
            response.code() == 304 -> ErrorResult(
                GenericErrorResponse("NOT_MODIFIED_ERROR", "")
            )
            else -> ErrorResult(adapter.parseError(response.errorBody()))
        }
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(Throwable(e))
        ErrorResult(GenericErrorResponse("UNKNOWN_ERROR", ""))
    }
  }

  // ---- Amplify ----

  public fun getWithService(
    adapter: ApiAdapter,
    endpoint: String,
    params: HashMap<String, String>?,
    keyword: String,
    onSuccess: (Any?) -> Unit,
  ): Unit = adapter.request(endpoint, params, null, keyword, onSuccess)

  public fun get(
    endpoint: String,
    queryParams: HashMap<String, String>?,
    headers: HashMap<String, String>?,
    keyword: String,
    onSuccess: (Any?) -> Unit,
  ) {
    // A caller-supplied map is changed in place: it gains the three platform headers, and any
    // caller value under those keys is overwritten.
    val requestHeaders = headers ?: HashMap<String, String>()
    with(requestHeaders) {
      this += "x-kboat-platform" to "android"
      this += "x-kboat-app-name" to "exampleapp"
      this += "x-kboat-app-version" to "45"
    }
    val restOptions = RestOptions.builder()
      .addPath(endpoint)
      .addQueryParameters(queryParams ?: emptyMap())
      .addHeaders(requestHeaders)
      .build()
    // Success goes to CallbackConsumer branch 0 and failure to ApiResultConsumer branch 0; both
    // consumers only cast their argument, so these branch numbers decide the handling.
    Amplify.API.get(
      restOptions,
      CallbackConsumer(keyword, 0, restOptions, onSuccess) as Consumer<RestResponse>,
      ApiResultConsumer(keyword, onSuccess, 0) as Consumer<ApiException>,
    )
  }

  public fun post(
    onSuccess: (Any?) -> Unit,
    request: Any,
    path: String,
    keyword: String,
  ) {
    // The request is serialized with Gson and sent as UTF-8 JSON bytes.
    val restOptions = RestOptions.builder()
      .addPath(path)
      .addBody(Gson().toJson(request).toString().toByteArray(Charsets.UTF_8))
      .addHeaders(
        hashMapOf(
            "x-kboat-platform" to "android",
            "x-kboat-app-name" to "exampleapp",
            "x-kboat-app-version" to "45",
          ),
      )
      .build()
    // With branch 1 for the response and 2 for the exception, onSuccess gets true only for a
    // successful status, and false for a failed status or an exception.
    Amplify.API.post(
      restOptions,
      ApiResultConsumer(keyword, onSuccess, 1) as Consumer<RestResponse>,
      ApiResultConsumer(keyword, onSuccess, 2) as Consumer<ApiException>,
    )
  }

  public fun parseErrorBody(errorBody: ResponseBody?): GenericErrorResponse =
    try {
        // The non-null assertions send a missing body or a null converter result into the catch.
        ApiClient.retrofit.responseBodyConverter<GenericErrorResponse>(
            GenericErrorResponse::class.java,
            arrayOf(),
        )!!.convert(errorBody!!)!!.apply {
        // A missing or blank code is replaced, so callers always see some code; for example ""
        // becomes UNKNOWN_ERROR.
        if (errorCode == null || errorCode!!.isBlank()) {
            errorCode = "UNKNOWN_ERROR"
          }
      }
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(Throwable(e))
        // Any conversion failure yields PARSE_ERROR, distinct from the NETWORK_ERROR and
        // UNKNOWN_ERROR codes of awaitResponse.
        GenericErrorResponse("PARSE_ERROR", "")
      }

  // ---- Other names the callers use for the functions above ----

  /** [awaitResponse] for a call typed as any suspend function that returns a Retrofit Response. */
  public suspend fun safeApiCall(adapter: ApiAdapter, call: suspend () -> Any?): FetchResult<*> =
    awaitResponse(adapter) { call() as Response<*> }

  /**
   * Forwards to safeApiCall; a lambda that returns something other than a Response fails its cast
   * inside awaitResponse's first try and so becomes NETWORK_ERROR.
   */
  public suspend fun call(adapter: ApiAdapter, call: suspend () -> Any?): FetchResult<*> =
    safeApiCall(adapter, call)

  /**
   * This overload of call and request both forward unchanged to get.
   */
  public fun call(
    endpoint: String,
    queryParams: HashMap<String, String>?,
    headers: HashMap<String, String>?,
    keyword: String,
    onSuccess: (Any?) -> Unit,
  ): Unit = get(endpoint, queryParams, headers, keyword, onSuccess)

  public fun request(
    endpoint: String,
    queryParams: HashMap<String, String>?,
    headers: HashMap<String, String>?,
    keyword: String,
    onSuccess: (Any?) -> Unit,
  ): Unit = get(endpoint, queryParams, headers, keyword, onSuccess)

  /**
   * Forwards to getWithService, which hands the request to the adapter with null headers.
   */
  public fun callWith(
    adapter: ApiAdapter,
    endpoint: String,
    params: HashMap<String, String>?,
    keyword: String,
    onSuccess: (Any?) -> Unit,
  ): Unit = getWithService(adapter, endpoint, params, keyword, onSuccess)

  /**
   * postRequest and execute both forward unchanged to post.
   */
  public fun postRequest(onSuccess: (Any?) -> Unit, request: Any, path: String, keyword: String): Unit =
    post(onSuccess, request, path, keyword)

  public fun execute(onSuccess: (Any?) -> Unit, request: Any, path: String, keyword: String): Unit =
    post(onSuccess, request, path, keyword)

  public fun parseError(errorBody: ResponseBody?): GenericErrorResponse = parseErrorBody(errorBody)
}

/** [RemoteApi.getWithService] with any map of query parameters. */
public fun executeApiCall(
  adapter: ApiAdapter,
  endpoint: String,
  params: Map<String, String>?,
  keyword: String,
  onSuccess: (Any?) -> Unit,
): Unit = RemoteApi.getWithService(adapter, endpoint, params?.let { HashMap(it) }, keyword, onSuccess)
