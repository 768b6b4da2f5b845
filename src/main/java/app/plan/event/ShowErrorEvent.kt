package app.plan.event

/**
 * Plan screen event.
 */
object ShowErrorEvent : PlanEvent(false, "ShowErrorEvent")
