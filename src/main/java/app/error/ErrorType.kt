package app.error

/**
 * Errors the screens show. [code] is the error code the error views switch on (the same codes
 * the server and the local checks put into GenericErrorResponse.errorCode).
 */
enum class ErrorType(val code: String) {
    NO_ERROR("NO_ERROR"),
    GENERIC("UNKNOWN_ERROR"),
    UNKNOWN("UNKNOWN_ERROR"),
    ERROR("UNKNOWN_ERROR"),
    FAILED("UNKNOWN_ERROR"),
    REQUEST_FAILED("UNKNOWN_ERROR"),
    NETWORK("NO_NETWORK_ERROR"),
    NETWORK_ERROR("NO_NETWORK_ERROR"),
    NO_CONNECTION("NO_NETWORK_ERROR"),
    NO_INTERNET("NO_NETWORK_ERROR"),
    NO_NETWORK("NO_NETWORK_ERROR"),
    INVALID_OTP("OTP_ERROR"),
    DAILY_LIMIT_EXCEEDED("DAILY_LIMIT_EXCEEDED"),
    PAYMENT_FAILED("PAYMENT_FAILED"),
    ERROR_PLAN("ERROR_PLAN"),
    ADD_TO_CART("ADD_TO_CART_ERROR"),
    SAVE_FAILED("SAVE_FAILED")
}
