/*
 * Sends the updated answers and the view model's review and loaded flags to the repository's
 * fetch, then clears isLoaded.
 */
package app.question.viewmodel

class ClearPendingSyncJob(
    private val viewModel: QuestionViewModel,
    private val updatedAnswers: List<Any>
) {
    suspend fun run() {
        viewModel.repository.questionTypeRepository.fetchAnswersAndNextAction(
            updatedAnswers,
            viewModel.isReviewMode,
            true,
            viewModel.isLoaded,

            )
        // Cleared only after the fetch returns, so the fetch still receives the old isLoaded
        // value.
        viewModel.isLoaded = false
    }
}
