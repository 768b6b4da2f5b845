/*
 * Syncs one attempt of the practice test through PracticeSyncRepository and then asks it to update
 * the score for that attempt with "latest".
 */
package app.practicetest.attempt

import result.FetchResult.ErrorResult
import app.error.ErrorType
import app.practice.sync.PracticeSyncRepository
import app.quiz.events.ShowErrorDialogEvent

suspend fun submitAttempt(viewModel: PracticeTestReviewViewModel, attemptId: String) {
    val source = viewModel.practiceTestInteractor.source as PracticeSyncRepository
    val result = source.syncPracticeTest(viewModel.testId, viewModel.bookId, attemptId)
    // The failure state and error dialog appear only when no practice test is loaded yet and the
    // error code is not NOT_MODIFIED_ERROR.
    if (result is ErrorResult && viewModel.practiceTest == null && result.error.errorCode != "NOT_MODIFIED_ERROR") {
        viewModel.progressFormatter.show(ErrorType.FAILED)
        viewModel.eventLiveData.setValue(ShowErrorDialogEvent.INSTANCE)
    }
    // This runs after every sync, whether it succeeded or failed.
    source.updateScore(viewModel.testId, attemptId, "latest")
}
