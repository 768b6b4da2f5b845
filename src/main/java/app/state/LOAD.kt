package app.state

import app.lifecycle.NamedEvent
import app.onboarding.event.OnboardingEvent

/**
 * Screen state.
 */
object LOAD : OnboardingEvent(false, "LOAD")
