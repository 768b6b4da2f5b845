package event

import app.lifecycle.NamedEvent

/**
 * Screen state event.
 */
object CollapseEvent : NamedEvent(false, "CollapseEvent")
