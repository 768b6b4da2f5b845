package event

import app.lifecycle.NamedEvent

/**
 * The back button of the screen was tapped. Callers use the one instance [BACK_CLICK].
 */
class BackClickEvent private constructor() : NamedEvent(false, "BackClickEvent") {
    companion object {
        @JvmField
        val BACK_CLICK = BackClickEvent()
    }
}
