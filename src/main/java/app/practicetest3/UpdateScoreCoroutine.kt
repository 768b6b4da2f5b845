/*
 * Derives the selected test's attemptedCount from a fetched score, then starts the quiz. If stored
 * scores for the book already exist, they are used directly. Otherwise the score is first updated
 * through the repository and the scores are read again. Both the success path and the error path
 * emit StartQuizEvent.
 */
package app.practicetest3

import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import app.quiz.events.StartQuizEvent
import app.practicetest.ui.getScores
import com.mimevel.app.practicetest.data.remote.model.PracticeTestScoreDto

class UpdateScoreCoroutine(
    private val viewModel:PracticeTestViewModel,
    private val bookId: String,
    private val result: FetchSuccess<*>,
    private val testId: String) {
    suspend fun run() {
        val tests = viewModel.practiceTestInteractor.getScores(bookId)
        if (tests.isNotEmpty()) {
            // The cast requires the fetched data to be a PracticeTestScoreDto. indexOfSelectedTest
            // combines its attempt with the score list to give the value stored as attemptedCount.
            val attempts = viewModel.indexOfSelectedTest((result.data as PracticeTestScoreDto).attempt, tests)
            viewModel.selectedTest.let {
                it?.attemptedCount = attempts
            }
            viewModel.uiEvent.setValue(StartQuizEvent.INSTANCE)
            return
        }
        val entity = viewModel.practiceTestInteractor.repository.updateScore(bookId, viewModel.almeLinId, testId)
        if (entity is FetchSuccess) {
            val updatedTests = viewModel.practiceTestInteractor.getScores(bookId)
            val attempts = viewModel.indexOfSelectedTest((result.data as PracticeTestScoreDto).attempt, updatedTests)
            viewModel.selectedTest.let {
                it?.attemptedCount = attempts
            }
            viewModel.uiEvent.setValue(StartQuizEvent.INSTANCE)
        } else if (entity is ErrorResult) {
            // On an error, the attempt count is reset to 0 and the quiz still starts.
            viewModel.selectedTest.let {
                it?.attemptedCount = 0
            }
            viewModel.uiEvent.setValue(StartQuizEvent.INSTANCE)
        }
    }
}
