package app.home

import app.lifecycle.NamedEvent

/**
 * Sent when the error panel over this screen is dismissed.
 */
object HomeDismissed : NamedEvent(false, "HomeDismissed")
