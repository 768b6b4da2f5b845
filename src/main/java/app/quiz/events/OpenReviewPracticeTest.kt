/*
 * Quiz event that wraps one PracticeTestEntity. Equality, hashing and toString depend solely on
 * that entity, so two events for equal entities compare equal.
 */
package app.quiz.events

import app.practicetest.cache.PracticeTestEntity

class OpenReviewPracticeTest(
    val practiceTestEntity: PracticeTestEntity,
) : QuizEvent(false, "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenReviewPracticeTest) return false

        if (practiceTestEntity != other.practiceTestEntity) return false

        return true
    }

    override fun hashCode(): Int {
        return practiceTestEntity.hashCode()
    }

    override fun toString(): String {
        return "OpenReviewPracticeTest(practiceTestEntity=$practiceTestEntity)"
    }
}
