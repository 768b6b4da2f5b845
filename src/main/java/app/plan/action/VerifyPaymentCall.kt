/*
 * Defers payment verification: the request and token are captured at construction, and each invoke
 * sends them through the holder's database cast to PlanService, returning Any?.
 */
package app.plan.action

import app.plan.store.AppRepositoryFactory
import com.mimevel.app.plan.data.remote.PlanService
import com.mimevel.app.plan.data.remote.request.VerifyPaymentRequest

class VerifyPaymentCall(
    private val serviceHolder: AppRepositoryFactory,
    private val request: VerifyPaymentRequest,
    private val authToken: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val service = serviceHolder.database as PlanService
        return service.verifyPayment(request, authToken)
    }
}
