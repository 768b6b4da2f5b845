package app.retrofit.coroutine

import kotlinx.coroutines.CompletableDeferred
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

/**
 * Adapts a Retrofit [Call] into a [CompletableDeferred]. The call is enqueued right away and
 * cancelled when the deferred is cancelled; `kind` is handed on to the handlers.
 */
class SuspendCallAdapter(
    val kind: Int,
    val responseType: Type,
) : CallAdapter<Any?, Any?> {
    override fun adapt(call: Call<Any?>): Any? {
        when (kind) {
            0 -> {
                val deferred = CompletableDeferred<Any?>()
                // The cancel handler is registered before enqueueing, so cancelling the returned
                // deferred at any later point reaches the call.
                deferred.invokeOnCompletion(CallCancelHandler(deferred, call, 0))
                call.enqueue(CallbackAdapterHandler(deferred, 0))
                return deferred
            }
            else -> {
                val deferred = CompletableDeferred<Any?>()
                deferred.invokeOnCompletion(CallCancelHandler(deferred, call, 1))
                call.enqueue(CallbackAdapterHandler(deferred, 1))
                return deferred
            }
        }
    }

    /**
     * Both kinds report the same type. Retrofit picks the body converter from it.
     */
    override fun responseType(): Type {
        when (kind) {
            0 -> return responseType
            else -> return responseType
        }
    }
}
