/*
 * Runs one of three payment steps chosen by kind. Kind 0 applies error state 3002 and clears the
 * request, kind 1 finishes a successful payment, and any other kind applies the first type-4
 * coupon if it is eligible for the remaining amount.
 */
package app.plan.payment

import app.plan.event.ClearRequest
import app.plan.event.PaymentSuccess

class PaymentStepAction(
    private val viewModel: PaymentViewModel,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.errorStateHolder.applyError("3002", null)
                viewModel.eventLiveData.setValue(ClearRequest)
            }

            1 -> {
                // The verify job is cancelled first so it stops before success is posted.
                viewModel.verifyJob?.cancel()
                viewModel.errorStateHolder.applyError("PAYMENT_SUCCESSFUL", null)
                viewModel.eventLiveData.setValue(PaymentSuccess)
                viewModel.loading.set(false)
            }

            else -> {
                val remaining = viewModel.computeRemainingAmount()
                val discountCoupon = viewModel.coupons.firstOrNull { it.type == 4 }
                if (discountCoupon != null && discountCoupon.isEligible(remaining)) {
                    viewModel.applyCoupon(discountCoupon)
                }
            }
        }
    }
}
