package app.plan.remote

import com.mimevel.app.plan.data.remote.request.AddToCartRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory

class AddToCartCall(val holder: LearningRepository, val p: AddToCartRequest, val id: String) {

    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        // Throws ClassCastException unless primary is an AppRepositoryFactory.
        val factory = holder.primary as AppRepositoryFactory
        // Here holder is the callback handed to enqueue, not the repository.
        RemoteApi.awaitResponse(factory) { holder ->
            addToCart(factory, p, id).enqueue(holder)
        }
    }
}
