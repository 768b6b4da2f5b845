/*
 * Runs showBook on the IO dispatcher, so the chapter load starts off the caller's thread.
 */
package app.book.viewmodel

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StudyViewModel.openBookFromBundle(bookId: String, bundle: Bundle?) {
  withContext(Dispatchers.IO) {
    showBook(bookId, bundle)
  }
}
