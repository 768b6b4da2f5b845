package app.subject.viewmodel

import android.view.View
import app.bookmark.BookMarkRepository
import app.bookmark.remote.getBookMarkRemoteNew
import app.callbacks.JsonUtils
import app.data.remote.RemoteApi
import app.prefs.AppPrefs
import bookmarkevents.DismissBookMarkDialog
import bookmarkevents.ProgressState
import com.mimevel.app.bookmark.data.db.BookMarkEntity as BookMark
import com.mimevel.app.bookmark.data.remote.model.BookMarkData
import com.mimevel.app.bookmark.data.remote.model.BookMarkRequest
import com.mimevel.app.bookmark.data.remote.model.BookMarkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The bookmarks of the screen's subject (subjectName holds the subject id; "" is the "All" tab):
 * the stored rows show first; with a token and a network the server's list (user/bookmark with
 * contentId = the subject) replaces the stored rows of that subject and shows. With nothing
 * stored, a failed request shows its error.
 */
suspend fun SubjectViewModel.loadBookMarks(page: Int, token: String?) {
    val repository = bookMarkInteractor.bookMarkSource.repository
    val stored = withContext(Dispatchers.IO) { repository.getBookmarksBySubject(subjectName) }
    showBookMarks(page, stored)
    if (token.isNullOrEmpty() || !JsonUtils.isNetworkAvailable()) {
        isRefreshing = false
        return
    }
    val result = RemoteApi.awaitResponse(repository) {
        repository.getBookMarkRemoteNew(AppPrefs.userId(), subjectName, token)
    }
    isRefreshing = false
    if (result is FetchSuccess<*>) {
        val bookmarks = (result.data as BookMarkResponse?)?.bookmarks.orEmpty()
        val fetched = withContext(Dispatchers.IO) {
            storeBookMarks(repository, subjectName, bookmarks)
            repository.getBookmarksBySubject(subjectName)
        }
        showBookMarks(page, fetched)
    } else if (result is ErrorResult && stored.isEmpty()) {
        showError(result.error.errorCode)
    }
}

/**
 * Removes a bookmark (menu "remove"): on the server first, then from the table; the list then
 * drops its row. The progress dialog shows meanwhile and shows the error when the server refuses.
 */
suspend fun SubjectViewModel.removeBookMark(bookMark: BookMark) {
    stateLiveData.value = ProgressState
    val token = suspendCoroutine<String?> { continuation -> JsonUtils.request(false) { continuation.resume(it) } }
    val source = bookMarkInteractor.bookMarkSource
    val result = source.removeBookMark(BookMarkRequest(id = bookMark.id, question = bookMark.questionId), token)
    if (result is FetchSuccess<*>) {
        withContext(Dispatchers.IO) { source.deleteBookMark(bookMark.id) }
        stateLiveData.value = DismissBookMarkDialog
        resultLiveData.value = bookMark
    } else if (result is ErrorResult) {
        adapter.applyError(result.error.errorCode, result.error.message)
    }
}

/** Shows a page of bookmarks, or the empty state when there are none. */
private fun SubjectViewModel.showBookMarks(page: Int, bookMarks: List<BookMark>) {
    emptyVisibility.set(View.GONE)
    if (bookMarks.isEmpty()) {
        showEmptyState()
    } else {
        uiState.visibility.set(View.GONE)
        eventLiveData2.value = Pair(page, bookMarks)
    }
}

/**
 * Replaces the stored bookmarks of the subject ("" = all of them) by the server's, in one
 * transaction. The nested question, topic, subject, keybook and module go in as JSON text.
 */
private fun storeBookMarks(repository: BookMarkRepository, subjectId: String, bookmarks: List<BookMarkData>) {
    val gson = JsonUtils.getGson()
    val rows = bookmarks.map { data ->
        BookMark().apply {
            id = data.id
            questionId = data.question?.id.orEmpty()
            question = data.question?.let { gson.toJson(it) }.orEmpty()
            topic = data.topic?.let { gson.toJson(it) }.orEmpty()
            subject = data.subject?.let { gson.toJson(it) }.orEmpty()
            keybook = data.keybook?.let { gson.toJson(it) }.orEmpty()
            module = data.module?.let { gson.toJson(it) }.orEmpty()
            type = data.question?.type.orEmpty()
            this.subjectId = data.subject?.id.orEmpty()
        }
    }
    val dao = repository.bookMarkDao
    val database = dao.database
    val delete = if (subjectId.isEmpty()) {
        database.compileStatement("DELETE FROM bookMark")
    } else {
        database.compileStatement("DELETE FROM bookMark WHERE subjectId = ?").apply { bindString(1, subjectId) }
    }
    database.beginTransaction()
    try {
        delete.executeUpdateDelete()
        dao.insertionAdapter.insertAll(rows)
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
        delete.close()
    }
}
