/*
 * Serves as one adapter behind several roles, chosen by which constructor built it. The
 * constructor fixes `kind` and stores two role-specific objects in `source` and `helper`, and
 * every other method casts those back to the types its role expects. The Retrofit-style calls
 * (`parseError`, `request`, `authenticate`) go to `RemoteApi`, and `create` builds a
 * `ChapterViewModel`. The practice-test methods read the `practiceTest` and `practiceTestSection`
 * tables through Room, as live Flows or as a blocking list, and `insertSections` writes rows in
 * one transaction. Calling a method on an instance built for another role fails with a
 * ClassCastException at the first cast.
 */
package app.data

import androidx.lifecycle.ViewModel
import app.bookmark.menu.BookMarkActionHandler
import dao.BookMarkDao
import app.chapter2.ChapterViewModel
import com.mimevel.app.profile.data.remote.ProfileService
import com.mimevel.app.subject.data.`CSubjectRepository$subjectResponseType$1`
import com.mimevel.core.network.GenericErrorResponse
import androidx.room.CoroutinesRoom
import androidx.room.util.getColumnIndexOrThrow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import okhttp3.ResponseBody
import app.data.remote.ApiAdapter
import app.data.remote.RemoteApi
import app.data.remote.ApiInterceptor
import app.practice.sync.PracticeSyncRepository
import app.practicetest.data.db.PracticeTestSectionEntity
import app.practicetest.cache.ModeDispatcher
import app.practicetest.cache.PracticeQueryTask
import app.practicetest.cache.PracticeScoreDaoHolder
import practicetest.PracticeTestDao
import app.prefs.AppPrefs
import app.plan.repository.LearningRepository
import app.profile.sync.fetchProfileCoroutine
import app.question.bookmark.QuestionRepository
import app.database.migration.ResourceProvider
import result.FetchResult.ErrorResult
import result.FetchResult
import retrofit2.Response
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.about.AboutPresenter
import app.lifecycle.ViewModelFactory

/**
 * Most members depend on the constructor used: for example, `insertSections` needs kind 0, the
 * practice-test readers need kind 1 and `createViewModel` needs kind 7.
 */
class MultiRoleHandler : ApiAdapter, ApiInterceptor, ViewModelFactory {

    /**
     * Set once per constructor to 7, 3, 5, 1 or 0, and the only record of which role this instance
     * plays.
     */
    val kind: Int
    /**
     * The role's main object, such as a RoomDatabase (kind 0), a PracticeSyncRepository (kind 1)
     * or a ResourceProvider (kind 7); `helper` is its paired collaborator.
     */
    val source: Any?
    val helper: Any?

    /** The kind 0 (grade DAO) database, which callers read as `database`. */
    val database: Any?
        get() = source

    /** The kind 1 (practice interactor) PracticeSyncRepository, which the practice code reads as `repository`. */
    val repository: PracticeSyncRepository
        get() = source as PracticeSyncRepository

    constructor(repository: ResourceProvider, actionHandler: BookMarkActionHandler) {
        kind = 7
        source = repository
        helper = actionHandler
    }

    constructor(profileDao: LearningRepository, profileService: ProfileService) {
        kind = 3
        source = profileDao
        helper = profileService
    }

    constructor(subjectDao: AboutPresenter) {
        kind = 5
        source = subjectDao
        helper = AppPrefs.instance()
        `CSubjectRepository$subjectResponseType$1`().getType()
    }

    constructor(practiceSyncRepository: PracticeSyncRepository, bookMarkDao: BookMarkDao, questionRepository: QuestionRepository) {
        kind = 1
        source = practiceSyncRepository
        helper = questionRepository
    }

    /**
     * The helper here is the PracticeTestDao that `insertSections` casts `helper` back to, built
     * on the same database.
     */
    constructor(database: RoomDatabase) {
        kind = 0
        source = database
        helper = PracticeTestDao(database, 3)
    }

    /**
     * Every kind delegates to `RemoteApi.parseError` with the body unchanged.
     */
    override fun parseError(body: ResponseBody?): GenericErrorResponse {
        return when (kind) {
            3 -> RemoteApi.parseError(body)
            else -> RemoteApi.parseError(body)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel(modelClass) as T

    /**
     * The check runs in the direction modelClass ← ChapterViewModel, so it passes for
     * `ChapterViewModel::class.java` and also for `ViewModel::class.java`, and throws for any
     * unrelated class. The casts then need the kind 7 constructor's ResourceProvider and
     * BookMarkActionHandler.
     */
    fun createViewModel(modelClass: Class<*>): ViewModel {
        if (!modelClass.isAssignableFrom(ChapterViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel Not Found")
        }
        return ChapterViewModel(source as ResourceProvider, helper as BookMarkActionHandler)
    }

    override fun request(
        endpoint: String,
        map: HashMap<String, String>?,
        map1: HashMap<String, String>?,
        keyword: String,
        onSuccess: (Any?) -> Unit,
    ) {
        // Every kind sends the first map and keyword to `RemoteApi.get`, and null takes the place
        // of `map1`.
        when (kind) {
            3 -> RemoteApi.get(endpoint, map, null, keyword, onSuccess)
            else -> RemoteApi.get(endpoint, map, null, keyword, onSuccess)
        }
    }

    suspend fun authenticate(token: String?): FetchResult<*> {
        // A null or empty token returns an AUTH_ERROR result at once, without starting any network
        // call.
        if (token == null || token.length == 0) {
            return ErrorResult(GenericErrorResponse("AUTH_ERROR", ""))
        }
        // The call is wrapped in a suspend lambda so that `RemoteApi.awaitResponse` decides when
        // to run it and how to turn its Response into a FetchResult.
        val request: suspend () -> Response<*> = { fetchProfileCoroutine(
            this,
            token
        ) }
        return RemoteApi.awaitResponse(this, request)
    }

    // ---------------------------- PracticeSyncRepository --------------------
    fun observePracticeTest(practiceTestId: String): Flow<Any?> {
        // Needs the kind 1 constructor, because `source` must be the PracticeSyncRepository whose
        // database supplies the DAO.
        val practiceScoreDaoHolder = (source as PracticeSyncRepository).database.practiceTestDao as PracticeScoreDaoHolder
        // The acquired query has one argument slot, and `bindString` fills position 1 (positions
        // are 1-based) with the test id.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM practiceTest WHERE id = ?", 1)
        statement.bindString(1, practiceTestId)
        val task = PracticeQueryTask(practiceScoreDaoHolder, statement, 1)
        val roomDatabase = practiceScoreDaoHolder.database as RoomDatabase
        val table = arrayOf("practiceTest")

        // The table array tells Room which table invalidates the flow, so the query reruns
        // whenever `practiceTest` changes, and `false` runs it outside a transaction.
        return CoroutinesRoom.createFlow(roomDatabase, false, table, task)
    }

    fun observeSections(practiceTestId: String): Flow<Any?> {
        val modeDispatcher = (source as PracticeSyncRepository).database.sectionDao as ModeDispatcher
        // Soft-deleted rows are excluded, with a NULL isDeleted counted as not deleted, and the
        // rows come back in sectionPosition order.
        val query = "SELECT * from practiceTestSection WHERE practiceTestId = ? AND (isDeleted = 0 OR isDeleted IS NULL)  ORDER BY sectionPosition"
        val sql = RoomSQLiteQuery.acquire(query, 1)

        sql.bindString(1, practiceTestId)

        val table = arrayOf("practiceTestSection")
        // The mode argument 2 chooses the section-row mapping, where `observePracticeTest` passes
        // 1.
        val task = PracticeQueryTask(modeDispatcher, sql, 2)
        val roomDatabase = modeDispatcher.database as RoomDatabase
        return CoroutinesRoom.createFlow(roomDatabase, false, table, task)
    }

    /**
     * The test's question rows: practiceTestSection holds one row per question, ordered by section
     * as observeSections reads them; emitted again when the test's row (its attempts) is stored.
     */
    fun observeQuestions(practiceTestId: String): Flow<Any?> =
        combine(observeSections(practiceTestId), observePracticeTest(practiceTestId)) { sections, _ -> sections }

    /** The running test's practiceTest row as a Flow (the practice screen's header; ChoicesCollector kind 0). */
    fun observeTestFlow(practiceTestId: String): Flow<Any?> = observePracticeTest(practiceTestId)

    /** The running test's question rows (practiceTestSection) as a Flow (ChoicesCollector kind 1). */
    fun observeSecondaryFlow(practiceTestId: String): Flow<Any?> = observeSections(practiceTestId)

    /**
     * Blocking counterpart of `observeSections` with the same query and filter, which maps each
     * row into a PracticeTestSectionEntity itself.
     */
    fun getSectionsByPracticeTest(practiceTestId: String): ArrayList<PracticeTestSectionEntity> {
        val practiceScoreDaoHolder = (this.source as PracticeSyncRepository).database.sectionDao as ModeDispatcher
        val statement = RoomSQLiteQuery.acquire("SELECT * from practiceTestSection WHERE practiceTestId = ? AND (isDeleted = 0 OR isDeleted IS NULL)  ORDER BY sectionPosition", 1)
        statement.bindString(1, practiceTestId)
        val roomDatabase = practiceScoreDaoHolder.database as RoomDatabase
        // Throws when called on the main thread, so callers must run this on a background thread.
        roomDatabase.assertNotMainThread()
        val cursor = roomDatabase.query(statement, null)
        try {

            // Looking up every column index before the loop makes a missing column fail at once,
            // with an exception, before any rows are mapped.
            val columnIndextablePrimaryKey = getColumnIndexOrThrow(cursor, "almeLinId")
            val columnIndexpracticeTestId = getColumnIndexOrThrow(cursor, "practiceTestId")
            val columnIndexsectionId = getColumnIndexOrThrow(cursor, "sectionId")
            val columnIndexquestionId = getColumnIndexOrThrow(cursor, "questionId")
            val columnIndexserialNumber = getColumnIndexOrThrow(cursor, "serialNumber")
            val columnIndexsectionName = getColumnIndexOrThrow(cursor, "sectionName")
            val columnIndexdescription = getColumnIndexOrThrow(cursor, "description")
            val columnIndexmarks = getColumnIndexOrThrow(cursor, "marks")
            val columnIndexmaxMarks = getColumnIndexOrThrow(cursor, "maxMarks")
            val columnIndextotalMarks = getColumnIndexOrThrow(cursor, "totalMarks")
            val columnIndexmaxQuestionCount = getColumnIndexOrThrow(cursor, "maxQuestionCount")
            val columnIndextotalQuestionCount = getColumnIndexOrThrow(cursor, "totalQuestionCount")
            val columnIndexsectionPosition = getColumnIndexOrThrow(cursor, "sectionPosition")
            val columnIndexquestionPosition = getColumnIndexOrThrow(cursor, "questionPosition")
            val columnIndexisDeleted = getColumnIndexOrThrow(cursor, "isDeleted")

            // The capacity comes from the row count, and a test with no matching rows returns an
            // empty list.
            val arrayList = ArrayList<PracticeTestSectionEntity>(cursor.getCount())
            while (cursor.moveToNext()) {
                val PracticeTestSectionEntity = PracticeTestSectionEntity()
                PracticeTestSectionEntity.almeLinId = cursor.getString(columnIndextablePrimaryKey)
                PracticeTestSectionEntity.practiceTestId = cursor.getString(columnIndexpracticeTestId)
                PracticeTestSectionEntity.sectionId = cursor.getString(columnIndexsectionId)
                PracticeTestSectionEntity.questionId = cursor.getString(columnIndexquestionId)
                PracticeTestSectionEntity.serialNumber = cursor.getString(columnIndexserialNumber)
                PracticeTestSectionEntity.sectionName = cursor.getString(columnIndexsectionName)
                PracticeTestSectionEntity.description = cursor.getString(columnIndexdescription)
                PracticeTestSectionEntity.marks = cursor.getInt(columnIndexmarks)
                PracticeTestSectionEntity.maxMarks = cursor.getInt(columnIndexmaxMarks)
                PracticeTestSectionEntity.totalMarks = cursor.getInt(columnIndextotalMarks)
                PracticeTestSectionEntity.maxQuestionCount = cursor.getInt(columnIndexmaxQuestionCount)
                PracticeTestSectionEntity.totalQuestionCount = cursor.getInt(columnIndextotalQuestionCount)
                PracticeTestSectionEntity.sectionPosition = cursor.getInt(columnIndexsectionPosition)
                PracticeTestSectionEntity.questionPosition = cursor.getInt(columnIndexquestionPosition)
                // Stored as an integer, so any nonzero value maps to true.
                PracticeTestSectionEntity.isDeleted = cursor.getInt(columnIndexisDeleted) != 0
                arrayList.add(PracticeTestSectionEntity)
            }
            return arrayList
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /** Kind 0 (grade DAO): stores the rows, as the board sync callback calls it. */
    fun insertAll(rows: List<*>) = insertSections(rows)

    /**
     * Needs the kind 0 constructor: `source` must be the RoomDatabase and `helper` the
     * PracticeTestDao built on it.
     */
    fun insertSections(sections: List<*>) {
        val roomDatabase = (this.source as RoomDatabase)
        // Like the read path, this throws when called on the main thread.
        roomDatabase.assertNotMainThread()
        roomDatabase.beginTransaction()
        try {
            val sectionWriter = this.helper as PracticeTestDao
            sectionWriter.insertAll(sections)
            // Reached only if `insertAll` returned without throwing, so a failure part way leaves
            // the transaction unmarked.
            roomDatabase.setTransactionSuccessful()
        } finally {
            // Ends the transaction, committing the inserts if it was marked successful and
            // otherwise rolling all of them back.
            roomDatabase.endTransaction()
        }
    }
}
