package event

import app.profile.event.ProfileEvent

/**
 * Asks the screen to close its dialog. Callers use the one instance [DISMISS].
 */
class ViewEvent private constructor() : ProfileEvent("ViewEvent") {
    companion object {
        @JvmField
        val DISMISS = ViewEvent()
    }
}
