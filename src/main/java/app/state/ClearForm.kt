package app.state

import app.lifecycle.NamedEvent

/**
 * Screen state.
 */
object ClearForm : NamedEvent(false, "ClearForm")
