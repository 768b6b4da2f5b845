/*
 * Calls fetchWith with null, so no follow-up step is passed.
 */
package app.plan.payment

import app.callbacks.fetchWith

class PollPaymentCoroutine {
    suspend operator fun invoke() {
        fetchWith(null)
    }
}
