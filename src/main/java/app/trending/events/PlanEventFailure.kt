package app.trending.events

import app.lifecycle.NamedEvent

/**
 * The plan could not be loaded.
 */
object PlanEventFailure : NamedEvent(false, "PlanEventFailure")
