/*
 * A QuizEvent named "GoToQuestionApplyClick" that carries the chosen question type id and question
 * position.
 */
package app.quiz

import app.quiz.events.QuizEvent

data class ApplyClickEvent(val selectedQuestionTypeId: String, val questionPosition: Int): QuizEvent(true, "GoToQuestionApplyClick") {
    override fun toString() = "ApplyClick(selectedQuestionTypeId=$selectedQuestionTypeId, questionPosition=$questionPosition)"
}
