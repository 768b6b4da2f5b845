package app.state

import app.lifecycle.NamedEvent

/**
 * Screen state.
 */
object OpenDialog : NamedEvent(false, "OpenDialog")
