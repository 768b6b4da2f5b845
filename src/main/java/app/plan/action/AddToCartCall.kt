/*
 * Bundles an add-to-cart request and token into a suspend function; invoke casts the holder's
 * database to PlanService, which throws ClassCastException for any other type, and returns the
 * reply.
 */
package app.plan.action

import app.plan.store.AppRepositoryFactory
import com.mimevel.app.plan.data.remote.PlanService
import com.mimevel.app.plan.data.remote.request.AddToCartRequest

class AddToCartCall(
    private val serviceHolder: AppRepositoryFactory,
    private val request: AddToCartRequest,
    private val authToken: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val service = serviceHolder.database as PlanService
        return service.addToCart(request, authToken)
    }
}
