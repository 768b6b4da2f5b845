package app.plan.event

/**
 * Plan screen event.
 */
object ClearRequest : PlanEvent(false, "ClearRequest")
