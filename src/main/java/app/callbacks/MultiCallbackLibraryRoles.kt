// Library roles that were merged into MultiCallback (Firebase Remote Config fetch continuations and
// the datatransport uploader's critical sections); nothing in the app reaches them, so this file
// stays out of the build. The lines are moved verbatim from app/callbacks/MultiCallback.kt.
package app.callbacks

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import org.json.JSONObject
import java.util.Date
import java.util.HashMap

class MultiCallbackLibraryRoles(private val caseId: Int, val target: Any?, val somethingElse: Any?) : SynchronizationGuard.CriticalSection<Any?>, Continuation<Any, Any?> {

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
