package app.plan.remote

import com.mimevel.app.plan.data.remote.request.InitialisePaymentRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory

class InitialisePaymentCall(val holder: LearningRepository, val p: InitialisePaymentRequest, val e: String) {

        suspend operator fun invoke() = withContext(Dispatchers.IO) {
            // Throws ClassCastException unless primary is an AppRepositoryFactory.
            val factory =holder.primary as AppRepositoryFactory
            // Inside the lambda, holder is the callback passed to enqueue, not the repository.
            RemoteApi.awaitResponse(factory) { holder ->
                getPlanPayment(factory, p, e).enqueue(holder)
            }
        }
}
