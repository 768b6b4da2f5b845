/*
 * Coroutine body that starts the join request for a lesson and learning type and returns Unit
 * without waiting for the answer. On the first run it wraps the view model and both ids in an
 * ApiResultHandler with id 0 and passes it to the API helper for learning/join. The outcome
 * therefore arrives later through that handler, as a join success or error event.
 */
package app.practicetest

import app.data.remote.ApiAdapter as ApiHelper
import coroutine.context.z_2
import callback.ApiCallback
import remote.RemoteDataSource

public class CallJoinApiCoroutine(
  public val viewModel: PracticeTestViewModel,
  public val lessonId: String,
  public val learningTypeId: String,
  completion: H7.d_2?,
) : J7.i(2, completion), (Any?, Any?) -> Any? {
  public var label: Int = 0

  public override fun invokeSuspend(result: Any?): Any? {
    when (label) {
      0 -> {
        z1.g_2.k(result)
        val interactor = viewModel.registrationInteractor
        val handler = ApiResultHandler(viewModel, 0, lessonId, learningTypeId)
        label = 1
        val apiHelper = (interactor.remoteDataSource as RemoteDataSource).apiHelper as ApiHelper
        apiHelper.request("learning/join", null, null, "callJoinApi", ApiCallback(4, handler))
      }
      1 -> {
        z1.g_2.k(result)
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return Unit
  }

  public override fun create(value: Any?, completion: H7.d_2): H7.d_2 {
    return CallJoinApiCoroutine(viewModel, lessonId, learningTypeId, completion)
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? {
    return (create(p1 as z_2, p2 as H7.d_2) as CallJoinApiCoroutine).invokeSuspend(Unit)
  }
}
