/*
 * Looks a book up locally by webId and passes a hit, together with the title, to handleSyncResult.
 * A miss fetches the book remotely when online and shows a network error when offline.
 */
package app.book.viewmodel

import androidx.lifecycle.viewModelScope
import app.bookmark.menu.BookEntity
import app.error.ErrorType
import app.events.HideProgressEvent
import app.events.ShowProgressEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.callbacks.JsonUtils

internal suspend fun StudyViewModel.resolveBook(bookId: String, title: String) {
  val book: BookEntity? = withContext(Dispatchers.IO) {
    findBookByWebId(bookId)
  }
  if (book == null) {
    // The book is not stored locally, so it is loaded from the server.
    if (JsonUtils.isOnline()) {
      uiEvent.postValue(ShowProgressEvent)
      // Launched as its own coroutine, so resolveBook returns while the sync runs; syncBook later
      // delivers the fetched book to handleSyncResult.
      viewModelScope.launch {
        loadBook(bookId, title)
      }
    } else {
      errorMessage.show(ErrorType.NETWORK)
      uiEvent.postValue(HideProgressEvent)
    }
  } else {
    handleSyncResult(book, title)
  }
}
