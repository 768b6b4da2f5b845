package app.callbacks

import android.net.Uri
import app.common.ApiCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.ShortDynamicLink
import app.profile2.ApiClient
import com.hbb20.CountryCodePicker

/**
 * One class serves two callback interfaces: onComplete always treats target as an ApiCallback,
 * onCountrySelected as the country-change handler. (The Firebase Remote Config and datatransport
 * roles merged in here are in MultiCallbackLibraryRoles.kt.)
 */
class MultiCallback(private val caseId: Int, val target: Any?, val somethingElse: Any?) : OnCompleteListener<ShortDynamicLink>, CountryCodePicker.OnCountryChangeListener {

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

   /** Kind 1: the picker (somethingElse) changed country; target hears its code and name. */
   override fun onCountrySelected() {
      val picker = somethingElse as CountryCodePicker
      (target as ApiClient).onCountrySelected(picker.selectedCountryCodeWithPlus, picker.selectedCountryEnglishName)
   }
}
