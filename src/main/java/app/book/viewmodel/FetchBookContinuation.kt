/*
 * Looks up a book by id in the local store reached through the interactor's primary BookMarkDao.
 */
package app.book.viewmodel

import app.bookmark.dao.BookMarkDao
import app.cache.RepositoryHub as LocalBookStore

internal suspend fun StudyViewModel.fetchBookById(bookId: String): Any? {
  val dao: BookMarkDao = studyInteractor.primary as BookMarkDao
  return (dao.local as LocalBookStore).findBook(bookId)
}
