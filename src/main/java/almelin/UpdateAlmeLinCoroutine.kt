/*
 * Fetches one practice book from the server on the IO dispatcher. The response handler reports to
 * a repository callback, which wraps a second callback that carries the view model and the book
 * id.
 */
package almelin

import app.compare.AlmeLinListViewModel
import app.book.fetch.BookResponseHandler
import app.practice.sync.PracticeSyncRepository
import app.practice.sync.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateAlmeLinCoroutine(private val viewModel: AlmeLinListViewModel, private val bookId: String?) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val onUpdated = ResultCallback(1, viewModel, bookId)
            val repository = viewModel.repository.source as PracticeSyncRepository
            val repositoryCallback = ResultCallback(0, repository, onUpdated)
            val dataSource = repository.dataSource
            // Empty value forces a full response
            val headers = HashMap<String, String>()
            headers["if-modified-since"] = ""
            // No query map is sent; the book id travels in the path.
            dataSource.request("learning/practice/$bookId", null, headers, "updateAlmeLinApi",
                BookResponseHandler(dataSource, repositoryCallback, 2))
        }
    }
}
