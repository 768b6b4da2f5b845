/*
 * A QuizEvent named "RefreshOptionList" that carries an untyped list and passes false to its base.
 */
package app.quiz

import app.quiz.events.QuizEvent

data class RefreshOptionList(val optionList: List<*>): QuizEvent(false, "RefreshOptionList")
