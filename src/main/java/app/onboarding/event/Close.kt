package app.onboarding.event

/**
 * Onboarding screen event.
 */
object Close : OnboardingEvent(false, "Close")
