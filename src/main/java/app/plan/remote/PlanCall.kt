package app.plan.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory

class PlanCall(val holder: LearningRepository, val p: String, val e: String) {

        suspend operator fun invoke() = withContext(Dispatchers.IO) {
            val factory =holder.primary as AppRepositoryFactory
            // The PlanService call runs through RemoteApi, which turns its Response into a FetchResult.
            RemoteApi.call(factory) {
                app.plan.action.GetCurrentPlanCall(factory, p, e)()
            }
        }
}
