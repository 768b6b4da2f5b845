package app.registration.form

import app.lifecycle.NamedEvent

/**
 * A form field failed validation: move the focus (and keyboard) to the view with this [id].
 */
data class FocusEvent(val id: Int) : NamedEvent(false, "FocusEvent")
