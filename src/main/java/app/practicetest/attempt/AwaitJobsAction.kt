/*
 * Hands a list of question ids to the interactor's helper, cast to QuestionRepository, through
 * getQuestions with three false flags.
 */
package app.practicetest.attempt

import app.question.bookmark.QuestionRepository

suspend fun awaitJobs(viewModel: PracticeTestReviewViewModel, jobs: List<*>) {
    (viewModel.practiceTestInteractor.helper as QuestionRepository).getQuestions(jobs as List<String>, false, false, false)
}
