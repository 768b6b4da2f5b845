package app.events

import app.lifecycle.NamedEvent

/**
 * Study screen event.
 */
object HideProgressEvent : NamedEvent(false, "HideProgressEvent")
