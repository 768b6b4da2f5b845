/*
 * Runs one action chosen by the type code, casting first and second to whatever that code expects.
 * Types 2 to 7 each forward to a single library callback. Type 8 and the default run a task and
 * then advance a TaskGuard. Type 9 posts a randomly delayed action to the main thread. If the pair
 * does not match the type, the cast throws ClassCastException, so the constructor arguments and
 * the type must agree.
 */
package app.registration

// Library-only roles moved out of MultiActionRunnable (kinds 2..9 and the default kind): the
// font callback, AWSMobileClient, Amplify category, datatransport job scheduler, Guava cache
// removal-listener and serial-executor task roles R8 merged into it. Nothing in the app builds
// MultiActionRunnable with these kinds (AuthErrorHandler builds kind 1 only). Left out of the build.

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.res.ResourcesCompat
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.internal.InternalCallback
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.category.Category
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import handlers.AsyncHandlerFactory
import tasks.ContextAction
import tasks.TaskGuard
import java.util.Random

/**
 * type selects the branch. The meaning and order of first and second change with it: type 8 and
 * the default swap the task and the guard between them.
 */
internal class MultiActionRunnableLibraryRoles(val type: Int, val first: Any?, val second: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            2 -> (first as ResourcesCompat.FontCallback).onFontRetrieved(second as Typeface)

            3 -> AWSMobileClient.a(first as AWSMobileClient, second as InternalCallback<*>)

            4 -> AWSMobileClient.b(first as AWSMobileClient, second as Callback<*>)

            5 -> Amplify.a(first as Category<*>, second as Context)

            6 -> JobInfoSchedulerService.a(first as JobInfoSchedulerService, second as JobParameters)

            7 -> RemovalListeners.a(
                first as RemovalListener<Any?, Any?>,
                second as RemovalNotification<Any?, Any?>
            )

            // Type 8 takes the guard in first and the task in second. runNext sits in finally, so
            // the guard moves on even when the task throws; otherwise later tasks could stall.
            8 -> {
                val command = second as Runnable
                val taskGuard = first as TaskGuard
                try {
                    command.run()
                } finally {
                    taskGuard.runNext()
                }
            }

            9 -> {
                // On API 28 and up the handler comes from AsyncHandlerFactory.createAsync, and
                // below that it is a plain Handler. Both are bound to the main looper.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlerFactory.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // runs the action 5 to 6 seconds later
                val nextInt = Random().nextInt(Math.max(1000, 1))
                // max(1000, 1) is 1000, so nextInt returns 0 to 999 and the delay is 5000 to 5999
                // ms; a draw of 437 gives 5437 ms. second must be a Context, and ContextAction
                // gets it with kind 1.
                handler.postDelayed(ContextAction(second as Context, 1), (nextInt + 5000).toLong())
            }

            else -> {
                // The default kind reverses the order used by type 8: the task is first and the
                // guard second. The same finally keeps the guard advancing when the task fails.
                val command = first as Runnable
                val taskGuard = second as TaskGuard
                try {
                    command.run()
                } finally {
                    taskGuard.runNext()
                }
            }
        }
    }
}
