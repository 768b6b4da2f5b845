/*
 * Declares measurement calls that return ListenableFuture, and its companion builds the only
 * concrete implementation. obtain logs the value of r0.a_2.a() and wraps a v0.b_2 made from the
 * context in MeasurementManagerImpl when that value is at least 5; otherwise it returns null.
 */
package measurement

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture

abstract class MeasurementManager2 {
    abstract fun getMeasurementApiStatus(): ListenableFuture<Int>

    abstract fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?
    ): ListenableFuture<Unit>

    abstract fun registerTrigger(trigger: Uri): ListenableFuture<Unit>

    companion object{

        @JvmStatic
        fun obtain(context: Context): MeasurementManagerImpl? {
            Log.d(
                "MeasurementManager",
                "AdServicesInfo.version=" + (if (Build.VERSION.SDK_INT >= 30) r0.a_2.a() else 0)
            )
            // Below API 30 the value counts as 0, so obtain returns null on those devices.
            val manager =
                if ((if (Build.VERSION.SDK_INT >= 30) r0.a_2.a() else 0) >= 5) v0.b_2(context) else null
            return manager?.let { MeasurementManagerImpl(it) }
        }
    }
}
