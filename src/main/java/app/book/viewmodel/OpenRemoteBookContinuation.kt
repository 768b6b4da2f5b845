/*
 * Opens a book's questions once the book is available. A local hit posts OpenQuestionEvent at
 * once. A miss starts a remote fetch when online, or shows a network error otherwise.
 */
package app.book.viewmodel

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.bookmark.menu.BookEntity
import app.error.ErrorType
import app.events.HideProgressEvent
import app.events.OpenQuestionEvent
import app.events.ShowProgressEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.callbacks.JsonUtils

internal suspend fun StudyViewModel.openRemoteBook(bookId: String, bundle: Bundle?) {
  // The result is cast after leaving the IO dispatcher, and a non-BookEntity result throws
  // ClassCastException.
  val book: BookEntity? = withContext(Dispatchers.IO) {
    fetchBookById(bookId)
  } as BookEntity?
  if (book == null) {
    // The book is not stored locally, so it is loaded from the server.
    if (JsonUtils.isOnline()) {
      uiEvent.postValue(ShowProgressEvent)
      // The fetch runs in its own coroutine, so this function returns before it ends;
      // BookOpenCallback later posts either the open event or the hide event.
      viewModelScope.launch {
        openBook(bookId, bundle)
      }
    } else {
      errorMessage.show(ErrorType.NETWORK)
      uiEvent.postValue(HideProgressEvent)
    }
  } else {
    uiEvent.postValue(OpenQuestionEvent(bundle))
  }
}
