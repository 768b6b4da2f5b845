/*
 * Adds one plan to the cart through AddToCartCall on the IO dispatcher, then turns the outcome
 * into view-model state. On success it hides the refresh layer and emits BuyClick with the plan
 * and its coupons. On error it hides the layer, posts ADD_TO_CART to errorLiveData and emits
 * CartError. Any other result changes nothing.
 */
package app.plan.cart

import com.mimevel.app.plan.data.remote.request.AddToCartDto
import com.mimevel.app.plan.data.remote.request.AddToCartRequest
import com.mimevel.app.plan.data.remote.response.AddToCartResponse
import app.plan.repository.LearningRepository
import app.plan.entity.PlanEntity
import app.plan.event.BuyClick
import event.CartError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.plan.remote.AddToCartCall
import result.FetchResult.ErrorResult
import app.error.ErrorType
import result.FetchResult.FetchSuccess
import app.callbacks.toIntSafe

internal suspend fun AddToCartSuspendLambda(item: PlanEntity, viewModel: PlanViewModel, couponCode: String) {
    // The request holds a single line: the plan id, false, and the current time in milliseconds as
    // a string.
    val updateItemData = AddToCartRequest(
        listOf(
            AddToCartDto(
                item.id,
                false,
                System.currentTimeMillis().toString()
            )
        )
    )
    // The cast throws ClassCastException if the interactor's b is not a LearningRepository.
    val dataSource = viewModel.planInteractor.b as LearningRepository
    // Only the call itself runs on IO; the branches below run on the caller's context once it
    // returns.
    when (val result1 = withContext(Dispatchers.IO) { AddToCartCall(dataSource, updateItemData, couponCode)() }) {
        is FetchSuccess<*> -> {
            viewModel.refreshLayerVisible.set(false)
            // A null applicableCoupons list reaches the event as an empty list.
            viewModel.events.setValue(
                BuyClick(
                    planEntity = item,
                    coupons = (result1.data as AddToCartResponse).applicableCoupons ?: emptyList(),
                    // Id of the first type-0 plan, only when the user already holds it (an extension)
                    currentPlanId = viewModel.hasSubscription.takeIf { it }?.let {
                        // Empty when no plan has type 0, so currentPlanId is never null.
                        viewModel.plans.find { it.type.toIntSafe() == 0 }?.id ?: ""
                    } ?: ""
                )
            )
        }
        is ErrorResult -> {
            viewModel.refreshLayerVisible.set(false)
            viewModel.errorLiveData.postValue(ErrorType.ADD_TO_CART)
            viewModel.events.setValue(CartError)
        }
        else -> {}
    }
}
