/*
 * Asks the primary BookMarkDao to fetch a book and reports the result through a BookOpenCallback
 * in book mode.
 */
package app.book.viewmodel

import android.os.Bundle
import app.bookmark.dao.BookMarkDao

internal suspend fun StudyViewModel.loadBundle(bookId: String, bundle: Bundle?) {
  (studyInteractor.primary as BookMarkDao).fetchBook(bookId, BookOpenCallback(this, bundle, 0))
}
