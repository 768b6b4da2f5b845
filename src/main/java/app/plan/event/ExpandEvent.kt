package app.plan.event

/**
 * Plan screen event.
 */
object ExpandEvent : PlanEvent(false, "ExpandEvent")
