/*
 * Backs the chapter list of one book. restoreState takes the book id and the chapter web id from a
 * bundle, loads the book off the main thread, and then starts the chapter load and
 * refreshChapterBuffer. resolveCache reads the book's non-deleted chapters from Room and posts
 * them if there are any. It then calls the remote modules endpoint, or it posts a loading or
 * no-network state. Results go out through the repository's event channel rather than as return
 * values. The alias properties expose the same objects under the names the chapter observer reads.
 */
package app.chapter2

import app.practicetest.ui.ResponseHandler
import app.database.migration.ResourceProvider
import app.callbacks.JsonUtils
import app.data.remote.RemoteApi
import app.observable.ObservableInt
import app.lifecycle.ActionEvent
import app.plan.repository.LearningRepository
import app.cache.RepositoryHub
import presentation.ErrorViewStyle
import presentation.InteractorViewModel
import androidx.room.util.getColumnIndexOrThrow
import app.bookmark.menu.BookEntity
import app.bookmark.menu.BookMarkActionHandler
import android.os.Bundle
import app.interactor.InteractorWrapper
import androidx.lifecycle.viewModelScope
import com.mimevel.core.network.GenericErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chapter.parse.ChapterResponseParser
import chapter.ChapterDao
import app.chapter.ChapterEntity
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import androidx.room.RoomDatabase
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomSQLiteQuery

/**
 * Every data source is reached by casting members of chapterInteractor to concrete types, so a
 * source of any other type throws ClassCastException inside the coroutines.
 */
class ChapterViewModel(resourceProvider: ResourceProvider, val chapterInteractor: BookMarkActionHandler) : InteractorViewModel(resourceProvider, chapterInteractor) {

    var book: BookEntity? = null
    var chapterWebId: String = ""
    /**
     * Starts at 8, and loadingVisibility returns this same object, so a change through either name
     * is seen under both.
     */
    @JvmField
    val chapterBuffer: ObservableInt = ObservableInt(8)
    val chaptersEvent = ActionEvent()
    @JvmField
    val contentState: ErrorViewStyle

    init {
        this.contentState = ErrorViewStyle(resourceProvider, 0)
    }

    /** The sorted chapters the list shows (set by the chapter observer, ObserverLambda kind 27). */
    val items = MutableLiveData<List<Any?>>()

    /** The names the chapter observer reads: the error view, the loading indicator, the chapter
     * (web id) waiting to open and the screen's event channel, where the click that opens it goes. */
    val errorView: ErrorViewStyle get() = contentState
    val loadingVisibility: ObservableInt get() = chapterBuffer
    var chapterName: String
        get() = chapterWebId
        set(value) { chapterWebId = value }
    /**
     * This is not a separate channel: it returns the stateLiveData inherited from
     * InteractorViewModel.
     */
    val navigationEvent: ActionEvent get() = stateLiveData

    /**
     * A null bundle, or one with neither key, leaves all state unchanged. The web id is stored at
     * once while the book loads in a coroutine, so chapterWebId can be set before book is.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            if (bundle.containsKey("BUNDLE_BOOK_ID")) {
                // getString returns the "" default when the stored value is null, so the !! cannot
                // fire here.
                val bookId = bundle.getString("BUNDLE_BOOK_ID", "")!!
                viewModelScope.launch {
                    book = withContext(Dispatchers.IO) {
                        ((chapterInteractor.bookSource as InteractorWrapper).b as RepositoryHub).getBookById(bookId)
                    }
                    subtitle.set(book?.name ?: this@ChapterViewModel.resourceProvider.getString(2131951710))
                    // Launched only after book is assigned, so resolveCache sees the loaded ids. A
                    // null book passes empty strings for both ids.
                    viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                            val bookId = book?.id ?: ""
                            val subjectName = book?.subjectId ?: ""
                            resolveCache(bookId, subjectName)
                        }
                    }
                    viewModelScope.launch {
                        refreshChapterBuffer(this@ChapterViewModel)
                    }
                }
            }
            if (bundle.containsKey("BUNDLE_CHAPTER_WEB_ID")) {
                chapterWebId = bundle.getString("BUNDLE_CHAPTER_WEB_ID", "")
            }
        }
    }

    // Posts the cached chapters, then refreshes them from the API when the network is available.
    private fun resolveCache(bookId: String, subjectName: String) {
        // Two LearningRepository layers lead to the ChapterDao. The inner repository is also the
        // one handed to the API call and to the parser.
        val repository = chapterInteractor.chapterSource as LearningRepository
        val primary = repository.primary as LearningRepository
        val dao = primary.primary as ChapterDao

        // Counting first skips the full row read and the success post when nothing is cached. Rows
        // whose isDeleted is NULL count as not deleted.
        val countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM chapter WHERE bookId = ? AND (isDeleted = 0 OR isDeleted IS NULL)", 1)
        countQuery.bindString(1, bookId)
        val database = dao.database as RoomDatabase
        database.assertNotSuspendingTransaction()
        val countCursor = database.query(countQuery, null)
        // The finally block closes the cursor and releases the pooled query even if reading
        // throws. An empty result counts as 0.
        val chapterCount = try {
            if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
        } finally {
            countCursor.close()
            countQuery.release()
        }

        // Every outcome of this method is posted to this event, which is taken from the
        // repository's tertiary member.
        val event: ActionEvent = repository.tertiary as ActionEvent
        if (chapterCount > 0) {
            val chaptersQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM chapter WHERE bookId = ? AND (isDeleted = 0 OR isDeleted IS NULL) ORDER BY chapterNumber", 1)
            chaptersQuery.bindString(1, bookId)
            database.assertNotSuspendingTransaction()
            val cursor = database.query(chaptersQuery, null)
            val cachedChapters = try {
                // getColumnIndexOrThrow throws when a column is missing, and the finally block
                // below still frees the cursor and the query.
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val chapterNumberIndex = getColumnIndexOrThrow(cursor, "chapterNumber")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val bookIdIndex = getColumnIndexOrThrow(cursor, "bookId")
                val subjectIdIndex = getColumnIndexOrThrow(cursor, "subjectId")
                val updatedOnIndex = getColumnIndexOrThrow(cursor, "updatedOn")
                val webIdIndex = getColumnIndexOrThrow(cursor, "webId")
                val slugIndex = getColumnIndexOrThrow(cursor, "slug")
                val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
                val chapters = ArrayList<ChapterEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    val chapter = ChapterEntity()
                    chapter.id = cursor.getString(idIndex)
                    chapter.chapterNumber = cursor.getInt(chapterNumberIndex)
                    chapter.name = cursor.getString(nameIndex)
                    chapter.bookId = cursor.getString(bookIdIndex)
                    chapter.subjectId = cursor.getString(subjectIdIndex)
                    chapter.updatedOn = cursor.getString(updatedOnIndex)
                    chapter.webId = cursor.getString(webIdIndex)
                    chapter.slug = cursor.getString(slugIndex)
                    chapter.isDeleted = cursor.getInt(isDeletedIndex) != 0
                    chapters.add(chapter)
                }
                chapters
            } finally {
                cursor.close()
                chaptersQuery.release()
            }
            // Cached rows are posted before any network work, so they can be shown while the
            // refresh runs.
            event.setValue(FetchSuccess(cachedChapters))
        }

        val cacheAvailable = chapterCount > 0
        if (JsonUtils.isNetworkAvailable()) {
            // Loading is posted only when nothing was cached, so a cached success is not replaced
            // by a loading state.
            if (!cacheAvailable) {
                event.setValue(FetchLoading())
            }
            val handler = ResponseHandler(repository, bookId, subjectName, cacheAvailable, 1)
            RemoteApi.getWithService(
                primary,
                "learning/modules",
                hashMapOf("collectionId" to bookId),
                "callChapterApi",
                ChapterResponseParser(primary, handler, 0)
            )
        } else if (!cacheAvailable) {
            // Offline with cached chapters posts nothing more, so the cached list stays. Offline
            // with none posts NO_NETWORK_ERROR with an empty message.
            event.setValue(ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", "")))
        }
    }

}
