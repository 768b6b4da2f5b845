package app.events

import app.lifecycle.NamedEvent

/**
 * Study screen event.
 */
object DismissDialogEvent : NamedEvent(false, "DismissDialogEvent")
