/*
 * Shows the refresh layer first, then asks the view model to load the plan named by plan inside
 * JsonUtils.withMain.
 */
package app.plan.cart

import app.callbacks.JsonUtils

internal suspend fun ShowLoadingSuspendLambda(viewModel: PlanViewModel, plan: String) {
    viewModel.refreshLayerVisible.set(true)
    JsonUtils.withMain { viewModel.loadPlanBy(plan) }
}
