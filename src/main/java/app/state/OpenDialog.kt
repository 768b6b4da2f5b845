package app.state

import app.profile.event.ProfileEvent

/**
 * Screen state.
 */
object OpenDialog : ProfileEvent("OpenDialog")
