package app.plan.remote

import com.mimevel.app.plan.data.remote.request.ValidateReferralCodeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory

class ValidateReferralCodeCall(val holder: LearningRepository, val p: ValidateReferralCodeRequest, val e: String) {

        /**
         * Switches to Dispatchers.IO. The value awaitResponse yields becomes invoke's result.
         */
        suspend operator fun invoke() = withContext(Dispatchers.IO) {
            val factory =holder.primary as AppRepositoryFactory
            // holder below is the enqueue callback, not the repository.
            RemoteApi.awaitResponse(factory) { holder ->
                applyReferralCode(factory, p, e).enqueue(holder)
            }
        }
}
