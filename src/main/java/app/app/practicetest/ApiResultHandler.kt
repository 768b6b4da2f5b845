package app.practicetest

import androidx.lifecycle.T_2
import coroutine.context.C_2
import com.mimevel.app.practicetest.data.remote.model.PracticeTestResponse
import app.practicetest.cache.PracticeScoreDaoHolder
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda
import practiceevent.JoinErrorEvent
import practiceevent.JoinSuccessEvent
import app.prefs.AppPrefs
import source.DataSource
import submission.SubmissionViewModel
import submission.SubmitCallback
import submission.SubmitCoroutine
import app.callbacks.JsonUtils

// Shared callback class: [id] selects which body invoke() runs, the other fields are its captured values.
public class ApiResultHandler(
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
    var cacheControl = 0
    var lastModified: String? = null
    when (id) {
      0 -> {
        val response = p1 as String?
        val viewModel = first as PracticeTestViewModel
        // A null or empty response counts as a failure and emits JoinErrorEvent instead.
        if (response != null && response.length != 0) {
          val lessonId = second as String?
          val learningTypeId = third as String?
          viewModel.uiEvent.setValue(JoinSuccessEvent(lessonId, learningTypeId, response))
        } else {
          viewModel.uiEvent.setValue(JoinErrorEvent())
        }
        return Unit
      }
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
      else -> {
        val json = p1 as String?
        val callback = third as (Any?) -> Any?
        if (json != null && json.length != 0) {
          val response = JsonUtils.getGson()
              .fromJson<Any?>(json, (first as DataSource).type as Type) as PracticeTestResponse?
          val testId = second as String?
          val cacheKey = "KEY_PRACTICE_TEST" + testId
          if (response != null) {
            val responseCacheControl = response.cacheControl
            if (responseCacheControl != null) {
              // cacheControl stays 0 when the response or its cacheControl is null.
              cacheControl = responseCacheControl
            }
          }
          AppPrefs.saveInt(cacheControl, cacheKey)
          val lastModifiedKey = "KEY_PRACTICE_TEST" + testId
          if (response != null) {
            lastModified = response.lastModified
          }
          // A null lastModified is stored as an empty string.
          AppPrefs.saveString(lastModifiedKey, lastModified ?: "")
          callback.invoke(response)
        } else {
          // A null or empty body reaches the callback as null and leaves preferences untouched.
          callback.invoke(null)
        }
        return Unit
      }
    }
  }
}
