/*
 * Routes each value a flow emits according to kind, and target must be the view model type that
 * kind expects, since each branch casts it. With kind 0 the question list goes into the view
 * model, the attempt summary is reloaded, and a RefreshQuestionNumberList event is posted. With
 * kind 1 a non-empty list is sorted and shown after the loader and placeholder are hidden. Any
 * other kind ignores the value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.practicetest2

import android.view.View
import almelin.ItemComparator
import app.practicetest3.PracticeTestViewModel as NewPracticeTestViewModel
import app.practicetest.ui.getAttemptSummary
import app.quiz.events.RefreshQuestionNumberList
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind selects the behaviour. 0 updates PracticeTestViewModel, 1 updates NewPracticeTestViewModel.
 */
class PracticeTestFlowCollector(@JvmField val target: Any, @JvmField val kind: Int) : FlowCollector<Any?> {
    /**
     * A null list is stored as an empty list, so the refresh event still fires, with no questions.
     */
    suspend fun updateQuestions(list: List<*>?) {
        val questions = list ?: emptyList<Any>()
        val viewModel = target as PracticeTestViewModel
        viewModel.questionList = questions
        viewModel.attemptSummary = viewModel.interactor.getAttemptSummary(viewModel.testId)
        // A missing summary gives an empty attempts map, so answerState becomes false below.
        val attempts = viewModel.attemptSummary?.attempts ?: HashMap<Any, Any>()
        // True only when at least one attempt is recorded for this test.
        viewModel.answerState.h(attempts.keys.size != 0)
        viewModel.questionList.isEmpty()
        // The event carries the stored list, the current question index and the attempts map,
        // which is passed through the cast unchanged.
        viewModel.state.setValue(RefreshQuestionNumberList(viewModel.questionList as List<Any>, viewModel.questionIndex, attempts as HashMap<Any, Any>))
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> updateQuestions(value as List<*>?)

            1 -> {
                val list = value as List<*>?
                if (list != null && list.isNotEmpty()) {
                    val viewModel = target as NewPracticeTestViewModel
                    viewModel.loader.visibility.h(View.GONE)
                    viewModel.placeholderVisibility.h(View.GONE)
                    @Suppress("UNCHECKED_CAST")
                    viewModel.items.setValue(list.sortedWith(ItemComparator<Any?>(5)))
                    return
                }
                return
            }
        }
    }
}
