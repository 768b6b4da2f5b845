package app.plan.event

/**
 * Plan screen event.
 */
object ShowProgressDialog : PlanEvent(false, "ShowProgressDialog")
