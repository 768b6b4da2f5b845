/*
 * Adds the given plan to the cart with a coupon code and reports the outcome to the payment view
 * model. Either outcome clears loading: success closes the screen, and an error raises a
 * REQUEST_FAILED payment failure.
 */
package app.plan.payment

import app.plan.entity.PlanEntity
import app.plan.event.CloseScreen
import app.plan.remote.AddToCartCall
import app.plan.repository.LearningRepository
import com.mimevel.app.plan.data.remote.request.AddToCartDto
import com.mimevel.app.plan.data.remote.request.AddToCartRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.FetchResult.ErrorResult
import app.error.ErrorType
import result.FetchResult.FetchSuccess

class ApplyCouponCoroutine(
    private val planEntity: PlanEntity,
    private val viewModel: PaymentViewModel,
    private val couponCode: String
) {
    suspend operator fun invoke() {
        val cartItem = AddToCartDto(planEntity.id, true, null)
        val request = AddToCartRequest(listOf(cartItem))
        val repository = viewModel.planInteractor.b as LearningRepository
        // Only the network call runs on IO. The when below resumes on the caller's context, where
        // LiveData.setValue needs the main thread.
        val result = withContext(Dispatchers.IO) {
            AddToCartCall(repository, request, couponCode).invoke()
        }
        // Any other result leaves loading as the caller set it.
        when (result) {
            is FetchSuccess<*> -> {
                viewModel.loading.set(false)
                viewModel.eventLiveData.setValue(CloseScreen)
            }
            is ErrorResult -> {
                viewModel.loading.set(false)
                viewModel.onPaymentFailed(ErrorType.REQUEST_FAILED)
            }
            else -> {}
        }
    }
}
