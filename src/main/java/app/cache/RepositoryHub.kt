/*
 * Serves as one hub with several roles: the constructor chosen sets variant and fills four untyped
 * slots, and most methods cast those slots back to the types their role stored. Variant 10 builds
 * plan, coupon, payment, discount, free-trial and signup view models in create. Variants 7, 9, 11
 * and 3 read and write Room tables (book, question, practiceTest, studyQuestionList) through the
 * DAO kept in primary or secondary. Variant 4 wraps a variant 3 hub to fetch study questions over
 * the network and post the results to its ActionEvents. Every remote call ends in request, which
 * forwards to RemoteApi; calling a method meant for another variant fails on its first slot cast.
 */
package app.cache

import android.content.Context
import android.util.Log

import app.interactor.InteractorWrapper
import androidx.lifecycle.ViewModel

import app.bookmark.menu.BookMarkActionHandler as BookDao
import app.bookmark.menu.BookEntity
import app.bookmark.menu.BookSummary

import app.data.remote.RemoteApi
import app.callbacks.JsonUtils

import com.mimevel.app.book.data.BookResponseType
import com.mimevel.app.book.data.AlmeLinResponseType
import com.mimevel.app.practicetest.data.`CPracticeTestRepository$practiceTestResponseType$1` as PracticeTestResponseType
import com.mimevel.app.practicetest.data.remote.PracticeTestService
import com.mimevel.app.question.data.QuestionResponseType
import com.mimevel.app.question.data.ListOfQuestionResponseType
import com.mimevel.app.question.data.ListOfQuestionTraitsResponseType
import com.mimevel.app.studylist.data.StudyListResponseType
import com.mimevel.app.studylist.data.StudyQuestionListResponseType
import com.mimevel.app.studylist.domain.ListOfStudyQuestionType
import com.mimevel.core.network.GenericErrorResponse


import app.lifecycle.ViewModelFactory as ViewModelCreator


import practicetest.PracticeTestDao
import app.practicetest.cache.PracticeTestEntity
import app.practicetest.cache.PracticeScoreDaoHolder
import app.practicetest.cache.PracticeQueryTask
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.flow.Flow
import app.practicetest.cache.ModeDispatcher as PracticeTestSectionDao
import practicetest.UpdateAdapter

import app.prefs.AppPrefs

import app.plan.store.AppRepositoryFactory as PurchaseStore

import app.question.model.QuestionDao
import app.question.model.QuestionRecord

import app.question.QuestionDetailParseCallback

import app.data.remote.ApiAdapter as BaseRepository

import app.database.migration.ResourceProvider

import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.appendPlaceholders


import interactor.MoreInteractorHolder as SessionStore

import androidx.sqlite.db.SupportSQLiteStatement

import state.StateHolder

import interactor.MoreInteractorHolder as StudyListDao
import studylist.StudyListEntity
import interactor.MoreInteractorHolder as StudyQuestionDao
import dao.BookMarkDao as QuestionTypeMappingDao
import question.QuestionTypeMapping
import app.bookmark.StudyQuestionEntity

import studylistdomain.StudyQuestionListCallback

import app.studylist.parser.ResponseParser as StudyListApiCallback

import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading

import app.data.remote.ApiInterceptor as BaseUseCase
import okhttp3.ResponseBody
import app.lifecycle.ActionEvent

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared holder whose role is chosen by [variant]; each constructor sets the
 * variant and fills the generic slots with the objects that role needs.
 */
class RepositoryHub(@JvmField val variant: Int) : ViewModelCreator, BaseRepository, BaseUseCase {

    /**
     * First slot: the book, question or practice-test DAO for variants 7, 9 and 11, the study list
     * DAO for 3, the wrapped variant 3 hub for 4, and the ResourceProvider for 10.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot: the class id for 7, which the book queries bind; a response Type for 4 and 9;
     * the study question DAO for 3; the view support for 10; and the section DAO for 11.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third slot: a response Type for 7, 3 and 9, the screen ActionEvent for 4, the session store
     * for 10 and the PracticeTestService for 11.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * For variant 4 this is the ActionEvent that fetchStudyQuestions posts Loading and Failure
     * to.
     */
    @JvmField
    var quaternary: Any? = null

    /**
     * Variant 7: the class id is read from AppPrefs once, here, so countBooksByType and
     * getBooksWithSubjectName keep filtering by that value even if the stored class id changes
     * later.
     */
    constructor(bookDao: BookDao) : this(7) {
        this.primary = bookDao
        secondary = AppPrefs.getClassId()
        tertiary = BookResponseType().type
        quaternary = AlmeLinResponseType().type
    }

    /**
     * Variant 4: holds a variant 3 hub and creates two new ActionEvents, so observers of one
     * variant 4 hub never see events posted by another.
     */
    constructor(studyListRepository: RepositoryHub) : this(4) {
        this.primary = studyListRepository
        secondary = ListOfStudyQuestionType().type
        tertiary = ActionEvent()
        quaternary = ActionEvent()
    }

    /**
     * Variant 3: keeps both study list DAOs; getStudyQuestions reads the study question DAO from
     * secondary and getStudyListById reaches primary through a variant 4 wrapper.
     */
    constructor(studyListDao: StudyListDao, studyQuestionDao: StudyQuestionDao) : this(3) {
        this.primary = studyListDao
        this.secondary = studyQuestionDao
        tertiary = StudyListResponseType().type
        quaternary = StudyQuestionListResponseType().type
    }

    /**
     * Variant 9: the question DAO plus three response Types, one for a single question, one for a
     * list and one for question traits.
     */
    constructor(questionDao: QuestionDao) : this(9) {
        this.primary = questionDao
        secondary = QuestionResponseType().type
        tertiary = ListOfQuestionResponseType().type
        quaternary = ListOfQuestionTraitsResponseType().type
    }

    /**
     * Variant 10: the slot order here is the order create casts back, with resourceProvider in
     * primary and purchaseStore in quaternary.
     */
    constructor(
        resourceProvider: ResourceProvider,
        viewSupport: InteractorWrapper,
        sessionStore: SessionStore,
        purchaseStore: PurchaseStore,
    ) : this(10) {
        this.primary = resourceProvider
        this.secondary = viewSupport
        this.tertiary = sessionStore
        this.quaternary = purchaseStore
    }

    /**
     * Variant 11: the two practice-test DAOs, the service, and the response Type for practice-test
     * payloads.
     */
    constructor(
        practiceTestDao: PracticeScoreDaoHolder,
        practiceTestSectionDao: PracticeTestSectionDao,
        practiceTestService: PracticeTestService,
    ) : this(11) {
        this.primary = practiceTestDao
        this.secondary = practiceTestSectionDao
        this.tertiary = practiceTestService
        quaternary = PracticeTestResponseType().type
    }


    /**
     * Returns a new view model for the first class in the chain that modelClass is assignable
     * from, tested in the order written; if nothing matches it throws IllegalArgumentException.
     * primary, secondary and tertiary are cast before any test, so only a variant 10 hub can call
     * this. Example: create(ViewModel::class.java) takes the first branch, because ViewModel is
     * assignable from the cart PlanViewModel, and returns that cart plan view model.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Two unrelated PlanViewModel classes are tested; the cart one comes first, so a common
        // supertype of both resolves to the cart model.
        val assignableFrom = modelClass.isAssignableFrom(app.plan.cart.PlanViewModel::class.java)
        val sessionStore = tertiary as SessionStore
        val viewSupport = secondary as InteractorWrapper
        val resourceProvider = primary as ResourceProvider
        val viewModel: ViewModel
        if (assignableFrom) {
            // Only the cart plan view model takes the purchase store, so quaternary is cast only
            // on this branch.
            val purchaseStore = quaternary as PurchaseStore
            viewModel = app.plan.cart.PlanViewModel(resourceProvider, viewSupport, sessionStore, purchaseStore)
        } else if (modelClass.isAssignableFrom(plan.coupon.CouponViewModel::class.java)) {
            viewModel = plan.coupon.CouponViewModel(resourceProvider, viewSupport)
        } else if (modelClass.isAssignableFrom(app.freetrial.viewmodel.ItemViewModel::class.java)) {
            // The free-trial view model is built with only the resource provider.
            val itemViewModel = app.freetrial.viewmodel.ItemViewModel(resourceProvider)
            viewModel = itemViewModel
            // It receives a fresh StateHolder after construction and before it is returned, so
            // each created instance starts with its own state.
            itemViewModel.state = StateHolder()
        } else if (modelClass.isAssignableFrom(app.plan.viewmodel.PlanViewModel::class.java)) {
            viewModel = app.plan.viewmodel.PlanViewModel(resourceProvider, viewSupport, sessionStore)
        } else if (modelClass.isAssignableFrom(app.plan.payment.PaymentViewModel::class.java)) {
            viewModel = app.plan.payment.PaymentViewModel(resourceProvider, viewSupport, sessionStore)
        } else if (modelClass.isAssignableFrom(app.plan.coupon.PlanCouponViewModel::class.java)) {
            viewModel = app.plan.coupon.PlanCouponViewModel(resourceProvider, viewSupport)
        } else if (modelClass.isAssignableFrom(app.plan2.PlanViewModel::class.java)) {
            viewModel = app.plan2.PlanViewModel(resourceProvider, viewSupport)
        } else if (modelClass.isAssignableFrom(app.discount.DiscountViewModel::class.java)) {
            viewModel = app.discount.DiscountViewModel(resourceProvider, viewSupport)
        } else {
            // The signup class is tested last; a class that none of the earlier tests match and
            // that is not a supertype of SignupViewModel ends in the exception.
            if (!modelClass.isAssignableFrom(app.signup.SignupViewModel::class.java)) {
                throw IllegalArgumentException("ViewModel Not Found")
            }
            viewModel = app.signup.SignupViewModel(resourceProvider, viewSupport)
        }
        // The cast is unchecked at run time; each branch builds an instance of the class it
        // tested, and modelClass is assignable from that class.
        return viewModel as T
    }


    /** The DAO or wrapped hub of this variant (primary): the study list hub of variant 4, the DAO of 3, 7, 9 and 11. */
    val delegate: Any?
        get() = primary

    /** The DAO of this variant (primary), as the book and practice-test queries read it. */
    val dao: Any?
        get() = primary

    /** Variant 11: the practiceTest DAO (primary). */
    val practiceTestDao: PracticeScoreDaoHolder
        get() = primary as PracticeScoreDaoHolder

    /** Variant 11: the practiceTestSection DAO (secondary), one row per question of a test section. */
    val sectionDao: PracticeTestSectionDao
        get() = secondary as PracticeTestSectionDao

    /** Variant 4: the study list screen's event (tertiary); fetchStudyQuestions posts to quaternary. */
    val event: ActionEvent
        get() = tertiary as ActionEvent

    /** Variant 4: the study question results that fetchStudyQuestions and its callback post. */
    val questionEvent: ActionEvent
        get() = quaternary as ActionEvent

    /** Variant 4 as the study list interactor: the same results LiveData, under the name the study list screen reads. */
    val actionEvent: ActionEvent
        get() = quaternary as ActionEvent

    /** Variant 4: the wrapped variant 3 hub (primary) that holds the study list DAOs. */
    val repository: Any?
        get() = primary

    /** Variant 3: the stored questions of this study list (getStudyQuestions). */
    fun studyQuestionList(studyId: String): ArrayList<StudyQuestionEntity> = getStudyQuestions(studyId)

    /** GET without headers; the callback receives the body text. */
    fun callApi(endpoint: String, params: HashMap<String, String>?, keyword: String, onSuccess: (String?) -> Unit) {
        // Sends no headers and narrows the untyped result to String? before calling onSuccess;
        // through request, a variant 3 hub drops headers in any case.
        request(endpoint, params, null, keyword) { onSuccess(it as String?) }
    }

    /**
     * Turns an error response body into a GenericErrorResponse through RemoteApi.parseErrorBody;
     * it reads no slot, so every variant behaves the same.
     */
    override fun parseError(response: ResponseBody?): GenericErrorResponse = RemoteApi.parseErrorBody(response)

    /** Variant 9: the stored question with this id, or null. */
    fun findQuestion(questionId: String): QuestionRecord? = getQuestionById(questionId)

    /** Variant 9: the questionTypeMapping DAO on the question DAO's database. */
    val mappingDao: QuestionTypeMappingDao
        get() = QuestionTypeMappingDao((primary as QuestionDao).database)

    /** Variant 9: stores the mappings (insert or replace) in one transaction. */
    fun saveMappings(mappings: List<QuestionTypeMapping>) {
        // Variant 9: the mapping DAO is built on the question DAO's own database, so the mappings
        // and the question rows share one database and one transaction.
        val db = (primary as QuestionDao).database
        // Room's assertNotMainThread throws when called on the main thread unless the database
        // allows main-thread queries, so this and every other query or write here must run on a
        // background thread.
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            // mappingDao creates a new mapping DAO on every read; here the whole list goes through
            // its insertion adapter in one call.
            mappingDao.insertionAdapter.insert(mappings)
            // Marking success only after the insert means an exception thrown part way leaves the
            // transaction unmarked, and endTransaction then rolls back every mapping in the batch.
            db.setTransactionSuccessful()
        } finally {
            // endTransaction runs in finally, so the transaction is closed whether the insert
            // succeeded or threw.
            db.endTransaction()
        }
    }

    /** Variant 9: inserts new question rows. */
    fun insertQuestions(questions: List<QuestionRecord>) = insertAllQuestions(questions)

    /** Variant 9: updates stored question rows by primary key in one transaction. */
    fun updateQuestions(questions: List<QuestionRecord>) {
        // Variant 9: same transaction pattern as saveMappings, but the rows are updated through
        // UpdateAdapter instead of inserted.
        val db = (primary as QuestionDao).database
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            // UpdateAdapter is built on this database with mode 0 and takes the whole list; a
            // failure on any row rolls back the updates already made in this call.
            UpdateAdapter(db, 0).handleMultiple(questions)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Variant 4: loads one page of a study list's questions. With the network up it posts
     * FetchLoading unless isSilent, then sends a GET through the wrapped variant 3 hub;
     * StudyQuestionListCallback receives the parsed page together with this hub, the study id, the
     * page and the silent flag. Without a network it posts an ErrorResult with code
     * NO_NETWORK_ERROR, again unless isSilent, so a silent call made offline posts nothing and
     * sends nothing.
     */
    fun fetchStudyQuestions(
        studyId: String,
        page: Int,
        isSilent: Boolean,
    ): Unit {
        val defaultType: Type = JsonUtils.defaultType
        // The network check comes before any event is posted, so an offline call never shows a
        // loading state.
        val networkAvailable = JsonUtils.isNetworkAvailable()
        val resultLiveData = quaternary as ActionEvent
        if (networkAvailable) {
            if (!isSilent) {
                // Loading is posted before the request starts, so observers see it before any
                // result that the callback posts to the same ActionEvent.
                resultLiveData.setValue(FetchLoading())
            }
            // The callback keeps this variant 4 hub, not the wrapped one, so results can reach
            // this hub's questionEvent.
            val callback = StudyQuestionListCallback(this, studyId, page, isSilent)
            val studyListRepository = primary as RepositoryHub
            val params = HashMap<String, String>()
            // The page goes out as a string query parameter; for studyId abc and page 2 the call
            // is learning/studylists/abc with page=2.
            params["page"] = page.toString()
            val endpoint = "learning/studylists/$studyId"
            // The parser is bound to the wrapped hub and to the callback; callApi narrows the body
            // to a string and hands it to this parser, which in turn reaches the callback.
            val apiCallback = StudyListApiCallback(studyListRepository, callback, 1)
            studyListRepository.callApi(endpoint, params, "callStudyQuestionListApi", apiCallback)
            // The early return keeps the offline error below from being posted after a request has
            // already been sent.
            return
        }
        // Reached only when no network is available.
        if (!isSilent) {
            resultLiveData.setValue(ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", "")))
        }
    }

    /** Variant 7 as the local book source: the stored book with this id, or null. */
    fun findBook(bookId: String): BookEntity? = getBookById(bookId)

    /**
     * Variant 7: reads the row of book whose id matches and copies each column into a new
     * BookEntity, or returns null when no row matches.
     */
    fun getBookById(bookId: String): BookEntity? {
        val bookDao = primary as BookDao
        val _sql = "SELECT * FROM book WHERE id = ?"
        // acquire takes a statement from Room's shared pool sized for one bind argument; the
        // release in finally hands it back.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindString(_argIndex, bookId)
        // The DAO's database is cast to RoomDatabase for the thread check and the raw query.
        val _db = bookDao.database as RoomDatabase
        // See saveMappings: a call on the main thread throws here before the query runs.
        _db.assertNotMainThread()
        val _cursor = _db.query(_statement, null)
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a named
            // column, so a schema without one of these columns fails here before any row is read.
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfShortName = getColumnIndexOrThrow(_cursor, "shortName")
            val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfClassId = getColumnIndexOrThrow(_cursor, "classId")
            val _cursorIndexOfSubjectId = getColumnIndexOrThrow(_cursor, "subjectId")
            val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfUpdatedOn = getColumnIndexOrThrow(_cursor, "updatedOn")
            val _cursorIndexOfWebId = getColumnIndexOrThrow(_cursor, "webId")
            val _cursorIndexOfIsDeleted = getColumnIndexOrThrow(_cursor, "isDeleted")
            val _result: BookEntity?
            if (_cursor.moveToFirst()) {
                _result = BookEntity()
                _result.id = _cursor.getString(_cursorIndexOfId)
                _result.name = _cursor.getString(_cursorIndexOfName)
                _result.shortName = _cursor.getString(_cursorIndexOfShortName)
                _result.position = _cursor.getInt(_cursorIndexOfPosition)
                _result.classId = _cursor.getString(_cursorIndexOfClassId)
                _result.subjectId = _cursor.getString(_cursorIndexOfSubjectId)
                _result.type = _cursor.getString(_cursorIndexOfType)
                _result.updatedOn = _cursor.getString(_cursorIndexOfUpdatedOn)
                _result.webId = _cursor.getString(_cursorIndexOfWebId)
                // isDeleted is kept as an integer column: 0 becomes false and any other value
                // becomes true.
                val _tmpIsDeleted: Int = _cursor.getInt(_cursorIndexOfIsDeleted)
                _result.isDeleted = _tmpIsDeleted != 0
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Variant 7: counts the books of the stored class id whose type is one of types and that are
     * not marked deleted.
     */
    fun countBooksByType(types: List<String>): Int {
        val bookDao = primary as BookDao
        val _stringBuilder = StringBuilder()
        // The IN list gets one placeholder per type. For types [a, b] the SQL reads type in (?,?),
        // there are 3 arguments, the class id binds at index 1, and a and b bind at 2 and 3.
        _stringBuilder.append("SELECT COUNT(*) FROM book WHERE classId = ? AND type in (")
        val _inputSize = types.size
        appendPlaceholders(_stringBuilder, _inputSize)
        // A NULL isDeleted counts as not deleted, the same as 0.
        _stringBuilder.append(") AND (isDeleted = 0 OR isDeleted IS NULL)")
        val _sql = _stringBuilder.toString()
        // One argument for the class id plus one per type; this count must match the placeholders
        // or binding fails.
        val _argCount = 1 + _inputSize
        val _statement = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        // The class id read at construction is bound here; the cast needs secondary to be a
        // non-null String.
        _statement.bindString(_argIndex, secondary as String)
        _argIndex = 2
        for (item in types) {
            _statement.bindString(_argIndex, item)
            _argIndex++
        }
        val _db = bookDao.database as RoomDatabase
        _db.assertNotMainThread()
        val _cursor = _db.query(_statement, null)
        try {
            val _result: Int
            // COUNT(*) returns exactly one row, so the 0 below is only a guard for a cursor with
            // no rows.
            if (_cursor.moveToFirst()) {
                val _tmp: Int = _cursor.getInt(0)
                _result = _tmp
            } else {
                // Fallback when the cursor has no row at all.
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Variant 7: lists the same books that countBooksByType counts, each with the short name of
     * its subject, in cursor order.
     */
    fun getBooksWithSubjectName(types: List<String>): ArrayList<BookSummary> {
        val bookDao = primary as BookDao
        val _stringBuilder = StringBuilder()
        // The correlated subquery fetches subject.shortName for each book's subjectId and yields
        // NULL when no subject row matches.
        _stringBuilder.append("SELECT *, (SELECT shortName FROM subject WHERE id = subjectId) as subjectName FROM book WHERE classId = ? AND type in (")
        val _inputSize = types.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") AND (isDeleted = 0 OR isDeleted IS NULL)")
        val _sql = _stringBuilder.toString()
        val _argCount = 1 + _inputSize
        val _statement = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        _statement.bindString(_argIndex, secondary as String)
        _argIndex = 2
        for (item in types) {
            _statement.bindString(_argIndex, item)
            _argIndex++
        }
        val _db = bookDao.database as RoomDatabase
        _db.assertNotMainThread()
        val _cursor = _db.query(_statement, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfShortName = getColumnIndexOrThrow(_cursor, "shortName")
            val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfClassId = getColumnIndexOrThrow(_cursor, "classId")
            val _cursorIndexOfSubjectId = getColumnIndexOrThrow(_cursor, "subjectId")
            val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfUpdatedOn = getColumnIndexOrThrow(_cursor, "updatedOn")
            val _cursorIndexOfWebId = getColumnIndexOrThrow(_cursor, "webId")
            // subjectName comes from the subquery alias, not from a column of book.
            val _cursorIndexOfSubjectName = getColumnIndexOrThrow(_cursor, "subjectName")
            // The list is sized to the row count; when no rows match, an empty list is returned
            // and null never is.
            val _result = ArrayList<BookSummary>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: BookSummary
                _item = BookSummary()
                _item.id = _cursor.getString(_cursorIndexOfId)
                _item.name = _cursor.getString(_cursorIndexOfName)
                _item.shortName = _cursor.getString(_cursorIndexOfShortName)
                _item.position = _cursor.getInt(_cursorIndexOfPosition)
                _item.classId = _cursor.getString(_cursorIndexOfClassId)
                _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId)
                _item.type = _cursor.getString(_cursorIndexOfType)
                _item.updatedOn = _cursor.getString(_cursorIndexOfUpdatedOn)
                _item.webId = _cursor.getString(_cursorIndexOfWebId)
                // Only subjectName is null-checked before reading; the other string columns go
                // straight to getString.
                _item.subjectName = if (_cursor.isNull(_cursorIndexOfSubjectName)) null else _cursor.getString(_cursorIndexOfSubjectName)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sends every remote call of this hub through RemoteApi.request, passing the endpoint, params,
     * keyword and untyped success callback unchanged. Whether the headers are sent depends on
     * variant, not on the arguments: a variant 3 hub drops them, so an if-modified-since header
     * from updateQuestion would not be sent through it.
     */
    override fun request(
        endpoint: String,
        params: HashMap<String, String>?,
        headers: HashMap<String, String>?,
        keyword: String,
        onSuccess: (Any?) -> Unit,
    ) {
        // Only variant 3 is special-cased; every other variant, including 9 for updateQuestion,
        // passes headers through as given.
        when (variant) {
            // The study list repository sends its requests without headers.
            3 -> RemoteApi.request(endpoint, params, null, keyword, onSuccess)
            else -> RemoteApi.request(endpoint, params, headers, keyword, onSuccess)
        }
    }

    /**
     * Variant 11: the book's practice tests that are not deleted, as a Flow that emits the list
     * again whenever the practiceTest table changes (PracticeQueryTask mode 0 maps the rows).
     */
    fun getPracticeTests(almeLinId: String): Flow<Any?> {
        // Variant 11: the query runs on the practice-test DAO's database.
        val practiceTestDao = primary as PracticeScoreDaoHolder
        // As in the book queries, a NULL isDeleted is treated as not deleted.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM practiceTest WHERE almeLinId = ? AND (isDeleted = 0 OR isDeleted IS NULL)", 1)
        statement.bindString(1, almeLinId)
        // The statement is bound once here and handed to PracticeQueryTask, which the Flow calls
        // again each time it queries.
        val task = PracticeQueryTask(practiceTestDao, statement, 0)
        // createFlow calls the task when the Flow is collected and again after each change to
        // practiceTest; false runs each call outside a transaction.
        return CoroutinesRoom.createFlow(practiceTestDao.database as RoomDatabase, false, arrayOf("practiceTest"), task)
    }

    /**
     * Variant 11: reads one practiceTest row by id into a PracticeTestEntity, or returns null when
     * none matches. Unlike getPracticeTests it does not filter out deleted rows, and it queries
     * once on the calling thread.
     */
    fun getPracticeTestById(practiceTestId: String): PracticeTestEntity? {
        val practiceTestDao = primary as PracticeScoreDaoHolder
        val _sql = "SELECT * FROM practiceTest WHERE id = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindString(_argIndex, practiceTestId)
        val _db = practiceTestDao.database as RoomDatabase
        _db.assertNotMainThread()
        val _cursor = _db.query(_statement, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfWebId = getColumnIndexOrThrow(_cursor, "webId")
            val _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfSubName = getColumnIndexOrThrow(_cursor, "subName")
            val _cursorIndexOfShortName = getColumnIndexOrThrow(_cursor, "shortName")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfLevel = getColumnIndexOrThrow(_cursor, "level")
            val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfTimeAllowed = getColumnIndexOrThrow(_cursor, "timeAllowed")
            val _cursorIndexOfMaxMarks = getColumnIndexOrThrow(_cursor, "maxMarks")
            val _cursorIndexOfTotalMarks = getColumnIndexOrThrow(_cursor, "totalMarks")
            val _cursorIndexOfMaxQuestionCount = getColumnIndexOrThrow(_cursor, "maxQuestionCount")
            val _cursorIndexOfTotalQuestionCount = getColumnIndexOrThrow(_cursor, "totalQuestionCount")
            val _cursorIndexOfClassId = getColumnIndexOrThrow(_cursor, "classId")
            val _cursorIndexOfAlmeLinId = getColumnIndexOrThrow(_cursor, "almeLinId")
            val _cursorIndexOfCreatedOn = getColumnIndexOrThrow(_cursor, "createdOn")
            val _cursorIndexOfUpdatedOn = getColumnIndexOrThrow(_cursor, "updatedOn")
            val _cursorIndexOfPracticeWebId = getColumnIndexOrThrow(_cursor, "practiceWebId")
            val _cursorIndexOfSlug = getColumnIndexOrThrow(_cursor, "slug")
            val _cursorIndexOfMarksScored = getColumnIndexOrThrow(_cursor, "marksScored")
            val _cursorIndexOfTimeSpent = getColumnIndexOrThrow(_cursor, "timeSpent")
            val _cursorIndexOfAttemptedQuestionCount = getColumnIndexOrThrow(_cursor, "attemptedQuestionCount")
            val _cursorIndexOfClient = getColumnIndexOrThrow(_cursor, "client")
            val _cursorIndexOfAttemptString = getColumnIndexOrThrow(_cursor, "attemptString")
            val _cursorIndexOfAttemptId = getColumnIndexOrThrow(_cursor, "attemptId")
            val _cursorIndexOfLastModified = getColumnIndexOrThrow(_cursor, "lastModified")
            val _cursorIndexOfCacheControl = getColumnIndexOrThrow(_cursor, "cacheControl")
            val _cursorIndexOfIsDeleted = getColumnIndexOrThrow(_cursor, "isDeleted")
            // The same map-first-row-or-null pattern as getBookById, applied to a wider row.
            val _result: PracticeTestEntity?
            if (_cursor.moveToFirst()) {
                _result = PracticeTestEntity()
                _result.id = _cursor.getString(_cursorIndexOfId)
                _result.webId = _cursor.getString(_cursorIndexOfWebId)
                _result.name = _cursor.getString(_cursorIndexOfName)
                _result.subName = _cursor.getString(_cursorIndexOfSubName)
                _result.shortName = _cursor.getString(_cursorIndexOfShortName)
                _result.description = _cursor.getString(_cursorIndexOfDescription)
                _result.level = _cursor.getInt(_cursorIndexOfLevel)
                _result.position = _cursor.getInt(_cursorIndexOfPosition)
                _result.timeAllowed = _cursor.getInt(_cursorIndexOfTimeAllowed)
                _result.maxMarks = _cursor.getInt(_cursorIndexOfMaxMarks)
                _result.totalMarks = _cursor.getInt(_cursorIndexOfTotalMarks)
                _result.maxQuestionCount = _cursor.getInt(_cursorIndexOfMaxQuestionCount)
                _result.totalQuestionCount = _cursor.getInt(_cursorIndexOfTotalQuestionCount)
                _result.classId = _cursor.getString(_cursorIndexOfClassId)
                _result.almeLinId = _cursor.getString(_cursorIndexOfAlmeLinId)
                _result.createdOn = _cursor.getString(_cursorIndexOfCreatedOn)
                _result.updatedOn = _cursor.getString(_cursorIndexOfUpdatedOn)
                _result.practiceWebId = _cursor.getString(_cursorIndexOfPracticeWebId)
                _result.slug = _cursor.getString(_cursorIndexOfSlug)
                // marksScored is the only column read as a double; the other numeric columns,
                // cacheControl among them, are read as ints.
                _result.marksScored = _cursor.getDouble(_cursorIndexOfMarksScored)
                _result.timeSpent = _cursor.getInt(_cursorIndexOfTimeSpent)
                _result.attemptedQuestionCount = _cursor.getInt(_cursorIndexOfAttemptedQuestionCount)
                _result.client = _cursor.getString(_cursorIndexOfClient)
                _result.attemptString = _cursor.getString(_cursorIndexOfAttemptString)
                _result.attemptId = _cursor.getString(_cursorIndexOfAttemptId)
                _result.lastModified = _cursor.getString(_cursorIndexOfLastModified)
                _result.cacheControl = _cursor.getInt(_cursorIndexOfCacheControl)
                // A nonzero value marks the test as deleted; the row is still returned to the
                // caller.
                val _tmpIsDeleted: Int = _cursor.getInt(_cursorIndexOfIsDeleted)
                _result.isDeleted = _tmpIsDeleted != 0
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Variant 9: reads the question row with this questionId into a QuestionRecord, or returns
     * null. It does not filter on isDeleted, so a deleted question is returned with isDeleted set
     * to true.
     */
    fun getQuestionById(questionId: String): QuestionRecord? {
        val questionDao = primary as QuestionDao
        val _sql = "SELECT * FROM question WHERE questionId=?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindString(_argIndex, questionId)
        val _db = questionDao.database as RoomDatabase
        _db.assertNotMainThread()
        val _cursor = _db.query(_statement, null)
        try {
            val _cursorIndexOfQuestionId = getColumnIndexOrThrow(_cursor, "questionId")
            val _cursorIndexOfQuestionType = getColumnIndexOrThrow(_cursor, "questionType")
            val _cursorIndexOfLikes = getColumnIndexOrThrow(_cursor, "likes")
            val _cursorIndexOfUpdatedOn = getColumnIndexOrThrow(_cursor, "updatedOn")
            val _cursorIndexOfLastModified = getColumnIndexOrThrow(_cursor, "lastModified")
            val _cursorIndexOfSolutions = getColumnIndexOrThrow(_cursor, "solutions")
            val _cursorIndexOfChoices = getColumnIndexOrThrow(_cursor, "choices")
            val _cursorIndexOfQuestionDetails = getColumnIndexOrThrow(_cursor, "questionDetails")
            val _cursorIndexOfTopics = getColumnIndexOrThrow(_cursor, "topics")
            val _cursorIndexOfWebDetails = getColumnIndexOrThrow(_cursor, "webDetails")
            val _cursorIndexOfExamDetails = getColumnIndexOrThrow(_cursor, "examDetails")
            val _cursorIndexOfIsBookMark = getColumnIndexOrThrow(_cursor, "isBookMark")
            val _cursorIndexOfBookMarkId = getColumnIndexOrThrow(_cursor, "bookMarkId")
            val _cursorIndexOfIsReportIssue = getColumnIndexOrThrow(_cursor, "isReportIssue")
            val _cursorIndexOfIsLiked = getColumnIndexOrThrow(_cursor, "isLiked")
            val _cursorIndexOfSlug = getColumnIndexOrThrow(_cursor, "slug")
            val _cursorIndexOfAnswerId = getColumnIndexOrThrow(_cursor, "answerId")
            val _cursorIndexOfAnswerLikes = getColumnIndexOrThrow(_cursor, "answerLikes")
            val _cursorIndexOfIsAnswerLiked = getColumnIndexOrThrow(_cursor, "isAnswerLiked")
            val _cursorIndexOfLevel = getColumnIndexOrThrow(_cursor, "level")
            val _cursorIndexOfPoints = getColumnIndexOrThrow(_cursor, "points")
            val _cursorIndexOfQuizChoices = getColumnIndexOrThrow(_cursor, "quizChoices")
            val _cursorIndexOfQuizQuestionType = getColumnIndexOrThrow(_cursor, "quizQuestionType")
            val _cursorIndexOfQuizAnswer = getColumnIndexOrThrow(_cursor, "quizAnswer")
            val _cursorIndexOfIsDeleted = getColumnIndexOrThrow(_cursor, "isDeleted")
            // Five flags are stored as integers and each becomes true for any nonzero value:
            // isBookMark, isReportIssue, isLiked, isAnswerLiked and isDeleted.
            val _result: QuestionRecord?
            if (_cursor.moveToFirst()) {
                _result = QuestionRecord()
                _result.questionId = _cursor.getString(_cursorIndexOfQuestionId)
                _result.questionType = _cursor.getString(_cursorIndexOfQuestionType)
                _result.likes = _cursor.getInt(_cursorIndexOfLikes)
                _result.updatedOn = _cursor.getString(_cursorIndexOfUpdatedOn)
                _result.lastModified = _cursor.getString(_cursorIndexOfLastModified)
                _result.solutions = _cursor.getString(_cursorIndexOfSolutions)
                _result.choices = _cursor.getString(_cursorIndexOfChoices)
                _result.questionDetails = _cursor.getString(_cursorIndexOfQuestionDetails)
                _result.topics = _cursor.getString(_cursorIndexOfTopics)
                _result.webDetails = _cursor.getString(_cursorIndexOfWebDetails)
                _result.examDetails = _cursor.getString(_cursorIndexOfExamDetails)
                // The bookmark flag and bookMarkId are read from separate columns and are not
                // checked against each other.
                val _tmpIsBookMark: Int = _cursor.getInt(_cursorIndexOfIsBookMark)
                _result.isBookMark = _tmpIsBookMark != 0
                _result.bookMarkId = _cursor.getString(_cursorIndexOfBookMarkId)
                val _tmpIsReportIssue: Int = _cursor.getInt(_cursorIndexOfIsReportIssue)
                _result.isReportIssue = _tmpIsReportIssue != 0
                val _tmpIsLiked: Int = _cursor.getInt(_cursorIndexOfIsLiked)
                _result.isLiked = _tmpIsLiked != 0
                _result.slug = _cursor.getString(_cursorIndexOfSlug)
                _result.answerId = _cursor.getString(_cursorIndexOfAnswerId)
                _result.answerLikes = _cursor.getInt(_cursorIndexOfAnswerLikes)
                val _tmpIsAnswerLiked: Int = _cursor.getInt(_cursorIndexOfIsAnswerLiked)
                _result.isAnswerLiked = _tmpIsAnswerLiked != 0
                // level and points are read as strings here, unlike the integer level of a
                // practice test.
                _result.level = _cursor.getString(_cursorIndexOfLevel)
                _result.points = _cursor.getString(_cursorIndexOfPoints)
                _result.quizChoices = _cursor.getString(_cursorIndexOfQuizChoices)
                _result.quizQuestionType = _cursor.getString(_cursorIndexOfQuizQuestionType)
                _result.quizAnswer = _cursor.getString(_cursorIndexOfQuizAnswer)
                val _tmpIsDeleted: Int = _cursor.getInt(_cursorIndexOfIsDeleted)
                _result.isDeleted = _tmpIsDeleted != 0
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Variant 3: returns every studyQuestionList row of this study list, with an empty list when
     * none are stored. The SQL has no ORDER BY, so rows come back in SQLite's order and the
     * position column is not used to sort them.
     */
    fun getStudyQuestions(studyId: String): ArrayList<StudyQuestionEntity> {
        val studyQuestionDao = secondary as StudyQuestionDao
        val _sql = "SELECT * FROM studyQuestionList WHERE studyId = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindString(_argIndex, studyId)
        // Reads through the study question DAO in secondary, so on a variant 4 hub this cast
        // fails; there, studyQuestionList must be called on the wrapped hub.
        val _db = studyQuestionDao.database as RoomDatabase
        _db.assertNotMainThread()
        val _cursor = _db.query(_statement, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfStudyId = getColumnIndexOrThrow(_cursor, "studyId")
            val _cursorIndexOfQuestionDetails = getColumnIndexOrThrow(_cursor, "questionDetails")
            val _cursorIndexOfStudyItemType = getColumnIndexOrThrow(_cursor, "studyItemType")
            val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfUpdatedOn = getColumnIndexOrThrow(_cursor, "updatedOn")
            // The list capacity is the cursor's row count.
            val _result = ArrayList<StudyQuestionEntity>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: StudyQuestionEntity
                _item = StudyQuestionEntity()
                _item.id = _cursor.getString(_cursorIndexOfId)
                _item.studyId = _cursor.getString(_cursorIndexOfStudyId)
                _item.questionDetails = _cursor.getString(_cursorIndexOfQuestionDetails)
                _item.studyItemType = _cursor.getString(_cursorIndexOfStudyItemType)
                _item.position = _cursor.getInt(_cursorIndexOfPosition)
                _item.updatedOn = _cursor.getString(_cursorIndexOfUpdatedOn)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Variant 4: reads one studyList row by id, or returns null, by reaching through the wrapped
     * variant 3 hub to its study list DAO.
     */
    fun getStudyListById(studyId: String): StudyListEntity? {
        val studyListRepository = primary as RepositoryHub
        // The first cast fails unless primary holds a RepositoryHub, so on any hub other than
        // variant 4 this call throws before the query.
        val studyListDao = studyListRepository.primary as StudyListDao
        val _sql = "SELECT * FROM studyList WHERE id = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindString(_argIndex, studyId)
        val _db = studyListDao.database as RoomDatabase
        _db.assertNotMainThread()
        val _cursor = _db.query(_statement, null)
        try {
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfTitle = getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfWebTitle = getColumnIndexOrThrow(_cursor, "webTitle")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfUpdatedOn = getColumnIndexOrThrow(_cursor, "updatedOn")
            val _cursorIndexOfClassId = getColumnIndexOrThrow(_cursor, "classId")
            val _result: StudyListEntity?
            if (_cursor.moveToFirst()) {
                _result = StudyListEntity()
                _result.id = _cursor.getString(_cursorIndexOfId)
                _result.title = _cursor.getString(_cursorIndexOfTitle)
                _result.webTitle = _cursor.getString(_cursorIndexOfWebTitle)
                _result.description = _cursor.getString(_cursorIndexOfDescription)
                _result.position = _cursor.getInt(_cursorIndexOfPosition)
                _result.updatedOn = _cursor.getString(_cursorIndexOfUpdatedOn)
                _result.classId = _cursor.getString(_cursorIndexOfClassId)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Variant 7: inserts the list through the book DAO's insertion adapter in one transaction; the
     * list is untyped, so its elements must be of the type that adapter binds.
     */
    fun insertBooks(books: List<*>) {
        val bookDao = primary as BookDao
        // The book DAO's database is used for both the thread check and the transaction.
        val db = bookDao.database as RoomDatabase
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            (bookDao.adapter as PracticeTestDao).insertAll(books)
            // A failure while inserting skips this line, so endTransaction rolls back every book
            // of the batch.
            db.setTransactionSuccessful()
        } finally {
            // endTransaction in finally closes the transaction on every path.
            db.endTransaction()
        }
    }

    /**
     * Variant 9: same transaction pattern as insertBooks, writing the records through the question
     * DAO's questionEntityAdapter.
     */
    fun insertQuestionEntities(questions: ArrayList<QuestionRecord>) {
        val questionDao = primary as QuestionDao
        val db = questionDao.database as RoomDatabase
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            (questionDao.questionEntityAdapter as PracticeTestDao).insertAll(questions)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Variant 9: the same records and transaction pattern as insertQuestionEntities, but written
     * through questionDetailAdapter instead.
     */
    fun insertQuestionDetails(questions: ArrayList<QuestionRecord>) {
        val questionDao = primary as QuestionDao
        val db = questionDao.database as RoomDatabase
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            (questionDao.questionDetailAdapter as PracticeTestDao).insertAll(questions)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Variant 11: inserts one practice test using a single pooled statement: acquire, bind,
     * executeInsert, then release, all inside one transaction.
     */
    fun insertPracticeTest(practiceTest: PracticeTestEntity) {
        val practiceTestDao = primary as PracticeScoreDaoHolder
        val db = practiceTestDao.database as RoomDatabase
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            // The insert adapter is taken from the practice-test DAO and cast to the adapter type
            // that provides acquire, bind and release.
            val adapter = practiceTestDao.practiceTestInsertAdapter as PracticeTestDao
            // acquire hands out the adapter's shared prepared statement; it must go back through
            // release before the next caller uses it.
            val statement: SupportSQLiteStatement = adapter.acquire()
            try {
                adapter.bind(statement, practiceTest)
                statement.executeInsert()
            } finally {
                // The release sits in an inner finally so the statement goes back to the adapter
                // even when bind or executeInsert throws, before the outer finally ends the
                // transaction.
                adapter.release(statement)
            }
            // Reached only if the insert returned without throwing, so a failed insert is rolled
            // back.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Variant 9: inserts one question through the question DAO's questionAdapter, with the same
     * acquire, bind, insert and release steps as insertPracticeTest.
     */
    fun insertQuestion(question: QuestionRecord) {
        val questionDao = primary as QuestionDao
        val db = questionDao.database as RoomDatabase
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            // The same adapter that insertAllQuestions uses, so a single insert and a batch insert
            // write rows the same way.
            val adapter = questionDao.questionAdapter as PracticeTestDao
            val statement: SupportSQLiteStatement = adapter.acquire()
            try {
                adapter.bind(statement, question)
                statement.executeInsert()
            } finally {
                adapter.release(statement)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Variant 9: asks the server for one question, sending lastModified in an if-modified-since
     * header; QuestionDetailParseCallback gets the raw result along with this hub and the caller's
     * callback. Example: questionId q1 with relatedQuestions true requests learning/questions/q1
     * with relatedQuestions=true.
     */
    fun updateQuestion(
        questionId: String,
        lastModified: String,
        relatedQuestions: Boolean,
        callback: (Any?) -> Unit,
    ) {
        // lastModified is sent exactly as given, with no reformatting.
        val headers = hashMapOf("if-modified-since" to lastModified)
        Log.i("BaseRepository", "updateQuestionApi if-modified-since : + $lastModified")
        val params = HashMap<String, String>()
        // The boolean goes out as the string true or false.
        params.put("relatedQuestions", relatedQuestions.toString())
        // Sent through this hub's request, where only a variant 3 hub would drop the header.
        request("learning/questions/$questionId", params, headers, "updateQuestionApi", QuestionDetailParseCallback(this, callback))
    }

    /**
     * Variant 9: inserts a batch of questions with one statement, rebinding it for each question.
     * n questions cost one acquire and n executeInserts inside one transaction, and an empty list
     * commits an empty transaction.
     */
    fun insertAllQuestions(list: List<QuestionRecord>) {
        val questionDao = primary as QuestionDao
        val db = questionDao.database as RoomDatabase
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            // The adapter's statement is acquired once for the whole loop rather than once per
            // row.
            val adapter = questionDao.questionAdapter as PracticeTestDao
            val statement: SupportSQLiteStatement = adapter.acquire()
            try {
                // Each bind overwrites the previous question's values before executeInsert; a
                // failure on any row skips setTransactionSuccessful and rolls back the rows
                // already inserted in this batch.
                for (question in list) {
                    adapter.bind(statement, question)
                    statement.executeInsert()
                }
            } finally {
                // The single statement goes back to the adapter after the loop, whether or not a
                // row failed.
                adapter.release(statement)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
