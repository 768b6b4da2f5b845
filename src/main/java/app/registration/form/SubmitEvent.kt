package app.registration.form

import app.lifecycle.NamedEvent

/**
 * A new user submitted the registration form: sign up with [phone], [name] and the referral
 * [kid]. (Also named SignUpEvent in the first commit, which reads the number as mobileNumber.)
 */
data class SubmitEvent(val phone: String, val name: String, val kid: String) : NamedEvent(false, "SubmitEvent") {
    val mobileNumber: String get() = phone
}
