/*
 * Implements MeasurementManager2 by running each call to the wrapped v0.b_2 inside async on
 * Dispatchers.Default and handing the Deferred to M8.b_2.a, whose result is returned as the
 * future. Each call builds a new CoroutineScope that is not tied to any lifecycle. The deletion
 * and web registration methods throw instead of returning a future.
 */
package measurement

import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class MeasurementManagerImpl(@JvmField val mMeasurementManager: v0.b_2) :
    MeasurementManager2() {

    override fun getMeasurementApiStatus(): ListenableFuture<Int> {
        // The future's value is the Int that b returns, computed on a background thread rather
        // than the caller's.
        return M8.b_2.a(CoroutineScope(Dispatchers.Default).async {
            mMeasurementManager.b()
        })
    }

    override fun registerSource(
        attributionSource: Uri, inputEvent: InputEvent?
    ): ListenableFuture<Unit> {
        // The InputEvent may be null and is passed to c unchanged.
        return M8.b_2.a(CoroutineScope(Dispatchers.Default).async {
            mMeasurementManager.c(
                attributionSource,
                inputEvent
            )
        })
    }

    override fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        return M8.b_2.a(CoroutineScope(Dispatchers.Default).async { mMeasurementManager.d(trigger) })
    }

    fun deleteRegistrations(deletionRequest: v0.a_2): ListenableFuture<Unit> {
        // Unsupported: always fails.
        throw NullPointerException()
    }

    fun registerWebSource(request: v0.c_2): ListenableFuture<Unit> {
        // Unsupported: always fails.
        throw NullPointerException()
    }

    fun registerWebTrigger(request: v0.d_2): ListenableFuture<Unit> {
        // Unsupported: always fails.
        throw NullPointerException()
    }
}
