package app.bookmark

import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.ViewModel
import com.mimevel.app.bookmark.data.db.BookMarkEntity as BookMark
import app.bookmark.local.BookMarkDao
import app.data.remote.ApiAdapter
import app.data.remote.RemoteApi
import app.database.EntityAdapter
import app.database.migration.ResourceProvider
import app.lifecycle.ViewModelFactory
import app.plan.repository.LearningRepository
import app.viewmodel2.StudyViewModel
import com.mimevel.app.bookmark.data.remote.BookMarkService
import com.mimevel.core.network.GenericErrorResponse
import java.io.File

/**
 * Every constructor fills the same two untyped slots, and each member casts them to the types it
 * expects. A member called on an instance built by a different constructor throws
 * ClassCastException.
 */
class BookMarkRepository(val first: Any, val second: Any) : ViewModelFactory, ApiAdapter, g3.m_2 {
    /**
     * isAssignableFrom matches a requested supertype too, so the first matching branch wins.
     * Unknown classes throw IllegalArgumentException.
     */
    override fun create(modelClass: Class<*>): ViewModel {
        return when {
            modelClass.isAssignableFrom(StudyViewModel::class.java) -> {
                StudyViewModel(first as ResourceProvider, second as LearningRepository)
            }
            modelClass.isAssignableFrom(app.book.viewmodel.StudyViewModel::class.java) -> {
                app.book.viewmodel.StudyViewModel(first as ResourceProvider, second as LearningRepository)
            }
            modelClass.isAssignableFrom(app.study.StudyViewModel::class.java) -> {
                app.study.StudyViewModel(first as ResourceProvider, second as LearningRepository)
            }
            else -> throw IllegalArgumentException("ViewModel Not Found")
        }
    }

    override fun toErrorResponse(errorBody: t8.X_2): GenericErrorResponse {
        return RemoteApi.parseErrorBody(errorBody)
    }

    override fun fetchData(endpoint: String, params: HashMap<String, String>?, extraParams: HashMap<String, String>?, keyword: String, onSuccess: Q7.l_2) {
        RemoteApi.get(endpoint, params, null, keyword, onSuccess)
    }

    override fun l(options: g3.j_2): g3.c_2 {
        return (second as g3.m_2).l(options)
    }

    /**
     * data's get() must return a BitmapDrawable, or the cast throws.
     */
    override fun k(data: Any, file: File, options: g3.j_2): Boolean {
        val resourceRef = data as i3.C_2
        return (second as g3.m_2).k(
                p3.d_2((resourceRef.get() as BitmapDrawable).bitmap, first as j3.a_2), file, options)
    }
    fun clearCache(tables: Set<*>) {
        (second as d8.g_2).k(Unit)
    }
    /**
     * An empty subjectId counts every bookmark. Otherwise only rows with that subjectId are
     * counted. With no row the result is 0.
     */
    fun countBookmarks(subjectId: String): Int {
        if (subjectId.length == 0) {
            val bookMarkDao = second as BookMarkDao
            // The first argument equals the number of ? placeholders: 0 here, 1 in the filtered
            // query.
            val roomSQLiteQuery = z0.t_2.p(0, "SELECT COUNT(*) FROM bookMark")
            val database = bookMarkDao.database
            database.b()
            val cursor = database.l(roomSQLiteQuery, null)
            try {
                return if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                cursor.close()
                roomSQLiteQuery.release()
            }
        }
        val bookMarkDao = second as BookMarkDao
        val roomSQLiteQuery = z0.t_2.p(1, "SELECT COUNT(*) FROM bookMark where subjectId =?")
        // Bound by index, starting at 1, instead of being concatenated into the SQL.
        roomSQLiteQuery.l(1, subjectId)
        val database = bookMarkDao.database
        database.b()
        val cursor = database.l(roomSQLiteQuery, null)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            roomSQLiteQuery.release()
        }
    }

    /**
     * An empty subjectId returns all bookmarks. Either way rows come newest id first, and a table
     * with no matching rows gives an empty list.
     */
    fun getBookmarksBySubject(subjectId: String): ArrayList<BookMark> {
        return if (subjectId.length == 0) {
            val bookMarkDao = second as BookMarkDao
            val roomSQLiteQuery = z0.t_2.p(0, "SELECT * FROM bookMark order by id desc")
            val database = bookMarkDao.database
            database.b()
            val cursor = database.l(roomSQLiteQuery, null)
            try {
                // Column positions are looked up by name once, before the loop, not per row.
                val columnIndexOrThrow = a2.a_2.d(cursor, "id")
                val columnIndexOrThrow2 = a2.a_2.d(cursor, "questionId")
                val columnIndexOrThrow3 = a2.a_2.d(cursor, "question")
                val columnIndexOrThrow4 = a2.a_2.d(cursor, "topic")
                val columnIndexOrThrow5 = a2.a_2.d(cursor, "subject")
                val columnIndexOrThrow6 = a2.a_2.d(cursor, "keybook")
                val columnIndexOrThrow7 = a2.a_2.d(cursor, "module")
                val columnIndexOrThrow8 = a2.a_2.d(cursor, "type")
                val columnIndexOrThrow9 = a2.a_2.d(cursor, "subjectId")
                // Presized to the row count, so adding rows never regrows the list.
                val arrayList = ArrayList<BookMark>(cursor.count)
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
            val roomSQLiteQuery = z0.t_2.p(1, "SELECT * FROM bookMark where subjectId =? order by id desc")
            roomSQLiteQuery.l(1, subjectId)
            val database = bookMarkDao.database
            database.b()
            val cursor = database.l(roomSQLiteQuery, null)
            try {
                val columnIndexOrThrow10 = a2.a_2.d(cursor, "id")
                val columnIndexOrThrow11 = a2.a_2.d(cursor, "questionId")
                val columnIndexOrThrow12 = a2.a_2.d(cursor, "question")
                val columnIndexOrThrow13 = a2.a_2.d(cursor, "topic")
                val columnIndexOrThrow14 = a2.a_2.d(cursor, "subject")
                val columnIndexOrThrow15 = a2.a_2.d(cursor, "keybook")
                val columnIndexOrThrow16 = a2.a_2.d(cursor, "module")
                val columnIndexOrThrow17 = a2.a_2.d(cursor, "type")
                val columnIndexOrThrow18 = a2.a_2.d(cursor, "subjectId")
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
     * The DAO sits in second, which the count and list methods cast to BookMarkDao.
     */
    constructor(bookMarkService: BookMarkService, bookMarkDao: BookMarkDao) : this(bookMarkService as Any, bookMarkDao as Any)

    constructor(database: z0.s_2) : this(database, EntityAdapter(database, 5))

    constructor(tables: Array<String>, channel: d8.c_2) : this(tables as Any, channel as Any)

    // Int values paired with float positions from 0 to 1.
    constructor(values: ArrayList<*>, positions: ArrayList<*>) : this(IntArray(values.size), FloatArray(values.size)) {
        // positions must be at least as long as values, or indexing throws. Extra positions are
        // ignored, and any element of the wrong type fails its cast.
        for (index in 0 until values.size) {
            (first as IntArray)[index] = values[index] as Int
            (second as FloatArray)[index] = positions[index] as Float
        }
    }

    /**
     * Two stops at 0 and 1. For example (a, b) gives a at 0.0f and b at 1.0f.
     */
    constructor(startValue: Int, endValue: Int) : this(intArrayOf(startValue, endValue), floatArrayOf(0.0f, 1.0f))

    /**
     * Three evenly spaced stops, with the middle value at 0.5f.
     */
    constructor(startValue: Int, middleValue: Int, endValue: Int) : this(intArrayOf(startValue, middleValue, endValue), floatArrayOf(0.0f, 0.5f, 1.0f))
}
