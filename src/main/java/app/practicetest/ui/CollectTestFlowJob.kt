/*
 * Suspends while collecting the test flow for the test id into a ChoicesCollector built with 0.
 */
package app.practicetest.ui

import app.practicetest.ui.ChoicesCollector

internal class CollectTestFlowJob(
    private val viewModel: PracticeTestViewModel
) {
    suspend fun run() {
        viewModel.practiceTestInteractor.observeTestFlow(viewModel.testId).collect(ChoicesCollector(viewModel, 0))
    }
}
