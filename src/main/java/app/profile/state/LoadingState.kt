package app.profile.state

import app.profile.event.ProfileEvent

/**
 * Profile screen state: a profile arrived, the outcome sheet closes.
 */
typealias LoadingState = ProfileEvent.DismissEvent
