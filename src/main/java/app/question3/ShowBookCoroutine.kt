package app.question3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the title of the loaded book as the subtitle.
 */
class ShowBookCoroutine (private val viewModel: QuestionViewModel) {
    suspend fun run() {
        val book = withContext(Dispatchers.IO) { FetchBookCoroutine(viewModel).run() }
        // A missing book throws NullPointerException here instead of falling back to a default
        // text.
        viewModel.subtitle.set(book!!.name)
    }
}
