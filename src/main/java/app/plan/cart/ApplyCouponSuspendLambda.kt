/*
 * Applies a coupon code by showing the refresh layer and then fetching plans with that code on the
 * IO dispatcher. Inside JsonUtils.withMain, success reruns PlanResultLambda action 0 and an error
 * is passed to showError. A loading result shows the progress view.
 */
package app.plan.cart

import android.view.View
import app.plan.repository.LearningRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.plan.remote.FetchPlanCall
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import app.callbacks.JsonUtils

internal suspend fun ApplyCouponSuspendLambda(viewModel: PlanViewModel, code: String) {
    viewModel.refreshLayerVisible.set(true)
    val dataSource = viewModel.planInteractor.b as LearningRepository
    when (val response = withContext(Dispatchers.IO) { FetchPlanCall(dataSource, code)() }) {
        is FetchSuccess<*> -> {
            JsonUtils.withMain { PlanResultLambda(0, viewModel, null) }
        }
        is ErrorResult -> {
            // This is null when the error has no errors list or the list is empty, so showError
            // can receive null.
            val error = response.error.errors?.firstOrNull()
            JsonUtils.withMain { viewModel.showError(error) }
        }
        is FetchLoading -> {
            viewModel.progressVisible.set(View.VISIBLE)
        }
        else -> {}
    }
}
