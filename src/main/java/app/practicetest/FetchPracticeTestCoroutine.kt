/*
 * Coroutine body that loads the practice test with the stored token and returns the repository's
 * result. label 0 marks the first run. If fetchPracticeTest suspends, the suspension marker is
 * passed straight up, and a later resume re-enters with label 1, where result already holds the
 * fetched value and is returned unchanged.
 */
package app.practicetest

import coroutine.context.z_2
import practicerepo.PracticeTestRepository
import app.prefs.AppPrefs

public class FetchPracticeTestCoroutine(
  public val viewModel: PracticeTestViewModel,
  completion: H7.d_2?,
) : J7.i(2, completion), (Any?, Any?) -> Any? {
  public var label: Int = 0

  public override fun invokeSuspend(result: Any?): Any? {
    var outcome = result
    when (label) {
      0 -> {
        z1.g_2.k(result)
        val interactor = viewModel.registrationInteractor
        val token = AppPrefs.getToken()
        label = 1
        outcome = (interactor.practiceTestRepository as PracticeTestRepository).fetchPracticeTest(token)
        if (outcome == I7.a_2.COROUTINE_SUSPENDED) {
          return I7.a_2.COROUTINE_SUSPENDED
        }
      }
      1 -> {
        z1.g_2.k(result)
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return outcome
  }

  public override fun create(value: Any?, completion: H7.d_2): H7.d_2 {
    return FetchPracticeTestCoroutine(viewModel, completion)
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? {
    return (create(p1 as z_2, p2 as H7.d_2) as FetchPracticeTestCoroutine).invokeSuspend(Unit)
  }
}
