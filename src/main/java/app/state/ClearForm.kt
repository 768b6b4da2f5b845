package app.state

import app.profile.event.ProfileEvent

/**
 * Screen state.
 */
object ClearForm : ProfileEvent("ClearForm")
