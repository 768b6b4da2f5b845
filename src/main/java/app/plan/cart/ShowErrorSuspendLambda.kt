/*
 * Passes the error, which may be null, to the view model's showError inside JsonUtils.withMain.
 */
package app.plan.cart

import com.mimevel.core.network.ErrorModel
import app.callbacks.JsonUtils

internal suspend fun ShowErrorSuspendLambda(viewModel: PlanViewModel, error: ErrorModel?) {
    JsonUtils.withMain { viewModel.showError(error) }
}
