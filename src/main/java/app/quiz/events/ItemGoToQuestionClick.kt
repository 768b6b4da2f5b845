/*
 * Quiz event that pairs a practice-test section with an integer position. Two events are equal
 * only when both the section and the position match.
 */
package app.quiz.events

import app.practicetest.data.db.PracticeTestSectionEntity

class ItemGoToQuestionClick(
    val practiceTestSectionEntity: PracticeTestSectionEntity,
    val position: Int,
) : QuizEvent(false, "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemGoToQuestionClick) return false

        if (practiceTestSectionEntity != other.practiceTestSectionEntity) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = practiceTestSectionEntity.hashCode()
        // An Int's hashCode is its own value, so a section hash of 10 and position 2 give 31 * 10
        // + 2 = 312.
        result = 31 * result + position.hashCode()
        return result
    }

    override fun toString(): String {
        return "ItemGoToQuestionClick(practiceTestSectionEntity=$practiceTestSectionEntity, position=$position)"
    }
}
