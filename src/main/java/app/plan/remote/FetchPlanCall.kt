/*
 * Fetches the free trial for a key on the IO dispatcher by casting the holder's primary to
 * AppRepositoryFactory and returning its fetchFreeTrial result directly.
 */
package app.plan.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory

class FetchPlanCall(val holder: LearningRepository, val key: String) {

        suspend operator fun invoke() =
           withContext(Dispatchers.IO){
               val factory =holder.primary as AppRepositoryFactory
               factory.fetchFreeTrial(key)
           }
}
