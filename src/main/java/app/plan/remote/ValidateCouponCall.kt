package app.plan.remote

import com.mimevel.app.plan.data.remote.request.ValidateCouponRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory

class ValidateCouponCall(val holder: LearningRepository, val p:ValidateCouponRequest, val e: String) {

        suspend operator fun invoke() = withContext(Dispatchers.IO) {
            // Fails with ClassCastException if primary is another type.
            val factory =holder.primary as AppRepositoryFactory
            // The lambda's holder shadows the repository field. It is the callback that enqueue
            // receives.
            RemoteApi.awaitResponse(factory) { holder ->
                applyCoupons(factory, p, e).enqueue(holder)
            }
        }
}
