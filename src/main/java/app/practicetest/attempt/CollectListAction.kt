/*
 * Collects the section flow for testId with the kind 1 collector until the calling coroutine ends.
 */
package app.practicetest.attempt

suspend fun collectList(viewModel: PracticeTestReviewViewModel) {
    viewModel.practiceTestInteractor.observeSections(viewModel.testId).collect(AttemptCollector(1, viewModel))
}
