/*
 * Runs loadBundle on the IO dispatcher, so the book fetch starts off the caller's thread.
 */
package app.book.viewmodel

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StudyViewModel.openBook(bookId: String, bundle: Bundle?) {
  withContext(Dispatchers.IO) {
    loadBundle(bookId, bundle)
  }
}
