package app.callbacks

import android.net.Uri
import app.common.ApiCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.hbb20.t_2
import org.json.JSONObject
import java.util.Date
import java.util.HashMap

/**
 * One class serves four callback interfaces; caseId picks the branch in then and execute, while
 * onComplete ignores it and always treats target as an ApiCallback.
 */
class MultiCallback(private val caseId: Int, val target: Any?, val somethingElse: Any?) : OnCompleteListener<ShortDynamicLink>, t_2, SynchronizationGuard.CriticalSection<Any?>, Continuation<Any, Any?>{

   override fun then(task: Task<Any>): Any? {
      // caseId 4 and 5 expect a ConfigFetchHandler target, with a Date or a HashMap respectively;
      // any other value expects a ConfigRealtimeHttpClient with a Task.
      return when(caseId) {
          4 -> {
             ConfigFetchHandler.c(target as ConfigFetchHandler, somethingElse as Date, task)
          }
          5 -> {
             ConfigFetchHandler.d(target as ConfigFetchHandler, somethingElse as HashMap<String, String>, task)
          }
          else -> {
             ConfigRealtimeHttpClient.a(target as ConfigRealtimeHttpClient, somethingElse as Task<JSONObject?>, task)
          }
      }
   }

   override fun onComplete(task: Task<ShortDynamicLink>) {
      val parentRef = target as ApiCallback
      if (task.isSuccessful) {
         // Short link created
         val shortLink: Uri? = task.result?.shortLink
         // A null result or short link is reported as an empty string, so success never passes
         // null.
         parentRef(shortLink?.toString() ?: "")
      } else {
         FirebaseCrashlytics.getInstance().log("Dynamic Link Task Failed")
         // On failure somethingElse, which may be null, is passed on as the fallback string.
         parentRef(somethingElse as String?)
      }
   }

   override fun execute(): Any? {
      return when(caseId){
          2 -> {
             Uploader.e(target as Uploader, somethingElse as Iterable<PersistedEvent>)
         }
         else -> {
            val uploader = target as Uploader
            val counts = somethingElse
            Uploader.h(uploader, counts as HashMap<String, String>)
         }
      }
   }
}
