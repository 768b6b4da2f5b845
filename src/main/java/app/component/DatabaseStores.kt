package app.component

import app.about.AboutPresenter
import app.bookmark.BookMarkRepository
import app.bookmark.menu.BookMarkActionHandler
import app.question.model.QuestionDao
import com.mimevel.core.database.AppDatabase

/*
 * The app database's stores under the names the log-out dialog's graph takes them by: the bookmark
 * store, and the stores of the book repository (ItemDifferFactory.provideLocalStore), the practice
 * sync repository and the question repository, wired as model.ComponentBuilder wires them.
 */

/** The bookmark DAO (the local store of the bookmark repository over the bookmark service). */
fun AppDatabase.localStore(): BookMarkRepository = getPracticeTestSectionDao()

/** The question store (a RepositoryHub over it is the question repository's client). */
fun AppDatabase.userDao(): QuestionDao = contentDao()

/** The subject DAO behind the book repository's MultiRoleHandler. */
fun AppDatabase.lessonDao(): AboutPresenter = getPlansDao()

/** The book DAO (a RepositoryHub over it is the local book store). */
fun AppDatabase.courseDao(): BookMarkActionHandler = bookDao()
