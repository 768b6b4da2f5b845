/*
 * Three function objects each parse a raw JSON string with the shared Gson from JsonUtils. The
 * target Type comes from a different RepositoryHub field in each, and the parsed result is passed
 * to the given callback. A null or empty string makes each of them call back with null without
 * parsing.
 */
package app.question

import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import com.mimevel.app.question.data.remote.model.QuestionResponse
import java.lang.reflect.Type

public final class QuestionParseCallback(
   private val request: RepositoryHub,
   private val callback: (List<QuestionResponse>?) -> Unit) : (Any?) -> Unit {

   override fun invoke(data: Any?) {
      val json = data as String?
      if (json != null && json.length != 0) {
         // The cast to List<QuestionResponse> is unchecked, so the element types depend entirely
         // on what tertiary describes.
         val obj = JsonUtils.getGson().fromJson<Any>(json, request.tertiary as Type) as List<QuestionResponse>
         callback.invoke(obj)
      } else {
         callback.invoke(null)
      }
   }
}

public final class QuestionImageParseCallback(
   private val request: RepositoryHub,
   private val callback: (List<*>?) -> Unit) : (Any?) -> Unit {

   override fun invoke(data: Any?) {
      val json = data as String?
      if (json != null && json.length != 0) {
         // A nullable cast, so JSON that parses to null is passed on as null.
         val obj = JsonUtils.getGson().fromJson<Any>(json, request.quaternary as Type) as List<*>?
         callback.invoke(obj)
      } else {
         callback.invoke(null)
      }
   }
}

public final class QuestionDetailParseCallback(
   private val request: RepositoryHub,
   private val callback: (QuestionResponse?) -> Unit) : (Any?) -> Unit {

   override fun invoke(data: Any?) {
      val json = data as String?
      if (json != null && json.length != 0) {
         // If Gson yields null, for example on whitespace-only input, the non-null cast below
         // throws.
         val obj = JsonUtils.getGson().fromJson<Any>(json, request.secondary as Type)
         callback.invoke(obj as QuestionResponse)
      } else {
         callback.invoke(null)
      }
   }
}
