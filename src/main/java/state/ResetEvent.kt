package state

import app.lifecycle.NamedEvent

/**
 * Screen state.
 */
object ResetEvent : NamedEvent(false, "ResetEvent")
