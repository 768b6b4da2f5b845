package app.state

import app.lifecycle.NamedEvent

/**
 * Screen state.
 */
object DONE : NamedEvent(false, "DONE")
