package logoutevent

/**
 * Logout dialog event.
 */
object DismissEvent : LogoutEvent(false, "DismissEvent")
