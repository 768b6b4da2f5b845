/*
 * Collects the question flow for the view model's test id, handing every emission to a kind-0
 * collector that updates that same view model.
 */
package app.practicetest2

class PracticeTestLoadCoroutine(private val viewModel: PracticeTestViewModel) {
    suspend fun load() {
        val flow = viewModel.interactor.observeQuestions(viewModel.testId)
        flow.collect(PracticeTestFlowCollector(viewModel, 0))
    }
}
