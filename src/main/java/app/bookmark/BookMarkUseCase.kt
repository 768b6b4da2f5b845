package app.bookmark

import app.bookmark.remote.deleteBookMark
import app.data.remote.RemoteApi
import app.lifecycle.ActionEvent
import com.mimevel.app.bookmark.data.remote.model.BookMarkRequest
import com.mimevel.core.network.GenericErrorResponse
import result.FetchResult
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess

/**
 * The signed-in user's bookmarks: [repository] reaches the bookmark service and the local
 * bookMark table. A bookmark is removed on the server first and then from the table.
 */
class BookMarkUseCase(val repository: BookMarkRepository) {

    /** The next pages of a subject's bookmarks that [loadBookMarksAfter] posts (FetchSuccess of a list of rows). */
    val bookmarkPages = ActionEvent()

    /**
     * Posts the next page (up to [PAGE_SIZE] rows, newest first) of the subject's stored bookmarks
     * that follow the bookmark [bookMarkId] (the last one shown; "" starts at the first). An empty
     * [subjectId] pages through all bookmarks; [classId] and [refresh] are the caller's context and
     * do not narrow the rows. The table is read on the calling thread, so call it off the main thread.
     */
    fun loadBookMarksAfter(classId: String, subjectId: String, bookMarkId: String, refresh: Boolean) {
        val rows = repository.getBookmarksBySubject(subjectId)
        val start = rows.indexOfFirst { it.id == bookMarkId } + 1
        bookmarkPages.postValue(FetchSuccess(rows.drop(start).take(PAGE_SIZE)))
    }

    /**
     * The same next page for the question viewer opened from the bookmark list: the page after the
     * bookmark of [questionId] ([bookId] is the viewer's book and does not narrow the rows).
     */
    fun fetchBookmarks(questionId: String, subjectId: String, bookId: String, refresh: Boolean) {
        val bookMark = repository.getBookmarksBySubject(subjectId).firstOrNull { it.questionId == questionId }
        loadBookMarksAfter(bookId, subjectId, bookMark?.id.orEmpty(), refresh)
    }

    /**
     * Removes the bookmark on the server (user/bookmark/remove). Without a token nothing is sent
     * and an AUTH_ERROR result comes back.
     */
    suspend fun removeBookMark(request: BookMarkRequest, token: String?): FetchResult<*> =
        if (!token.isNullOrEmpty()) {
            RemoteApi.awaitResponse(repository) { repository.deleteBookMark(request, token) }
        } else {
            ErrorResult(GenericErrorResponse("AUTH_ERROR", ""))
        }

    /** Deletes the stored bookmark with this id (the server's bookmark id). */
    fun deleteBookMark(id: String) {
        val database = repository.bookMarkDao.database
        val statement = database.compileStatement("DELETE FROM bookMark WHERE id = ?")
        statement.bindString(1, id)
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            statement.close()
        }
    }

    companion object {
        /** Rows per bookmark page, as the bookmark list pages them. */
        const val PAGE_SIZE = 25
    }
}
