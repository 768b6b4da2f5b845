/*
 * Quiz event that records a chosen answer string for a QuestionRecord. Equality needs both the
 * record and the choice string to match, and the hash mixes both fields in the same order.
 */
package app.quiz.events

import app.question.model.QuestionRecord

class ItemChoiceSelected(
    val questionEntity: QuestionRecord,
    val selectedChoice: String,
) : QuizEvent(false, "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemChoiceSelected) return false

        if (questionEntity != other.questionEntity) return false
        if (selectedChoice != other.selectedChoice) return false

        return true
    }

    override fun hashCode(): Int {
        var result = questionEntity.hashCode()
        // Uses the usual multiply-by-31 combine, so the field order affects the result. For
        // example, a record hash of 1 and a choice hash of 2 give 33.
        result = 31 * result + selectedChoice.hashCode()
        return result
    }

    override fun toString(): String {
        return "ItemChoiceSelected(questionEntity=$questionEntity, selectedChoice=$selectedChoice)"
    }
}
