/*
 * Handles the string result of an API call in one of two ways chosen by id, with first, second and
 * third holding the values each branch needs. With id 0, a non-empty response becomes a
 * JoinSuccessEvent carrying the lesson and learning-type ids, and a null or empty one becomes a
 * JoinErrorEvent. Any other id parses the JSON as a PracticeTestResponse using the Type held by
 * the RepositoryHub in first. It stores the cache-control and last-modified values in AppPrefs and
 * then hands the response to the callback in third.
 */
package app.practicetest

import com.mimevel.app.practicetest.data.remote.model.PracticeTestResponse
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda
import practiceevent.JoinErrorEvent
import practiceevent.JoinSuccessEvent
import app.prefs.AppPrefs
import app.cache.RepositoryHub
import app.callbacks.JsonUtils

// Shared callback class: [id] selects which body invoke() runs, the other fields are its captured values.
public class ApiResultHandler(
  public val first: Any?,
  public val id: Int,
  public val second: Any?,
  public val third: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

  public override fun invoke(p1: Any?): Any? {
    // Defaults used when the response or its fields are null: 0 for cache control and, after the
    // elvis below, an empty string for last modified.
    var cacheControl = 0
    var lastModified: String? = null
    when (id) {
      0 -> {
        val response = p1 as String?
        val viewModel = first as RegistrationViewModel
        if (response != null && response.length != 0) {
          val lessonId = second as String?
          val learningTypeId = third as String?
          viewModel.uiEvent.setValue(JoinSuccessEvent(lessonId, learningTypeId, response))
        } else {
          viewModel.uiEvent.setValue(JoinErrorEvent())
        }
        return Unit
      }
      else -> {
        val json = p1 as String?
        val callback = third as (Any?) -> Any?
        if (json != null && json.length != 0) {
          val response = JsonUtils.getGson()
              .fromJson<Any?>(json, (first as RepositoryHub).quaternary as Type) as PracticeTestResponse?
          val testId = second as String?
          val cacheKey = "KEY_PRACTICE_TEST" + testId
          if (response != null) {
            val responseCacheControl = response.cacheControl
            if (responseCacheControl != null) {
              cacheControl = responseCacheControl
            }
          }
          AppPrefs.saveInt(cacheControl, cacheKey)
          val lastModifiedKey = "KEY_PRACTICE_TEST" + testId
          if (response != null) {
            lastModified = response.lastModified
          }
          AppPrefs.saveString(lastModifiedKey, lastModified ?: "")
          callback.invoke(response)
        } else {
          // Null or empty JSON skips parsing and the preference writes; the callback still runs,
          // with null.
          callback.invoke(null)
        }
        return Unit
      }
    }
  }
}
