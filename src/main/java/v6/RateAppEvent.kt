package v6

import app.lifecycle.NamedEvent

/**
 * Base of the rate-app dialog events.
 */
abstract class RateAppEvent(sticky: Boolean, eventName: String) : NamedEvent(sticky, eventName)
