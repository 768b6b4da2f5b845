/*
 * Loads the practice-test book list and publishes it through the repository's loading state.
 * Cached books are shown at once, and when online a conditional request to the practice endpoint
 * refreshes them. With nothing cached, it shows loading while it fetches, or a no-network error
 * when offline.
 */
package almelin

import app.compare.AlmeLinListViewModel
import app.book.fetch.BookResponseHandler
import app.callbacks.JsonUtils
import app.practice.sync.PracticeSyncRepository
import app.practice.sync.ResponseHandler
import app.prefs.AppPrefs
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import com.mimevel.core.network.GenericErrorResponse

class FetchPracticeTestListCoroutine(private val viewModel: AlmeLinListViewModel) {

    suspend operator fun invoke() {

        val listsReference = viewModel.repository.source as PracticeSyncRepository

        val listType = listOf("practice-test")
        val dataSource = listsReference.dataSource
        val countBooksByType = dataSource.countBooksByType(listType)
        val freshTestList = listsReference.loadingState

        if (countBooksByType > 0) {
            freshTestList.setValue(FetchSuccess(dataSource.getBooksWithSubjectName(listType)))
        } else {
            // With an empty cache, the stored value is blanked, so the request below sends an
            // empty if-modified-since header.
            AppPrefs.putString(AppPrefs.getClassId() + "KEY_PRACTICE_BOOK", "")
        }

        if (JsonUtils.isNetworkAvailable()) {
            // Loading is shown only with an empty cache, so a cached list stays visible while it
            // refreshes.
            if (countBooksByType <= 0) freshTestList.setValue(FetchLoading())

            // The last argument tells the handler whether cached books already exist.
            val responseHandler = ResponseHandler(listsReference, 0, listType, countBooksByType > 0)
            val headers = hashMapOf(
                "if-modified-since" to AppPrefs.getString(
                    AppPrefs.getClassId() + "KEY_PRACTICE_BOOK")
            )
            dataSource.request(
                "learning/practice", hashMapOf("classId" to AppPrefs.getClassId()), headers,
                "getAlmeLinListApi", BookResponseHandler(dataSource, responseHandler, 0)
            )
        } else if (countBooksByType <= 0) {
            freshTestList.setValue(ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", "")))
        }
    }
}
