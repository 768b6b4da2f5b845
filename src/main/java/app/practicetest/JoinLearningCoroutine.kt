/*
 * Coroutine body that hands a new CallJoinApiCoroutine, built from the same view model and ids, to
 * C_2.D together with K_2.b and then completes with Unit. label is set to 1 before that call, so
 * if it returns the suspension marker, the resume runs the label 1 branch and finishes. Any other
 * label value throws IllegalStateException.
 */
package app.practicetest

import coroutine.context.C_2
import coroutine.context.K_2
import coroutine.context.z_2

public class JoinLearningCoroutine(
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
        val dispatcher = K_2.b
        val block = CallJoinApiCoroutine(viewModel, lessonId, learningTypeId, null)
        label = 1
        if (C_2.D(this, dispatcher, block) == I7.a_2.COROUTINE_SUSPENDED) {
          return I7.a_2.COROUTINE_SUSPENDED
        }
      }
      1 -> {
        z1.g_2.k(result)
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return Unit
  }

  public override fun create(value: Any?, completion: H7.d_2): H7.d_2 {
    return JoinLearningCoroutine(viewModel, lessonId, learningTypeId, completion)
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? {
    return (create(p1 as z_2, p2 as H7.d_2) as JoinLearningCoroutine).invokeSuspend(Unit)
  }
}
