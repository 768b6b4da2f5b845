package app.interactor

import app.callbacks.JsonUtils
import app.plan.entity.PlanEntity
import app.plan.entity.ProfileRepository
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import app.practice.sync.ResponseHandler
import app.practice.sync.ResultCallback
import app.prefs.AppPrefs
import com.mimevel.core.network.GenericErrorResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import result.FetchResult
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess

/*
 * The plan interactor's plan list (InteractorWrapper over the plan LearningRepository), kept beside the
 * class so InteractorWrapper itself stays free of the repository classes.
 */

/**
 * The plan interactor ([b] = the plan LearningRepository over the plan store): hands [onResult]
 * FetchLoading, then the stored plans of the saved class (if any), then refreshes them with the
 * plans GET (learning/plans/<classId>, if-modified-since as last stored) whose response
 * ResponseHandler's plan branch stores, and hands over the class's plans read back, or the error
 * when nothing is stored. Room work runs on Dispatchers.IO; [onResult] runs in the caller's
 * context.
 */
suspend fun InteractorWrapper.fetchPlans(onResult: (FetchResult<List<PlanEntity>>) -> Unit) {
    val repository = b as LearningRepository
    val planStore = repository.primary as AppRepositoryFactory
    val plansDao = planStore.dao as ProfileRepository
    val classId = AppPrefs.getClassId()
    onResult(FetchLoading())
    val stored = withContext(Dispatchers.IO) { plansDao.getPlans(classId) }
    if (stored.isNotEmpty()) {
        onResult(FetchSuccess(stored))
    }
    if (!JsonUtils.isNetworkAvailable()) {
        if (stored.isEmpty()) {
            onResult(ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", "")))
        }
        return
    }
    val path = "/$classId"
    val response = suspendCancellableCoroutine<Any?> { continuation ->
        val headers = hashMapOf("if-modified-since" to AppPrefs.getString("learning/plans$path"))
        val onParsed: (Any?) -> Unit = { if (continuation.isActive) continuation.resume(it) }
        planStore.request("learning/plans$path", null, headers, "getPlansApi", ResultCallback(9, path, onParsed))
    }
    val plans = withContext(Dispatchers.IO) {
        ResponseHandler(repository, 3, classId, stored.isNotEmpty())(response)
        plansDao.getPlans(classId)
    }
    // A failed or not-modified refresh (null response) keeps what was already handed over.
    if (response != null && plans.isNotEmpty()) {
        onResult(FetchSuccess(plans))
    } else if (stored.isEmpty()) {
        onResult(ErrorResult(GenericErrorResponse("UNKNOWN_ERROR", "")))
    }
}
