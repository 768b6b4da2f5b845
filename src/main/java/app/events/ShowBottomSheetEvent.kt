package app.events

import app.lifecycle.NamedEvent

/**
 * Study screen event.
 */
object ShowBottomSheetEvent : NamedEvent(false, "ShowBottomSheetEvent")
