/*
 * Runs a prepared Room query on the database reached through source and turns the cursor into
 * entities, with mode choosing the row shape and whether one row or all rows are read. call opens
 * a cursor and resolves every needed column index by name before reading. For each row it copies
 * the columns into locals, turns the isDeleted integer into a Boolean and fills a new entity. Each
 * branch closes its cursor in a finally block, so a missing column or a read error never leaves it
 * open. Only finalize releases the query in args; call never does.
 */
package app.practicetest.cache

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import app.practicetest.data.db.PracticeTestSectionEntity
import java.util.concurrent.Callable

/**
 * Runs one query picked by mode. Mode 0 returns every row as a PracticeTestEntity list. Mode 1
 * returns the first row as a PracticeTestEntity, or null. Any other mode returns PracticeTestSectionEntity rows.
 * source must match the mode: 0 and 1 cast it to PracticeScoreDaoHolder, every other value casts
 * it to ModeDispatcher, and a mismatch throws ClassCastException.
 */
class PracticeQueryTask(
    @JvmField val source: Any,
    @JvmField val args: RoomSQLiteQuery,
    @JvmField val mode: Int,
) : Callable<Any?> {

    /**
     * Releases the RoomSQLiteQuery in args, which returns it to Room's shared pool of query
     * objects. call never releases it, so args must not be run by call once finalize has run.
     */
    fun finalize() {
        args.release()
    }

    /**
     * The when expression is the result. Mode 0 and the else branch yield an ArrayList, and mode 1
     * yields a single entity or null, so the Any? has to be cast according to the mode the task
     * was built with.
     */
    override fun call(): Any? = when (mode) {
        0 -> {
            // source must be a PracticeScoreDaoHolder whose database is a RoomDatabase. If either
            // cast fails, ClassCastException is thrown before any cursor exists, so nothing needs
            // closing.
            val dao = source as PracticeScoreDaoHolder
            // RoomDatabase.query checks that the database is open and, unless main-thread queries
            // were allowed when the database was built, that this is not the main thread. The null
            // argument gives no CancellationSignal, so this read cannot be cancelled that way.
            val cursor = (dao.database as RoomDatabase).query(args, null)
            // The try starts right after the cursor exists, so an exception from the column
            // lookups or from the row loop still reaches the finally that closes it.
            try {
                // Each lookup runs once before the loop and throws IllegalArgumentException if the
                // result lacks that column name. A query missing any of these 28 columns therefore
                // fails before a single row is read, while any extra columns it selects are
                // ignored.
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val webIdIndex = getColumnIndexOrThrow(cursor, "webId")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val subNameIndex = getColumnIndexOrThrow(cursor, "subName")
                val shortNameIndex = getColumnIndexOrThrow(cursor, "shortName")
                val descriptionIndex = getColumnIndexOrThrow(cursor, "description")
                val levelIndex = getColumnIndexOrThrow(cursor, "level")
                val positionIndex = getColumnIndexOrThrow(cursor, "position")
                val timeAllowedIndex = getColumnIndexOrThrow(cursor, "timeAllowed")
                val maxMarksIndex = getColumnIndexOrThrow(cursor, "maxMarks")
                val totalMarksIndex = getColumnIndexOrThrow(cursor, "totalMarks")
                val maxQuestionCountIndex = getColumnIndexOrThrow(cursor, "maxQuestionCount")
                val totalQuestionCountIndex = getColumnIndexOrThrow(cursor, "totalQuestionCount")
                val classIdIndex = getColumnIndexOrThrow(cursor, "classId")
                val almeLinIdIndex = getColumnIndexOrThrow(cursor, "almeLinId")
                val createdOnIndex = getColumnIndexOrThrow(cursor, "createdOn")
                val updatedOnIndex = getColumnIndexOrThrow(cursor, "updatedOn")
                val practiceWebIdIndex = getColumnIndexOrThrow(cursor, "practiceWebId")
                val slugIndex = getColumnIndexOrThrow(cursor, "slug")
                val marksScoredIndex = getColumnIndexOrThrow(cursor, "marksScored")
                val timeSpentIndex = getColumnIndexOrThrow(cursor, "timeSpent")
                val attemptedQuestionCountIndex = getColumnIndexOrThrow(cursor, "attemptedQuestionCount")
                val clientIndex = getColumnIndexOrThrow(cursor, "client")
                val attemptStringIndex = getColumnIndexOrThrow(cursor, "attemptString")
                val attemptIdIndex = getColumnIndexOrThrow(cursor, "attemptId")
                val lastModifiedIndex = getColumnIndexOrThrow(cursor, "lastModified")
                val cacheControlIndex = getColumnIndexOrThrow(cursor, "cacheControl")
                val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
                // Sizing the list with cursor.count makes the cursor count its rows up front. With
                // no rows the loop never runs, and an empty list, not null, is returned.
                val _result = ArrayList<PracticeTestEntity>(cursor.count)
                // The cursor starts before the first row, so the first moveToNext lands on row 0,
                // and it returns false once past the last row. Three rows give three entities, in
                // cursor order.
                while (cursor.moveToNext()) {
                    val _item: PracticeTestEntity
                    val tmpId: String
                    // If getString returns null for a NULL column, assigning it to this non-null
                    // String throws NullPointerException and the whole call fails. The same holds
                    // for every text column below.
                    tmpId = cursor.getString(idIndex)
                    val tmpWebId: String
                    tmpWebId = cursor.getString(webIdIndex)
                    val tmpName: String
                    tmpName = cursor.getString(nameIndex)
                    val tmpSubName: String
                    tmpSubName = cursor.getString(subNameIndex)
                    val tmpShortName: String
                    tmpShortName = cursor.getString(shortNameIndex)
                    val tmpDescription: String
                    tmpDescription = cursor.getString(descriptionIndex)
                    val tmpLevel: Int
                    tmpLevel = cursor.getInt(levelIndex)
                    val tmpPosition: Int
                    tmpPosition = cursor.getInt(positionIndex)
                    val tmpTimeAllowed: Int
                    tmpTimeAllowed = cursor.getInt(timeAllowedIndex)
                    val tmpMaxMarks: Int
                    tmpMaxMarks = cursor.getInt(maxMarksIndex)
                    val tmpTotalMarks: Int
                    tmpTotalMarks = cursor.getInt(totalMarksIndex)
                    val tmpMaxQuestionCount: Int
                    tmpMaxQuestionCount = cursor.getInt(maxQuestionCountIndex)
                    val tmpTotalQuestionCount: Int
                    tmpTotalQuestionCount = cursor.getInt(totalQuestionCountIndex)
                    val tmpClassId: String
                    tmpClassId = cursor.getString(classIdIndex)
                    val tmpAlmeLinId: String
                    tmpAlmeLinId = cursor.getString(almeLinIdIndex)
                    val tmpCreatedOn: String
                    tmpCreatedOn = cursor.getString(createdOnIndex)
                    val tmpUpdatedOn: String
                    tmpUpdatedOn = cursor.getString(updatedOnIndex)
                    val tmpPracticeWebId: String
                    tmpPracticeWebId = cursor.getString(practiceWebIdIndex)
                    val tmpSlug: String
                    tmpSlug = cursor.getString(slugIndex)
                    val tmpMarksScored: Double
                    // marksScored is the only column read as a Double; the other columns are read
                    // as Int or String, matching the entity's field types.
                    tmpMarksScored = cursor.getDouble(marksScoredIndex)
                    val tmpTimeSpent: Int
                    tmpTimeSpent = cursor.getInt(timeSpentIndex)
                    val tmpAttemptedQuestionCount: Int
                    tmpAttemptedQuestionCount = cursor.getInt(attemptedQuestionCountIndex)
                    val tmpClient: String
                    tmpClient = cursor.getString(clientIndex)
                    val tmpAttemptString: String
                    tmpAttemptString = cursor.getString(attemptStringIndex)
                    val tmpAttemptId: String
                    tmpAttemptId = cursor.getString(attemptIdIndex)
                    val tmpLastModified: String
                    tmpLastModified = cursor.getString(lastModifiedIndex)
                    val tmpCacheControl: Int
                    tmpCacheControl = cursor.getInt(cacheControlIndex)
                    val tmpIsDeleted: Boolean
                    val _tmp: Int
                    _tmp = cursor.getInt(isDeletedIndex)
                    // SQLite has no Boolean column type, so the stored integer is mapped: 0
                    // becomes false, and any other value, such as 1 or 2, becomes true.
                    tmpIsDeleted = _tmp != 0
                    // Each row gets a fresh entity, so the list never holds the same object twice.
                    // Every field is then overwritten, including marksScored and
                    // attemptedQuestionCount, whose -1 defaults in PracticeTestEntity do not
                    // survive.
                    _item = PracticeTestEntity()
                    _item.id = tmpId
                    _item.webId = tmpWebId
                    _item.name = tmpName
                    _item.subName = tmpSubName
                    _item.shortName = tmpShortName
                    _item.description = tmpDescription
                    _item.level = tmpLevel
                    _item.position = tmpPosition
                    _item.timeAllowed = tmpTimeAllowed
                    _item.maxMarks = tmpMaxMarks
                    _item.totalMarks = tmpTotalMarks
                    _item.maxQuestionCount = tmpMaxQuestionCount
                    _item.totalQuestionCount = tmpTotalQuestionCount
                    _item.classId = tmpClassId
                    _item.almeLinId = tmpAlmeLinId
                    _item.createdOn = tmpCreatedOn
                    _item.updatedOn = tmpUpdatedOn
                    _item.practiceWebId = tmpPracticeWebId
                    _item.slug = tmpSlug
                    _item.marksScored = tmpMarksScored
                    _item.timeSpent = tmpTimeSpent
                    _item.attemptedQuestionCount = tmpAttemptedQuestionCount
                    _item.client = tmpClient
                    _item.attemptString = tmpAttemptString
                    _item.attemptId = tmpAttemptId
                    _item.lastModified = tmpLastModified
                    _item.cacheControl = tmpCacheControl
                    _item.isDeleted = tmpIsDeleted
                    _result.add(_item)
                }
                // The list is the value of the try block, so it becomes the branch result after
                // finally has closed the cursor.
                _result
            } finally {
                // Closing here frees the cursor whether the loop finished or threw. The entities
                // already built hold plain values copied out of it, not references to it.
                cursor.close()
            }
        }

        // Same columns and mapping as mode 0, but only the first row is read, and it is returned
        // as a single entity instead of a list.
        1 -> {
            val dao = source as PracticeScoreDaoHolder
            val cursor = (dao.database as RoomDatabase).query(args, null)
            try {
                // As in mode 0, missing any of these 28 columns throws before the row check, even
                // when the result has no rows at all.
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val webIdIndex = getColumnIndexOrThrow(cursor, "webId")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val subNameIndex = getColumnIndexOrThrow(cursor, "subName")
                val shortNameIndex = getColumnIndexOrThrow(cursor, "shortName")
                val descriptionIndex = getColumnIndexOrThrow(cursor, "description")
                val levelIndex = getColumnIndexOrThrow(cursor, "level")
                val positionIndex = getColumnIndexOrThrow(cursor, "position")
                val timeAllowedIndex = getColumnIndexOrThrow(cursor, "timeAllowed")
                val maxMarksIndex = getColumnIndexOrThrow(cursor, "maxMarks")
                val totalMarksIndex = getColumnIndexOrThrow(cursor, "totalMarks")
                val maxQuestionCountIndex = getColumnIndexOrThrow(cursor, "maxQuestionCount")
                val totalQuestionCountIndex = getColumnIndexOrThrow(cursor, "totalQuestionCount")
                val classIdIndex = getColumnIndexOrThrow(cursor, "classId")
                val almeLinIdIndex = getColumnIndexOrThrow(cursor, "almeLinId")
                val createdOnIndex = getColumnIndexOrThrow(cursor, "createdOn")
                val updatedOnIndex = getColumnIndexOrThrow(cursor, "updatedOn")
                val practiceWebIdIndex = getColumnIndexOrThrow(cursor, "practiceWebId")
                val slugIndex = getColumnIndexOrThrow(cursor, "slug")
                val marksScoredIndex = getColumnIndexOrThrow(cursor, "marksScored")
                val timeSpentIndex = getColumnIndexOrThrow(cursor, "timeSpent")
                val attemptedQuestionCountIndex = getColumnIndexOrThrow(cursor, "attemptedQuestionCount")
                val clientIndex = getColumnIndexOrThrow(cursor, "client")
                val attemptStringIndex = getColumnIndexOrThrow(cursor, "attemptString")
                val attemptIdIndex = getColumnIndexOrThrow(cursor, "attemptId")
                val lastModifiedIndex = getColumnIndexOrThrow(cursor, "lastModified")
                val cacheControlIndex = getColumnIndexOrThrow(cursor, "cacheControl")
                val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
                // Declared without a value so that each branch of the if below assigns it exactly
                // once, as Kotlin requires for a val.
                val _result: PracticeTestEntity?
                if (cursor.moveToFirst()) {
                    val tmpId: String
                    tmpId = cursor.getString(idIndex)
                    val tmpWebId: String
                    tmpWebId = cursor.getString(webIdIndex)
                    val tmpName: String
                    tmpName = cursor.getString(nameIndex)
                    val tmpSubName: String
                    tmpSubName = cursor.getString(subNameIndex)
                    val tmpShortName: String
                    tmpShortName = cursor.getString(shortNameIndex)
                    val tmpDescription: String
                    tmpDescription = cursor.getString(descriptionIndex)
                    val tmpLevel: Int
                    tmpLevel = cursor.getInt(levelIndex)
                    val tmpPosition: Int
                    tmpPosition = cursor.getInt(positionIndex)
                    val tmpTimeAllowed: Int
                    tmpTimeAllowed = cursor.getInt(timeAllowedIndex)
                    val tmpMaxMarks: Int
                    tmpMaxMarks = cursor.getInt(maxMarksIndex)
                    val tmpTotalMarks: Int
                    tmpTotalMarks = cursor.getInt(totalMarksIndex)
                    val tmpMaxQuestionCount: Int
                    tmpMaxQuestionCount = cursor.getInt(maxQuestionCountIndex)
                    val tmpTotalQuestionCount: Int
                    tmpTotalQuestionCount = cursor.getInt(totalQuestionCountIndex)
                    val tmpClassId: String
                    tmpClassId = cursor.getString(classIdIndex)
                    val tmpAlmeLinId: String
                    tmpAlmeLinId = cursor.getString(almeLinIdIndex)
                    val tmpCreatedOn: String
                    tmpCreatedOn = cursor.getString(createdOnIndex)
                    val tmpUpdatedOn: String
                    tmpUpdatedOn = cursor.getString(updatedOnIndex)
                    val tmpPracticeWebId: String
                    tmpPracticeWebId = cursor.getString(practiceWebIdIndex)
                    val tmpSlug: String
                    tmpSlug = cursor.getString(slugIndex)
                    val tmpMarksScored: Double
                    tmpMarksScored = cursor.getDouble(marksScoredIndex)
                    val tmpTimeSpent: Int
                    tmpTimeSpent = cursor.getInt(timeSpentIndex)
                    val tmpAttemptedQuestionCount: Int
                    tmpAttemptedQuestionCount = cursor.getInt(attemptedQuestionCountIndex)
                    val tmpClient: String
                    tmpClient = cursor.getString(clientIndex)
                    val tmpAttemptString: String
                    tmpAttemptString = cursor.getString(attemptStringIndex)
                    val tmpAttemptId: String
                    tmpAttemptId = cursor.getString(attemptIdIndex)
                    val tmpLastModified: String
                    tmpLastModified = cursor.getString(lastModifiedIndex)
                    val tmpCacheControl: Int
                    tmpCacheControl = cursor.getInt(cacheControlIndex)
                    val tmpIsDeleted: Boolean
                    val _tmp: Int
                    _tmp = cursor.getInt(isDeletedIndex)
                    // The same rule as mode 0 applies: 0 gives false and any nonzero value gives
                    // true.
                    tmpIsDeleted = _tmp != 0
                    // The entity is built only after every column has been read. A
                    // NullPointerException from a text column therefore propagates instead of
                    // returning a partly filled entity.
                    _result = PracticeTestEntity()
                    _result.id = tmpId
                    _result.webId = tmpWebId
                    _result.name = tmpName
                    _result.subName = tmpSubName
                    _result.shortName = tmpShortName
                    _result.description = tmpDescription
                    _result.level = tmpLevel
                    _result.position = tmpPosition
                    _result.timeAllowed = tmpTimeAllowed
                    _result.maxMarks = tmpMaxMarks
                    _result.totalMarks = tmpTotalMarks
                    _result.maxQuestionCount = tmpMaxQuestionCount
                    _result.totalQuestionCount = tmpTotalQuestionCount
                    _result.classId = tmpClassId
                    _result.almeLinId = tmpAlmeLinId
                    _result.createdOn = tmpCreatedOn
                    _result.updatedOn = tmpUpdatedOn
                    _result.practiceWebId = tmpPracticeWebId
                    _result.slug = tmpSlug
                    _result.marksScored = tmpMarksScored
                    _result.timeSpent = tmpTimeSpent
                    _result.attemptedQuestionCount = tmpAttemptedQuestionCount
                    _result.client = tmpClient
                    _result.attemptString = tmpAttemptString
                    _result.attemptId = tmpAttemptId
                    _result.lastModified = tmpLastModified
                    _result.cacheControl = tmpCacheControl
                    _result.isDeleted = tmpIsDeleted
                } else {
                    // An empty result is not an error here: null is returned and the cursor is
                    // still closed by finally.
                    _result = null
                }
                // Either the filled entity or null becomes the branch result once finally has
                // closed the cursor.
                _result
            } finally {
                cursor.close()
            }
        }

        else -> {
            // This branch takes every mode other than 0 and 1. The source's storage must hold the
            // database, which only the (database, kind) constructor of ModeDispatcher sets. Other
            // constructors leave a list or another object there, and the cast to RoomDatabase throws.
            val dao = source as ModeDispatcher
            // This query has the same open-database, thread and cancellation behaviour as in the
            // first two modes. The storage cast fails before the cursor exists, so there is
            // nothing to close in that case.
            val cursor = (dao.storage as RoomDatabase).query(args, null)
            try {
                // These 15 section columns are each looked up once. A result missing any of them
                // throws IllegalArgumentException before reading, while extra columns are ignored.
                val _cursorIndexOfAlmeLinId = getColumnIndexOrThrow(cursor, "almeLinId")
                val _cursorIndexOfPracticeTestId = getColumnIndexOrThrow(cursor, "practiceTestId")
                val _cursorIndexOfSectionId = getColumnIndexOrThrow(cursor, "sectionId")
                val _cursorIndexOfQuestionId = getColumnIndexOrThrow(cursor, "questionId")
                val _cursorIndexOfSerialNumber = getColumnIndexOrThrow(cursor, "serialNumber")
                val _cursorIndexOfSectionName = getColumnIndexOrThrow(cursor, "sectionName")
                val _cursorIndexOfDescription = getColumnIndexOrThrow(cursor, "description")
                val _cursorIndexOfMarks = getColumnIndexOrThrow(cursor, "marks")
                val _cursorIndexOfMaxMarks = getColumnIndexOrThrow(cursor, "maxMarks")
                val _cursorIndexOfTotalMarks = getColumnIndexOrThrow(cursor, "totalMarks")
                val _cursorIndexOfMaxQuestionCount = getColumnIndexOrThrow(cursor, "maxQuestionCount")
                val _cursorIndexOfTotalQuestionCount = getColumnIndexOrThrow(cursor, "totalQuestionCount")
                val _cursorIndexOfSectionPosition = getColumnIndexOrThrow(cursor, "sectionPosition")
                val _cursorIndexOfQuestionPosition = getColumnIndexOrThrow(cursor, "questionPosition")
                val _cursorIndexOfIsDeleted = getColumnIndexOrThrow(cursor, "isDeleted")
                // As in mode 0, an empty result gives an empty list rather than null.
                val _result = ArrayList<PracticeTestSectionEntity>(cursor.count)
                // Rows become entities in cursor order, one per moveToNext that returns true.
                while (cursor.moveToNext()) {
                    val _item: PracticeTestSectionEntity
                    val _tmpAlmeLinId: String
                    _tmpAlmeLinId = cursor.getString(_cursorIndexOfAlmeLinId)
                    val _tmpPracticeTestId: String
                    _tmpPracticeTestId = cursor.getString(_cursorIndexOfPracticeTestId)
                    val _tmpSectionId: String
                    _tmpSectionId = cursor.getString(_cursorIndexOfSectionId)
                    val _tmpQuestionId: String
                    _tmpQuestionId = cursor.getString(_cursorIndexOfQuestionId)
                    val _tmpSerialNumber: String
                    // serialNumber is read with getString, like the id columns, while marks and
                    // the two position columns are read as Int.
                    _tmpSerialNumber = cursor.getString(_cursorIndexOfSerialNumber)
                    val _tmpSectionName: String
                    _tmpSectionName = cursor.getString(_cursorIndexOfSectionName)
                    val _tmpDescription: String
                    _tmpDescription = cursor.getString(_cursorIndexOfDescription)
                    val _tmpMarks: Int
                    _tmpMarks = cursor.getInt(_cursorIndexOfMarks)
                    val _tmpMaxMarks: Int
                    _tmpMaxMarks = cursor.getInt(_cursorIndexOfMaxMarks)
                    val _tmpTotalMarks: Int
                    _tmpTotalMarks = cursor.getInt(_cursorIndexOfTotalMarks)
                    val _tmpMaxQuestionCount: Int
                    _tmpMaxQuestionCount = cursor.getInt(_cursorIndexOfMaxQuestionCount)
                    val _tmpTotalQuestionCount: Int
                    _tmpTotalQuestionCount = cursor.getInt(_cursorIndexOfTotalQuestionCount)
                    val _tmpSectionPosition: Int
                    _tmpSectionPosition = cursor.getInt(_cursorIndexOfSectionPosition)
                    val _tmpQuestionPosition: Int
                    _tmpQuestionPosition = cursor.getInt(_cursorIndexOfQuestionPosition)
                    val _tmpIsDeleted: Boolean
                    val _tmp: Int
                    _tmp = cursor.getInt(_cursorIndexOfIsDeleted)
                    // isDeleted maps 0 to false and any nonzero value to true, as in the other
                    // modes.
                    _tmpIsDeleted = _tmp != 0
                    // Each row yields its own PracticeTestSectionEntity, filled field by field
                    // from the locals read above.
                    _item = PracticeTestSectionEntity()
                    _item.almeLinId = _tmpAlmeLinId
                    _item.practiceTestId = _tmpPracticeTestId
                    _item.sectionId = _tmpSectionId
                    _item.questionId = _tmpQuestionId
                    _item.serialNumber = _tmpSerialNumber
                    _item.sectionName = _tmpSectionName
                    _item.description = _tmpDescription
                    _item.marks = _tmpMarks
                    _item.maxMarks = _tmpMaxMarks
                    _item.totalMarks = _tmpTotalMarks
                    _item.maxQuestionCount = _tmpMaxQuestionCount
                    _item.totalQuestionCount = _tmpTotalQuestionCount
                    _item.sectionPosition = _tmpSectionPosition
                    _item.questionPosition = _tmpQuestionPosition
                    _item.isDeleted = _tmpIsDeleted
                    _result.add(_item)
                }
                // The list is returned in cursor order after finally has run.
                _result
            } finally {
                // The cursor is closed on every path out of the try, as in the other modes.
                cursor.close()
            }
        }
    }
}
