package app.analytics.events

import app.lifecycle.NamedEvent

/**
 * Base of the More-screen actions and the analytics click events.
 */
abstract class ActionItem(sticky: Boolean, eventName: String) : NamedEvent(sticky, eventName)
