/*
 * Keeps locally stored practice tests in step with the server. Each network method first checks
 * the access token and returns an AUTH_ERROR result without any call when the token is null or
 * empty. Otherwise it runs a remote call through RemoteApi.safeApiCall and, only on FetchSuccess,
 * writes the returned data into cached PracticeTestEntity rows reached through the database hub.
 * syncPracticeTest refreshes a test and flattens its sections into one row per question, creating
 * the test row if needed. The score methods copy marks, time and Gson-serialized attempt and
 * client data onto an existing row, skipping tests that are not stored.
 */
package app.practice.sync

import app.lifecycle.ActionEvent
import app.cache.RepositoryHub
import app.bookmark.dao.BookMarkDao
import app.bookmark.menu.BookSummary
import app.callbacks.JsonUtils
import app.data.remote.RemoteApi
import app.practicetest.data.db.PracticeTestSectionEntity
import app.practicetest.cache.PracticeTestEntity
import app.practicetest.remote.SubmitScoreCall
import app.practicetest.remote.SyncPracticeTestCall
import app.practicetest.remote.SyncScoresCall
import app.practicetest.remote.UpdateScoreCall
import app.prefs.AppPrefs
import result.FetchResult
import com.google.gson.reflect.TypeToken
import com.mimevel.app.practicetest.data.remote.model.AttemptDto
import com.mimevel.app.practicetest.data.remote.model.PracticeTestDto
import com.mimevel.app.practicetest.data.remote.model.PracticeTestScoreDto
import com.mimevel.app.practicetest.data.remote.model.PracticeTestScoreRequest
import com.mimevel.core.network.GenericErrorResponse
import java.lang.reflect.Type

/**
 * Every remote call and every write in this class goes through database; store is reached only
 * through dataSource.
 */
class PracticeSyncRepository(
    val database: RepositoryHub,
    val store: RepositoryHub,
    val apiService: BookMarkDao
) {

    val loadingState = ActionEvent()
    val messageEvent = ActionEvent()

    companion object {
        // Gson type tokens keep the generic types that erasure would drop, so clients (a
        // List<String>) and attempts (a map keyed by string) serialize correctly into the client
        // and attemptString columns.
        val clientType: Type = object : TypeToken<List<String>>() {}.type
        val attemptType: Type = object : TypeToken<HashMap<String, AttemptDto>>() {}.type

        @JvmStatic
        fun copyDtoToEntity(entity: PracticeTestEntity, dto: PracticeTestDto, almeLinId: String) {
            entity.id = dto.id ?: ""
            entity.webId = dto.webId ?: ""
            entity.name = dto.name ?: ""
            entity.subName = dto.subName ?: ""
            entity.shortName = dto.shortName ?: ""
            entity.description = dto.description ?: ""
            entity.level = dto.level ?: 0
            entity.position = dto.position ?: 0
            entity.timeAllowed = dto.timeAllowed ?: 0
            entity.maxMarks = dto.maxMarks ?: 0
            entity.totalMarks = dto.totalMarks ?: 0
            entity.maxQuestionCount = dto.maxQuestionCount ?: 0
            entity.totalQuestionCount = dto.totalQuestionCount ?: 0
            entity.classId = AppPrefs.classId()
            entity.almeLinId = almeLinId
            entity.createdOn = dto.createdOn ?: ""
            entity.updatedOn = dto.updatedOn ?: ""
            entity.practiceWebId = dto.practiceWebId ?: ""
            entity.slug = dto.slug ?: ""
        }
    }

    /** The book store (the variant-7 hub in [store]): book counts and lists, and the GETs of the AlmeLin screens. */
    val dataSource: RepositoryHub
        get() = store

    /** The local practice-test store (the variant-11 hub in [database]): getPracticeTests(bookId) observes a book's tests. */
    val localDataSource: RepositoryHub
        get() = database

    /** The stored practice test with this id, or null. */
    fun getPracticeTest(practiceTestId: String): PracticeTestEntity? = database.getPracticeTestById(practiceTestId)

    /** The stored practice book (with its subject name) whose webId is [webId]; null if absent. */
    suspend fun getBookByWebId(webId: String): BookSummary? = BookByWebIdQuery(this, webId).run()

    /** The stored practice book (AlmeLin) with this id, with its subject name; null if absent. */
    suspend fun getAlmeLinById(bookId: String?): BookSummary? = BookByIdQuery(this, bookId ?: "").run()

    suspend fun syncPracticeTest(testId: String, bookId: String, accessToken: String?): FetchResult<*> {
        val existing = database.getPracticeTestById(testId)
        // A test that is not cached yet passes an empty lastModified to the sync call.
        val lastModified = existing?.lastModified ?: ""
        // A cached row keeps the book it already belongs to. The bookId argument applies only to a
        // new test, and the chosen id is written to the test row and to every question row.
        val useBookId = existing?.almeLinId ?: bookId

        // No token means no network call; the caller receives an AUTH_ERROR result and nothing is
        // written.
        val result: FetchResult<*> = if (!accessToken.isNullOrEmpty()) {
            RemoteApi.safeApiCall(database, SyncPracticeTestCall(database, testId, lastModified, accessToken))
        } else {
            FetchResult.ErrorResult(GenericErrorResponse("AUTH_ERROR", ""))
        }

        if (result is FetchResult.FetchSuccess) {
            // The success payload is cast, so the sync call must yield a PracticeTestDto on
            // success.
            val dto = result.data as PracticeTestDto
            // The stored test is looked up again by the id the server returned
            val cached = database.getPracticeTestById(dto.id ?: "")

            // An existing row is changed in place and saved through insertPracticeTest, keeping
            // fields that copyDtoToEntity does not set.
            if (cached != null) {
                copyDtoToEntity(cached, dto, useBookId)
                cached.lastModified = dto.lastModified ?: ""
                cached.cacheControl = dto.cacheControl ?: 0
                database.insertPracticeTest(cached)
            } else {
                // A test seen for the first time gets a new row, then its questions below.
                val newEntity = PracticeTestEntity()
                copyDtoToEntity(newEntity, dto, useBookId)
                newEntity.lastModified = dto.lastModified ?: ""
                newEntity.cacheControl = dto.cacheControl ?: 0
                val practiceTestDao = database.practiceTestDao
                val practiceTestDb = practiceTestDao.database
                // endTransaction sits in finally so the transaction closes even if the insert
                // throws. Without setTransactionSuccessful having run, the insert is not
                // committed.
                practiceTestDb.assertNotSuspendingTransaction()
                practiceTestDb.beginTransaction()
                try {
                    practiceTestDao.insertionAdapter.insert(newEntity)
                    practiceTestDb.setTransactionSuccessful()
                } finally {
                    practiceTestDb.endTransaction()
                }
            }

            // Insert questions
            val questionEntities = mutableListOf<PracticeTestSectionEntity>()
            // Positions are indexes within the DTO lists. For example, two sections holding 3 and
            // 2 questions give five rows with (sectionPosition, questionPosition) of (0,0), (0,1),
            // (0,2), (1,0) and (1,1). A null sections or questions list adds nothing.
            dto.sections?.forEachIndexed { sIndex, section ->
                section.questions?.forEachIndexed { qIndex, question ->
                    val entity = PracticeTestSectionEntity()
                    entity.almeLinId = useBookId
                    entity.practiceTestId = dto.id ?: ""
                    entity.sectionId = section.id ?: ""
                    entity.questionId = question.qid
                    entity.serialNumber = question.qh ?: ""
                    entity.sectionName = section.name ?: ""
                    entity.description = section.description ?: ""
                    entity.marks = question.marks
                    entity.maxMarks = section.maxMarks ?: 0
                    entity.totalMarks = section.totalMarks ?: 0
                    entity.maxQuestionCount = section.maxQuestionCount ?: 0
                    entity.totalQuestionCount = section.totalQuestionCount ?: 0
                    entity.sectionPosition = sIndex
                    entity.questionPosition = qIndex
                    questionEntities.add(entity)
                }
            }
            // All question rows go in one transaction, so an insert that throws commits none of
            // them.
            val questionDao = database.sectionDao
            val questionDb = questionDao.database
            questionDb.assertNotSuspendingTransaction()
            questionDb.beginTransaction()
            try {
                questionDao.insertionAdapter.insertAll(questionEntities)
                questionDb.setTransactionSuccessful()
            } finally {
                questionDb.endTransaction()
            }
        }

        // The remote result is returned whether or not anything was stored, so callers see
        // failures.
        return result
    }

    suspend fun updateScore(id: String, accessToken: String?, bookId: String?): FetchResult<*> {
        val result: FetchResult<*> = if (!accessToken.isNullOrEmpty()) {
            // bookId may be null and is passed through to the call as given.
            RemoteApi.safeApiCall(database, UpdateScoreCall(database, id, accessToken, bookId))
        } else {
            FetchResult.ErrorResult(GenericErrorResponse("AUTH_ERROR", ""))
        }

        if (result is FetchResult.FetchSuccess) {
            val scoreDto = result.data as PracticeTestScoreDto
            // The row is found by the testId in the response, not by the id argument. If no row
            // exists, the score is dropped but the result is still returned.
            val existing = database.getPracticeTestById(scoreDto.testId)
            if (existing != null) {
                existing.marksScored = scoreDto.marksScored
                existing.timeSpent = scoreDto.timeSpent
                // A null attempt or client is stored as an empty string.
                existing.attemptString = scoreDto.attempt?.let { JsonUtils.gson().toJson(it, attemptType) } ?: ""
                existing.client = scoreDto.client?.let { JsonUtils.gson().toJson(it, clientType) } ?: ""
                existing.attemptId = scoreDto.attemptId ?: ""
                database.insertPracticeTest(existing)
            }
        }

        return result
    }

    /**
     * The score of one practice test (GET user/score/{id} for [attempt], e.g. "latest") with the
     * user's token, stored into the cached test row like updateScore; the practice-test screens
     * read the result to open the test or its review.
     */
    suspend fun getScore(practiceTestId: String, accessToken: String?, attempt: String?): FetchResult<*> =
        updateScore(practiceTestId, accessToken, attempt)

    /**
     * Returns nothing, so a missing token or a failed call is not reported to the caller.
     */
    suspend fun syncScores(id: String, accessToken: String?) {
        val result: FetchResult<*> = if (!accessToken.isNullOrEmpty()) {
            RemoteApi.safeApiCall(database, SyncScoresCall(database, id, accessToken))
        } else {
            FetchResult.ErrorResult(GenericErrorResponse("AUTH_ERROR", ""))
        }

        if (result is FetchResult.FetchSuccess) {
            // The payload is cast to a list without checking element types.
            val list = result.data as List<PracticeTestScoreDto>
            list.forEach { scoreDto ->
                val existing = database.getPracticeTestById(scoreDto.testId)
                if (existing != null) {
                    existing.marksScored = scoreDto.marksScored
                    existing.timeSpent = scoreDto.timeSpent
                    existing.attemptString = scoreDto.attempt?.let { JsonUtils.gson().toJson(it, attemptType) } ?: ""
                    existing.client = scoreDto.client?.let { JsonUtils.gson().toJson(it, clientType) } ?: ""
                    // Unlike updateScore, this sets attemptedQuestionCount and leaves attemptId
                    // unchanged.
                    existing.attemptedQuestionCount = scoreDto.attemptedQuestionCount ?: 0
                    database.insertPracticeTest(existing)
                }
            }
        }
    }

    suspend fun submitScore(
        accessToken: String?,
        scoreDto: PracticeTestScoreRequest,
        clearAnswers: Boolean
    ): FetchResult<*> {
        val result: FetchResult<*> = if (!accessToken.isNullOrEmpty()) {
            RemoteApi.safeApiCall(database, SubmitScoreCall(database, accessToken, scoreDto))
        } else {
            FetchResult.ErrorResult(GenericErrorResponse("AUTH_ERROR", ""))
        }

        if (result is FetchResult.FetchSuccess) {
            val response = result.data as PracticeTestScoreDto
            val existing = database.getPracticeTestById(response.testId)
            if (existing != null) {
                // With clearAnswers the stored count is reset regardless of the server value: a
                // response reporting 12 attempted questions stores 0. Without it, a null count
                // stores 0.
                existing.attemptedQuestionCount = if (clearAnswers) 0 else (response.attemptedQuestionCount ?: 0)
                existing.marksScored = response.marksScored
                existing.timeSpent = response.timeSpent
                existing.attemptString = response.attempt?.let { JsonUtils.gson().toJson(it, attemptType) } ?: ""
                existing.client = response.client?.let { JsonUtils.gson().toJson(it, clientType) } ?: ""
                existing.attemptId = response.attemptId ?: ""
                database.insertPracticeTest(existing)
            }
        }

        return result
    }
}
