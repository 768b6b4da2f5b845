package app.retrofit.coroutine

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CompletableDeferred
import retrofit2.Call

/**
 * Cancels the call once the deferred waiting on it has been cancelled.
 * `kind` tells which call adapter created it.
 */
class CallCancelHandler(
    val scope: CompletableDeferred<Any?>,
    val call: Call<*>,
    val kind: Int,
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (kind) {
            0 -> {
                // Runs on every completion, including success and failure. Only a cancelled
                // deferred cancels the call, so a call that already delivered its outcome is left
                // alone.
                if (scope.isCancelled) {
                    call.cancel()
                }
                return Unit
            }
            else -> {
                if (scope.isCancelled) {
                    call.cancel()
                }
                return Unit
            }
        }
    }
}
