package app.plan.event

/**
 * Plan screen event.
 */
object ShowProgress : PlanEvent(false, "ShowProgress")
