/*
 * Runs syncBook on the IO dispatcher and suspends until it returns.
 */
package app.book.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StudyViewModel.loadBook(bookId: String, title: String) {
  withContext(Dispatchers.IO) {
    syncBook(bookId, title)
  }
}
