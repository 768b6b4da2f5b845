/*
 * Drives the question viewer screen. restoreState reads the ids and a flow type from the bundle,
 * and startFlow picks how questions arrive: bookmarks of a subject, one question by id, a study
 * list, or a chapter or book summary. Question ids go through showQuestions into
 * loadQuestionsOnIo, which asks the question repository for them. loadQuestionDetails queries the
 * questionTypeMapping table for the ids of the selected type and position, keeps those rows in
 * questionList and shows the ids. Bookmark taps go through bookmarkClick, which refreshes the
 * token and then adds or removes the bookmark, or undoes the tap and raises an error or login
 * event.
 */
package app.question.viewmodel

import com.mimevel.app.bookmark.data.db.BookMarkEntity
import app.lifecycle.ActionEvent
import android.os.Bundle
import android.view.View
import app.observable.ObservableBoolean
import androidx.databinding.ObservableField
import app.observable.ObservableInt
import app.observable.ObservableString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import app.question.bookmark.QuestionBookmarkUseCase
import app.callbacks.JsonUtils
import app.error.ErrorType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.question.model.QuestionRecord
import app.question.model.QuestionSummary
import question.QuestionTypeMapping
import app.onboarding2.ErrorStateHolder
import app.prefs.AppPrefs
import presentation.ErrorViewStyle
import presentation.InteractorViewModel
import app.database.migration.ResourceProvider
import state.ContentState
import state.ErrorState
import app.event.LoginEvent
import app.bookmark.StudyQuestionEntity
import com.mimevel.app.R
import result.FetchResult.FetchSuccess

/**
 * resourceProvider and stateLiveData used below come from InteractorViewModel, since the
 * constructor parameter is only passed on and not kept as a property here.
 */
class QuestionViewModel(
    resourceProvider: ResourceProvider,
    val questionInteractor: QuestionBookmarkUseCase,
) : InteractorViewModel(resourceProvider, questionInteractor) {
    /**
     * Shares the base's stateLiveData, so its showError and the state changes below go to the same
     * state stream.
     */
    val headerItem = ErrorStateHolder(resourceProvider, stateLiveData)
    @JvmField
    val questionTitle = ObservableString()
    /**
     * Reading it before loadQuestionSummaryTask sets it throws. showContent checks isInitialized
     * first, but loadQuestionDetails reads it directly, so that method needs the summary loaded
     * and questionIndex within it.
     */
    lateinit var questionSummary: List<QuestionSummary>
    /** The summary, or null before a chapter's summary is loaded (the viewer opened on a study list, flow 4). */
    val questionSummaryOrNull: List<QuestionSummary>? get() = if (::questionSummary.isInitialized) questionSummary else null
    /**
     * Null until loadQuestionDetails stores the mapping rows; questionSerialNumberList throws
     * while it is null.
     */
    var questionList: List<QuestionTypeMapping>? = null
    @JvmField
    val progressBar = ErrorViewStyle(resourceProvider, 0)
    val loading = ObservableBoolean(false)
    /**
     * Filled by loadInitialState with the question ids of the subject's bookmarks, only when
     * signed in and subjectId is set; otherwise it keeps its last value, null at first.
     */
    var bookmarkIds: List<String>? = null
    var pendingBookmarkIds: List<String>? = null
    val multiQuestionView = ObservableBoolean(false)

    val itemClickEvent = MutableLiveData<String>()
    val startEvent = MutableLiveData<QuestionRecord>()
    val englishVisibility = ObservableInt(View.GONE)

    /**
     * The last bookmark change as (question id, new state), set by bookmarkChanged; it has the
     * same type as the bookmarkState the rows receive.
     */
    val choiceItems = ObservableField<Pair<String, Boolean>>()
    val solutionItems = ObservableField<String>()
    val hintItems = ObservableField<Pair<String, Pair<Boolean, Int>?>>()
    /**
     * selectedTypeIndex and selectedPosition are the observable copies of questionIndex and
     * position; goToQuestionIndex and goToPosition set each pair together.
     */
    val selectedTypeIndex = ObservableInt()
    val selectedPosition = ObservableInt()
    /**
     * questionIndex indexes questionSummary. position is the mapping position that
     * loadQuestionDetails filters on, and also indexes bookMarkList or studyQuestionEntityList in
     * flows 1 and 4.
     */
    var questionIndex = 0
    var position = 0
    var currentQuestion: QuestionRecord? = null
    /**
     * These ids come from the bundle, with "" when a key is missing. An empty chapterId makes
     * every query in loadQuestionDetails filter by bookId instead.
     */
    var questionId: String = ""
    var subjectId: String = ""
    var bookId: String = ""
    var chapterId: String = ""
    var studyListId: String = ""
    /**
     * 1 opens a subject's bookmarks, 3 one question by id with its related questions, 4 a study
     * list; any other value, 0 included, loads the summary.
     */
    var flowType = 0
    /**
     * Consumed by the next loadQuestionsOnIo call: true forces one server fetch, and that call
     * resets it to false.
     */
    var isLoaded: Boolean = false
    /**
     * Set to true only by flow 3 in startFlow.
     */
    var isStudyList = false

    /** Bookmarks of the subject (flow 1); position indexes this list. */
    var bookMarkList: List<BookMarkEntity> = emptyList()

    /** ChapterLoaded / NextChapter: the chapter the questions now come from. */
    val chapterLiveData = ActionEvent()

    /** The list's loading flag (shimmer while true), the same flag as [loading]. */
    @JvmField
    val isLoading = loading

    /** The list's error and empty view (the progress area). */
    val errorView: ErrorViewStyle
        get() = progressBar

    /** Visibility of the related-question section. */
    @JvmField
    val visibility = ObservableInt(View.GONE)

    /** True once a question is shown: the lists replace the placeholder frame. */
    @JvmField
    val isFlagged = ObservableBoolean(false)

    /** The questions to show (ResultObserver kind 2 posts the fetched records; empty when none). */
    val navigationEvent = LoadedLiveData<List<QuestionRecord>>()

    /** Carries the bookmark source's fetched bookmarks to the list (flow 1, past the last bookmark). */
    val actionEvent = MediatorLiveData<Any?>()

    /** The related questions (RelatedQuestionModel) of the shown question. */
    val messageEvent = LoadedLiveData<List<*>?>()

    /**
     * The position and printed number of each shown question, from the mappings loadQuestionDetails
     * read; unset (UninitializedPropertyAccessException) until they are read.
     */
    val questionSerialNumberList: List<QuestionSerial>
        get() = questionList?.map { QuestionSerial(it.questionId, it.position, it.serialNumber) }
            ?: throw UninitializedPropertyAccessException("questionList")

    /** The study list's questions (flow 4), sorted by position; position indexes them. */
    var studyQuestionEntityList: List<StudyQuestionEntity> = emptyList()

    val studyId: String
        get() = studyListId

    /** The stores the loads read (see QuestionStores.kt). */
    val repository: QuestionBookmarkUseCase
        get() = questionInteractor

    /** The question whose bookmark tap waits for the sign-in (ObjectBoundListener repeats it). */
    val selectedQuestion: QuestionRecord?
        get() = currentQuestion

    /**
     * forward true adds the bookmark and false removes it; see bookmarkClick.
     */
    fun updateQuestion(question: QuestionRecord, forward: Boolean) = bookmarkClick(question, forward)

    /** The question's bookmark state (stored as isPublished, with the bookmark id in chapter). */
    private var QuestionRecord.bookmarked: Boolean
        get() = isPublished
        set(value) {
            isPublished = value
        }

    /** A question of this screen belongs to the book and chapter being shown. */
    private val QuestionRecord.bookId: String
        get() = this@QuestionViewModel.bookId

    private val QuestionRecord.chapterId: String
        get() = this@QuestionViewModel.chapterId

    /** Loads the chapter's (or book's) question types and moves to the first one, or the last. */
    suspend fun loadQuestionSummaryTask(selectLast: Boolean) = LoadQuestionSummaryTask(this, selectLast)()

    /**
     * Reads the questions with these ids: the stored ones first, then the server's, into the
     * question stream. After a purchase (isLoaded) the server is asked even when all are stored.
     */
    suspend fun loadQuestionsOnIo(ids: List<String>?) {
        // With no ids, an empty list is posted and no fetch is made.
        if (ids.isNullOrEmpty()) {
            navigationEvent.setValue(emptyList())
            return
        }
        // The flag is read and then reset, so only one load after it was set forces a refresh. For
        // example, isLoaded true makes this call pass true and the next call pass false.
        val forceRefresh = isLoaded
        isLoaded = false
        // One question by its id (flow 3) is the main question, fetched with its related ones; a list fetches every id,
        // with their likes and bookmarks (traits).
        questionInteractor.questionRepository.getQuestions(ids, flowType == 3, true, forceRefresh)
    }

    /** The bookmarked questions of the subject, when signed in (the rows show their state). */
    suspend fun loadInitialState() {
        // When signed out or without a subject, nothing is read and bookmarkIds keeps its value.
        if (AppPrefs.isLoggedIn() && subjectId.isNotEmpty()) {
            // The bookmark rows are read on the IO dispatcher, and only their question ids are
            // kept.
            bookmarkIds = withContext(Dispatchers.IO) {
                questionInteractor.bookmarkRepository.getBookmarksBySubject(subjectId).map { it.questionId }
            }
        }
    }

    /** The shown question with this id (its id is kept in title). */
    private fun shownQuestion(questionId: String): QuestionRecord? =
        navigationEvent.value?.find { it.title == questionId }

    /**
     * Adds the bookmarks of these questions on the server and in the store (signed in); each added
     * one goes to the rows' shared state, as the bookmark callbacks do, with their message.
     */
    private suspend fun QuestionBookmarkUseCase.addBookmarks(questionIds: List<String>, bookId: String, chapterId: String) {
        // One token serves every request of this call.
        val token = JsonUtils.fetchToken()
        for (questionId in questionIds) {
            // The lookup matches title against the questions in navigationEvent, so ids that are
            // not shown are skipped, and all of them are skipped when nothing is loaded yet.
            val question = shownQuestion(questionId) ?: continue
            // The requests run one after another on IO. A result that is not FetchSuccess leaves
            // the rows unchanged and shows no message.
            val result = withContext(Dispatchers.IO) { bookmarkQuestion(question, subjectId, bookId, chapterId, token) }
            if (result is FetchSuccess) bookmarkChanged(question, true)
        }
    }

    /** Removes the bookmark of this question on the server and in the store, and tells the rows. */
    private suspend fun QuestionBookmarkUseCase.removeBookmark(questionId: String, bookId: String, chapterId: String) {
        val token = JsonUtils.fetchToken()
        val question = shownQuestion(questionId) ?: return
        // This two-argument call is not this extension, which takes three strings.
        val result = withContext(Dispatchers.IO) { removeBookmark(question, token) }
        if (result is FetchSuccess) bookmarkChanged(question, false)
    }

    /**
     * Publishes (question id, state) to choiceItems for the rows, then shows the liked message for
     * true or the unliked message for false.
     */
    private fun bookmarkChanged(question: QuestionRecord, bookmarked: Boolean) {
        choiceItems.set(question.title to bookmarked)
        JsonUtils.showMessage(resourceProvider.getString(if (bookmarked) R.string.msg_question_liked else R.string.msg_question_unliked))
    }

    private suspend fun loadBookMarksIoCoroutine(subjectId: String) = LoadBookMarksIoCoroutine(this, subjectId)()

    private suspend fun loadStudyQuestionsTask() = LoadStudyQuestionsTask(this).run()

    /**
     * A null bundle changes nothing and starts no flow. The ids and flowType are read before
     * startFlow because every flow reads them.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            bookId = bundle.getString("BUNDLE_BOOK_ID", "")
            chapterId = bundle.getString("BUNDLE_CHAPTER_ID", "")
            questionId = bundle.getString("BUNDLE_QUESTION_ID", "")
            studyListId = bundle.getString("BUNDLE_STUDY_LIST_ID", "")
            subjectId = bundle.getString("BUNDLE_SUBJECT_ID", "")
            flowType = bundle.getInt("BUNDLE_FLOW_TYPE", 0)
            startFlow()
            // Runs alongside the flow's own loads, so bookmarkIds may be filled before or after
            // the first questions arrive.
            viewModelScope.launch { loadInitialState() }
        }
    }

    // Flow types 1, 3 and 4 open the question from the bundle; any other type loads the summary.
    fun startFlow() {
        when (flowType) {
            1 -> {
                // The coroutine gets the subject id as it is now.
                val subjectId = subjectId
                viewModelScope.launch { loadBookMarksIoCoroutine(subjectId) }
                // The bundle's question is shown at once while the bookmarks load in parallel.
                showQuestions(listOf(questionId))
            }

            3 -> {
                // Flow 3 also makes loadQuestionsOnIo fetch the question with its related ones.
                isStudyList = true
                showQuestions(listOf(questionId))
            }

            4 -> {
                // The study list loads while the bundle's question is already being fetched.
                viewModelScope.launch { loadStudyQuestionsTask() }
                showQuestions(listOf(questionId))
            }

            else -> {
                // false selects the first question type rather than the last.
                viewModelScope.launch { loadQuestionSummaryTask(false) }
            }
        }
    }

    /**
     * This only records the position; loadQuestionDetails reads it on its next run.
     */
    fun goToPosition(index: Int) {
        position = index
        selectedPosition.set(index)
    }

    fun goToQuestionIndex(index: Int) {
        questionIndex = index
        selectedTypeIndex.set(index)
    }

    /**
     * Switches to the content state, takes the multi-question layout of the current type once the
     * summary is loaded, turns on the loading flag (the list's shimmer) and hides the progress
     * area.
     */
    fun showContent() {
        stateLiveData.setState(ContentState)
        if (::questionSummary.isInitialized) {
            // questionIndex must be within questionSummary, or this throws.
            multiQuestionView.set(questionSummary[questionIndex].multiQuestionView)
        }
        loading.set(true)
        progressBar.visibility.set(View.GONE)
    }

    fun showQuestions(ids: List<String>?) {
        // showContent runs on the caller's thread before the fetch starts, so the list's state
        // changes first.
        showContent()
        viewModelScope.launch {
            withContext(Dispatchers.IO) { loadQuestionsOnIo(ids) }
        }
    }

    /**
     * There are three cases. Signed out: the flag is cleared, the question is kept in
     * currentQuestion and a LOGIN event is sent. Signed in but offline: the flag is cleared and a
     * NO_INTERNET error is shown. Signed in and online: the token is refreshed, then the bookmark
     * is added (forward) or removed; if the refresh fails, the flag is set back to !forward.
     */
    fun bookmarkClick(questionEntity: QuestionRecord, forward: Boolean) {
        val bookmarked = AppPrefs.isLoggedIn()

        if (bookmarked) {
            if (JsonUtils.isNetworkAvailable()) {
                if (forward) {
                    JsonUtils.refreshToken(false, object : RetrofitCallback<Void?>() {
                        override fun onResponse() {
                            val list = ArrayList<String>()
                            // With no question id (title) the list stays empty, and addBookmarks is
                            // still called.
                            questionEntity.title.takeIf { it.isNotEmpty() }?.let { list.add(it) }
                            // The callback is not a suspend function, so the suspending add runs
                            // in a coroutine of viewModelScope.
                            viewModelScope.launch {
                                questionInteractor.addBookmarks(
                                    list,
                                    questionEntity.bookId ?: "",
                                    questionEntity.chapterId ?: ""
                                )
                            }
                        }

                        override fun onError(offlineSupport: OfflineSupport) {
                            // This undoes the tap. For example, adding (forward true) sets the
                            // flag back to false.
                            questionEntity.bookmarked = !forward
                        }

                        override fun onNoNetwork() {
                            questionEntity.bookmarked = !forward
                        }
                    })
                } else {
                    JsonUtils.refreshToken(false, object : RetrofitCallback<Void?>() {
                        override fun onResponse() {
                            viewModelScope.launch {
                                // With no question id (title) no remove call is made at all.
                                questionEntity.title.takeIf { it.isNotEmpty() }?.let {
                                    questionInteractor.removeBookmark(
                                        it,
                                        questionEntity.bookId ?: "",
                                        questionEntity.chapterId ?: ""
                                    )
                                }
                            }
                        }

                        override fun onError(offlineSupport: OfflineSupport) {
                            questionEntity.bookmarked = !forward
                        }

                        override fun onNoNetwork() {
                            questionEntity.bookmarked = !forward
                        }
                    })
                }
            } else {
                // When offline, the flag is cleared in both directions, adding and removing.
                questionEntity.bookmarked = false
                headerItem.showError(ErrorType.NO_INTERNET)
                stateLiveData.setState(ErrorState)
            }
        } else {
            questionEntity.bookmarked = false
            // Stored so the question is still at hand after the LoginEvent.
            currentQuestion = questionEntity
            stateLiveData.sendEvent(LoginEvent.LOGIN)
        }
    }

    /**
     * Runs two queries on IO: the question ids of the current type (also filtered by position
     * unless the type is a multi-question view), then the mapping rows of those ids in the same
     * chapter, or in the book when chapterId is empty. The rows go to questionList and the ids to
     * showQuestions.
     */
    fun loadQuestionDetails() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val questionTypeID =
                    questionSummary[questionIndex].questionTypeId
                // -1 drops the position filter for types shown as one multi-question view
                val studyListId =
                    if (questionSummary[questionIndex].multiQuestionView) -1 else position
                // The SQL is built by hand with RoomSQLiteQuery and run on the DAO's database.
                val dao = questionInteractor.repository.localDataSource.questionDao
                val db = dao.db

                // There are four branches: with or without the position filter, by chapter or by
                // book. For example, chapterId "" with a type that is not multi-question runs the
                // book query with position.
                val ids = if (studyListId >= 0) {
                    if (chapterId.isNotEmpty()) {
                        // The second argument is the number of ? placeholders, and binding indexes
                        // start at 1.
                        val statement = RoomSQLiteQuery.acquire(
                            "SELECT questionId from questionTypeMapping WHERE chapterId = ? AND questionTypeId = ? AND (isDeleted = 0 OR isDeleted IS NULL) AND position = ? ",
                            3
                        )
                        statement.bindString(1, chapterId)
                        statement.bindString(2, questionTypeID)
                        statement.bindLong(3, studyListId.toLong())
                        // Room checks that no suspending transaction is open on this thread before
                        // the blocking query runs.
                        db.assertNotSuspendingTransaction()
                        val cursor = db.query(statement, null)
                        try {
                            // Column 0 is questionId. There is no ORDER BY, so the ids come back
                            // in the order SQLite gives them.
                            val result = ArrayList<String>(cursor.count)
                            while (cursor.moveToNext()) {
                                result.add(cursor.getString(0))
                            }
                            result
                        } finally {
                            // The cursor is closed and the statement released even when reading
                            // fails.
                            cursor.close()
                            statement.release()
                        }
                    } else {
                        val statement = RoomSQLiteQuery.acquire(
                            "SELECT questionId from questionTypeMapping WHERE bookId =? AND questionTypeId = ? AND position = ? AND (isDeleted = 0 OR isDeleted IS NULL)",
                            3
                        )
                        statement.bindString(1, bookId)
                        statement.bindString(2, questionTypeID)
                        statement.bindLong(3, studyListId.toLong())
                        db.assertNotSuspendingTransaction()
                        val cursor = db.query(statement, null)
                        try {
                            val result = ArrayList<String>(cursor.count)
                            while (cursor.moveToNext()) {
                                result.add(cursor.getString(0))
                            }
                            result
                        } finally {
                            cursor.close()
                            statement.release()
                        }
                    }
                } else if (chapterId.isNotEmpty()) {
                    // Without a position, every question of this type in the chapter is taken.
                    val statement = RoomSQLiteQuery.acquire(
                        "SELECT questionId from questionTypeMapping WHERE chapterId = ? AND questionTypeId = ? AND (isDeleted = 0 OR isDeleted IS NULL)",
                        2
                    )
                    statement.bindString(1, chapterId)
                    statement.bindString(2, questionTypeID)
                    db.assertNotSuspendingTransaction()
                    val cursor = db.query(statement, null)
                    try {
                        val result = ArrayList<String>(cursor.count)
                        while (cursor.moveToNext()) {
                            result.add(cursor.getString(0))
                        }
                        result
                    } finally {
                        cursor.close()
                        statement.release()
                    }
                } else {
                    // With no chapter, the same type query runs on the whole book.
                    val statement = RoomSQLiteQuery.acquire(
                        "SELECT questionId from questionTypeMapping WHERE bookId =? AND questionTypeId = ? AND (isDeleted = 0 OR isDeleted IS NULL)",
                        2
                    )
                    statement.bindString(1, bookId)
                    statement.bindString(2, questionTypeID)
                    db.assertNotSuspendingTransaction()
                    val cursor = db.query(statement, null)
                    try {
                        val result = ArrayList<String>(cursor.count)
                        while (cursor.moveToNext()) {
                            result.add(cursor.getString(0))
                        }
                        result
                    } finally {
                        cursor.close()
                        statement.release()
                    }
                }

                val mappings = if (chapterId.isNotEmpty()) {
                    val builder = StringBuilder()
                    builder.append("SELECT * from questionTypeMapping WHERE questionId in (")
                    val size = ids.size
                    // One ? is written per id. For example, 3 ids give "?,?,?", argCount becomes
                    // 4, and chapterId is bound at index 4, after the ids at 1 to 3.
                    appendPlaceholders(builder, size)
                    val sql = builder.append(") and chapterId = ").append("?")
                        .append(" AND (isDeleted = 0 OR isDeleted IS NULL)").toString()
                    val argCount = size + 1
                    val statement = RoomSQLiteQuery.acquire(sql, argCount)
                    var argIndex = 1
                    for (id in ids) {
                        statement.bindString(argIndex, id)
                        argIndex++
                    }
                    statement.bindString(argCount, chapterId)
                    db.assertNotSuspendingTransaction()
                    val cursor = db.query(statement, null)
                    try {
                        // Each column index is resolved once by name before the loop;
                        // getColumnIndexOrThrow throws if a column is absent.
                        val subjectIdColumn = getColumnIndexOrThrow(cursor, "subjectId")
                        val bookIdColumn = getColumnIndexOrThrow(cursor, "bookId")
                        val chapterIdColumn = getColumnIndexOrThrow(cursor, "chapterId")
                        val questionIdColumn = getColumnIndexOrThrow(cursor, "questionId")
                        val questionTypeColumn = getColumnIndexOrThrow(cursor, "questionType")
                        val questionTypeIdColumn = getColumnIndexOrThrow(cursor, "questionTypeId")
                        val questionTypeNameColumn = getColumnIndexOrThrow(cursor, "questionTypeName")
                        val multiQuestionViewColumn = getColumnIndexOrThrow(cursor, "multiQuestionView")
                        val positionColumn = getColumnIndexOrThrow(cursor, "position")
                        val questionTypePriorityColumn = getColumnIndexOrThrow(cursor, "questionTypePriority")
                        val serialNumberColumn = getColumnIndexOrThrow(cursor, "serialNumber")
                        val isDeletedColumn = getColumnIndexOrThrow(cursor, "isDeleted")
                        val result = ArrayList<QuestionTypeMapping>(cursor.count)
                        while (cursor.moveToNext()) {
                            val mapping = QuestionTypeMapping()
                            mapping.subjectId = cursor.getString(subjectIdColumn)
                            mapping.bookId = cursor.getString(bookIdColumn)
                            mapping.chapterId = cursor.getString(chapterIdColumn)
                            mapping.questionId = cursor.getString(questionIdColumn)
                            mapping.questionType = cursor.getString(questionTypeColumn)
                            mapping.questionTypeId = cursor.getString(questionTypeIdColumn)
                            mapping.questionTypeName = cursor.getString(questionTypeNameColumn)
                            // The integer flags become Booleans, with any non-zero value read as
                            // true.
                            mapping.multiQuestionView = cursor.getInt(multiQuestionViewColumn) != 0
                            mapping.position = cursor.getInt(positionColumn)
                            mapping.questionTypePriority = cursor.getInt(questionTypePriorityColumn)
                            mapping.serialNumber = cursor.getString(serialNumberColumn)
                            mapping.isDeleted = cursor.getInt(isDeletedColumn) != 0
                            result.add(mapping)
                        }
                        result
                    } finally {
                        cursor.close()
                        statement.release()
                    }
                } else {
                    val builder = StringBuilder()
                    builder.append("SELECT * from questionTypeMapping WHERE questionId in (")
                    val size = ids.size
                    appendPlaceholders(builder, size)
                    // This is the same statement as above, with bookId bound last in place of
                    // chapterId.
                    val sql = builder.append(") and bookId = ").append("?")
                        .append(" AND (isDeleted = 0 OR isDeleted IS NULL) ").toString()
                    val argCount = size + 1
                    val statement = RoomSQLiteQuery.acquire(sql, argCount)
                    var argIndex = 1
                    for (id in ids) {
                        statement.bindString(argIndex, id)
                        argIndex++
                    }
                    statement.bindString(argCount, bookId)
                    db.assertNotSuspendingTransaction()
                    val cursor = db.query(statement, null)
                    try {
                        val subjectIdColumn = getColumnIndexOrThrow(cursor, "subjectId")
                        val bookIdColumn = getColumnIndexOrThrow(cursor, "bookId")
                        val chapterIdColumn = getColumnIndexOrThrow(cursor, "chapterId")
                        val questionIdColumn = getColumnIndexOrThrow(cursor, "questionId")
                        val questionTypeColumn = getColumnIndexOrThrow(cursor, "questionType")
                        val questionTypeIdColumn = getColumnIndexOrThrow(cursor, "questionTypeId")
                        val questionTypeNameColumn = getColumnIndexOrThrow(cursor, "questionTypeName")
                        val multiQuestionViewColumn = getColumnIndexOrThrow(cursor, "multiQuestionView")
                        val positionColumn = getColumnIndexOrThrow(cursor, "position")
                        val questionTypePriorityColumn = getColumnIndexOrThrow(cursor, "questionTypePriority")
                        val serialNumberColumn = getColumnIndexOrThrow(cursor, "serialNumber")
                        val isDeletedColumn = getColumnIndexOrThrow(cursor, "isDeleted")
                        val result = ArrayList<QuestionTypeMapping>(cursor.count)
                        while (cursor.moveToNext()) {
                            val mapping = QuestionTypeMapping()
                            mapping.subjectId = cursor.getString(subjectIdColumn)
                            mapping.bookId = cursor.getString(bookIdColumn)
                            mapping.chapterId = cursor.getString(chapterIdColumn)
                            mapping.questionId = cursor.getString(questionIdColumn)
                            mapping.questionType = cursor.getString(questionTypeColumn)
                            mapping.questionTypeId = cursor.getString(questionTypeIdColumn)
                            mapping.questionTypeName = cursor.getString(questionTypeNameColumn)
                            mapping.multiQuestionView = cursor.getInt(multiQuestionViewColumn) != 0
                            mapping.position = cursor.getInt(positionColumn)
                            mapping.questionTypePriority = cursor.getInt(questionTypePriorityColumn)
                            mapping.serialNumber = cursor.getString(serialNumberColumn)
                            mapping.isDeleted = cursor.getInt(isDeletedColumn) != 0
                            result.add(mapping)
                        }
                        result
                    } finally {
                        cursor.close()
                        statement.release()
                    }
                }
                // The mappings are stored before the fetch starts, so questionSerialNumberList can
                // be read when the questions arrive.
                questionList = mappings
                // The fetch uses the ids from the first query, not the mapping rows. An empty id
                // list ends in an empty question list.
                showQuestions(ids)
            }
        }
    }
}
