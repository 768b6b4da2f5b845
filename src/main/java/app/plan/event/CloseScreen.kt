package app.plan.event

/**
 * Plan screen event.
 */
object CloseScreen : PlanEvent(false, "CloseScreen")
