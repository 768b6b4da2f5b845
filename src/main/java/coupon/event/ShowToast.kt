package coupon.event

/**
 * Two events with the same message compare equal as data classes.
 */
data class ShowToast(
    val message: String
) : NullLogEvent(false, "")
