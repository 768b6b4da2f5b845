package app.practice.sync

import a2.a_2
import app.bookmark.menu.BookDao
import app.bookmark.menu.BookSummary
import z0.s_2
import z0.t_2

/** Reads the summary columns for a book given its web-side id. */
class BookByWebIdQuery(
    val owner: PracticeSyncRepository,
    val webId: String,
) {
    /**
     * Returns null when no book has this webId. If several rows match, only the first row the
     * query returns is used.
     */
    suspend fun run(): BookSummary? {
        val dao = owner.store.dao as BookDao
        val statement = t_2.p(
            1,
            "SELECT *, (SELECT shortName FROM subject WHERE id = subjectId) as subjectName FROM book WHERE webId = ?",
        )
        statement.l(1, webId)
        val db = dao.db as s_2
        db.b()
        val cursor = db.l(statement, null)
        return try {
            val iId = a_2.d(cursor, "id")
            val iName = a_2.d(cursor, "name")
            val iShort = a_2.d(cursor, "shortName")
            val iPos = a_2.d(cursor, "position")
            val iClass = a_2.d(cursor, "classId")
            val iSubject = a_2.d(cursor, "subjectId")
            val iType = a_2.d(cursor, "type")
            val iUpdated = a_2.d(cursor, "updatedOn")
            val iWeb = a_2.d(cursor, "webId")
            val iSubjectName = a_2.d(cursor, "subjectName")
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
                // The subquery yields NULL when no subject row matches subjectId, so subjectName
                // stays null.
                book.subjectName = if (cursor.isNull(iSubjectName)) null else cursor.getString(iSubjectName)
                book
            } else {
                null
            }
        } finally {
            // This runs even when a column read throws, so the cursor and statement are always
            // released.
            cursor.close()
            statement.release()
        }
    }
}
