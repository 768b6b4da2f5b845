package app.events

import app.lifecycle.NamedEvent

/**
 * Puts the screen back into its default state. Callers use the one instance [DEFAULT].
 */
class StateEvent private constructor() : NamedEvent(false, "StateEvent") {
    companion object {
        @JvmField
        val DEFAULT = StateEvent()
    }
}
