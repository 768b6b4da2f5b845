/*
 * Sends the given answer for the view model's test and book through the repository, then records
 * it with updateScore whatever the sync result. An error shows the banner and dialog only when no
 * practice test is loaded yet and the error code is not NOT_MODIFIED_ERROR.
 */
package app.practicetest.ui

import app.quiz.events.ShowErrorDialogEvent
import result.FetchResult.ErrorResult
import app.error.ErrorType

class SubmitAnswerCoroutine(
    private val viewModel: PracticeTestViewModel,
    private val answer: String
) {
    suspend fun invokeSuspend() {
        val repo = viewModel.practiceTestInteractor
        val testId = viewModel.testId
        val bookId = viewModel.bookId
        val result = repo.repository.syncPracticeTest(testId, bookId, answer)
        if (result is ErrorResult && viewModel.practiceTest == null && result.error.errorCode != "NOT_MODIFIED_ERROR") {
            viewModel.bannerState.show(ErrorType.ERROR)
            viewModel.messageEvent.setValue(ShowErrorDialogEvent.INSTANCE)
        }
        val repo2 = viewModel.practiceTestInteractor
        val testId2 = viewModel.testId
        repo2.repository.updateScore(testId2, answer, null)
    }
}
