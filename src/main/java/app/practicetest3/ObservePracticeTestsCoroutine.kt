package app.practicetest3

import app.practicetest2.PracticeTestFlowCollector

class ObservePracticeTestsCoroutine(private val viewModel: PracticeTestViewModel) {
    suspend fun run(){
        with(viewModel) {
            val id = almeLinId
            // Emits the book's tests that are not marked deleted, again on every table change
            val tests = practiceTestInteractor.repository.localDataSource.getPracticeTests(id)
            // collect suspends for as long as the flow emits, so run does not return while
            // observing.
            tests.collect(PracticeTestFlowCollector(viewModel, 1))
        }
    }
}
