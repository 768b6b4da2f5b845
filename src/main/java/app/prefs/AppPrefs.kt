package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.mimevel.app.application.MimeVelApplication

/**
 * The app's preferences, all in the SharedPreferences file "MimeVelPref": one shared holder of
 * the preferences and their editor, created on first use, and the values read from them.
 */
class AppPrefs {

    var source: SharedPreferences? = null

    var editor: SharedPreferences.Editor? = null

    companion object {

        const val FILE_NAME = "MimeVelPref"

        @JvmStatic
        var shared: AppPrefs? = null

        @JvmStatic
        fun preferences(): SharedPreferences {
            if (shared == null) {
                val sharedPreferences =
                    MimeVelApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                shared = AppPrefs().apply {
                    source = sharedPreferences
                    editor = sharedPreferences.edit()
                }
            }
            return shared!!.source!!
        }

        @JvmStatic
        fun isLoggedIn(): Boolean = preferences().getBoolean("isLoggedIn", false)

        @JvmStatic
        fun userId(): String = preferences().getString("userIdentityId", "") ?: ""

        @JvmStatic
        fun userName(): String = preferences().getString("userName", "") ?: ""

        @JvmStatic
        fun boardId(): String = preferences().getString("boardId", "") ?: ""

        @JvmStatic
        fun gradeId(): String = preferences().getString("gradeId", "") ?: ""
    }
}
