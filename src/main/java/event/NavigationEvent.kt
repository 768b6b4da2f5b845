package event

import app.lifecycle.NamedEvent

/**
 * Asks the screen to go back. Callers use the one instance [NAVIGATE_BACK].
 */
class NavigationEvent private constructor() : NamedEvent(false, "NavigationEvent") {
    companion object {
        @JvmField
        val NAVIGATE_BACK = NavigationEvent()
    }
}
