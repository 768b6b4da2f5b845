package app.state

import app.lifecycle.NamedEvent

/**
 * Screen state.
 */
object LOAD : NamedEvent(false, "LOAD")
