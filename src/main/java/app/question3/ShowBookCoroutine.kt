package app.question3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the title of the loaded book as the subtitle.
 */
class ShowBookCoroutine (private val viewModel: QuestionViewModel) {
    suspend fun run() {
        val book = withContext(Dispatchers.IO) { FetchBookCoroutine(viewModel).run() }
        // A missing book leaves the subtitle at its current default
        // text.
        if (book == null) return
        viewModel.subtitle.set(book.name)
    }
}
