package app.registration.form

import app.lifecycle.NamedEvent

/**
 * "Change number" was chosen in the account-exists dialog: close the dialogs and clear the phone field.
 */
object ClickEvent : NamedEvent(false, "ClickEvent")
