package logoutevent

/**
 * Logout dialog event.
 */
object LogoutSuccessEvent : LogoutEvent(false, "LogoutSuccessEvent")
