package app.practicetest3

import app.practice.sync.PracticeTestBySlugQuery
import app.quiz.events.ItemPracticeTestClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAlmeLinCoroutine(private val viewModel: PracticeTestViewModel) {
    suspend fun run(){
        if(viewModel.pendingPracticeTestId.isNotEmpty()) {
            val json = viewModel.pendingPracticeTestId
            // Taken before the lookup, so the run of a second fetch that ends meanwhile doesn't open the test again.
            viewModel.pendingPracticeTestId = ""
            val repository = viewModel.practiceTestInteractor.repository
            // Only the lookup runs on IO. setValue below runs back in the caller's context.
            val entity = withContext(Dispatchers.IO) {
                PracticeTestBySlugQuery(repository, json).run()
            }
            if(entity != null) {
                viewModel.uiEvent.setValue(ItemPracticeTestClick(entity))
            } else {
                // A missing test keeps its id, so it is retried after the next successful fetch.
                viewModel.pendingPracticeTestId = json
            }
        }
    }
}
