package app.plan

import app.lifecycle.NamedEvent

/**
 * Sent when the error panel over this screen is dismissed.
 */
object PlanDismissed : NamedEvent(false, "PlanDismissed")
