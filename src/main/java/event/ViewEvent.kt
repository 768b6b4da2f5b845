package event

import app.lifecycle.NamedEvent

/**
 * Asks the screen to close its dialog. Callers use the one instance [DISMISS].
 */
class ViewEvent private constructor() : NamedEvent(false, "ViewEvent") {
    companion object {
        @JvmField
        val DISMISS = ViewEvent()
    }
}
