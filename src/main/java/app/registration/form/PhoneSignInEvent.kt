package app.registration.form

import app.lifecycle.NamedEvent

/**
 * Start the phone sign-in (custom challenge) again for [phone], e.g. to resend the one-time code.
 * (Also named OtpRequest in the first commit.)
 */
data class PhoneSignInEvent(val phone: String) : NamedEvent(false, "PhoneSignInEvent")
