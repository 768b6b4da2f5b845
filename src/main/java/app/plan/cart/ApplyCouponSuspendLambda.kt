package app.plan.cart

import android.view.View
import data.DataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remote.applyCoupon
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import app.callbacks.JsonUtils

internal suspend fun ApplyCouponSuspendLambda(viewModel: PlanViewModel, code: String) {
    // Shown before the request starts. On success, action 0 hides it again.
    viewModel.refreshLayerVisible.set(true)
    val dataSource = viewModel.planInteractor.b as DataSource
    when (val response = withContext(Dispatchers.IO) { applyCoupon(dataSource, code) }) {
        is FetchSuccess<*> -> {
            JsonUtils.runOnMain(true) { PlanResultLambda(0, viewModel, it) }
        }
        is ErrorResult -> {
            // Only the first error is shown. It is null when the list is null or empty.
            val error = response.value.errors?.firstOrNull()
            JsonUtils.runOnMain(true) { viewModel.showError(error) }
        }
        is FetchLoading -> {
            viewModel.progressVisible.set(View.VISIBLE)
        }
        else -> {}
    }
}
