/*
 * Opens the book whose id is pending on the view model. A locally stored copy is emitted as a
 * click event. Otherwise, when online, a progress dialog is shown and an update is launched; when
 * offline, a no-network error dialog is raised. The pending id is then cleared.
 */
package almelin

import app.compare.AlmeLinListViewModel
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import app.practice.sync.PracticeSyncRepository
import app.quiz.events.ItemAlmeLinClick
import app.quiz.events.ShowErrorDialogEvent
import app.quiz.events.ShowProgressDialogEvent
import app.error.ErrorType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncAlmeLinCoroutine(private val viewModel: AlmeLinListViewModel) {

    suspend operator fun invoke() {
                val bookId = viewModel.pendingBookId

                if (bookId.isNullOrEmpty()) return

        withContext(Dispatchers.IO) {
            (viewModel.repository.source as PracticeSyncRepository).getAlmeLinById(viewModel.pendingBookId)
        }?.let {
            viewModel.uiEvent.setValue(ItemAlmeLinClick(it))
        } ?: run {
            // Not stored locally: fetch it from the server when online
            if (JsonUtils.isNetworkAvailable()) {
                viewModel.uiEvent.setValue(ShowProgressDialogEvent.INSTANCE)
                val updateBookId = viewModel.pendingBookId
                viewModel.viewModelScope.launch {
                    UpdateAlmeLinCoroutine(viewModel, updateBookId)()
                }
            } else {
                viewModel.errorState.showError(ErrorType.NO_NETWORK)
                viewModel.uiEvent.setValue(ShowErrorDialogEvent.INSTANCE)
            }
        }
                viewModel.pendingBookId = ""
    }
}
