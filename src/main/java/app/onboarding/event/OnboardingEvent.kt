package app.onboarding.event

import app.lifecycle.NamedEvent

/**
 * Base of the onboarding screen events.
 */
abstract class OnboardingEvent(sticky: Boolean, eventName: String) : NamedEvent(sticky, eventName)
