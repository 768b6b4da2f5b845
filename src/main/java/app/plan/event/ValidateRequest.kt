package app.plan.event

/**
 * Plan screen event.
 */
object ValidateRequest : PlanEvent(false, "ValidateRequest")
