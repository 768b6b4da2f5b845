package state

import app.lifecycle.NamedEvent

/**
 * Screen state.
 */
object LoadingEvent : NamedEvent(false, "LoadingEvent")
