package app.events

import app.lifecycle.NamedEvent

/**
 * Study screen event.
 */
object OpenBookListEvent : NamedEvent(false, "OpenBookListEvent")
