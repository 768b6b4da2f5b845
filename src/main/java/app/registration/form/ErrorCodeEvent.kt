package app.registration.form

import app.error.ErrorType
import app.lifecycle.NamedEvent

/**
 * Show the error dialog for [code].
 */
data class ErrorCodeEvent(val code: ErrorType) : NamedEvent(false, "ErrorCodeEvent")
