package logoutevent

import app.lifecycle.NamedEvent

/**
 * Base of the logout dialog events.
 */
abstract class LogoutEvent(sticky: Boolean, eventName: String) : NamedEvent(sticky, eventName)
