/*
 * Validates a coupon on the IO dispatcher. The holder's primary is cast to AppRepositoryFactory,
 * and the validate request runs inside RemoteApi.call, whose result is returned to the caller.
 */
package app.plan.remote

import com.mimevel.app.plan.data.remote.request.ValidateCouponRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory

class ValidateCouponCall(val holder: LearningRepository, val p:ValidateCouponRequest, val e: String) {

        suspend operator fun invoke() = withContext(Dispatchers.IO) {
            val factory =holder.primary as AppRepositoryFactory
            // The PlanService call runs through RemoteApi, which turns its Response into a FetchResult.
            RemoteApi.call(factory) {
                // The qualified name picks the action class in app.plan.action over this wrapper
                // of the same name.
                app.plan.action.ValidateCouponCall(factory, p, e)()
            }
        }
}
