package app.event

import app.onboarding.event.OnboardingEvent
import grade.GradeEntity

/**
 * Carries the clicked GradeEntity as grade; the event name equals the class name.
 */
class ClassItemClick(val grade: GradeEntity): OnboardingEvent(true, "ClassItemClick")
