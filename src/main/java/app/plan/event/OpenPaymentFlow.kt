/*
 * Plan event asking to open payment for an order id and amount.
 */
package app.plan.event

data class OpenPaymentFlow(val orderId: String, val amount: Double) : PlanEvent(false, "")
