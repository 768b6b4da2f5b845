/*
 * Looks up one row of the book table by local id and copies it into a BookSummary, adding the
 * subject's shortName as subjectName through a correlated subquery. A pooled Room statement is
 * acquired, bound, run directly on the database and always closed and released in the finally
 * block. The caller gets either a filled summary or null when no row matches.
 */
package app.practice.sync

import androidx.room.util.getColumnIndexOrThrow
import app.bookmark.menu.BookMarkActionHandler as BookDao
import app.bookmark.menu.BookSummary
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

/** Reads the summary columns for a book given its local id. */
class BookByIdQuery(
    val owner: PracticeSyncRepository,
    val bookId: String,
) {
    suspend fun run(): BookSummary? {
        val dao = owner.store.dao as BookDao
        // The placeholder count of 1 passed to acquire must match the single bindString call
        // below; subjectName comes out null when no subject row has the book's subjectId.
        val statement = RoomSQLiteQuery.acquire("SELECT *, (SELECT shortName FROM subject WHERE id = subjectId) as subjectName FROM book WHERE id = ?", 1)
        statement.bindString(1, bookId)
        val db = dao.database as RoomDatabase
        // Room throws here if the call is inside a suspending transaction, because the query below
        // runs synchronously on the calling thread.
        db.assertNotSuspendingTransaction()
        val cursor = db.query(statement, null)
        return try {
            val iId = getColumnIndexOrThrow(cursor, "id")
            val iName = getColumnIndexOrThrow(cursor, "name")
            val iShort = getColumnIndexOrThrow(cursor, "shortName")
            val iPos = getColumnIndexOrThrow(cursor, "position")
            val iClass = getColumnIndexOrThrow(cursor, "classId")
            val iSubject = getColumnIndexOrThrow(cursor, "subjectId")
            val iType = getColumnIndexOrThrow(cursor, "type")
            val iUpdated = getColumnIndexOrThrow(cursor, "updatedOn")
            val iWeb = getColumnIndexOrThrow(cursor, "webId")
            val iSubjectName = getColumnIndexOrThrow(cursor, "subjectName")
            if (cursor.moveToFirst()) {
                val book = BookSummary()
                book.id = cursor.getString(iId)
                book.name = cursor.getString(iName)
                book.shortName = cursor.getString(iShort)
                book.position = cursor.getInt(iPos)
                // classId, subjectId, updatedOn and webId are read but not kept.
                cursor.getString(iClass)
                cursor.getString(iSubject)
                book.type = cursor.getString(iType)
                cursor.getString(iUpdated)
                cursor.getString(iWeb)
                book.subjectName = if (cursor.isNull(iSubjectName)) null else cursor.getString(iSubjectName)
                book
            } else {
                null
            }
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
