package app.registration.form

import app.lifecycle.NamedEvent

/**
 * An existing user submitted the registration form: sign in with the full phone number.
 */
data class FieldSubmitEvent(val phone: String) : NamedEvent(false, "FieldSubmitEvent")
