/*
 * Turns the results of Amplify session fetches into one value for an ApiCallback, with caseId
 * choosing the meaning. Cases 0 and 2 read an AWSCognitoAuthSession: 0 forwards the identity id,
 * while 2 forwards the user pool id token and records login state in AppPrefs. Cases 1 and any
 * other value receive an AuthException, record it in Crashlytics and forward null. A session
 * result whose type is neither SUCCESS nor FAILURE leaves the callback uncalled.
 */
package app.callbacks

import android.util.Log
import app.common.ApiCallback
import app.prefs.AppPrefs
import com.amplifyframework.auth.AWSCognitoUserPoolTokens
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.core.Consumer
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AuthSessionConsumer(private val caseId: Int, val parentRef: ApiCallback) : Consumer<Any> {
   override fun accept(result: Any) {
      when(caseId){
         0 -> {
            val session = result as AuthSession
            // The cast throws if the session is not a Cognito session, since its id results are
            // read below.
            session as AWSCognitoAuthSession
            when (session.identityIdResult.type) {

                AuthSessionResult.Type.SUCCESS -> {
                    Log.i("BaseRepository", "IdentityId: " + session.identityIdResult.value)
                    parentRef(session.identityIdResult.value)
                }

                AuthSessionResult.Type.FAILURE -> {
                    FirebaseCrashlytics
                        .getInstance()
                        .log("IdentityId not present because: " + session.identityIdResult.error)
                    Log.i(
                        "BaseRepository",
                        "IdentityId not present because: " + session.identityIdResult.error
                    )
                    parentRef(null)
                }

                else -> {
                }
            }
        }
         1 -> {
            val error = result as AuthException
            FirebaseCrashlytics.getInstance().recordException(Throwable(error))
            Log.e("AuthQuickStart", error.toString())
            parentRef(null)
        }
         2 -> {
            val session = result as AuthSession
            session as AWSCognitoAuthSession
            when(session.userPoolTokensResult.type) {
               AuthSessionResult.Type.SUCCESS -> {
                  // The id token may still be null here; the callback receives whatever is
                  // present.
                  val idToken = (session.userPoolTokensResult.value as AWSCognitoUserPoolTokens?)?.idToken
                  Log.i("BaseRepository", "IdToken present: ${idToken != null}")
                  // Stores an empty string when no identity id is available.
                  AppPrefs.putString("userIdentityId", session.identityIdResult?.value ?: "")
                  AppPrefs.putBoolean("isLoggedIn", true)
                  parentRef(idToken)
               }
               AuthSessionResult.Type.FAILURE -> {
                  FirebaseCrashlytics.getInstance().log("IdToken not present because: " + session.userPoolTokensResult.error)
                  Log.i("BaseRepository", "IdToken not present because: " + session.userPoolTokensResult.error)
                  AppPrefs.putString("userIdentityId", "")
                  AppPrefs.putBoolean("isLoggedIn", false)
                  // Logged-out state also resets the stored plan id to -2, alongside clearing the
                  // identity id and login flag.
                  AppPrefs.setPlanId(-2)
                  parentRef(null)
               }
               else -> {
               }
            }

         }

         else -> {
            // Same handling as case 1, differing only in the log tag.
            val error = result as AuthException
            FirebaseCrashlytics.getInstance().recordException(Throwable(error))
            Log.e("BaseRepository", error.toString())
            parentRef(null)
         }
      }

   }
}
