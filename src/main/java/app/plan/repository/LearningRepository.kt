/*
 * Gathers several data roles in one class: the constructor picks a kind code, and the untyped
 * primary, secondary and tertiary slots hold that role's DAOs, database, Gson types or a wrapped
 * LearningRepository. Methods cast the slots to what their role needs, so each method works only
 * on an instance of the matching kind. Reads run raw Room queries on the database behind a slot
 * and map cursor columns by name into entities. Repositories nest: a kind-6 instance wraps the
 * kind-5 onboarding one, posts boards with their grades to a LiveData and may then fetch from the
 * network. A kind-18 instance wraps the kind-16 chapter one to fetch chapters, and mapChapters
 * stores chapters, questions and mappings, marking stored rows absent from the response as
 * deleted.
 */
package app.plan.repository

import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.KeyEvent
import app.plan.store.AppRepositoryFactory
import app.plan.store.BoardEntity
import app.practicetest.cache.PracticeScoreDaoHolder
import practicetest.PracticeTestDao
import chapter.ChapterDao
import app.chapter.ChapterEntity
import app.prefs.AppPrefs
import com.mimevel.app.chapter.data.`CChapterRepository$chapterResponseModelType$1`
import com.mimevel.app.chapter.data.`CChapterRepository$chapterResponseType$1`
import com.mimevel.app.chapter.data.remote.model.ChapterResponse
import com.mimevel.app.onboarding.data.`COnboardingRepository$listOfBoardResponseType$1`
import com.mimevel.app.plan.domain.`PlanUseCase$listOfSkusType$1`
import com.mimevel.app.trending.data.`CTrendingRepository$listOfTrendingResponseType$1`
import com.mimevel.core.network.GenericErrorResponse
import app.callbacks.JsonUtils
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import grade.GradeEntity
import app.data.MultiRoleHandler
import app.lifecycle.ActionEvent
import app.data.remote.ApiAdapter
import app.data.remote.ApiInterceptor
import app.data.remote.RemoteApi
import sync.SyncResultCallback
import app.chapter.parse.ChapterResponseParser
import app.question.model.QuestionRecord
import question.QuestionTypeMapping
import dao.BookMarkDao as QuestionTypeMappingDao
import okhttp3.ResponseBody
import app.practice.sync.ResultCallback
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import app.cache.RepositoryHub
import app.bookmark.dao.BookMarkDao
import app.bookmark.menu.BookEntity
import storage.TrendingDao
import androidx.lifecycle.MutableLiveData
import profile.ProfileDao
import profile.ProfileEntity
import trending.TrendingEntity
import java.io.IOException
import java.lang.reflect.Type

/**
 * Shared implementation whose behaviour depends on [kind]; each constructor sets up one role.
 */
class LearningRepository : ApiInterceptor, ApiAdapter, ProfileDao {
    /**
     * Fixed at construction; methods do not check it, so calling a method meant for another kind
     * fails at the first slot cast.
     */
    @JvmField
    val kind: Int

    /**
     * First slot: a DAO, a database or another LearningRepository, depending on kind; methods cast
     * it back to the type their role expects.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot: depending on kind, a DAO, the shared Gson, a Type, a hub, an ActionEvent or an
     * empty list.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third slot; for kinds 5, 11 and 15 it holds the Type used to parse a list response.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * A link of the board and study-list sync chain (sync.SyncResultCallback): [next] is the
     * following link or DAO (primary), [sink] the LiveData or DAO fed at this link (secondary).
     * Kind 6: next = the kind-5 repository, sink = the board LiveData; kind 5: next = the board
     * DAO, sink = the grade DAO.
     */
    val next: Any?
        get() = primary

    val sink: Any?
        get() = secondary

    /** Kind 5: the board DAO (primary) and the grade DAO (secondary) of the (boardDao, gradeDao) constructor. */
    val boardDao: Any?
        get() = primary

    val gradeDao: Any?
        get() = secondary

    /**
     * Stores the kind and the slots exactly as given, with no checks, so the caller must pass slot
     * values that match the casts in that kind's methods.
     */
    constructor(primary: Any?, kind: Int, secondary: Any?, tertiary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Trending role (kind 15): the DAO that getTrending queries, the shared Gson from JsonUtils
     * and the Type read from `CTrendingRepository$listOfTrendingResponseType$1`.
     */
    constructor(trendingDao: TrendingDao) {
        kind = 15
        primary = trendingDao
        secondary = JsonUtils.gson
        tertiary = `CTrendingRepository$listOfTrendingResponseType$1`().type
    }

    /**
     * Chapter role (kind 16): primary is the ChapterDao that getChapter and mapChapters reach
     * through a kind-18 wrapper; the two Types back chapterModelType and chapterResponseType.
     */
    constructor(chapterDao: ChapterDao) {
        kind = 16
        primary = chapterDao
        secondary = `CChapterRepository$chapterResponseModelType$1`().type
        tertiary = `CChapterRepository$chapterResponseType$1`().type
    }

    /**
     * Onboarding role (kind 5): keeps both DAOs and the board list Type, then seeds boards and
     * grades every time an instance is built.
     */
    constructor(boardDao: AppRepositoryFactory, gradeDao: MultiRoleHandler) {
        kind = 5
        primary = boardDao
        secondary = gradeDao
        tertiary = `COnboardingRepository$listOfBoardResponseType$1`().type

        // Seeds boards "a" and "b" with positions 0 and 1. If an instance is built again with rows
        // already stored, the conflict strategy of insertAll decides what happens to the same ids.
        boardDao.insertAll(listOf(
            BoardEntity("a", "ICSE", 0),
            BoardEntity("b", "CBSE", 1)
        ))
        // Each grade ends in the id of its board, "a" or "b", and the leading numbers run 0 to 6
        // for "a" and 0 to 4 for "b". Once these rows are stored, loadBoards finds both the board
        // and grade tables non-empty.
        gradeDao.insertSections(listOf(
            GradeEntity(0, "a-6", "6", "a"),
            GradeEntity(1, "a-7", "7", "a"),
            GradeEntity(2, "a-8", "8", "a"),
            GradeEntity(3, "a-9", "9", "a"),
            GradeEntity(4, "a-10", "10", "a"),
            GradeEntity(5, "a-11", "11", "a"),
            GradeEntity(6, "a-12", "12", "a"),
            GradeEntity(0, "b-8", "8", "b"),
            GradeEntity(1, "b-9", "9", "b"),
            GradeEntity(2, "b-10", "10", "b"),
            GradeEntity(3, "b-11", "11", "b"),
            GradeEntity(4, "b-12", "12", "b")
        ))
    }

    /**
     * Board-list role (kind 6), wrapping a kind-5 repository: loadBoards reads that repository's
     * DAOs through primary and posts its results to secondary.
     */
    constructor(other: LearningRepository) {
        kind = 6
        primary = other
        secondary = ActionEvent()
        tertiary = androidx.lifecycle.MutableLiveData<Any?>()
    }

    /**
     * Kinds other than 10 leave every slot null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 10 starts both list slots as empty lists rather than null, so code that reads
            // them before anything is stored gets an empty list.
            10 -> {
                primary = emptyList<Any>()
                secondary = emptyList<Any>()
            }
        }
    }

    /**
     * Chapter-sync role (kind 18): primary must be a kind-16 repository, because updateChapter,
     * getChapter and mapChapters cast its primary to ChapterDao. Secondary is the hub through
     * which mapChapters saves questions and mappings.
     */
    constructor(other: LearningRepository, hub: RepositoryHub) {
        kind = 18
        primary = other
        secondary = hub
        tertiary = ActionEvent()
    }

    /**
     * Profile role (kind 0): primary is the database that findProfile queries directly; the two
     * DAO objects in the other slots are built over the same database.
     */
    constructor(dao: RoomDatabase) {
        kind = 0
        primary = dao
        secondary = PracticeTestDao(dao, 4)
        tertiary = PracticeScoreDaoHolder(dao, 1)
    }

    /**
     * Plan role (kind 11): the store in primary, which localStore reads back, plus an ActionEvent
     * and the list Type read from `PlanUseCase$listOfSkusType$1`.
     */
    constructor(dao: AppRepositoryFactory) {
        kind = 11
        primary = dao
        secondary = ActionEvent()
        tertiary = `PlanUseCase$listOfSkusType$1`().type
    }

    /** The Gson type of the list a GET of this repository returns (kinds 5, 11 and 15 keep it in tertiary). */
    val listType: Type
        get() = tertiary as Type

    /** The chapter repository's (kind 16) type of the chapter list response. */
    val chapterModelType: Type
        get() = secondary as Type

    /** The chapter repository's (kind 16) type of a single chapter response. */
    val chapterResponseType: Type
        get() = tertiary as Type

    /** Stores fetched chapters through this repository (kind 18: chapter repository and hub). */
    fun syncChapters(list: List<*>, bookId: String, subjectId: String): ArrayList<ChapterEntity> =
        mapChapters(this, list, bookId, subjectId)

    /**
     * Every kind hands error bodies to RemoteApi to parse.
     */
    override fun parseError(response: ResponseBody?): GenericErrorResponse {
        return RemoteApi.parseErrorBody(response)
    }

    override fun request(
        endpoint: String,
        params: HashMap<String, String>?,
        headers: HashMap<String, String>?,
        keyword: String,
        onSuccess: (Any?) -> Unit
    ) {
        // Kinds 5 and 15 drop the caller's headers and send none. Every other kind passes them
        // through, which is how the if-modified-since header from updateChapter reaches
        // RemoteApi.call on the kind-16 repository.
        when (kind) {
            5, 15 -> RemoteApi.call(endpoint, params, null, keyword, onSuccess)
            else -> RemoteApi.call(endpoint, params, headers, keyword, onSuccess)
        }
    }

    /**
     * Kind 18: requests one chapter module through the kind-16 repository in primary.
     * ChapterResponseParser gets that inner repository and a ResultCallback that wraps this
     * repository and onSuccess, and the result reaches onSuccess through them.
     */
    fun updateChapter(chapterId: String, onSuccess: (Any?) -> Unit) {
        val callback = ResultCallback(14, this, onSuccess)
        val chapterRepository = primary as LearningRepository
        val headers = HashMap<String, String>()
        // The header goes out with an empty value on every call.
        headers["if-modified-since"] = ""
        chapterRepository.request(
            "learning/modules/" + chapterId,
            null,
            headers,
            "updateChapterApi",
            ChapterResponseParser(chapterRepository, callback, 1)
        )
    }

    /**
     * Reads through primary's primary, so primary must be a repository whose own primary is a
     * ChapterDao, as in the kind-16 one.
     */
    fun getChapter(chapterId: String): ChapterEntity? {
        val chapterDao = (primary as LearningRepository).primary as ChapterDao
        // acquire takes a pooled statement sized for one bind argument; it is released in the
        // finally block so it can return to the pool.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM chapter WHERE id = ?", 1)
        statement.bindString(1, chapterId)
        val db = chapterDao.database as RoomDatabase
        // Room throws here if the call comes from inside a suspending transaction; the query
        // itself runs synchronously on the calling thread.
        db.assertNotSuspendingTransaction()
        val query = db.query(statement, null)
        return try {
            // Each column index is looked up by name once before reading; a missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            val columnIndexOrThrow = getColumnIndexOrThrow(query, "id")
            val columnIndexOrThrow2 = getColumnIndexOrThrow(query, "chapterNumber")
            val columnIndexOrThrow3 = getColumnIndexOrThrow(query, "name")
            val columnIndexOrThrow4 = getColumnIndexOrThrow(query, "bookId")
            val columnIndexOrThrow5 = getColumnIndexOrThrow(query, "subjectId")
            val columnIndexOrThrow6 = getColumnIndexOrThrow(query, "updatedOn")
            val columnIndexOrThrow7 = getColumnIndexOrThrow(query, "webId")
            val columnIndexOrThrow8 = getColumnIndexOrThrow(query, "slug")
            val columnIndexOrThrow9 = getColumnIndexOrThrow(query, "isDeleted")
            var result: ChapterEntity? = null
            // Only the first row is read, since the lookup is by id; when no row matches, the
            // result stays null.
            if (query.moveToFirst()) {
                result = ChapterEntity().apply {
                    id = query.getString(columnIndexOrThrow)
                    chapterNumber = query.getInt(columnIndexOrThrow2)
                    name = query.getString(columnIndexOrThrow3)
                    bookId = query.getString(columnIndexOrThrow4)
                    subjectId = query.getString(columnIndexOrThrow5)
                    updatedOn = query.getString(columnIndexOrThrow6)
                    webId = query.getString(columnIndexOrThrow7)
                    slug = query.getString(columnIndexOrThrow8)
                    // SQLite has no boolean type, so isDeleted is stored as an integer and any
                    // non-zero value reads as true.
                    isDeleted = query.getInt(columnIndexOrThrow9) != 0
                }
            }
            result
        } finally {
            query.close()
            statement.release()
        }
    }

    /**
     * Kind 0 only: unlike the DAO-based reads, this queries the database held directly in primary.
     */
    fun findProfile(phoneNumber: String): ProfileEntity? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM profile WHERE phNumber = ?", 1)
        statement.bindString(1, phoneNumber)
        val db = primary as RoomDatabase
        db.assertNotSuspendingTransaction()
        val query = db.query(statement, null)
        return try {
            val columnIndexOrThrow = getColumnIndexOrThrow(query, "phNumber")
            val columnIndexOrThrow2 = getColumnIndexOrThrow(query, "name")
            val columnIndexOrThrow3 = getColumnIndexOrThrow(query, "email")
            val columnIndexOrThrow4 = getColumnIndexOrThrow(query, "gender")
            val columnIndexOrThrow5 = getColumnIndexOrThrow(query, "dob")
            val columnIndexOrThrow6 = getColumnIndexOrThrow(query, "school")
            val columnIndexOrThrow7 = getColumnIndexOrThrow(query, "address")
            val columnIndexOrThrow8 = getColumnIndexOrThrow(query, "pincode")
            val columnIndexOrThrow9 = getColumnIndexOrThrow(query, "city")
            val columnIndexOrThrow10 = getColumnIndexOrThrow(query, "state")
            val columnIndexOrThrow11 = getColumnIndexOrThrow(query, "country")
            val columnIndexOrThrow12 = getColumnIndexOrThrow(query, "photoUrl")
            val columnIndexOrThrow13 = getColumnIndexOrThrow(query, "grade")
            val columnIndexOrThrow14 = getColumnIndexOrThrow(query, "board")
            val columnIndexOrThrow15 = getColumnIndexOrThrow(query, "createdOn")
            var profile: ProfileEntity? = null
            // At most one profile comes back: the first matching row, or null when no row has that
            // phone number.
            if (query.moveToFirst()) {
                profile = ProfileEntity().apply {
                    phNumber = query.getString(columnIndexOrThrow)
                    name = query.getString(columnIndexOrThrow2)
                    email = query.getString(columnIndexOrThrow3)
                    gender = query.getString(columnIndexOrThrow4)
                    dob = query.getString(columnIndexOrThrow5)
                    school = query.getString(columnIndexOrThrow6)
                    address = query.getString(columnIndexOrThrow7)
                    pincode = query.getString(columnIndexOrThrow8)
                    city = query.getString(columnIndexOrThrow9)
                    state = query.getString(columnIndexOrThrow10)
                    country = query.getString(columnIndexOrThrow11)
                    photoUrl = query.getString(columnIndexOrThrow12)
                    grade = query.getString(columnIndexOrThrow13)
                    board = query.getString(columnIndexOrThrow14)
                    createdOn = query.getString(columnIndexOrThrow15)
                }
            }
            profile
        } finally {
            query.close()
            statement.release()
        }
    }

    /**
     * Kind 15: returns every trending row of the saved class in cursor order. An unknown class or
     * an empty table gives an empty list, never null.
     */
    fun getTrending(): ArrayList<TrendingEntity> {
        val trendingDao = primary as TrendingDao
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM trending WHERE classId = ?", 1)
        // The rows of the saved class: SyncResultCallback stores them under AppPrefs.classId().
        statement.bindString(1, AppPrefs.classId())
        val db = trendingDao.database as RoomDatabase
        db.assertNotSuspendingTransaction()
        val query = db.query(statement, null)
        return try {
            val columnIndexOrThrow = getColumnIndexOrThrow(query, "id")
            val columnIndexOrThrow2 = getColumnIndexOrThrow(query, "classId")
            val columnIndexOrThrow3 = getColumnIndexOrThrow(query, "title")
            val columnIndexOrThrow4 = getColumnIndexOrThrow(query, "subTitle")
            val columnIndexOrThrow5 = getColumnIndexOrThrow(query, "type")
            val columnIndexOrThrow6 = getColumnIndexOrThrow(query, "item")
            val columnIndexOrThrow7 = getColumnIndexOrThrow(query, "subject")
            val columnIndexOrThrow8 = getColumnIndexOrThrow(query, "grade")
            // The list is presized to the cursor's row count, so adding the rows never grows it.
            val result = ArrayList<TrendingEntity>(query.count)
            while (query.moveToNext()) {
                result.add(TrendingEntity().apply {
                    id = query.getString(columnIndexOrThrow)
                    classId = query.getString(columnIndexOrThrow2)
                    title = query.getString(columnIndexOrThrow3)
                    subTitle = query.getString(columnIndexOrThrow4)
                    type = query.getString(columnIndexOrThrow5)
                    item = query.getString(columnIndexOrThrow6)
                    subject = query.getString(columnIndexOrThrow7)
                    grade = query.getString(columnIndexOrThrow8)
                })
            }
            result
        } finally {
            query.close()
            statement.release()
        }
    }

    /** Kind 6: the boards (with their grades) of the onboarding screen, as loadBoards posts them to secondary. */
    fun loadOnboardingData(useCache: Boolean): Any = loadBoards(useCache)

    /** The study role (StudyInteractor): the stored book with this id, read through the book repository in primary. */
    fun getBook(bookId: String): BookEntity? = (primary as BookMarkDao).hub?.getBookById(bookId)

    /** The plan store (kind 11: the AppRepositoryFactory in primary), as LoadPlanDetailsCoroutine reads it. */
    val localStore: Any?
        get() = primary

    /** The onboarding post (learning/onboard): the response body when the server answered (OnboardingViewModel observes it). */
    val onboardingSuccess = MutableLiveData<Any?>()

    /** The onboarding post: set when the post failed (no body); OnboardingViewModel retries then. */
    val onboardingError = MutableLiveData<Any?>()

    /** Callback of the onboarding post: a body goes to [onboardingSuccess], a failure (null) to [onboardingError]. */
    fun onOnboardingResponse(body: Any?) {
        // postValue may be called from any thread and observers receive the value on the main
        // thread. Two posts made before the main thread runs are merged, and only the last is
        // delivered.
        if (body != null) onboardingSuccess.postValue(body) else onboardingError.postValue(true)
    }

    /** The chapter role: the stored chapter with this id, or null (StudyViewModel looks here before going online). */
    suspend fun findChapter(chapterId: String): ChapterEntity? = getChapter(chapterId)

    /** The chapter role: fetches the chapter from the server, stores it and hands it (or null) to [onLoaded]. */
    fun loadChapter(chapterId: String, onLoaded: (Any?) -> Unit) = updateChapter(chapterId, onLoaded)

    /** Kind 0: the stored profile of this phone number (the signed-in user's id), or null. */
    fun getProfileByPhone(phoneNumber: String): ProfileEntity? = findProfile(phoneNumber)

    /** Kind 0 as the profile table's DAO (ProfileViewModel reads it through MultiRoleHandler.source). */
    override fun findById(phNumber: String): ProfileEntity? = findProfile(phNumber)

    /**
     * Kind 6: primary is the kind-5 onboarding repository. Both table counts are read first to
     * decide whether the stored data can be shown.
     */
    fun loadBoards(useCache: Boolean): Any {
        val onboarding = primary as LearningRepository
        val boardDao = onboarding.primary as AppRepositoryFactory
        // COUNT(*) returns exactly one row; the fallback to 0 only covers a cursor that yields
        // none.
        val boardCountStatement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM board", 0)
        val boardDatabase = boardDao.database as RoomDatabase
        boardDatabase.assertNotSuspendingTransaction()
        val boardCursor = boardDatabase.query(boardCountStatement, null)
        val boardCount = try {
            if (boardCursor.moveToFirst()) boardCursor.getInt(0) else 0
        } finally {
            boardCursor.close()
            boardCountStatement.release()
        }

        val gradeDao = onboarding.secondary as MultiRoleHandler
        val gradeCountStatement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM grade", 0)
        val gradeDatabase = gradeDao.database as RoomDatabase
        gradeDatabase.assertNotSuspendingTransaction()
        val gradeCursor = gradeDatabase.query(gradeCountStatement, null)
        val gradeCount = try {
            if (gradeCursor.moveToFirst()) gradeCursor.getInt(0) else 0
        } finally {
            gradeCursor.close()
            gradeCountStatement.release()
        }

        // Stored data counts only when both tables have rows. For example, 2 boards and 0 grades
        // give hasData false, so nothing is posted from storage and the method goes to the
        // network, or posts an error when offline.
        val hasData = boardCount > 0 && gradeCount > 0
        // This LiveData receives both the stored boards as a FetchSuccess and the offline
        // ErrorResult.
        val liveData = secondary as androidx.lifecycle.MutableLiveData<Any?>

        if (hasData) {
            val boardListDao = onboarding.primary as AppRepositoryFactory
            val boardsStatement = RoomSQLiteQuery.acquire("SELECT * FROM board", 0)
            val boardsDatabase = boardListDao.database as RoomDatabase
            boardsDatabase.assertNotSuspendingTransaction()
            val boardsCursor = boardsDatabase.query(boardsStatement, null)
            val list = try {
                val columnIndexOrThrow = getColumnIndexOrThrow(boardsCursor, "id")
                val columnIndexOrThrow2 = getColumnIndexOrThrow(boardsCursor, "name")
                val columnIndexOrThrow3 = getColumnIndexOrThrow(boardsCursor, "position")
                val result = ArrayList<BoardEntity>(boardsCursor.count)
                while (boardsCursor.moveToNext()) {
                    result.add(BoardEntity().apply {
                        id = boardsCursor.getString(columnIndexOrThrow)
                        name = boardsCursor.getString(columnIndexOrThrow2)
                        position = boardsCursor.getInt(columnIndexOrThrow3)
                    })
                }
                result
            } finally {
                boardsCursor.close()
                boardsStatement.release()
            }

            // Runs one grade query per board and attaches the result to that BoardEntity before
            // posting, so observers receive boards with their grades already filled in.
            for (entity in list) {
                val boardId = entity.id
                val gradeListDao = onboarding.secondary as MultiRoleHandler
                // Grades come back sorted by position, while the board query above sets no order.
                val gradesStatement = RoomSQLiteQuery.acquire("SELECT * FROM grade WHERE boardId = ? order by position", 1)
                gradesStatement.bindString(1, boardId)
                val gradesDatabase = gradeListDao.database as RoomDatabase
                gradesDatabase.assertNotSuspendingTransaction()
                val gradesCursor = gradesDatabase.query(gradesStatement, null)
                val gradeList = try {
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(gradesCursor, "id")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(gradesCursor, "name")
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(gradesCursor, "boardId")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(gradesCursor, "position")
                    val grades = ArrayList<GradeEntity>(gradesCursor.count)
                    while (gradesCursor.moveToNext()) {
                        grades.add(GradeEntity().apply {
                            id = gradesCursor.getString(columnIndexOrThrow4)
                            name = gradesCursor.getString(columnIndexOrThrow5)
                            this.boardId = gradesCursor.getString(columnIndexOrThrow6)
                            position = gradesCursor.getInt(columnIndexOrThrow7)
                        })
                    }
                    grades
                } finally {
                    gradesCursor.close()
                    gradesStatement.release()
                }

                entity.grades = gradeList
            }
            // Stored boards are posted before any network call, so observers can show them at
            // once.
            liveData.postValue(FetchSuccess(list))
        }

        // With stored data and useCache true, the method stops here. With useCache false, it still
        // goes to the network after posting the stored boards.
        if (hasData && useCache) {
            return Unit
        }

        val errorResponseType: Type = JsonUtils.defaultType
        // Online: RemoteApi.callWith is given the kind-5 repository, and the ResultCallback chain
        // wraps a SyncResultCallback built from this repository and hasData.
        if (JsonUtils.isConnected()) {
            val onBoards = SyncResultCallback(0, this, hasData)
            RemoteApi.callWith(onboarding, "learning/onboard", null, "callOnboardingApi", ResultCallback(5, onboarding, onBoards))
        } else if (!hasData) {
            val errorResponse = GenericErrorResponse("NO_NETWORK_ERROR", "")
            liveData.postValue(ErrorResult(errorResponse))
        }

        // The return value is always Unit; callers get results only through the LiveData in
        // secondary.
        return Unit
    }

    companion object {
        /**
         * A single shared slot for the whole process; no method of this class sets it, so anything
         * that reads it must handle null.
         */
        @JvmField
        var instance: LearningRepository? = null

        // Stores the chapters and their question mappings; stored rows missing from the response are marked deleted.
        @JvmStatic
        fun mapChapters(repository: LearningRepository, list: List<*>, bookId: String, subjectId: String): ArrayList<ChapterEntity> {
            // Needs secondary to be a RepositoryHub and primary a repository holding a ChapterDao,
            // as in kind 18. The list cast is unchecked, so an element that is not a
            // ChapterResponse throws when it is read in the loop.
            val chapters = ArrayList<ChapterEntity>()
            for (response in list as List<ChapterResponse>) {
                val chapter = ChapterEntity()
                chapter.id = response.id
                chapter.chapterNumber = response.position
                chapter.name = response.name
                // A null webId or slug becomes an empty string, so the stored chapter never holds
                // null in those fields.
                chapter.webId = response.webId ?: ""
                chapter.slug = response.slug ?: ""
                chapter.bookId = bookId
                chapter.subjectId = subjectId
                chapter.updatedOn = response.updatedOn
                // Questions are split by whether the hub already stores them: found ones are
                // queued for update, unknown ones for insert, and both are written after the
                // mapping step.
                val newQuestions = ArrayList<QuestionRecord>()
                val existingQuestions = ArrayList<QuestionRecord>()
                val mappings = ArrayList<QuestionTypeMapping>()
                val exercises = response.exercises
                val hub = repository.secondary as RepositoryHub
                if (exercises != null) {
                    // exerciseIndex is the exercise's place in the response and becomes
                    // questionTypePriority; questionIndex restarts at 0 for each exercise and
                    // becomes position. For example, the second question of the third exercise
                    // gets position 1 and priority 2.
                    var exerciseIndex = 0
                    for (exercise in exercises) {
                        val questions = exercise.questions
                        if (questions != null) {
                            var questionIndex = 0
                            for (question in questions) {
                                // A question id that appears in two exercises gets one mapping for
                                // each, and it is also added once per occurrence to the insert or
                                // update list.
                                val existing = hub.findQuestion(question.qid)
                                if (existing != null) {
                                    existing.questionId = question.qid
                                    existingQuestions.add(existing)
                                } else {
                                    val created = QuestionRecord()
                                    created.questionId = question.qid
                                    newQuestions.add(created)
                                }
                                val mapping = QuestionTypeMapping()
                                mapping.subjectId = subjectId
                                mapping.bookId = bookId
                                mapping.chapterId = response.id
                                mapping.questionId = question.qid
                                mapping.questionType = exercise.type
                                mapping.questionTypeId = exercise.id
                                mapping.questionTypeName = exercise.name
                                mapping.multiQuestionView = exercise.multiQuestionView
                                mapping.position = questionIndex
                                mapping.questionTypePriority = exerciseIndex
                                mapping.serialNumber = question.sNo
                                mappings.add(mapping)
                                questionIndex++
                            }
                        }
                        exerciseIndex++
                    }
                }

                // The stored mappings of this chapter are read so that rows the new response no
                // longer contains can be found.
                val chapterId = response.id
                val mappingDao = hub.mappingDao as QuestionTypeMappingDao
                val mappingStatement = RoomSQLiteQuery.acquire("SELECT * FROM questionTypeMapping where chapterId = ?", 1)
                mappingStatement.bindString(1, chapterId)
                val mappingDatabase = mappingDao.database as RoomDatabase
                mappingDatabase.assertNotSuspendingTransaction()
                val mappingCursor = mappingDatabase.query(mappingStatement, null)
                val storedMappings = try {
                    val columnIndexOrThrow = getColumnIndexOrThrow(mappingCursor, "subjectId")
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(mappingCursor, "bookId")
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(mappingCursor, "chapterId")
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(mappingCursor, "questionId")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(mappingCursor, "questionType")
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(mappingCursor, "questionTypeId")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(mappingCursor, "questionTypeName")
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(mappingCursor, "multiQuestionView")
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(mappingCursor, "position")
                    val columnIndexOrThrow10 = getColumnIndexOrThrow(mappingCursor, "questionTypePriority")
                    val columnIndexOrThrow11 = getColumnIndexOrThrow(mappingCursor, "serialNumber")
                    val columnIndexOrThrow12 = getColumnIndexOrThrow(mappingCursor, "isDeleted")
                    val result = ArrayList<QuestionTypeMapping>(mappingCursor.count)
                    while (mappingCursor.moveToNext()) {
                        result.add(QuestionTypeMapping().apply {
                            this.subjectId = mappingCursor.getString(columnIndexOrThrow)
                            this.bookId = mappingCursor.getString(columnIndexOrThrow2)
                            this.chapterId = mappingCursor.getString(columnIndexOrThrow3)
                            questionId = mappingCursor.getString(columnIndexOrThrow4)
                            questionType = mappingCursor.getString(columnIndexOrThrow5)
                            questionTypeId = mappingCursor.getString(columnIndexOrThrow6)
                            questionTypeName = mappingCursor.getString(columnIndexOrThrow7)
                            multiQuestionView = mappingCursor.getInt(columnIndexOrThrow8) != 0
                            position = mappingCursor.getInt(columnIndexOrThrow9)
                            questionTypePriority = mappingCursor.getInt(columnIndexOrThrow10)
                            serialNumber = mappingCursor.getString(columnIndexOrThrow11)
                            isDeleted = mappingCursor.getInt(columnIndexOrThrow12) != 0
                        })
                    }
                    result
                } finally {
                    mappingCursor.close()
                    mappingStatement.release()
                }

                // Mappings match on questionTypeId and questionId joined by an underscore. For
                // example, if (ex1, q7) is stored but the response holds only (ex1, q8), (ex1, q7)
                // is marked deleted and saved alongside the new mapping.
                val mappingKeys = mappings.map { it.questionTypeId + "_" + it.questionId }.toHashSet()
                val removedMappings = storedMappings.filter { !mappingKeys.contains(it.questionTypeId + "_" + it.questionId) }
                for (mapping in removedMappings) {
                    mapping.isDeleted = true
                }
                // Removed mappings are kept and saved with isDeleted true rather than being
                // deleted from the table.
                mappings.addAll(removedMappings)
                hub.saveMappings(mappings)
                hub.insertQuestions(newQuestions)
                hub.updateQuestions(existingQuestions)
                chapters.add(chapter)
            }

            // After every chapter in the response is processed, the book's stored chapters are
            // read once to find the ones the response leaves out.
            val chapterRepository = repository.primary as LearningRepository
            val chapterDao = chapterRepository.primary as ChapterDao
            val chapterStatement = RoomSQLiteQuery.acquire("SELECT * FROM chapter WHERE bookId = ?", 1)
            chapterStatement.bindString(1, bookId)
            val chapterDatabase = chapterDao.database as RoomDatabase
            chapterDatabase.assertNotSuspendingTransaction()
            val chapterCursor = chapterDatabase.query(chapterStatement, null)
            val storedChapters = try {
                val columnIndexOrThrow = getColumnIndexOrThrow(chapterCursor, "id")
                val columnIndexOrThrow2 = getColumnIndexOrThrow(chapterCursor, "chapterNumber")
                val columnIndexOrThrow3 = getColumnIndexOrThrow(chapterCursor, "name")
                val columnIndexOrThrow4 = getColumnIndexOrThrow(chapterCursor, "bookId")
                val columnIndexOrThrow5 = getColumnIndexOrThrow(chapterCursor, "subjectId")
                val columnIndexOrThrow6 = getColumnIndexOrThrow(chapterCursor, "updatedOn")
                val columnIndexOrThrow7 = getColumnIndexOrThrow(chapterCursor, "webId")
                val columnIndexOrThrow8 = getColumnIndexOrThrow(chapterCursor, "slug")
                val columnIndexOrThrow9 = getColumnIndexOrThrow(chapterCursor, "isDeleted")
                val result = ArrayList<ChapterEntity>(chapterCursor.count)
                while (chapterCursor.moveToNext()) {
                    result.add(ChapterEntity().apply {
                        id = chapterCursor.getString(columnIndexOrThrow)
                        chapterNumber = chapterCursor.getInt(columnIndexOrThrow2)
                        name = chapterCursor.getString(columnIndexOrThrow3)
                        this.bookId = chapterCursor.getString(columnIndexOrThrow4)
                        this.subjectId = chapterCursor.getString(columnIndexOrThrow5)
                        updatedOn = chapterCursor.getString(columnIndexOrThrow6)
                        webId = chapterCursor.getString(columnIndexOrThrow7)
                        slug = chapterCursor.getString(columnIndexOrThrow8)
                        isDeleted = chapterCursor.getInt(columnIndexOrThrow9) != 0
                    })
                }
                result
            } finally {
                chapterCursor.close()
                chapterStatement.release()
            }

            // Matching is by chapter id within the book. For example, with c1, c2 and c3 stored
            // and a response of c1 and c3, the result is c1 and c3 followed by c2 with isDeleted
            // true.
            val chapterIds = chapters.map { it.id }.toHashSet()
            val removedChapters = storedChapters.filter { !chapterIds.contains(it.id) }
            for (removed in removedChapters) {
                removed.isDeleted = true
            }
            chapters.addAll(removedChapters)

            val transactionDatabase = chapterDao.database as RoomDatabase
            transactionDatabase.assertNotSuspendingTransaction()
            // The transaction covers only this chapter insert; the hub writes made for each
            // chapter above run outside it.
            transactionDatabase.beginTransaction()
            try {
                chapterDao.insertAdapter.insert(chapters)
                // endTransaction rolls the insert back unless setTransactionSuccessful ran, so an
                // exception from insert leaves no chapters written.
                transactionDatabase.setTransactionSuccessful()
            } finally {
                transactionDatabase.endTransaction()
            }
            // The returned list holds the chapters from the response, followed by the stored ones
            // now marked deleted.
            return chapters
        }

    }
}
