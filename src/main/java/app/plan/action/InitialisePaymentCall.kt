/*
 * Packages a payment-initialisation request and token as a suspend function; invoking it casts the
 * holder's database to PlanService and returns that service's untyped reply.
 */
package app.plan.action

import app.plan.store.AppRepositoryFactory
import com.mimevel.app.plan.data.remote.PlanService
import com.mimevel.app.plan.data.remote.request.InitialisePaymentRequest

class InitialisePaymentCall(
    private val serviceHolder: AppRepositoryFactory,
    private val request: InitialisePaymentRequest,
    private val authToken: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val service = serviceHolder.database as PlanService
        return service.initialisePayment(request, authToken)
    }
}
