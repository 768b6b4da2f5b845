package v6

/**
 * Rate-app dialog event.
 */
object CancelEvent : RateAppEvent(false, "CancelEvent")
