/*
 * Coroutine body that runs FetchPracticeTestCoroutine for its view model through C_2.D with K_2.b
 * and stores the returned Pair as practiceTestResult. Before that call it saves the view model and
 * sets label to 1. A resumed run then reads the target from savedViewModel and takes result as the
 * fetch outcome. Both paths meet at the final assignment, which requires the outcome to be a Pair.
 */
package app.practicetest

import coroutine.context.C_2
import coroutine.context.K_2
import coroutine.context.z_2

public class LoadStateCoroutine(
  public val viewModel: PracticeTestViewModel,
  completion: H7.d_2?,
) : J7.i(2, completion), (Any?, Any?) -> Any? {
  // View model kept across the suspension point.
  public lateinit var savedViewModel: PracticeTestViewModel

  public var label: Int = 0

  public override fun invokeSuspend(result: Any?): Any? {
    var outcome = result
    val target: PracticeTestViewModel
    when (label) {
      0 -> {
        z1.g_2.k(result)
        val dispatcher = K_2.b
        target = viewModel
        val block = FetchPracticeTestCoroutine(target, null)
        savedViewModel = target
        label = 1
        outcome = C_2.D(this, dispatcher, block)
        if (outcome == I7.a_2.COROUTINE_SUSPENDED) {
          return I7.a_2.COROUTINE_SUSPENDED
        }
      }
      1 -> {
        target = savedViewModel
        z1.g_2.k(result)
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    target.practiceTestResult = outcome as Pair<*, *>
    return Unit
  }

  public override fun create(value: Any?, completion: H7.d_2): H7.d_2 {
    return LoadStateCoroutine(viewModel, completion)
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? {
    return (create(p1 as z_2, p2 as H7.d_2) as LoadStateCoroutine).invokeSuspend(Unit)
  }
}
