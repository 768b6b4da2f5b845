package state

import app.onboarding.event.OnboardingEvent

/**
 * The onboarding view model's "show the wait state" event (after a failed or started post);
 * OnboardingFragment takes every event as an OnboardingEvent.
 */
object LoadingEvent : OnboardingEvent(false, "LoadingEvent")
