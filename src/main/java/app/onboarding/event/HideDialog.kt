package app.onboarding.event

/**
 * Onboarding screen event.
 */
object HideDialog : OnboardingEvent(false, "HideDialog")
