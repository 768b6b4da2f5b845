package app.bookmark.event

import app.lifecycle.NamedEvent

/**
 * Marks that the error panel is shown over this screen.
 */
object BookMarkListState : NamedEvent(false, "BookMarkListState")
