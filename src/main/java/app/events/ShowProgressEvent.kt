package app.events

import app.lifecycle.NamedEvent

/**
 * Study screen event.
 */
object ShowProgressEvent : NamedEvent(false, "ShowProgressEvent")
