package app.profile.state

import app.lifecycle.NamedEvent

/**
 * Profile screen state.
 */
object LoadingState : NamedEvent(false, "LoadingState")
