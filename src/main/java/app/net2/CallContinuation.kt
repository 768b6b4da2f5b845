/*
 * Lets a suspended continuation wait on either a Play Services Task or an HttpCall. Each callback
 * resumes it with a success or a failure, or cancels it.
 */
package app.net2

import async.SuspendedContinuation
import async.SuspendedContinuationImpl
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import httpclient.HttpCall
import httpclient.HttpCallback
import httpclient.HttpResponse
import java.io.IOException

class CallContinuation(
    continuation: SuspendedContinuationImpl<Any?>
) : OnCompleteListener<Any?>, HttpCallback {

    @JvmField
    val continuation: SuspendedContinuation<Any?> = continuation

    override fun onComplete(task: Task<Any?>) {
        // The exception is checked first, so a failed task never reaches task.result.
        task.exception?.let {
            continuation.resumeWith(Result.failure(it))
            return
        }

        // A cancelled task cancels the continuation with a null cause instead of resuming it.
        if (task.isCanceled)
            continuation.cancel(null)
        else {
            continuation.resumeWith(Result.success(task.result))
        }
    }

    /**
     * Network I/O errors resume the continuation as a failure carrying the IOException.
     */
    override fun onFailure(call: HttpCall, e: IOException) = continuation.resumeWith(Result.failure(e))

    // The handler releases the response if the continuation is cancelled before it resumes.
    override fun onResponse(call: HttpCall, response: HttpResponse) =
        continuation.resumeWithHandler({ response.close() }, response)
}
