/*
 * Collects the practice test flow for testId with the kind 0 collector until the calling coroutine
 * ends.
 */
package app.practicetest.attempt

suspend fun collectAttempts(viewModel: PracticeTestReviewViewModel) {
    viewModel.practiceTestInteractor.observePracticeTest(viewModel.testId).collect(AttemptCollector(0, viewModel))
}
