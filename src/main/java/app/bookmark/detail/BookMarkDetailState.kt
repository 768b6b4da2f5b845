package app.bookmark.detail

import app.lifecycle.NamedEvent

/**
 * Marks that the error panel is shown over this screen.
 */
object BookMarkDetailState : NamedEvent(false, "BookMarkDetailState")
