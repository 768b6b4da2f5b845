package app.onboarding.event

/**
 * Sent when the error panel over this screen is dismissed.
 */
object OnboardingDismissed : OnboardingEvent(false, "OnboardingDismissed")
