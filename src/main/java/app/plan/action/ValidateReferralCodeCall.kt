/*
 * Turns a referral-code check into a parameterless suspend function: the request and token are
 * fixed at construction, and invoke forwards them to the holder's database cast as PlanService.
 */
package app.plan.action

import app.plan.store.AppRepositoryFactory
import com.mimevel.app.plan.data.remote.PlanService
import com.mimevel.app.plan.data.remote.request.ValidateReferralCodeRequest

class ValidateReferralCodeCall(
    private val serviceHolder: AppRepositoryFactory,
    private val request: ValidateReferralCodeRequest,
    private val authToken: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val service = serviceHolder.database as PlanService
        return service.validateReferralCode(request, authToken)
    }
}
