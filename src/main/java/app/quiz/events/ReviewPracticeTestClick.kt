/*
 * Quiz event that wraps one PracticeTestEntity. Equality, hashing and toString all rely on that
 * entity alone, so events for equal entities are interchangeable.
 */
package app.quiz.events

import app.practicetest.cache.PracticeTestEntity

class ReviewPracticeTestClick(
    val practiceTestEntity: PracticeTestEntity,
) : QuizEvent(false, "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReviewPracticeTestClick) return false

        if (practiceTestEntity != other.practiceTestEntity) return false

        return true
    }

    override fun hashCode(): Int {
        return practiceTestEntity.hashCode()
    }

    override fun toString(): String {
        return "ReviewPracticeTestClick(practiceTestEntity=$practiceTestEntity)"
    }
}
