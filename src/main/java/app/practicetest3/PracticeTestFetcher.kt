/*
 * Loads the practice tests of one book (viewModel.almeLinId) from the Room table practiceTest and
 * posts them as a FetchSuccess to the sync repository's messageEvent, which the view model
 * observes. It runs two blocking raw queries, a row count and then a full read mapped into
 * PracticeTestEntity objects. Only rows whose isDeleted is 0 or NULL are read. When the network is
 * available, it then requests user/tests with an if-modified-since header taken from AppPrefs, and
 * the response goes to ApiResultHandler. The cached count decides whether a loading state or an
 * offline error is posted. The queries block, so fetch must run off the main thread, as
 * PracticeTestStarter does.
 */
package app.practicetest3

import androidx.room.util.getColumnIndexOrThrow
import app.practice.sync.ResponseHandler
import app.callbacks.JsonUtils
import app.practicetest.ApiResultHandler
import app.data.remote.RemoteApi
import app.practice.sync.PracticeSyncRepository
import practicetest.PracticeTestDao
import app.practicetest.cache.PracticeTestEntity
import app.practicetest3.PracticeTestViewModel
import app.prefs.AppPrefs
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import com.mimevel.core.network.GenericErrorResponse
import java.util.ArrayList
import java.util.HashMap
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

class PracticeTestFetcher(
    private val viewModel: PracticeTestViewModel,
) {
    // Posts the cached tests of the practice book, then refreshes them from the server when online.
    fun fetch() {
        // The interactor supplies the repository, and its source must be a PracticeSyncRepository
        // or the cast below throws ClassCastException.
        val repository = viewModel.practiceTestInteractor
        val almeLinId = viewModel.almeLinId

        val syncRepo = repository.source as PracticeSyncRepository
        val database = syncRepo.database
        // Only the insertion adapter's db is used, cast to RoomDatabase below, so the raw queries
        // run on the same database.
        val dao = database.practiceTestDao.insertionAdapter

        val countQuery = RoomSQLiteQuery.acquire(
            "SELECT COUNT(*) FROM practiceTest WHERE almeLinId = ? AND (isDeleted = 0 OR isDeleted IS NULL)",
            1
        )
        countQuery.bindString(1, almeLinId)
        val db = dao.db as RoomDatabase
        // Room's check that this blocking query is not issued inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        val countCursor = db.query(countQuery, null)
        // The finally block closes the cursor and returns the query to Room's pool even when
        // reading throws.
        val count = try {
            if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
        } finally {
            countCursor.close()
            countQuery.release()
        }
        val mutableLiveData = syncRepo.messageEvent

        // When rows are cached, they are posted before any network call starts.
        if (count > 0) {
            val listQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM practiceTest WHERE almeLinId = ? AND (isDeleted = 0 OR isDeleted IS NULL)",
                1
            )
            listQuery.bindString(1, almeLinId)
            db.assertNotSuspendingTransaction()
            val cursor = db.query(listQuery, null)
            val entityList = try {
                // Each lookup throws IllegalArgumentException if the table lacks that column,
                // before any row is read.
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
                // The list is sized from the cursor's row count, so it does not grow while
                // filling.
                val list = ArrayList<PracticeTestEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    val container = PracticeTestEntity()
                    container.setId(cursor.getString(idIndex))
                    container.setWebId(cursor.getString(webIdIndex))
                    container.setName(cursor.getString(nameIndex))
                    container.setSubName(cursor.getString(subNameIndex))
                    container.setShortName(cursor.getString(shortNameIndex))
                    container.setDescription(cursor.getString(descriptionIndex))
                    container.level = cursor.getInt(levelIndex)
                    container.position = cursor.getInt(positionIndex)
                    container.timeAllowed = cursor.getInt(timeAllowedIndex)
                    container.maxMarks = cursor.getInt(maxMarksIndex)
                    container.totalMarks = cursor.getInt(totalMarksIndex)
                    container.maxQuestionCount = cursor.getInt(maxQuestionCountIndex)
                    container.totalQuestionCount = cursor.getInt(totalQuestionCountIndex)
                    container.setClassId(cursor.getString(classIdIndex))
                    container.setAlmeLinId(cursor.getString(almeLinIdIndex))
                    container.setCreatedOn(cursor.getString(createdOnIndex))
                    container.setUpdatedOn(cursor.getString(updatedOnIndex))
                    container.setPracticeWebId(cursor.getString(practiceWebIdIndex))
                    container.setSlug(cursor.getString(slugIndex))
                    container.marksScored = cursor.getDouble(marksScoredIndex)
                    container.timeSpent = cursor.getInt(timeSpentIndex)
                    container.attemptedQuestionCount = cursor.getInt(attemptedQuestionCountIndex)
                    container.setClient(cursor.getString(clientIndex))
                    container.setAttemptString(cursor.getString(attemptStringIndex))
                    container.setAttemptId(cursor.getString(attemptIdIndex))
                    container.setLastModified(cursor.getString(lastModifiedIndex))
                    container.cacheControl = cursor.getInt(cacheControlIndex)
                    // SQLite has no boolean type, so the flag is stored as an integer and any
                    // nonzero value maps to true.
                    container.isDeleted = cursor.getInt(isDeletedIndex) != 0
                    list.add(container)
                }
                list
            } finally {
                cursor.close()
                listQuery.release()
            }
            // postValue hands the value over to the main thread, which is needed because fetch
            // runs on an IO thread.
            mutableLiveData.postValue(FetchSuccess(entityList))
        } else {
            // With no cached tests, the stored last-modified value for this book is overwritten,
            // and that stored value is what the request below sends as if-modified-since.
            AppPrefs.putString(
                "KEY_PRACTICE_TEST" + almeLinId,
                ""
            )
        }

        // hasData decides below whether loading is shown and whether an offline error is posted,
        // and it is also handed to ResponseHandler.
        val hasData = count > 0

        if (JsonUtils.isNetworkAvailable()) {
            if (!hasData) {
                // Loading is posted only when nothing was cached, so a screen already showing the
                // cached list is not switched to a loading state.
                mutableLiveData.postValue(FetchLoading())
            }

            val handler = ResponseHandler(
                syncRepo,
                1,
                almeLinId,
                hasData
            )

            val headers = HashMap<String, String>()
            // This is read after the write above, so a book with no cached rows sends the value
            // just stored.
            headers["if-modified-since"] =
                AppPrefs.getString("KEY_PRACTICE_TEST" + almeLinId)

            val params = HashMap<String, String>()
            params["pid"] = almeLinId

            // The callback is ApiResultHandler's invoke, built with the database, the book id and
            // the ResponseHandler above.
            RemoteApi.get(
                "user/tests",
                params,
                headers,
                "getPracticeTestListApi",
                ApiResultHandler(
                    database,
                    4,
                    almeLinId,
                    handler
                )::invoke
            )
        } else if (!hasData) {
            // Offline with no cache posts a NO_NETWORK_ERROR result; offline with a cache posts
            // nothing more, so the cached list stays.
            mutableLiveData.postValue(
                ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", ""))
            )
        }
    }
}
