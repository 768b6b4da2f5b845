/*
 * A QuizEvent named "GoToQuestionTypeItemClick" that carries the clicked QuestionEditState and its
 * position, printed as ItemGoToQuestionTypeClick.
 */
package app.quiz

import app.quiz.events.QuizEvent

import app.question.model.QuestionEditState

data class QuestionTypeItemClick(val questionType: QuestionEditState, val position: Int): QuizEvent(true, "GoToQuestionTypeItemClick") {
    override fun toString() = "ItemGoToQuestionTypeClick(questionType=$questionType, position=$position)"
}
