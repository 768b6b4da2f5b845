package app.registration.form

import app.lifecycle.NamedEvent

/**
 * The OTP form was submitted: answer the pending sign-in challenge with [otp]; after a
 * successful confirm the user [userName] and [mobileNumber] stored by the registration submit are used.
 * (Also named SignInEvent in the first commit.)
 */
data class OtpSubmitEvent(val mobileNumber: String, val userName: String, val otp: String) : NamedEvent(false, "OtpSubmitEvent")
