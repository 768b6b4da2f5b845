package app.plan.event

/**
 * Plan screen event.
 */
object PaymentSuccess : PlanEvent(false, "PaymentSuccess")
