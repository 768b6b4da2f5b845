package app.search

import app.lifecycle.NamedEvent

/**
 * Marks that the error panel is shown over this screen.
 */
object SearchState : NamedEvent(false, "SearchState")
