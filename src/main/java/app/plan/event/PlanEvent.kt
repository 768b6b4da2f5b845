package app.plan.event

import app.lifecycle.NamedEvent

/**
 * Base of the plan and checkout events.
 */
abstract class PlanEvent(sticky: Boolean, eventName: String) : NamedEvent(sticky, eventName)
