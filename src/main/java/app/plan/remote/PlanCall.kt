package app.plan.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory

class PlanCall(val holder: LearningRepository, val p: String, val e: String) {

        suspend operator fun invoke() = withContext(Dispatchers.IO) {
            val factory =holder.primary as AppRepositoryFactory
            // holder here is the enqueue callback and shadows the repository. The awaited result
            // is returned from invoke.
            RemoteApi.awaitResponse(factory) { holder ->
                getfreeTrial(factory, p, e).enqueue(holder)
            }
        }
}
