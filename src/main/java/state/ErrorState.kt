package state

import app.lifecycle.NamedEvent

/**
 * Screen state.
 */
object ErrorState : NamedEvent(false, "ErrorState")
