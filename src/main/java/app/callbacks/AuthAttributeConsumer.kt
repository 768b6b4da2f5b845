/*
 * Reacts to a finished Amplify auth call, chosen by caseId. Case 0 reads the user attribute list:
 * it fills in the stored user name, copies the key/value pairs packed in the "custom:plans"
 * attribute into AppPrefs, then resolves the plan from the stored session id and saves it. Any
 * other case treats the result as an AuthException. Both paths end by invoking the optional
 * imageName callback so the caller continues either way.
 */
package app.callbacks

import android.util.Base64
import android.util.Log
import app.common.LogMessage
import app.prefs.AppPrefs
import app.callbacks.JsonUtils
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.core.Consumer
import org.json.JSONObject

class AuthAttributeConsumer(val imageName: LogMessage?, private val caseId: Int) : Consumer<Any> {
   override fun accept(result: Any) {
      when(caseId){
         0 -> {
            val value = result as List<AuthUserAttribute>?

            value?.forEach{value ->
               Log.d("Robin",value.key.keyString+" "+value.value);
            }

            // Falls back to an empty string when the list is null or has no name attribute.
            val planTitle = value?.firstOrNull { it.key == AuthUserAttributeKey.name() }?.value ?: ""
            // Writes the name only when none is stored, so a locally set name is never replaced.
            if(AppPrefs.getUserName().length==0){
               AppPrefs.setUserName(planTitle)
            }

            val codePlanId =
               value?.firstOrNull { it.key == AuthUserAttributeKey.custom("custom:plans") }?.value
            if (codePlanId != null && codePlanId.length != 0) {
               try {
                  // The attribute holds Base64 of a JSON object, e.g. {"a":"b"} ends up as
                  // putString("a", "b").
                  val decode = Base64.decode( codePlanId, Base64.DEFAULT)
                  var value1 = String(decode, Charsets.UTF_8);
                  val jsonObj = JSONObject(value1)
                  // Getting the Keys of JSONObject in variable keysObj
                  val keysObj: Iterator<String?> = jsonObj.keys()

                  // Iterating the keys from keysObj using while loop
                  while (keysObj.hasNext()) {

                     // String key in variable jsonObjectKey
                     val jsonObjectKey = keysObj.next()

                     // String value in variable valueofKey
                     val valueofKey = jsonObj.getString(jsonObjectKey)

                     // Store each key/value pair in shared preferences
                     AppPrefs.editor().putString(jsonObjectKey, valueofKey)
                     // The catch sits outside the loop, so a failure on one key stops the rest
                     // while pairs already written stay stored.
                     AppPrefs.editor().apply()
                     Log.d("Robin", jsonObjectKey+" "+valueofKey);
                  }
               } catch (e: Exception) {
                  // nothing
               }
            }


            var planId =
               JsonUtils.resolvePlan(
                  AppPrefs.getSessionId()
               )
            // Compares before setPlanId below; done after saving, the stored value would always
            // match and the refresh would never run.
            if(planId!=AppPrefs.getPlanId()){
               JsonUtils.refreshPlan(true,NoOpStringCallback)
            }
            Log.d("Robin", "subscription "+planId +" "+"class "+AppPrefs.getSessionId())
            AppPrefs.setPlanId(planId)

            imageName?.invoke()


         }

         else -> {

            val error = result as AuthException
            imageName?.invoke()

         }
      }
   }
}
