package v6

/**
 * Rate-app dialog event.
 */
object ShowNextEvent : RateAppEvent(false, "ShowNextEvent")
