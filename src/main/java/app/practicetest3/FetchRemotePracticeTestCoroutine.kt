/*
 * Reads the stored score for the selected test, then either starts the quiz or hands a successful
 * result to UpdateScoreCoroutine. A progress dialog is shown first. It is dismissed here only when
 * the book id is null or empty, and in that case nothing is fetched.
 */
package app.practicetest3

import androidx.lifecycle.viewModelScope
import result.FetchResult.FetchSuccess
import app.quiz.events.DismissProgressDialogEvent
import app.quiz.events.ShowProgressDialogEvent
import app.quiz.events.StartQuizEvent
import kotlinx.coroutines.launch

class FetchRemotePracticeTestCoroutine(private val viewModel: PracticeTestViewModel, private val bookId: String?) {
    suspend fun run(){
        val selectedTest = viewModel.selectedTest
        val practiceTestId = selectedTest?.practiceTestId ?: ""
        viewModel.uiEvent.setValue(ShowProgressDialogEvent.INSTANCE)
        val testId = bookId
        if (testId.isNullOrEmpty()) {
            viewModel.uiEvent.setValue(DismissProgressDialogEvent.INSTANCE)
            return
        }
        // With no selected test, practiceTestId is empty and the fetch still runs.
        val result = viewModel.practiceTestInteractor.repository.getScore(practiceTestId, testId, null)
        if (result is FetchSuccess<*>) {
            // The update is launched rather than awaited, so run returns before the quiz starts.
            viewModel.viewModelScope.launch {
                UpdateScoreCoroutine(viewModel, practiceTestId, result, testId).run()
            }
        } else {
            viewModel.uiEvent.setValue(StartQuizEvent.INSTANCE)
        }
    }
}
