/*
 * Opens the book of a class: if it is stored it opens the question screen with the bundle;
 * otherwise it shows progress and launches openBook when online, or reports NO_NETWORK and shows
 * the bottom sheet.
 */
package app.book.viewmodel

import android.os.Bundle
import app.callbacks.JsonUtils
import app.events.OpenQuestionEvent
import app.events.ShowBottomSheetEvent
import app.events.ShowProgressEvent
import app.error.ErrorType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope

suspend fun studyClassCoroutine(viewModel: StudyViewModel, classId: String, bundle: Bundle) {
    // Only the lookup runs on IO; the state updates after it set LiveData.value, so the caller
    // must resume on the main thread.
    val book = withContext(Dispatchers.IO) {
        viewModel.studyInteractor.getBook(classId)
    }
    if (book == null) {
        // Nothing stored locally: fetch it when online, otherwise report the missing network
        if (JsonUtils.hasNetwork()) {
            viewModel.stateLiveData.value = ShowProgressEvent
            viewModel.viewModelScope.launch {
                viewModel.openBook(classId, bundle)
            }
        } else {
            viewModel.resultMapper.showError(ErrorType.NO_NETWORK)
            viewModel.stateLiveData.value = ShowBottomSheetEvent
        }
    } else {
        viewModel.stateLiveData.value = OpenQuestionEvent(bundle)
    }
}
