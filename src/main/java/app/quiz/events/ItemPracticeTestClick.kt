/*
 * Quiz event that wraps one PracticeTestEntity. Equality, hashing and toString all rely on that
 * entity alone, so events for equal entities are interchangeable in sets and maps.
 */
package app.quiz.events

import app.practicetest.cache.PracticeTestEntity

class ItemPracticeTestClick(
    val practiceTestEntity: PracticeTestEntity,
) : QuizEvent(false, "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemPracticeTestClick) return false

        if (practiceTestEntity != other.practiceTestEntity) return false

        return true
    }

    override fun hashCode(): Int {
        return practiceTestEntity.hashCode()
    }

    override fun toString(): String {
        return "ItemPracticeTestClick(practiceTestEntity=$practiceTestEntity)"
    }
}
