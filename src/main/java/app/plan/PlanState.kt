package app.plan

import app.lifecycle.NamedEvent

/**
 * Marks that the error panel is shown over this screen.
 */
object PlanState : NamedEvent(false, "PlanState")
