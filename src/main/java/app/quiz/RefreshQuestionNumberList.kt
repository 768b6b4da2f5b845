/*
 * A QuizEvent named "RefreshGoToQuestionNumberList" that carries an untyped list and passes false
 * to its base.
 */
package app.quiz

import app.quiz.events.QuizEvent

data class RefreshQuestionNumberList(val optionList: List<*>): QuizEvent(false, "RefreshGoToQuestionNumberList") {
    override fun toString() = "RefreshGoToQuestionNumberList(optionList=$optionList)"
}
