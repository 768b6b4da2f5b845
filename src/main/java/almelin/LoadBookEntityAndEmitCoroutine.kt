/*
 * Looks up a book by its web id on the IO dispatcher and, if one is found, emits a click event for
 * it; a missing book emits nothing.
 */
package almelin

import app.compare.AlmeLinListViewModel
import app.practice.sync.PracticeSyncRepository
import app.quiz.events.ItemAlmeLinClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadBookEntityAndEmitCoroutine(private val viewModel: AlmeLinListViewModel, private val bookId : String) {

    suspend operator fun invoke() {
        val book = withContext(Dispatchers.IO) {
            (viewModel.repository.source as PracticeSyncRepository).getBookByWebId(bookId)
        } ?: return

        viewModel.uiEvent.setValue(ItemAlmeLinClick(book))
    }
}
