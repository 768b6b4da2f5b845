package app.onboarding.event

/**
 * Onboarding screen event.
 */
object OnboardingFinished : OnboardingEvent(false, "OnboardingFinished")
