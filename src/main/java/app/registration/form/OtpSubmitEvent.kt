package app.registration.form

import app.lifecycle.NamedEvent

/**
 * The OTP form was submitted: verify [otp] for the phone and email stored by the registration submit.
 */
data class OtpSubmitEvent(val phone: String, val email: String, val otp: String) : NamedEvent(false, "OtpSubmitEvent")
