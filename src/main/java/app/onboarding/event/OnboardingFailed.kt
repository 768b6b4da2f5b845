package app.onboarding.event

/**
 * Onboarding screen event.
 */
object OnboardingFailed : OnboardingEvent(false, "OnboardingFailed")
