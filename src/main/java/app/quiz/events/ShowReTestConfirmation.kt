/*
 * Quiz event that wraps one PracticeTestEntity. Equality, hashing and toString all depend on that
 * entity alone, so two events for equal entities compare equal.
 */
package app.quiz.events

import app.practicetest.cache.PracticeTestEntity

class ShowReTestConfirmation(
    val practiceTestEntity: PracticeTestEntity,
) : QuizEvent(false, "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowReTestConfirmation) return false

        if (practiceTestEntity != other.practiceTestEntity) return false

        return true
    }

    override fun hashCode(): Int {
        return practiceTestEntity.hashCode()
    }

    override fun toString(): String {
        return "ShowReTestConfirmation(practiceTestEntity=$practiceTestEntity)"
    }
}
