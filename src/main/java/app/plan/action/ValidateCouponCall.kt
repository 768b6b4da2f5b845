/*
 * Holds a coupon-validation request and token until invoked, then casts the holder's database to
 * PlanService, throwing ClassCastException for any other type, and returns its reply.
 */
package app.plan.action

import app.plan.store.AppRepositoryFactory
import com.mimevel.app.plan.data.remote.PlanService
import com.mimevel.app.plan.data.remote.request.ValidateCouponRequest

class ValidateCouponCall(
    private val serviceHolder: AppRepositoryFactory,
    private val request: ValidateCouponRequest,
    private val authToken: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val service = serviceHolder.database as PlanService
        return service.validateCoupon(request, authToken)
    }
}
