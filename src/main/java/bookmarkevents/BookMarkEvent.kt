package bookmarkevents

import app.lifecycle.NamedEvent

/**
 * Base of the bookmark list events.
 */
abstract class BookMarkEvent(sticky: Boolean, eventName: String) : NamedEvent(sticky, eventName)
