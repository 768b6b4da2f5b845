package app.event

import app.lifecycle.NamedEvent

/**
 * Asks the screen to open sign-in. Callers use the one instance [LOGIN].
 */
class LoginEvent private constructor() : NamedEvent(false, "LoginEvent") {
    companion object {
        @JvmField
        val LOGIN = LoginEvent()
    }
}
