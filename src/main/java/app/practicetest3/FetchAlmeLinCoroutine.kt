package app.practicetest3

import app.practice.sync.PracticeTestBySlugQuery
import app.quiz.events.ItemPracticeTestClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAlmeLinCoroutine(private val viewModel: PracticeTestViewModel) {
    suspend fun run(){
        if(viewModel.pendingPracticeTestId.isNotEmpty()) {
            val json = viewModel.pendingPracticeTestId
            val repository = viewModel.practiceTestInteractor.repository
            // Only the lookup runs on IO. setValue below runs back in the caller's context.
            val entity = withContext(Dispatchers.IO) {
                PracticeTestBySlugQuery(repository, json).run()
            }
            if(entity != null) {
                viewModel.uiEvent.setValue(ItemPracticeTestClick(entity))
                // The id is cleared only when the test is found, so a missing one is retried after
                // the next successful fetch.
                viewModel.pendingPracticeTestId = ""
            }
        }
    }
}
