/*
 * Passes fetchWith a kind-0 PaymentStepAction, which applies error 3002 and clears the request.
 */
package app.plan.payment

import app.callbacks.fetchWith

class FetchPaymentStatusCoroutine(private val viewModel: PaymentViewModel) {
    suspend operator fun invoke() {
        fetchWith(PaymentStepAction(viewModel, 0))
    }
}
