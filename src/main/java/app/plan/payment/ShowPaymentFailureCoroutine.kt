/*
 * Passes fetchWith a kind-1 PaymentStepAction, which cancels verifyJob and posts PaymentSuccess.
 */
package app.plan.payment

import app.callbacks.fetchWith

class ShowPaymentFailureCoroutine(private val viewModel: PaymentViewModel) {
    suspend operator fun invoke() {
        fetchWith(PaymentStepAction(viewModel, 1))
    }
}
