/*
 * Routes changes of the three shared observables of a PracticeQuestionItemVM into that view model;
 * kind is fixed per instance and picks the branch, and each cast assumes the callback was
 * registered on an observable of the matching type.
 */
package app.practicetest.ui

import app.callbacks.JsonUtils
import app.observable.ObservableBoolean
import androidx.databinding.Observable
import app.observable.ObservableString
import androidx.databinding.Observable.OnPropertyChangedCallback
import com.mimevel.app.question.data.remote.model.QuizChoice

class QuestionChangeObserver(
    private val owner: PracticeQuestionItemVM,
    private val kind: Int
) : OnPropertyChangedCallback() {

    /**
     * Hiding the answer clears the visibility, plain-text and image flags but leaves the loaded
     * solution text in place; showing it re-runs loadSolutions.
     */
    override fun onPropertyChanged(value: Observable?, index: Int) {
        val viewModel = owner
        when (kind) {
            0 -> {
                val v = (value as ObservableBoolean).get()
                if (v) {
                    viewModel.isAnswerVisible.set(true)
                    viewModel.loadSolutions()
                } else {
                    viewModel.isAnswerVisible.set(false)
                    viewModel.isSolutionPlain.set(false)
                    viewModel.hasImage.set(false)
                }
            }
            1 -> {
                val v = (value as ObservableString).get()
                viewModel.timerText.set(v)
            }
            else -> {
                val bv = (value as ObservableBoolean).get()
                // Leaving the submitted state re-parses and reshuffles the choices; the count text
                // is refreshed on every change.
                if (!bv) {
                    val json: String? = viewModel.questionEntity.explanation.run { if (isNotEmpty()) this else null }
                    if (json != null) {
                        val parsed: List<QuizChoice> = JsonUtils.gson.fromJson(json, viewModel.listOfChoiceType)
                        viewModel.choiceGroup.setChoices(parsed.shuffled().toMutableList())
                    }
                }
                viewModel.updateCountText()
            }
        }
    }
}
