package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.callbacks.JsonUtils
import com.google.gson.reflect.TypeToken
import com.mimevel.app.application.MimeVelApplication
import com.mimevel.app.more.data.TermsResponse
import com.mimevel.app.plan.data.remote.response.FreeTrialResponse
import java.lang.reflect.Type
import java.util.UUID

/**
 * The app's preferences, all in the SharedPreferences file "MimeVelPref": one shared holder of
 * the preferences and their editor, created on first use, and the values read from them.
 * Keys written by Cognito's "custom:plans" attribute (plan code -> validity) and "p-1-0" (free-trial
 * validity) are read back with getPref.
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

        /** The grade is the class chosen in onboarding or a profile change: one value, under "classId". */
        @JvmStatic
        fun gradeId(): String = preferences().getString("classId", "") ?: ""

        /** No plan: the value stored at sign-out and read before any plan is resolved. */
        const val NO_PLAN = -2

        /** Terms of use and privacy links as cached under "terms". */
        @JvmStatic
        val type: Type = object : TypeToken<TermsResponse>() {}.type

        @JvmStatic
        val responseType: Type = FreeTrialResponse::class.java

        val preferences: SharedPreferences
            get() = preferences()

        val sharedPreferences: SharedPreferences
            get() = preferences()

        /** The one editor of the file: callers put values, then apply(). */
        val editor: SharedPreferences.Editor
            get() = editor()

        @JvmStatic
        fun editor(): SharedPreferences.Editor {
            preferences()
            return shared!!.editor!!
        }

        @JvmStatic
        fun instance(): AppPrefs {
            preferences()
            return shared!!
        }

        @JvmStatic
        fun provider(): AppPrefs = instance()

        @JvmStatic
        fun getString(key: String): String = preferences().getString(key, "") ?: ""

        @JvmStatic
        fun getPref(key: String): String = getString(key)

        @JvmStatic
        fun putString(key: String, value: String) = editor().putString(key, value).apply()

        @JvmStatic
        fun put(key: String, value: String) = putString(key, value)

        @JvmStatic
        fun saveString(key: String, value: String) = putString(key, value)

        @JvmStatic
        fun putBoolean(key: String, value: Boolean) = editor().putBoolean(key, value).apply()

        @JvmStatic
        fun putInt(value: Int, key: String) = editor().putInt(key, value).apply()

        @JvmStatic
        fun saveInt(value: Int, key: String) = putInt(value, key)

        /** The Cache-Control max-age received for a request path or cache key. */
        @JvmStatic
        fun saveCacheControl(value: Int, key: String) = putInt(value, key)

        @JvmStatic
        fun setCacheControl(value: Int, key: String) = putInt(value, key)

        /** The Last-Modified value received for a cache key, sent back as If-Modified-Since. */
        @JvmStatic
        fun setLastModified(key: String, value: String) = putString(key, value)

        @JvmStatic
        fun getUserId(): String = userId()

        @JvmStatic
        fun getUserName(): String = userName()

        @JvmStatic
        fun setUserName(name: String) = putString("userName", name)

        @JvmStatic
        fun getAccountName(): String = userName()

        @JvmStatic
        fun getUserPhone(): String = getString("phone")

        @JvmStatic
        fun getEmail(): String = getString("email")

        @JvmStatic
        fun setEmail(email: String?) = putString("email", email ?: "")

        /** The class chosen in onboarding (e.g. "a-10"); content, plans and caches are per class. */
        @JvmStatic
        fun getClassId(): String = getString("classId")

        @JvmStatic
        fun classId(): String = getClassId()

        @JvmStatic
        fun setClassCode(code: String) = putString("classId", code)

        @JvmStatic
        fun getPrefix(): String = getClassId()

        @JvmStatic
        fun sessionId(): String = getClassId()

        @JvmStatic
        fun getSessionId(): String = getClassId()

        @JvmStatic
        fun getBoard(): String = boardId()

        @JvmStatic
        fun setBoard(board: String?) = putString("boardId", board ?: "")

        @JvmStatic
        fun getBoardName(): String = boardId()

        @JvmStatic
        fun savedBoard(): String = boardId()

        @JvmStatic
        fun saveBoard(board: String?) = setBoard(board)

        @JvmStatic
        fun getGrade(): String = gradeId()

        @JvmStatic
        fun setGrade(grade: String?) = putString("classId", grade ?: "")

        @JvmStatic
        fun savedGrade(): String = gradeId()

        @JvmStatic
        fun saveGrade(grade: String?) = setGrade(grade)

        @JvmStatic
        fun getKg(): String = getString("kg")

        @JvmStatic
        fun getDeviceInfo(): String = getString("deviceInfo")

        /** The Cognito access token of the signed-in user. */
        @JvmStatic
        fun token(): String = getString("accessToken")

        @JvmStatic
        fun accessToken(): String = token()

        @JvmStatic
        fun getToken(): String = token()

        /** The Firebase Messaging token, stored by the messaging service. */
        @JvmStatic
        val deviceToken: String
            get() = getString("fcm_token")

        /** This install's id, made on first use and kept. */
        @JvmStatic
        fun getUuid(): String {
            val stored = getString("uuid")
            if (stored.isNotEmpty()) return stored
            val uuid = UUID.randomUUID().toString()
            putString("uuid", uuid)
            return uuid
        }

        /** The plan the signed-in user holds for the current class; NO_PLAN when none. */
        @JvmStatic
        fun getPlanId(): Int = preferences().getInt("planId", NO_PLAN)

        @JvmStatic
        fun setPlanId(planId: Int) = putInt(planId, "planId")

        /**
         * The plan the checks read: 1 while the type-1 plan is held, else -1 while the free trial runs
         * (its start stores only its validity, "p-1-0"), else the stored plan.
         */
        @JvmStatic
        fun getPlanType(): Int = getPlanId().let { if (it != 1 && JsonUtils.isValidTill(getString("p-1-0"))) -1 else it }

        @JvmStatic
        fun getLevel(): Int = getPlanId()

        @JvmStatic
        fun getAdCount(): Int = getPlanId()

        @JvmStatic
        fun getSubscriptionGroupLevel(): Int = getPlanId()

        @JvmStatic
        val accountType: Int
            get() = getPlanId()

        @JvmStatic
        fun getPlanName(): String = getString("planName")

        /** Days of the free trial, as the server sent them. */
        @JvmStatic
        fun getCount(): Int = preferences().getInt("FREE_TRAIL_EXPIRY_IN_DAYS", 0)

        @JvmStatic
        fun getPlanDays(): Int = getCount()

        /** The value stored for a plan code from the "custom:plans" attribute, trimmed. */
        @JvmStatic
        fun normalize(planCode: String?): String = getString(planCode ?: "").trim()

        /** Plan features apply to signed-in users only. */
        @JvmStatic
        fun isFeatureOn(): Boolean = isLoggedIn()

        @JvmStatic
        fun isEnabled(): Boolean = isLoggedIn()

        /** The terms response cached under "terms", or null when none is cached or it can't be read. */
        @JvmStatic
        fun getTermsResponse(): TermsResponse? {
            val json = getString("terms")
            if (json.isEmpty()) return null
            return try {
                JsonUtils.gson.fromJson<TermsResponse>(json, type)
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun getCachedTerms(): TermsResponse? = getTermsResponse()

        @JvmStatic
        fun loadTerms(): TermsResponse? = getTermsResponse()
    }
}
