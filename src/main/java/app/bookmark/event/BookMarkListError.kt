package app.bookmark.event

import app.lifecycle.NamedEvent

/**
 * The bookmark list could not be loaded.
 */
object BookMarkListError : NamedEvent(false, "BookMarkListError")
