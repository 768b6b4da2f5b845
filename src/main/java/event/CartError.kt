package event

import app.lifecycle.NamedEvent

/**
 * Screen state event.
 */
object CartError : NamedEvent(false, "CartError")
