/*
 * Runs LoadBookmarkCoroutine on Dispatchers.IO with the given questionId, suspending the caller
 * until the bookmark fetch returns.
 */
package app.question.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadBookmarkIoCoroutine(
    private val viewModel: QuestionViewModel,
    private val questionId: String
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            LoadBookmarkCoroutine(viewModel, questionId)()
        }
    }
}
