/*
 * Starts a payment order for a plan by gathering the applied coupon ids, building the request with
 * the rounded payable amount and sending it with the identity token on IO. Success stores the
 * order id and opens the payment flow, an error is handled by its first code, and a loading result
 * shows the button again.
 */
package app.plan.payment

import android.view.View
import app.callbacks.fetchWithCallback
import app.plan.entity.PlanEntity
import app.plan.event.ClearRequest
import app.plan.event.OpenPaymentFlow
import app.plan.remote.InitialisePaymentCall
import app.plan.repository.LearningRepository
import com.mimevel.app.R
import com.mimevel.app.plan.data.remote.request.InitialisePaymentRequest
import com.mimevel.app.plan.data.remote.response.InitialisePaymentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import app.prefs.AppPrefs

class InitialisePaymentCoroutine(
    private val viewModel: PaymentViewModel,
    private val plan: PlanEntity
) {
    suspend operator fun invoke() {
        val ids = mutableListOf<String>()
        // Ids are collected in primary, tertiary, secondary order, and a coupon with no id adds an
        // empty string.
        viewModel.primaryCoupon?.let { ids.add(it.id ?: "") }
        viewModel.tertiaryCoupon?.let { ids.add(it.id ?: "") }
        viewModel.secondaryCoupon?.let { ids.add(it.id ?: "") }

        val paymentLineItem = viewModel.buildPaymentLineItem(plan)
        // The amount is rounded half up, so 499.5 is sent as 500, and an empty id list is sent as
        // null rather than as an empty list.
        val request = InitialisePaymentRequest(
            plan.id,
            Math.round(viewModel.payableAmount),
            ids.takeIf { it.isNotEmpty() },
            listOf(paymentLineItem)
        )

        val token = viewModel.identityToken
        val repository = viewModel.planInteractor.b as LearningRepository
        val result = withContext(Dispatchers.IO) {
            InitialisePaymentCall(repository, request, token).invoke()
        }

        when (result) {
            is FetchSuccess -> {
                val data = result.data as InitialisePaymentResponse
                viewModel.customerId = data.orderId
                viewModel.eventLiveData.setValue(OpenPaymentFlow(data.orderId, viewModel.payableAmount))
                viewModel.buttonVisibility.set(View.GONE)
            }
            is ErrorResult -> {
                // Only the first error is read. With no errors the code is null, so the else
                // branch applies UNKNOWN_ERROR with a null message.
                val errors = (result.error.errors)?.takeIf { it.isNotEmpty() }
                val code = errors?.get(0)
                viewModel.buttonVisibility.set(View.GONE)
                // Code 3001 shows a message with the account name and clears the request. Code
                // 3002 hands a kind-0 CouponCodeAction to fetchWithCallback instead of clearing.
                when (code?.code) {
                    "3001" -> {
                        viewModel.errorStateHolder.applyError(
                            code!!.code!!,
                            viewModel.resourceProvider.getString(R.string.initialise_payment_message, AppPrefs.getAccountName())
                        )
                        viewModel.eventLiveData.setValue(ClearRequest)
                    }
                    "3002" -> fetchWithCallback(true, CouponCodeAction(viewModel, 0))
                    else -> {
                        viewModel.errorStateHolder.applyError("UNKNOWN_ERROR", code?.message)
                        viewModel.eventLiveData.setValue(ClearRequest)
                    }
                }
                viewModel.loading.set(false)
            }
            is FetchLoading -> {
                viewModel.buttonVisibility.set(View.VISIBLE)
            }
        }
    }
}
