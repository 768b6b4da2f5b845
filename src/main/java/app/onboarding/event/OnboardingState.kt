package app.onboarding.event

/**
 * Marks that the error panel is shown over this screen.
 */
object OnboardingState : OnboardingEvent(false, "OnboardingState")
