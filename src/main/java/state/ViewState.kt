package state

import app.lifecycle.NamedEvent

/**
 * Screen state.
 */
object ViewState : NamedEvent(false, "ViewState")
