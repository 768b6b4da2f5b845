/*
 * Turns the platform MeasurementManager's callback methods into suspend functions.
 * getMeasurementApiStatus, registerSource and registerTrigger each suspend until the manager
 * answers through a RefreshContinuation wrapped around the coroutine's continuation.
 */
package app.measurement

import I.RefreshContinuation
import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.Executor

class MeasurementClient(context: Context) {

  /**
   * Looked up once per client from the given context.
   */
  val mMeasurementManager: MeasurementManager =
    context.getSystemService(MeasurementManager::class.java)

  suspend fun deleteRegistrations(deletionRequest: DeletionRequest) {
    suspendCancellableCoroutine<Any> {
      com.google.android.material.color.a_2.n()
      throw NullPointerException()
    }
  }

  /**
   * The executor runs each callback directly on whatever thread the manager uses to deliver it, so
   * nothing is moved to another thread.
   */
  suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { continuation ->
    mMeasurementManager.getMeasurementApiStatus(Executor { it.run() }, RefreshContinuation(continuation))
  }

  // region Source

  suspend fun registerSource(uri: Uri, inputEvent: InputEvent?) {
    // Returns only after the manager's callback resumes the continuation. A null inputEvent is
    // passed through as is.
    suspendCancellableCoroutine<Any> { continuation ->
      mMeasurementManager.registerSource(uri, inputEvent, Executor { it.run() }, RefreshContinuation(continuation))
    }
  }

  suspend fun registerWebSource(request: WebSourceRegistrationRequest) {
    suspendCancellableCoroutine<Any> {
      com.google.android.material.color.a_2.z()
      throw NullPointerException()
    }
  }

  // endregion

  // region Trigger

  suspend fun registerTrigger(trigger: Uri) {
    // Suspends the same way as registerSource, but without an input event.
    suspendCancellableCoroutine<Any> { continuation ->
      mMeasurementManager.registerTrigger(trigger, Executor { it.run() }, RefreshContinuation(continuation))
    }
  }

  suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest) {
    suspendCancellableCoroutine<Any> {
      com.google.android.material.color.a_2.A()
      throw NullPointerException()
    }
  }

  // endregion
}
