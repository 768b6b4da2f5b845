/*
 * Runs LoadBookMarksCoroutine on Dispatchers.IO, passing chapterId as the id whose bookmarks are
 * loaded, and suspends until it finishes.
 */
package app.question.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadBookMarksIoCoroutine(
    private val viewModel: QuestionViewModel,
    private val chapterId: String
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            LoadBookMarksCoroutine(viewModel, chapterId)()
        }
    }
}
