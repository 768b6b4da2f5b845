package app.retrofit.coroutine

import kotlinx.coroutines.CompletableDeferred
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Completes the deferred with the outcome of a Retrofit [Call]. With `kind` 0 it completes with the
 * response body (or an [HttpException] for unsuccessful responses); otherwise with the whole response.
 */
class CallbackAdapterHandler(
    val continuation: CompletableDeferred<Any?>,
    val kind: Int,
) : Callback<Any?> {
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            0 -> {
                continuation.completeExceptionally(t)
                return
            }
            else -> {
                continuation.completeExceptionally(t)
                return
            }
        }
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            0 -> {
                val deferred = continuation
                if (response.isSuccessful) {
                    // A successful response must carry a body. A null body fails the deferred
                    // with a KotlinNullPointerException.
                    val body = response.body()
                    if (body == null) deferred.completeExceptionally(KotlinNullPointerException())
                    else deferred.complete(body)
                } else {
                    // Non-successful responses fail the deferred with an HttpException that wraps
                    // the response.
                    deferred.completeExceptionally(HttpException(response))
                }
                return
            }
            else -> {
                // The whole response is passed through, so callers check isSuccessful themselves.
                continuation.complete(response)
                return
            }
        }
    }
}
