package app.registration.form

import app.lifecycle.NamedEvent

/**
 * Back from a registration dialog or from the OTP form to the registration form ([actionId] is the
 * navigation action, 0 when none): close the open dialogs. (Also named NavigationEvent in the
 * OTP binding.)
 */
class BackEvent(val actionId: Int = 0) : NamedEvent(false, "BackEvent") {
    companion object {
        @JvmField
        val INSTANCE = BackEvent()
    }
}
