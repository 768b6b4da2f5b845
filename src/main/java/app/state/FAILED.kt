package app.state

import app.lifecycle.NamedEvent

/**
 * Screen state.
 */
object FAILED : NamedEvent(false, "FAILED")
