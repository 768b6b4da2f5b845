package app.callbacks

import app.common.LogMessage
import app.prefs.AppPrefs
import com.amplifyframework.core.Amplify
import com.mimevel.app.application.MimeVelApplication
import startup.AppStartupHelper

/**
 * Re-reads the signed-in user's attributes from Cognito (name and the "custom:plans" validity map,
 * which AuthAttributeConsumer stores and turns into the current plan id), then runs [step], also
 * when the read fails.
 */
fun fetchWith(step: LogMessage?) {
    val onAttributes = AuthAttributeConsumer(step, 0)
    val onError = AuthAttributeConsumer(step, 1)
    Amplify.Auth.fetchUserAttributes({ onAttributes.accept(it) }, { onError.accept(it) })
}

/** Fetches the user's ID token (fresh when [forceRefresh]) and hands it, or null, to [callback]. */
fun fetchWithCallback(forceRefresh: Boolean, callback: (String?) -> Any?) =
    JsonUtils.fetchDeviceToken(forceRefresh, callback)

/**
 * The plan the signed-in user holds for the class [classId], from the validities stored per plan
 * name (Cognito's "custom:plans", see AuthAttributeConsumer) and the free trial's ("p-1-0"):
 * 1 while a type-1 plan of the class runs, -1 while the free trial runs, 0 while a type-0 plan of
 * the class runs, else AppPrefs.NO_PLAN. Reads the stored plans: call it off the main thread.
 */
fun JsonUtils.resolvePlan(classId: String): Int {
    if (!AppPrefs.isLoggedIn()) return AppPrefs.NO_PLAN
    val plansDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext).getQuestionTypeMappingDao()
    val plans = plansDao.getPlans(classId)
    fun holds(type: Int) = plans.any { it.type.trim().toIntOrNull() == type && isValidTill(AppPrefs.normalize(it.name)) }
    return when {
        holds(1) -> 1
        isValidTill(AppPrefs.getPref("p-1-0")) -> -1
        holds(0) -> 0
        else -> AppPrefs.NO_PLAN
    }
}
