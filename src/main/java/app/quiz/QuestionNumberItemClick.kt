/*
 * A QuizEvent named "GoToQuestionNumberItemClick" that carries the clicked QuestionEditState,
 * printed as ItemGoToQuestionClick.
 */
package app.quiz

import app.quiz.events.QuizEvent

import app.question.model.QuestionEditState

data class QuestionNumberItemClick(val question: QuestionEditState): QuizEvent(true, "GoToQuestionNumberItemClick") {
    override fun toString() = "ItemGoToQuestionClick(question=$question)"
}
