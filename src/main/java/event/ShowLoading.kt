package event

import app.lifecycle.NamedEvent

/**
 * Screen state event.
 */
object ShowLoading : NamedEvent(false, "ShowLoading")
