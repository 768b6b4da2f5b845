package event

import app.lifecycle.NamedEvent

/**
 * Screen state event.
 */
object ShowContent : NamedEvent(false, "ShowContent")
