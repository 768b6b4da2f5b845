/*
 * Suspends while collecting the secondary flow for the test id into a ChoicesCollector built with
 * 1.
 */
package app.practicetest.ui

import app.practicetest.ui.ChoicesCollector

internal class CollectSecondaryFlowJob(
    private val viewModel: PracticeTestViewModel
) {
    suspend fun run() {
        viewModel.practiceTestInteractor.observeSecondaryFlow(viewModel.testId).collect(ChoicesCollector(viewModel, 1))
    }
}
