/*
 * Sends an add-to-cart request on the IO dispatcher. The holder's primary is cast to
 * AppRepositoryFactory, and the request runs inside RemoteApi.call, whose result is returned.
 */
package app.plan.remote

import com.mimevel.app.plan.data.remote.request.AddToCartRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory

class AddToCartCall(val holder: LearningRepository, val p: AddToCartRequest, val id: String) {

    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        val factory = holder.primary as AppRepositoryFactory
        // The PlanService call runs through RemoteApi, which turns its Response into a FetchResult.
        RemoteApi.call(factory) {
            // The fully qualified name selects the action class in app.plan.action rather than
            // this same-named wrapper, and the trailing call invokes it.
            app.plan.action.AddToCartCall(factory, p, id)()
        }
    }
}
