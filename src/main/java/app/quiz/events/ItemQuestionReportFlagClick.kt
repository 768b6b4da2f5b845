/*
 * Quiz event that wraps one QuestionRecord. Equality and hashing use only that record.
 */
package app.quiz.events

import app.question.model.QuestionRecord

/**
 * Unlike most events in this package, this one passes true and a name string to QuizEvent.
 */
class ItemQuestionReportFlagClick(
    val questionEntity: QuestionRecord,
) : QuizEvent(true, "QuestionReportFlagItemClick") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemQuestionReportFlagClick) return false

        if (questionEntity != other.questionEntity) return false

        return true
    }

    override fun hashCode(): Int {
        return questionEntity.hashCode()
    }

    override fun toString(): String {
        return "ItemQuestionReportFlagClick(questionEntity=$questionEntity)"
    }
}
