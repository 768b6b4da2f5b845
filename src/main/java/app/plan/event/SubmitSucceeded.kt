package app.plan.event

/**
 * Plan screen event.
 */
object SubmitSucceeded : PlanEvent(false, "SubmitSucceeded")
