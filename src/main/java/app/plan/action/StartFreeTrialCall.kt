/*
 * Starts a free trial lazily: each invoke builds a new default FreeTrialRequest, casts the
 * holder's database to PlanService and sends the request with the stored token.
 */
package app.plan.action

import app.plan.store.AppRepositoryFactory
import com.mimevel.app.plan.data.remote.PlanService
import com.mimevel.app.plan.data.remote.request.FreeTrialRequest

class StartFreeTrialCall(
    private val serviceHolder: AppRepositoryFactory,
    private val token: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val service = serviceHolder.database as PlanService
        return service.startFreeTrial(FreeTrialRequest(), token)
    }
}
