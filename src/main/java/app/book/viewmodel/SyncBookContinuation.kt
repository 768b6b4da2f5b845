/*
 * Fetches a book through the primary BookMarkDao and passes the result, which may be null, to
 * handleSyncResult along with the title.
 */
package app.book.viewmodel

import app.bookmark.menu.BookEntity
import app.bookmark.dao.BookMarkDao

internal suspend fun StudyViewModel.syncBook(bookId: String, title: String) {
  (studyInteractor.primary as BookMarkDao).fetchBook(bookId) { book: BookEntity? ->
    handleSyncResult(book, title)
  }
}
