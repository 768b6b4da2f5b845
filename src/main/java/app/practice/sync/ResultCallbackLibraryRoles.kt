package app.practice.sync

// Library-only roles that R8 merged into ResultCallback, moved out verbatim and left out of the build:
// kind 10 is kotlinx.coroutines' Android HandlerContext cancellation handler (removes the posted
// Runnable from the main Handler), kind 15 is androidx.concurrent's Deferred-to-ListenableFuture
// completion handler (CallbackToFutureAdapter.Completer). Nothing in the app builds ResultCallback
// with kind 10 or 15.

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.mainthread.d_2
import b8.F_2
import java.util.concurrent.CancellationException

class ResultCallbackLibraryRoles(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {

            10 -> {
                p1 as Throwable?
                val handlerContext = target as d_2
                val runnable = argument as Runnable
                // p1 is ignored, so the runnable is removed whether or not an error arrived.
                handlerContext.b.removeCallbacks(runnable)
            }

            15 -> {
                val err = p1 as Throwable?
                @Suppress("UNCHECKED_CAST")
                val completer = target as CallbackToFutureAdapter.Completer<Any?>
                if (err != null) {
                    // This check must come before the general case, so cancellation is reported as
                    // cancelled and not as a failure. Kotlin's coroutine CancellationException is
                    // this same class.
                    if (err is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(err)
                    }
                } else {
                    // The value is read only when no error arrived.
                    val value = (argument as F_2).j()
                    completer.set(value)
                }
            }

        }
    }
}
