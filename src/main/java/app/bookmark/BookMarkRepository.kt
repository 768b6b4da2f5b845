/*
 * Reads bookmark rows from Room, builds two study view models as a ViewModelFactory, and forwards
 * network calls to RemoteApi as an ApiAdapter. The class stores two untyped values, first and
 * second, whose meaning depends on the constructor; the typed properties and each method cast them
 * back as needed. Bookmark queries read second as another BookMarkRepository and run on that
 * object's database. A repository built from (service, dao) therefore works only when the dao was
 * itself built from the (database) constructor. Each query acquires a pooled RoomSQLiteQuery and
 * releases it together with its cursor.
 */
package app.bookmark

import androidx.lifecycle.ViewModel
import com.mimevel.app.bookmark.data.db.BookMarkEntity as BookMark
import app.bookmark.BookMarkRepository as BookMarkDao
import app.data.remote.ApiAdapter
import app.data.remote.RemoteApi
import practicetest.PracticeTestDao
import app.database.migration.ResourceProvider
import app.lifecycle.ViewModelFactory
import app.plan.repository.LearningRepository
import app.viewmodel2.StudyViewModel
import app.plan.repository.LearningRepository as StudyInteractor
import com.mimevel.app.bookmark.data.remote.BookMarkService
import com.mimevel.core.network.GenericErrorResponse
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import okhttp3.ResponseBody

/**
 * first and second are cast at each use. first is read as RoomDatabase, BookMarkService or
 * ResourceProvider, and second as BookMarkRepository, PracticeTestDao or LearningRepository. A
 * cast that does not match the constructor used throws ClassCastException.
 */
class BookMarkRepository(val first: Any, val second: Any) : ViewModelFactory, ApiAdapter {
    /**
     * The database of the (database) constructor, the bookMark DAO.
     */
    val database: RoomDatabase
        get() = first as RoomDatabase

    /**
     * The bookmark service of the (service, dao) constructor.
     */
    val source: BookMarkService
        get() = first as BookMarkService

    /**
     * The bookMark DAO of the (service, dao) constructor.
     */
    val bookMarkDao: BookMarkDao
        get() = second as BookMarkDao

    /**
     * The bookMark insertion adapter of the (database) constructor.
     */
    val insertionAdapter: PracticeTestDao
        get() = second as PracticeTestDao

    /**
     * Returns a StudyViewModel from either package, built from first as a ResourceProvider and
     * second as a LearningRepository; StudyInteractor is the same type. Any other class throws
     * IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(StudyViewModel::class.java) -> {
                StudyViewModel(first as ResourceProvider, second as LearningRepository)
            }
            modelClass.isAssignableFrom(app.book.viewmodel.StudyViewModel::class.java) -> {
                app.book.viewmodel.StudyViewModel(first as ResourceProvider, second as StudyInteractor)
            }
            else -> throw IllegalArgumentException("ViewModel Not Found")
        } as T
    }

    override fun parseError(errorBody: ResponseBody?): GenericErrorResponse {
        return RemoteApi.parseErrorBody(errorBody)
    }

    /**
     * extraParams is not passed on: RemoteApi.get always receives null in its place, and the other
     * arguments go through unchanged.
     */
    override fun request(endpoint: String, params: HashMap<String, String>?, extraParams: HashMap<String, String>?, keyword: String, onSuccess: (Any?) -> Unit) {
        RemoteApi.get(endpoint, params, null, keyword, onSuccess)
    }

    /**
     * Counts all bookmarks when subjectId is empty, and otherwise only those with that subjectId.
     * An empty result gives 0 through the moveToFirst check.
     */
    fun countBookmarks(subjectId: String): Int {
        if (subjectId.length == 0) {
            val bookMarkDao = second as BookMarkDao
            val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM bookMark", 0)
            // bookMarkDao is second read as a BookMarkRepository, and its database property casts
            // that object's own first to RoomDatabase.
            val database = bookMarkDao.database
            // Room's check, which throws when this blocking query is made inside a suspending
            // transaction.
            database.assertNotSuspendingTransaction()
            val cursor = database.query(roomSQLiteQuery, null)
            try {
                return if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                // Closing the cursor and releasing the query in finally returns the query to
                // Room's pool even when reading throws.
                cursor.close()
                roomSQLiteQuery.release()
            }
        }
        val bookMarkDao = second as BookMarkDao
        val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM bookMark where subjectId =?", 1)
        roomSQLiteQuery.bindString(1, subjectId)
        val database = bookMarkDao.database
        database.assertNotSuspendingTransaction()
        val cursor = database.query(roomSQLiteQuery, null)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            roomSQLiteQuery.release()
        }
    }

    /**
     * Returns bookmarks in descending id order in a new list. It returns all of them when
     * subjectId is empty and otherwise those with that subjectId; no match gives an empty list.
     */
    fun getBookmarksBySubject(subjectId: String): ArrayList<BookMark> {
        return if (subjectId.length == 0) {
            val bookMarkDao = second as BookMarkDao
            val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM bookMark order by id desc", 0)
            val database = bookMarkDao.database
            database.assertNotSuspendingTransaction()
            val cursor = database.query(roomSQLiteQuery, null)
            try {
                // Column indexes are looked up once before the loop, and a missing column makes
                // getColumnIndexOrThrow throw IllegalArgumentException.
                val columnIndexOrThrow = getColumnIndexOrThrow(cursor, "id")
                val columnIndexOrThrow2 = getColumnIndexOrThrow(cursor, "questionId")
                val columnIndexOrThrow3 = getColumnIndexOrThrow(cursor, "question")
                val columnIndexOrThrow4 = getColumnIndexOrThrow(cursor, "topic")
                val columnIndexOrThrow5 = getColumnIndexOrThrow(cursor, "subject")
                val columnIndexOrThrow6 = getColumnIndexOrThrow(cursor, "keybook")
                val columnIndexOrThrow7 = getColumnIndexOrThrow(cursor, "module")
                val columnIndexOrThrow8 = getColumnIndexOrThrow(cursor, "type")
                val columnIndexOrThrow9 = getColumnIndexOrThrow(cursor, "subjectId")
                // Sized to the row count, so 12 rows allocate room for 12 entries up front.
                val arrayList = ArrayList<BookMark>(cursor.count)
                // moveToNext from the start position visits each row once and returns false after
                // the last one.
                while (cursor.moveToNext()) {
                    val bookMark = BookMark()
                    bookMark.id = cursor.getString(columnIndexOrThrow)
                    bookMark.questionId = cursor.getString(columnIndexOrThrow2)
                    bookMark.question = cursor.getString(columnIndexOrThrow3)
                    bookMark.topic = cursor.getString(columnIndexOrThrow4)
                    bookMark.subject = cursor.getString(columnIndexOrThrow5)
                    bookMark.keybook = cursor.getString(columnIndexOrThrow6)
                    bookMark.module = cursor.getString(columnIndexOrThrow7)
                    bookMark.type = cursor.getString(columnIndexOrThrow8)
                    bookMark.subjectId = cursor.getString(columnIndexOrThrow9)
                    arrayList.add(bookMark)
                }
                arrayList
            } finally {
                cursor.close()
                roomSQLiteQuery.release()
            }
        } else {
            val bookMarkDao = second as BookMarkDao
            val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM bookMark where subjectId =? order by id desc", 1)
            roomSQLiteQuery.bindString(1, subjectId)
            val database = bookMarkDao.database
            database.assertNotSuspendingTransaction()
            val cursor = database.query(roomSQLiteQuery, null)
            try {
                val columnIndexOrThrow10 = getColumnIndexOrThrow(cursor, "id")
                val columnIndexOrThrow11 = getColumnIndexOrThrow(cursor, "questionId")
                val columnIndexOrThrow12 = getColumnIndexOrThrow(cursor, "question")
                val columnIndexOrThrow13 = getColumnIndexOrThrow(cursor, "topic")
                val columnIndexOrThrow14 = getColumnIndexOrThrow(cursor, "subject")
                val columnIndexOrThrow15 = getColumnIndexOrThrow(cursor, "keybook")
                val columnIndexOrThrow16 = getColumnIndexOrThrow(cursor, "module")
                val columnIndexOrThrow17 = getColumnIndexOrThrow(cursor, "type")
                val columnIndexOrThrow18 = getColumnIndexOrThrow(cursor, "subjectId")
                // Same mapping as the empty-subjectId branch; only the query and its bound
                // argument differ.
                val arrayList2 = ArrayList<BookMark>(cursor.count)
                while (cursor.moveToNext()) {
                    val bookMark2 = BookMark()
                    bookMark2.id = cursor.getString(columnIndexOrThrow10)
                    bookMark2.questionId = cursor.getString(columnIndexOrThrow11)
                    bookMark2.question = cursor.getString(columnIndexOrThrow12)
                    bookMark2.topic = cursor.getString(columnIndexOrThrow13)
                    bookMark2.subject = cursor.getString(columnIndexOrThrow14)
                    bookMark2.keybook = cursor.getString(columnIndexOrThrow15)
                    bookMark2.module = cursor.getString(columnIndexOrThrow16)
                    bookMark2.type = cursor.getString(columnIndexOrThrow17)
                    bookMark2.subjectId = cursor.getString(columnIndexOrThrow18)
                    arrayList2.add(bookMark2)
                }
                arrayList2
            } finally {
                cursor.close()
                roomSQLiteQuery.release()
            }
        }
    }

    /**
     * The Any casts make this call resolve to the primary (Any, Any) constructor instead of to
     * itself.
     */
    constructor(bookMarkService: BookMarkService, bookMarkDao: BookMarkDao) : this(bookMarkService as Any, bookMarkDao as Any)

    /**
     * first becomes the database and second a PracticeTestDao over it, which are the shapes that
     * database and insertionAdapter read.
     */
    constructor(database: RoomDatabase) : this(database, PracticeTestDao(database, 5))
}
