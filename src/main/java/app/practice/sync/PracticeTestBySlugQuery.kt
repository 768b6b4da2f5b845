package app.practice.sync

import a2.a_2
import app.practicetest.cache.PracticeTestDao
import app.practicetest.cache.PracticeTestEntity
import z0.s_2
import z0.t_2

/** Reads a practice test by its slug. */
class PracticeTestBySlugQuery(
    val owner: PracticeSyncRepository,
    val slug: String,
) {
    /**
     * Returns null when no test has this slug. Only the first matching row is read, and every
     * listed column is copied onto a new entity.
     */
    suspend fun run(): PracticeTestEntity? {
        val dao = owner.practiceTestStore.dao as PracticeTestDao
        val statement = t_2.p(1, "SELECT * FROM practiceTest WHERE slug = ?")
        statement.l(1, slug)
        val db = dao.db as s_2
        db.b()
        val cursor = db.l(statement, null)
        return try {
            val iId = a_2.d(cursor, "id")
            val iWebId = a_2.d(cursor, "webId")
            val iName = a_2.d(cursor, "name")
            val iSub = a_2.d(cursor, "subName")
            val iShort = a_2.d(cursor, "shortName")
            val iDesc = a_2.d(cursor, "description")
            val iLevel = a_2.d(cursor, "level")
            val iPos = a_2.d(cursor, "position")
            val iTime = a_2.d(cursor, "timeAllowed")
            val iMaxM = a_2.d(cursor, "maxMarks")
            val iTotM = a_2.d(cursor, "totalMarks")
            val iMaxQ = a_2.d(cursor, "maxQuestionCount")
            val iTotQ = a_2.d(cursor, "totalQuestionCount")
            val iClass = a_2.d(cursor, "classId")
            val iBook = a_2.d(cursor, "almeLinId")
            val iCreated = a_2.d(cursor, "createdOn")
            val iUpdated = a_2.d(cursor, "updatedOn")
            val iPWebId = a_2.d(cursor, "practiceWebId")
            val iSlug = a_2.d(cursor, "slug")
            val iScored = a_2.d(cursor, "marksScored")
            val iSpent = a_2.d(cursor, "timeSpent")
            val iAttQuery = a_2.d(cursor, "attemptedQuestionCount")
            val iClient = a_2.d(cursor, "client")
            val iAttStr = a_2.d(cursor, "attemptString")
            val iAttId = a_2.d(cursor, "attemptId")
            val iLastMod = a_2.d(cursor, "lastModified")
            val iCache = a_2.d(cursor, "cacheControl")
            val iDeleted = a_2.d(cursor, "isDeleted")
            if (cursor.moveToFirst()) {
                val test = PracticeTestEntity()
                test.setId(cursor.getString(iId))
                test.setWebId(cursor.getString(iWebId))
                test.setName(cursor.getString(iName))
                test.setSubName(cursor.getString(iSub))
                test.setShortName(cursor.getString(iShort))
                test.setDescription(cursor.getString(iDesc))
                test.level = cursor.getInt(iLevel)
                test.position = cursor.getInt(iPos)
                test.timeAllowed = cursor.getInt(iTime)
                test.maxMarks = cursor.getInt(iMaxM)
                test.totalMarks = cursor.getInt(iTotM)
                test.maxQuestionCount = cursor.getInt(iMaxQ)
                test.totalQuestionCount = cursor.getInt(iTotQ)
                test.setClassId(cursor.getString(iClass))
                test.setAlmeLinId(cursor.getString(iBook))
                test.setCreatedOn(cursor.getString(iCreated))
                test.setUpdatedOn(cursor.getString(iUpdated))
                test.setPracticeWebId(cursor.getString(iPWebId))
                test.setSlug(cursor.getString(iSlug))
                // marksScored is the only column read as a double, so fractional marks such as 7.5
                // are kept.
                test.marksScored = cursor.getDouble(iScored)
                test.timeSpent = cursor.getInt(iSpent)
                test.attemptedQuestionCount = cursor.getInt(iAttQuery)
                test.setClient(cursor.getString(iClient))
                test.setAttemptString(cursor.getString(iAttStr))
                test.setAttemptId(cursor.getString(iAttId))
                test.setLastModified(cursor.getString(iLastMod))
                test.cacheControl = cursor.getInt(iCache)
                // The stored integer becomes a boolean: 0 gives false, and any other value, such
                // as 1, gives true.
                test.isDeleted = cursor.getInt(iDeleted) != 0
                test
            } else {
                null
            }
        } finally {
            // This is in finally, so the cursor and statement are released even if a getter throws
            // partway through.
            cursor.close()
            statement.release()
        }
    }
}
