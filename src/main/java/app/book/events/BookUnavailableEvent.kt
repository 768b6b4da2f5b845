package app.book.events

import app.lifecycle.NamedEvent

/**
 * The book cannot be opened.
 */
object BookUnavailableEvent : NamedEvent(false, "BookUnavailableEvent")
