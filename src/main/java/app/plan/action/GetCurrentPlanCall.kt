/*
 * Defers a current-plan lookup for one plan id and token; each invoke casts the holder's database
 * to PlanService and returns the result untyped.
 */
package app.plan.action

import app.plan.store.AppRepositoryFactory
import com.mimevel.app.plan.data.remote.PlanService

class GetCurrentPlanCall(
    private val serviceHolder: AppRepositoryFactory,
    private val planId: String,
    private val authToken: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val service = serviceHolder.database as PlanService
        return service.getCurrentPlan(planId, authToken)
    }
}
