/*
 * Applies the outcome of an answer like or unlike request. On success it moves sortOrder by one,
 * sets isLocked to match, saves the record and publishes the change. On failure it shows the error
 * state on the UI thread.
 */
package app.question.viewmodel

import app.question.model.QuestionRecord
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

class AnswerLikeCallback(
    private val presenter: QuestionViewModel,
    private val question: QuestionRecord,
    private val liked: Boolean,
    private val answerId: String,
    private val isAdd: Boolean
) : (Boolean) -> Unit {
    override operator fun invoke(succeeded: Boolean) {
        if (succeeded) {
            question.isCorrect = false
            if (isAdd) {
                question.sortOrder += 1
                question.isLocked = true
            } else {
                question.sortOrder -= 1
                question.isLocked = false
            }
            presenter.questionInteractor.saveQuestion(question)
            // Published as answerId to (liked to sortOrder); for example, an add on sortOrder 4
            // publishes 5.
            presenter.hintItems.value = answerId to (
                    liked to
                            question.sortOrder
                    )
        } else {
            question.isCorrect = false
            ThreadUtils.runOnUiThread(PresenterCallback(presenter))
        }
    }
}
