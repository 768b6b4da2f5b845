package app.home

import app.lifecycle.NamedEvent

/**
 * Marks that the error panel is shown over this screen.
 */
object HomeState : NamedEvent(false, "HomeState")
