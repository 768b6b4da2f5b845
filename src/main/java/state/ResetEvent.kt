package state

import app.onboarding.event.OnboardingEvent

/**
 * The onboarding view model's reset of its screen state (posted when the screen starts and after
 * the choice was posted); OnboardingFragment takes every event as an OnboardingEvent.
 */
object ResetEvent : OnboardingEvent(false, "ResetEvent")
