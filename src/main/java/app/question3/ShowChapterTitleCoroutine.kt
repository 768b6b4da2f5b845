package app.question3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the chapter title as the subtitle, or a default text when there is none.
 */
class ShowChapterTitleCoroutine (private val viewModel: QuestionViewModel) {
    suspend fun run() {
        // The lookup runs on IO, and the subtitle is set back on the launching context.
        val chapter = withContext(Dispatchers.IO) { FetchChapterCoroutine(viewModel).run() }
        viewModel.subtitle.set(chapter?.name ?:
        viewModel.resourceProvider.getString(2131951707))
    }
}
