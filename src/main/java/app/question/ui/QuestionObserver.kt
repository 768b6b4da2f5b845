/*
 * Copies values from the CommunicatorViewModel streams into GoToQuestionFragment's view model,
 * choosing the branch by the type code fixed at construction.
 */
package app.question.ui

import androidx.lifecycle.Observer
import app.question.model.QuestionEditState

class QuestionObserver(private val owner : GoToQuestionFragment, private val type : Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                value as QuestionEditState?
                owner.viewModel.currentQuestion = value
            }
            1 -> {
                value as QuestionEditState?
                owner.viewModel.selectedQuestion = value
            }
            else -> {
                value as Boolean?
                if (value!!) {
                    owner.viewModel.selectedQuestionIndex = 0
                    owner.communicatorVm.runSelected.value = false
                }
            }
        }
    }
}
