/*
 * Loads one practice test row by slug and turns it into a PracticeTestEntity, copying each listed
 * column into the field of the same name. It follows the same Room pattern as the book lookups:
 * acquire a pooled statement with one bound argument, check that no suspending transaction is
 * open, and query on the calling thread. It then maps the first row and closes the cursor and
 * releases the statement in finally. It returns null when no row has the slug.
 */
package app.practice.sync

import androidx.room.util.getColumnIndexOrThrow
import app.practicetest.cache.PracticeScoreDaoHolder
import app.practicetest.cache.PracticeTestEntity
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

/** Reads a practice test by its slug. */
class PracticeTestBySlugQuery(
    val owner: PracticeSyncRepository,
    val slug: String,
) {
    suspend fun run(): PracticeTestEntity? {
        // Unlike the book queries, the DAO comes from owner.database, and its database property is
        // used without a cast.
        val dao = owner.database.dao as PracticeScoreDaoHolder
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM practiceTest WHERE slug = ?", 1)
        statement.bindString(1, slug)
        val db = dao.database
        db.assertNotSuspendingTransaction()
        val cursor = db.query(statement, null)
        return try {
            // Column indexes are resolved once, before the cursor moves; any column missing from
            // the table makes the lookup throw instead of returning a partly filled entity.
            val iId = getColumnIndexOrThrow(cursor, "id")
            val iWebId = getColumnIndexOrThrow(cursor, "webId")
            val iName = getColumnIndexOrThrow(cursor, "name")
            val iSub = getColumnIndexOrThrow(cursor, "subName")
            val iShort = getColumnIndexOrThrow(cursor, "shortName")
            val iDesc = getColumnIndexOrThrow(cursor, "description")
            val iLevel = getColumnIndexOrThrow(cursor, "level")
            val iPos = getColumnIndexOrThrow(cursor, "position")
            val iTime = getColumnIndexOrThrow(cursor, "timeAllowed")
            val iMaxM = getColumnIndexOrThrow(cursor, "maxMarks")
            val iTotM = getColumnIndexOrThrow(cursor, "totalMarks")
            val iMaxQ = getColumnIndexOrThrow(cursor, "maxQuestionCount")
            val iTotQ = getColumnIndexOrThrow(cursor, "totalQuestionCount")
            val iClass = getColumnIndexOrThrow(cursor, "classId")
            val iBook = getColumnIndexOrThrow(cursor, "almeLinId")
            val iCreated = getColumnIndexOrThrow(cursor, "createdOn")
            val iUpdated = getColumnIndexOrThrow(cursor, "updatedOn")
            val iPWebId = getColumnIndexOrThrow(cursor, "practiceWebId")
            val iSlug = getColumnIndexOrThrow(cursor, "slug")
            val iScored = getColumnIndexOrThrow(cursor, "marksScored")
            val iSpent = getColumnIndexOrThrow(cursor, "timeSpent")
            val iAttQuery = getColumnIndexOrThrow(cursor, "attemptedQuestionCount")
            val iClient = getColumnIndexOrThrow(cursor, "client")
            val iAttStr = getColumnIndexOrThrow(cursor, "attemptString")
            val iAttId = getColumnIndexOrThrow(cursor, "attemptId")
            val iLastMod = getColumnIndexOrThrow(cursor, "lastModified")
            val iCache = getColumnIndexOrThrow(cursor, "cacheControl")
            val iDeleted = getColumnIndexOrThrow(cursor, "isDeleted")
            // If the slug matches nothing, moveToFirst returns false and the method yields null;
            // with several matches only the first row is mapped.
            if (cursor.moveToFirst()) {
                val test = PracticeTestEntity()
                test.id = cursor.getString(iId)
                test.webId = cursor.getString(iWebId)
                test.name = cursor.getString(iName)
                test.subName = cursor.getString(iSub)
                test.shortName = cursor.getString(iShort)
                test.description = cursor.getString(iDesc)
                test.level = cursor.getInt(iLevel)
                test.position = cursor.getInt(iPos)
                test.timeAllowed = cursor.getInt(iTime)
                test.maxMarks = cursor.getInt(iMaxM)
                test.totalMarks = cursor.getInt(iTotM)
                test.maxQuestionCount = cursor.getInt(iMaxQ)
                test.totalQuestionCount = cursor.getInt(iTotQ)
                test.classId = cursor.getString(iClass)
                test.almeLinId = cursor.getString(iBook)
                test.createdOn = cursor.getString(iCreated)
                test.updatedOn = cursor.getString(iUpdated)
                test.practiceWebId = cursor.getString(iPWebId)
                test.slug = cursor.getString(iSlug)
                // marksScored is read as a double, so a fractional score such as 7.5 is kept,
                // while the other numeric columns are read as int.
                test.marksScored = cursor.getDouble(iScored)
                test.timeSpent = cursor.getInt(iSpent)
                test.attemptedQuestionCount = cursor.getInt(iAttQuery)
                test.client = cursor.getString(iClient)
                test.attemptString = cursor.getString(iAttStr)
                test.attemptId = cursor.getString(iAttId)
                test.lastModified = cursor.getString(iLastMod)
                test.cacheControl = cursor.getInt(iCache)
                // SQLite has no boolean type, so isDeleted is stored as an integer: 0 maps to
                // false and any other value, such as 1, maps to true.
                test.isDeleted = cursor.getInt(iDeleted) != 0
                test
            } else {
                null
            }
        } finally {
            // Closing the cursor and then releasing the statement returns the statement to Room's
            // shared pool for reuse by later acquire calls.
            cursor.close()
            statement.release()
        }
    }
}
