package event

import app.lifecycle.NamedEvent

/**
 * Screen state event.
 */
object ShowError : NamedEvent(false, "ShowError")
