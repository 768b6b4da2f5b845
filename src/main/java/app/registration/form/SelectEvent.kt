package app.registration.form

import app.lifecycle.NamedEvent

/**
 * "Sign in" was chosen in the account-exists dialog: switch the user type and sign in with [phone].
 */
data class SelectEvent(val phone: String) : NamedEvent(false, "SelectEvent")
