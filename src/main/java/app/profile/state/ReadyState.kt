package app.profile.state

import app.lifecycle.NamedEvent

/**
 * Profile screen state.
 */
object ReadyState : NamedEvent(false, "ReadyState")
