package v6

/**
 * Rate-app dialog event.
 */
object DismissEvent : RateAppEvent(false, "DismissEvent")
