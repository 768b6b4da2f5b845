package app.profile.state

import app.profile.event.ProfileEvent

/**
 * Profile screen state: the outcome sheet (loading panel or error) shows.
 */
typealias ReadyState = ProfileEvent.ShowErrorEvent
