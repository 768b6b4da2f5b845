/*
 * Fetches the given records by title through the interactor's helper, cast to QuestionRepository,
 * with three false flags, and discards the returned value.
 */
package app.practicetest.ui

import app.question.model.QuestionRecord

internal class AwaitJobCompletionJob(
    private val viewModel: PracticeTestViewModel,
    private val jobs: List<QuestionRecord>
) {
    suspend fun run() {
        val repository = viewModel.practiceTestInteractor.helper as app.question.bookmark.QuestionRepository
        repository.getQuestions(jobs.map { it.title }, false, false, false)
    }
}
