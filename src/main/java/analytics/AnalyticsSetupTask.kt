/*
 * When run with kind 0, turns on Firebase Analytics collection and sets user properties for a
 * fixed version code, the device's Android ID, the board and grade IDs from AppPrefs and the
 * stored fcm_token string; any other kind does nothing. It then branches on the login state in
 * AppPrefs: a logged-in user's ID becomes the Analytics and Crashlytics user ID and, when the
 * local database holds a profile row for it, the row's fields are added as properties; otherwise
 * the Android ID is used as the user ID. If the AppPrefs shared holder is absent, it is built here
 * the same way ProfileViewModel.refreshUi builds it, so either may run first.
 */
package analytics

import android.content.SharedPreferences
import android.provider.Settings
import app.callbacks.JsonUtils
import app.prefs.AppPrefs
import com.mimevel.core.database.AppDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mimevel.app.application.MimeVelApplication

/**
 * Kind 0 publishes device and user properties to Firebase Analytics and Crashlytics.
 */
class AnalyticsSetupTask(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The application context must already be set; the !! throws NullPointerException
                // otherwise.
                val context = MimeVelApplication.appContext!!
                val analytics = FirebaseAnalytics.getInstance(context)
                analytics.setAnalyticsCollectionEnabled(true)
                // Declared as a non-null String, so a null result from Settings.Secure.getString
                // fails at this assignment instead of being passed on.
                val androidId: String =
                    Settings.Secure.getString(
                        context.contentResolver,
                        "android_id",
                    )
                analytics.setUserProperty("version_code", "45")
                analytics.setUserProperty("device_id", androidId)
                analytics.setUserProperty("board_id", AppPrefs.boardId())
                analytics.setUserProperty("grade_id", AppPrefs.gradeId())
                // Create the shared preferences holder on first use
                if (AppPrefs.shared == null) {
                    val appContext = MimeVelApplication.appContext!!
                    val repository = AppPrefs()
                    // Mode 0 is Context.MODE_PRIVATE.
                    val sharedPreferences = appContext.getSharedPreferences("MimeVelPref", 0)
                    repository.source = sharedPreferences
                    repository.editor = sharedPreferences!!.edit()
                    AppPrefs.shared = repository
                }
                val store = AppPrefs.shared!!
                val preferences = store.source as SharedPreferences?
                val token = preferences!!.getString("fcm_token", "")!!
                analytics.setUserProperty("token", token)
                if (AppPrefs.isLoggedIn()) {
                    FirebaseCrashlytics.getInstance().setUserId(AppPrefs.userId())
                    analytics.setUserId(AppPrefs.userId())
                    analytics.setUserProperty("user_name", AppPrefs.userName())
                    analytics.setUserProperty("isLoggedIn", "true")
                    val profileAnalytics = FirebaseAnalytics.getInstance(context)
                    val profile = AppDatabase.getInstance(context).profileDao().findById(AppPrefs.userId())
                    // With no profile row for the user ID, only the login properties above are
                    // set.
                    if (profile != null) {
                        profileAnalytics.setUserProperty("gender", profile.gender)
                        profileAnalytics.setUserProperty("dob", JsonUtils.formatDate(profile.dob))
                        profileAnalytics.setUserProperty("email", profile.email)
                        profileAnalytics.setUserProperty("school", profile.school)
                        profileAnalytics.setUserProperty("address", profile.address)
                        profileAnalytics.setUserProperty("pincode", profile.pincode)
                        profileAnalytics.setUserProperty("city", profile.city)
                        profileAnalytics.setUserProperty("state", profile.state)
                        profileAnalytics.setUserProperty("country", profile.country)
                    }
                } else {
                    // Without a login, the Android ID read above is what ties crash reports and
                    // analytics events together.
                    FirebaseCrashlytics.getInstance().setUserId(androidId)
                    analytics.setUserId(androidId)
                    analytics.setUserProperty("isLoggedIn", "false")
                }
            }
        }
    }
}
