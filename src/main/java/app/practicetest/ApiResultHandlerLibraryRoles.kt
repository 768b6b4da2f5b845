package app.practicetest

// Roles of the merged ApiResultHandler that nothing in the app reaches, moved here verbatim and left
// out of the build: bodies 1 and 3 are kotlinx.coroutines internals (a closed channel handing its
// queued elements to the undelivered-element handler; an exception handler call), body 2 launches
// a submission coroutine of classes that exist nowhere (submission.*). The app constructs
// ApiResultHandler with id 0 (join result) and 4 (practice tests list) only.

import androidx.lifecycle.T_2
import coroutine.context.C_2
import app.practicetest.cache.PracticeScoreDaoHolder
import submission.SubmissionViewModel
import submission.SubmitCallback
import submission.SubmitCoroutine
import kotlin.jvm.internal.Lambda

public class ApiResultHandlerLibraryRoles(
  public val first: Any?,
  public val id: Int,
  public val second: Any?,
  public val third: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {
  /**
   * Selects body 1, with V.o.a as the per-element handler.
   */
  public constructor(onComplete: E7.a_2, actor: PracticeScoreDaoHolder) : this(onComplete, 1, actor, V.o.a)

  public override fun invoke(p1: Any?): Any? {
    when (id) {
      1 -> {
        val cause = p1 as Throwable?
        (first as (Any?) -> Any?).invoke(cause)
        val actor = second as PracticeScoreDaoHolder
        (actor.third as d8.c_2).i(false, cause)
        // Hand every element still queued to the undelivered-element handler.
        while (true) {
          var element: Any? = (actor.third as d8.c_2).B()
          // A d8.i element is treated like null, so it ends the loop.
          if (element is d8.i) {
            element = null
          }
          if (element == null) {
            break
          }
          (third as (Any?, Any?) -> Any?).invoke(element, cause)
        }
        return Unit
      }
      2 -> {
        val input = p1 as String?
        val scope = T_2.h(first as SubmissionViewModel)
        val callback = third as SubmitCallback
        val viewModel = first as SubmissionViewModel
        val tag = second as String?
        C_2.u(scope, null, null, SubmitCoroutine(input, viewModel, tag, callback, null), 3)
        return Unit
      }
      3 -> {
        p1 as Throwable?
        val exception = g8.a_2.a(first as (Any?) -> Any?, second, null)
        // Only a non-null exception from g8.a_2.a is passed on, together with the context in
        // third.
        if (exception != null) {
          C_2.q(third as H7.i, exception)
        }
        return Unit
      }
    }
    return Unit
  }
}
