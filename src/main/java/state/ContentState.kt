package state

import app.lifecycle.NamedEvent

/**
 * Screen state.
 */
object ContentState : NamedEvent(false, "ContentState")
