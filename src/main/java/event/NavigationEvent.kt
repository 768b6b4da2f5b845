package event

import app.profile.event.ProfileEvent

/**
 * Asks the screen to go back. Callers use the one instance [NAVIGATE_BACK].
 */
class NavigationEvent private constructor() : ProfileEvent.NavigateBackEvent("NavigationEvent") {
    companion object {
        @JvmField
        val NAVIGATE_BACK = NavigationEvent()
    }
}
