package app.callbacks

import app.common.ApiCallback
import app.common.LogMessage

/*
 * The plan refresh steps under the names the callers reach them through the helpers object
 * (JsonUtils, imported as PracticeTestRepository): they are the steps of PlanRefresh.kt. Kept out
 * of JsonUtils itself because they run the attribute consumer, which is not part of the helpers.
 */

/** Re-reads the user's Cognito attributes (name, plans) and resolves the plan again, then runs [step]. */
fun JsonUtils.refresh(step: LogMessage?) = fetchWith(step)

/** Fetches the auth session again (fresh tokens when [forceRefresh]) after the plan changed, and hands the ID token to [callback]. */
fun JsonUtils.refreshPlan(forceRefresh: Boolean, callback: ApiCallback) = fetchWithCallback(forceRefresh) { callback(it) }

/** Fetches the user's ID token (fresh when [forceRefresh]) and hands it to [callback] when there is one. */
fun JsonUtils.refresh(forceRefresh: Boolean, callback: (String) -> Unit) =
    fetchWithCallback(forceRefresh) { token -> token?.let(callback) }

/** After a profile change (e.g. another class): re-reads the attributes and resolves the plan again, then runs [step]. */
fun JsonUtils.syncProfile(step: LogMessage?) = fetchWith(step)
