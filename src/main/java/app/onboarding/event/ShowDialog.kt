package app.onboarding.event

/**
 * Onboarding screen event.
 */
object ShowDialog : OnboardingEvent(false, "ShowDialog")
