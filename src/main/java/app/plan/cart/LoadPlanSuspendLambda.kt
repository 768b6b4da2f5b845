/*
 * Runs PlanActionLambda action 0 inside JsonUtils.withMain, which redisplays the loaded content.
 */
package app.plan.cart

import app.callbacks.JsonUtils

internal suspend fun LoadPlanSuspendLambda(viewModel: PlanViewModel) {
    JsonUtils.withMain { PlanActionLambda(0, viewModel) }
}
