/*
 * Restores a question-picking screen's state from a Bundle, reads matching rows of the
 * questionTypeMapping table straight from the Room database, and selects one question.
 * restoreState reads the book, chapter, saved question type and saved question, and sets the type
 * header text and visibility. It then runs one of four queries, chosen by whether a type id and a
 * chapter id are present. The loaded list goes out as a RefreshQuestionNumberList event. If
 * nothing is selected yet, the question at the restored index, or else the first one, goes to
 * selectQuestion. selectQuestion is the one place that updates selectedQuestion, selectedItem and
 * questionLiveData together, so the three stay in step.
 */
package app.question2

import android.os.Bundle
import android.view.View
import app.interactor.InteractorWrapper
import androidx.lifecycle.MutableLiveData
import app.database.migration.ResourceProvider
import app.question.bookmark.QuestionRepository
import app.question.model.QuestionDao
import app.question.model.QuestionEditState
import app.quiz.RefreshQuestionNumberList
import presentation.InteractorViewModel
import app.lifecycle.ActionEvent
import app.observable.ObservableString
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow

/**
 * Passes the interactor to InteractorViewModel and also keeps its own reference to it for database
 * access in restoreState.
 */
class QuestionDetailViewModel(
    resourceProvider: ResourceProvider, goToQuestionInteractor: InteractorWrapper
) : InteractorViewModel(resourceProvider, goToQuestionInteractor) {

    /**
     * A private copy of the constructor parameter, which the class body would otherwise not reach;
     * restoreState gets to the database through it.
     */
    private val goToQuestionInteractor: InteractorWrapper = goToQuestionInteractor

    /**
     * Set only by restoreState, where an empty string means absent; a non-empty chapterId takes
     * precedence over bookId when the query is chosen.
     */
    var bookId: String = ""
    var chapterId: String = ""

    /**
     * The saved question type from the bundle, or null; its questionTypeId chooses between the
     * type-filtered and unfiltered queries, and its questionTypeName fills questionText.
     */
    private var questionType: QuestionEditState? = null
    /**
     * The index restored from the bundle, used only when no saved question was selected; an
     * out-of-range value, such as 5 with a 3-row list, falls back to row 0.
     */
    private var selectedQuestionIndex: Int = 0

    /**
     * Null until selectQuestion first runs; restoreState tests it for null to decide whether to
     * pick a question by index.
     */
    val selectedQuestion = ObservableField<QuestionEditState>()

    /** The selected question as the number list's rows observe it (same object as selectedQuestion). */
    val selectedItem = ObservableString()

    /** Row clicks go to the screen through the state stream the base fragment routes to onUiEvent. */
    val uiEvent: ActionEvent
        get() = stateLiveData
    /**
     * Filled from selectQuestion with postValue, so observers get the value later on the main
     * thread, and several posts before delivery leave only the last one.
     */
    val questionLiveData = MutableLiveData<QuestionEditState>()
    @JvmField
    val questionText = ObservableString()
    @JvmField
    val visibility = app.observable.ObservableInt(View.GONE)

    /**
     * Does nothing when bundle is null, so every field keeps its default. The database read runs
     * synchronously on the calling thread inside this call, so the list event and the selection
     * are done when it returns.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.run {
            // getString with a default returns "" both when the key is missing and when it holds
            // null, so the isNotEmpty checks below treat the two cases alike.
            bookId = getString("BUNDLE_BOOK_ID", "")
            chapterId = getString("BUNDLE_CHAPTER_ID", "")
            // Null when the key is absent; a stored value of any other type makes this cast throw
            // ClassCastException.
            questionType = getSerializable("BUNDLE_QUESTION_TYPE") as QuestionEditState?

            getSerializable("BUNDLE_QUESTION")?.let {
                // A saved question is selected before the list loads. The index-based pick at the
                // end runs only while selectedQuestion.get() is null.
                selectQuestion(it as QuestionEditState)
            }

            // Read after the saved question is selected; it matters only if the bundle held no
            // saved question.
            selectedQuestionIndex = getInt("BUNDLE_SELECTED_QUESTION", 0)

            // also returns its non-null receiver, so the elvis branch runs only when questionType
            // is null.
            questionType?.also {
                questionText.set(it.questionTypeName ?: "")
                visibility.set(View.VISIBLE)
            } ?: visibility.set(View.GONE)

            // Empty both when no type was saved and when the saved type has a null id, so either
            // case takes the unfiltered branch below.
            var questionTypeId = questionType?.questionTypeId ?: ""

            // These casts throw ClassCastException unless the interactor holds a
            // QuestionRepository whose dao is a QuestionDao and whose database is an RoomDatabase.
            val questionInteractor =
                goToQuestionInteractor.b as QuestionRepository
            val questionModel =
                questionInteractor.client.dao as QuestionDao
            val roomDatabase = questionModel.database as RoomDatabase

            // Without a question type every mapping is loaded, else only those of that type
            val list = when (questionTypeId.length) {
                // The chapter scope wins: with chapterId "C1" and bookId "B1", only rows of C1 are
                // read and bookId is ignored.
                0 -> {
                    if (chapterId.isNotEmpty()) {
                        // There is no ORDER BY here, so the row order, and with it the row a
                        // restored index lands on, is whatever SQLite returns.
                        val sql =
                            "SELECT * from questionTypeMapping where chapterId = ? AND (isDeleted = 0 OR isDeleted IS NULL)"
                        // acquire takes the number of arguments, here 1 for chapterId; release in
                        // the finally block returns the pooled statement.
                        val _statement = RoomSQLiteQuery.acquire(sql, 1)
                        var _argIndex = 1
                        _statement.bindString(_argIndex, chapterId)
                        // Room's check that this thread is not inside a coroutine transaction, run
                        // before the blocking query.
                        roomDatabase.assertNotSuspendingTransaction()
                        val cAndroidCursor =
                            roomDatabase.query(_statement, null)
                        try {
                            // Columns are looked up by name, and a result that lacks one of them
                            // throws IllegalArgumentException here instead of giving wrong values
                            // later.
                            val cursorIndexOfSUBJECTID = getColumnIndexOrThrow(
                                cAndroidCursor, "subjectId"
                            )
                            val cursorIndexOfBOOKID = getColumnIndexOrThrow(cAndroidCursor, "bookId")
                            val cursorIndexOfCHAPTERID =
                                getColumnIndexOrThrow(cAndroidCursor, "chapterId")
                            val cursorIndexOfQUESTIONID =
                                getColumnIndexOrThrow(cAndroidCursor, "questionId")
                            val cursorIndexOfQUESTIONTYPE =
                                getColumnIndexOrThrow(cAndroidCursor, "questionType")
                            val cursorIndexOfQUESTIONTYPEID =
                                getColumnIndexOrThrow(cAndroidCursor, "questionTypeId")
                            val cursorIndexOfQUESTIONTYPENAME =
                                getColumnIndexOrThrow(cAndroidCursor, "questionTypeName")
                            val cursorIndexOfQUESTIONVIEWTYPE =
                                getColumnIndexOrThrow(cAndroidCursor, "multiQuestionView")
                            val cursorIndexOfQUESTIONCOUNT =
                                getColumnIndexOrThrow(cAndroidCursor, "position")
                            val cursorIndexOfQUESTIONPOSITION =
                                getColumnIndexOrThrow(cAndroidCursor, "questionTypePriority")
                            val cursorIndexOfQUESTIONSERIALNUMBER =
                                getColumnIndexOrThrow(cAndroidCursor, "serialNumber")
                            val cursorIndexOfQUESTIONISDELETED =
                                getColumnIndexOrThrow(cAndroidCursor, "isDeleted")
                            val box =
                                ArrayList<QuestionEditState>(cAndroidCursor.count)
                            // Columns land in fields with other names: subjectId in label, bookId
                            // in text, chapterId in note, questionId in tag, questionType in code,
                            // questionTypeId in value, questionTypeName in source, serialNumber in
                            // prompt.
                            while (cAndroidCursor.moveToNext()) {
                                val element = QuestionEditState()
                                element.label =
                                    cAndroidCursor.getString(cursorIndexOfSUBJECTID)
                                element.text =
                                    cAndroidCursor.getString(cursorIndexOfBOOKID)
                                element.note =
                                    cAndroidCursor.getString(cursorIndexOfCHAPTERID)
                                element.tag =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONID)
                                element.code =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPE)
                                element.value =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPEID)
                                element.source =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPENAME)
                                // Integer flags become booleans through != 0, so 1 or 2 gives true
                                // and 0 gives false.
                                element.enabled =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONVIEWTYPE) != 0
                                // The position column goes into count, while questionTypePriority,
                                // just below, goes into position.
                                element.count =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONCOUNT)
                                element.position =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONPOSITION)
                                element.prompt =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONSERIALNUMBER)
                                // The WHERE clause lets in rows whose isDeleted is NULL; Android's
                                // SQLite cursor reads NULL as 0, so those rows map to false.
                                element.isDeleted =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONISDELETED) != 0
                                box.add(element)
                            }
                            // The list is the value of the try block and so becomes the result of
                            // the when branch; finally still runs before the list is used.
                            box
                        } finally {
                            // The cursor is closed before the statement is released, and both
                            // happen even when mapping a row throws.
                            cAndroidCursor.close()
                            _statement.release()
                        }
                    } else {
                        // The book-wide query, used when chapterId is empty.
                        val sql =
                            "SELECT * from questionTypeMapping where bookId = ? AND (isDeleted = 0 OR isDeleted IS NULL)"
                        val _statement = RoomSQLiteQuery.acquire(sql, 1)
                        var _argIndex = 1
                        _statement.bindString(_argIndex, bookId)
                        // The same transaction check as in the chapter branch, needed on every
                        // path that reaches query.
                        roomDatabase.assertNotSuspendingTransaction()
                        val cAndroidCursor =
                            roomDatabase.query(_statement, null)
                        try {
                            val cursorIndexOfSUBJECTID = getColumnIndexOrThrow(
                                cAndroidCursor, "subjectId"
                            )
                            val cursorIndexOfBOOKID = getColumnIndexOrThrow(cAndroidCursor, "bookId")
                            val cursorIndexOfCHAPTERID = getColumnIndexOrThrow(cAndroidCursor, "chapterId")
                            val cursorIndexOfQUESTIONID =
                                getColumnIndexOrThrow(cAndroidCursor, "questionId")
                            val cursorIndexOfQUESTIONTYPE =
                                getColumnIndexOrThrow(cAndroidCursor, "questionType")
                            val cursorIndexOfQUESTIONTYPEID =
                                getColumnIndexOrThrow(cAndroidCursor, "questionTypeId")
                            val cursorIndexOfQUESTIONTYPENAME =
                                getColumnIndexOrThrow(cAndroidCursor, "questionTypeName")
                            val cursorIndexOfQUESTIONVIEWTYPE =
                                getColumnIndexOrThrow(cAndroidCursor, "multiQuestionView")
                            val cursorIndexOfQUESTIONCOUNT =
                                getColumnIndexOrThrow(cAndroidCursor, "position")
                            val cursorIndexOfQUESTIONPOSITION =
                                getColumnIndexOrThrow(cAndroidCursor, "questionTypePriority")
                            val cursorIndexOfQUESTIONSERIALNUMBER =
                                getColumnIndexOrThrow(cAndroidCursor, "serialNumber")
                            val cursorIndexOfQUESTIONISDELETED =
                                getColumnIndexOrThrow(cAndroidCursor, "isDeleted")
                            val result =
                                ArrayList<QuestionEditState>(cAndroidCursor.count)
                            // Produces one QuestionEditState per row, with the same
                            // column-to-field mapping as the chapter branch.
                            while (cAndroidCursor.moveToNext()) {
                                val element = QuestionEditState()
                                element.label =
                                    cAndroidCursor.getString(cursorIndexOfSUBJECTID)
                                element.text = cAndroidCursor.getString(cursorIndexOfBOOKID)
                                element.note =
                                    cAndroidCursor.getString(cursorIndexOfCHAPTERID)
                                element.tag =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONID)
                                element.code =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPE)
                                element.value =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPEID)
                                element.source =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPENAME)
                                element.enabled =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONVIEWTYPE) != 0
                                element.count =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONCOUNT)
                                element.position =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONPOSITION)
                                element.prompt =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONSERIALNUMBER)
                                element.isDeleted =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONISDELETED) != 0
                                result.add(element)
                            }
                            result
                        } finally {
                            cAndroidCursor.close()
                            _statement.release()
                        }
                    }
                }
                else -> {
                    // The type-filtered queries add ORDER BY position, so here the restored index
                    // counts rows in position order.
                    if (chapterId.isNotEmpty()) {
                        val sql =
                            "SELECT * from questionTypeMapping WHERE chapterId = ? AND questionTypeId = ? AND (isDeleted = 0 OR isDeleted IS NULL) ORDER BY position"
                        // There are two placeholders: index 1 binds chapterId and index 2 binds
                        // the type id, in the order they appear in the SQL.
                        val _statement = RoomSQLiteQuery.acquire(sql, 2)
                        var _argIndex = 1
                        _statement.bindString(_argIndex, chapterId)
                        _argIndex = 2
                        _statement.bindString(_argIndex, questionTypeId)
                        roomDatabase.assertNotSuspendingTransaction()
                        val cAndroidCursor =
                            roomDatabase.query(_statement, null)
                        try {
                            val cursorIndexOfSUBJECTID = getColumnIndexOrThrow(
                                cAndroidCursor, "subjectId"
                            )
                            val cursorIndexOfBOOKID = getColumnIndexOrThrow(cAndroidCursor, "bookId")
                            val cursorIndexOfCHAPTERID = getColumnIndexOrThrow(
                                cAndroidCursor, "chapterId"
                            )
                            val cursorIndexOfQUESTIONID = getColumnIndexOrThrow(
                                cAndroidCursor, "questionId"
                            )
                            val cursorIndexOfQUESTIONTYPE = getColumnIndexOrThrow(
                                cAndroidCursor, "questionType"
                            )
                            val cursorIndexOfQUESTIONTYPEID = getColumnIndexOrThrow(
                                cAndroidCursor, "questionTypeId"
                            )
                            val cursorIndexOfQUESTIONTYPENAME = getColumnIndexOrThrow(
                                cAndroidCursor, "questionTypeName"
                            )
                            val cursorIndexOfQUESTIONVIEWTYPE = getColumnIndexOrThrow(
                                cAndroidCursor, "multiQuestionView"
                            )
                            // The same mapping as the unfiltered branches, so every branch yields
                            // objects of the same shape for the list event.
                            val cursorIndexOfQUESTIONCOUNT = getColumnIndexOrThrow(
                                cAndroidCursor, "position"
                            )
                            val cursorIndexOfQUESTIONPOSITION = getColumnIndexOrThrow(
                                cAndroidCursor, "questionTypePriority"
                            )
                            val cursorIndexOfQUESTIONSERIALNUMBER = getColumnIndexOrThrow(
                                cAndroidCursor, "serialNumber"
                            )
                            val cursorIndexOfQUESTIONISDELETED = getColumnIndexOrThrow(
                                cAndroidCursor, "isDeleted"
                            )
                            val collection =
                                ArrayList<QuestionEditState>(cAndroidCursor.count)
                            while (cAndroidCursor.moveToNext()) {
                                val element = QuestionEditState()
                                element.label =
                                    cAndroidCursor.getString(cursorIndexOfSUBJECTID)
                                element.text =
                                    cAndroidCursor.getString(cursorIndexOfBOOKID)
                                element.note =
                                    cAndroidCursor.getString(cursorIndexOfCHAPTERID)
                                element.tag =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONID)
                                element.code =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPE)
                                element.value =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPEID)
                                element.source =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPENAME)
                                element.enabled =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONVIEWTYPE) != 0
                                element.count =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONCOUNT)
                                element.position =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONPOSITION)
                                element.prompt =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONSERIALNUMBER)
                                element.isDeleted =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONISDELETED) != 0
                                collection.add(element)
                            }
                            collection
                        } finally {
                            cAndroidCursor.close()
                            _statement.release()
                        }
                    } else {
                        // Book and type filter together, used when a type is saved but no chapter
                        // is set.
                        val sql =
                            "SELECT * from questionTypeMapping WHERE bookId = ? AND questionTypeId = ? AND (isDeleted = 0 OR isDeleted IS NULL) ORDER BY position"
                        val _statement = RoomSQLiteQuery.acquire(sql, 2)
                        var _argIndex = 1
                        _statement.bindString(_argIndex, bookId)
                        _argIndex = 2
                        // The second slot takes the type id, as in the chapter branch.
                        _statement.bindString(_argIndex, questionTypeId)
                        roomDatabase.assertNotSuspendingTransaction()
                        val cAndroidCursor =
                            roomDatabase.query(_statement, null)
                        try {
                            val cursorIndexOfSUBJECTID = getColumnIndexOrThrow(
                                cAndroidCursor, "subjectId"
                            )
                            val cursorIndexOfBOOKID = getColumnIndexOrThrow(cAndroidCursor, "bookId")
                            val cursorIndexOfCHAPTERID = getColumnIndexOrThrow(
                                cAndroidCursor, "chapterId"
                            )
                            val cursorIndexOfQUESTIONID = getColumnIndexOrThrow(
                                cAndroidCursor, "questionId"
                            )
                            val cursorIndexOfQUESTIONTYPE = getColumnIndexOrThrow(
                                cAndroidCursor, "questionType"
                            )
                            val cursorIndexOfQUESTIONTYPEID = getColumnIndexOrThrow(
                                cAndroidCursor, "questionTypeId"
                            )
                            val cursorIndexOfQUESTIONTYPENAME = getColumnIndexOrThrow(
                                cAndroidCursor, "questionTypeName"
                            )
                            val cursorIndexOfQUESTIONVIEWTYPE = getColumnIndexOrThrow(
                                cAndroidCursor, "multiQuestionView"
                            )
                            val cursorIndexOfQUESTIONCOUNT = getColumnIndexOrThrow(
                                cAndroidCursor, "position"
                            )
                            val cursorIndexOfQUESTIONPOSITION = getColumnIndexOrThrow(
                                cAndroidCursor, "questionTypePriority"
                            )
                            val cursorIndexOfQUESTIONSERIALNUMBER = getColumnIndexOrThrow(
                                cAndroidCursor, "serialNumber"
                            )
                            val cursorIndexOfQUESTIONISDELETED = getColumnIndexOrThrow(
                                cAndroidCursor, "isDeleted"
                            )
                            val buffer =
                                ArrayList<QuestionEditState>(cAndroidCursor.count)
                            // An empty result leaves this list empty, which skips the selection
                            // step below.
                            while (cAndroidCursor.moveToNext()) {
                                val element = QuestionEditState()
                                element.label =
                                    cAndroidCursor.getString(cursorIndexOfSUBJECTID)
                                element.text =
                                    cAndroidCursor.getString(cursorIndexOfBOOKID)
                                element.note =
                                    cAndroidCursor.getString(cursorIndexOfCHAPTERID)
                                element.tag =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONID)
                                element.code =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPE)
                                element.value =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPEID)
                                element.source =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONTYPENAME)
                                element.enabled =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONVIEWTYPE) != 0
                                element.count =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONCOUNT)
                                element.position =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONPOSITION)
                                element.prompt =
                                    cAndroidCursor.getString(cursorIndexOfQUESTIONSERIALNUMBER)
                                element.isDeleted =
                                    cAndroidCursor.getInt(cursorIndexOfQUESTIONISDELETED) != 0
                                buffer.add(element)
                            }
                            buffer
                        } finally {
                            // Frees the cursor and the statement even if reading a row fails.
                            cAndroidCursor.close()
                            _statement.release()
                        }
                    }
                }
            }

            // An empty result still sends an event, carrying an empty list, so the number list
            // receives a fresh list; no selection is made and any earlier one stays.
            if (list.isEmpty()) {
                eventLiveData.send(RefreshQuestionNumberList(listOf<QuestionEditState>()))
            } else {
                eventLiveData.send(RefreshQuestionNumberList(list))

                // The restored index picks a question only while selectedQuestion.get() is null, so a
                // question saved in the bundle is not replaced.
                if (selectedQuestion.get() == null) {
                    // Index 2 in a 5-row list selects list[2]; -1 or 5 fall back to list[0].
                    if (selectedQuestionIndex >= 0 && selectedQuestionIndex < list.size) {
                        selectQuestion(list[selectedQuestionIndex])
                    } else {
                        selectQuestion(list[0])
                    }
                }
            }
        }
    }

    /**
     * Sets the two observables synchronously and the LiveData by post, so bound views see the
     * change at once while LiveData observers get it on the main thread afterwards. Called from
     * restoreState and open to other callers; it leaves selectedQuestionIndex unchanged.
     */
    fun selectQuestion(question: QuestionEditState) {
        selectedQuestion.set(question)
        selectedItem.set(question)
        questionLiveData.postValue(question)
    }
}
