/*
 * Restores a question-type picker from a Bundle, reads one row per question type from the
 * questionTypeMapping table through Room, and selects a type. restoreState fills in the book, the
 * chapter and the saved index, and selects a saved type if the bundle holds one. It then queries
 * by chapter or, when no chapter is set, by book. The list is sent as a RefreshOptionList event.
 * If nothing is selected yet, the type at the restored index, or else the first type, is selected.
 * selectQuestionType keeps currentQuestionTypeIndex, selectedQuestionType, selectedItem and
 * questionTypeLiveData in step.
 */
package app.question2

import android.os.Bundle
import app.interactor.InteractorWrapper
import androidx.lifecycle.MutableLiveData
import app.database.migration.ResourceProvider
import app.question.bookmark.QuestionRepository
import app.question.model.QuestionDao
import app.question.model.QuestionEditState
import app.quiz.RefreshOptionList
import presentation.InteractorViewModel
import app.lifecycle.ActionEvent
import app.observable.ObservableString
import androidx.databinding.ObservableField
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow

class QuestionTypeViewModel(
    resourceProvider: ResourceProvider, goToQuestionInteractor: InteractorWrapper
) : InteractorViewModel(resourceProvider, goToQuestionInteractor) {

    /**
     * A private copy of the constructor interactor, which restoreState uses to reach the database.
     */
    private val goToQuestionInteractor: InteractorWrapper = goToQuestionInteractor

    var bookId: String = ""
    var chapterId: String = ""
    /**
     * Set only by selectQuestionType, to the position it is given; starts at 0.
     */
    var currentQuestionTypeIndex: Int = 0
    /**
     * Read from the bundle before any selection is made; it is also the position passed when the
     * saved type is selected.
     */
    var selectedQuestionTypeIndex: Int = 0

    /**
     * Null until selectQuestionType runs; restoreState checks it to decide whether to select by
     * index.
     */
    val selectedQuestionType = ObservableField<QuestionEditState>()

    /** The selected type as the type list's rows observe it (same object as selectedQuestionType). */
    val selectedItem = ObservableString()

    /** Row clicks go to the screen through the state stream the base fragment routes to onUiEvent. */
    val uiEvent: ActionEvent
        get() = stateLiveData
    /**
     * Receives each selection through postValue, so delivery to observers waits for the main
     * thread.
     */
    val questionTypeLiveData = MutableLiveData<QuestionEditState>()

    /**
     * Skipped entirely for a null bundle. The query below blocks the calling thread until the list
     * is built.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.run {
            bookId = getString("BUNDLE_BOOK_ID", "")
            chapterId = getString("BUNDLE_CHAPTER_ID", "")
            // Restored before the saved type is selected, because selectQuestionType records this
            // value as the current index.
            selectedQuestionTypeIndex = getInt("BUNDLE_SELECTED_QUESTION_TYPE", 0)

            // The cast throws ClassCastException if the key holds another Serializable type; an
            // absent key skips the selection.
            getSerializable("BUNDLE_QUESTION_TYPE")?.let {
                selectQuestionType(it as QuestionEditState, selectedQuestionTypeIndex)
            }

            // These casts throw ClassCastException unless the interactor holds a
            // QuestionRepository whose dao is a QuestionDao and whose database is an RoomDatabase.
            val questionInteractor =
                goToQuestionInteractor.b as QuestionRepository
            val questionModel =
                questionInteractor.client.dao as QuestionDao
            val roomDatabase = questionModel.database as RoomDatabase

            // Question types of the chapter when one is set, else of the whole book
            val list = when (chapterId.length) {
                // The book-wide query, used only when chapterId is empty; when a chapter is set,
                // bookId plays no part.
                0 -> {
                    // GROUP BY questionTypeId gives one row per type, and SQLite fills the other
                    // columns from a single row of each group, so fields such as questionId or
                    // position come from any one of its members. ORDER BY questionTypePriority
                    // sets the order that the restored index counts in.
                    val sql =
                        "SELECT * from questionTypeMapping where bookId = ? AND (isDeleted = 0 OR isDeleted IS NULL) group by questionTypeId order by questionTypePriority"
                    // acquire with one argument slot; release in the finally block returns the
                    // statement to Room's pool.
                    val _statement = RoomSQLiteQuery.acquire(sql, 1)
                    var _argIndex = 1
                    _statement.bindString(_argIndex, bookId)
                    // Room throws here if the thread is inside a coroutine transaction.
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
                        // Sized from the cursor's row count.
                        val destination =
                            ArrayList<QuestionEditState>(cAndroidCursor.count)
                        // Each row becomes a QuestionEditState with renamed columns: subjectId
                        // goes to label, questionTypeId to value, questionTypeName to source,
                        // position to count, and questionTypePriority to position.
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
                            // multiQuestionView and isDeleted become booleans through != 0, so a
                            // NULL isDeleted, read as 0, gives false.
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
                            destination.add(element)
                        }
                        destination
                    } finally {
                        // The cursor and the statement are freed even if a column lookup or a row
                        // mapping throws.
                        cAndroidCursor.close()
                        _statement.release()
                    }
                }
                else -> {
                    // The chapter query, with the same grouping and priority order as the book
                    // query.
                    val sql =
                        "SELECT * from questionTypeMapping where chapterId = ? AND (isDeleted = 0 OR isDeleted IS NULL) group by questionTypeId order by questionTypePriority"
                    val _statement = RoomSQLiteQuery.acquire(sql, 1)
                    var _argIndex = 1
                    _statement.bindString(_argIndex, chapterId)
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
                        val dst = ArrayList<QuestionEditState>(cAndroidCursor.count)
                        // Builds the type list in priority order, with the same field mapping as
                        // the book branch.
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
                            dst.add(element)
                        }
                        dst
                    } finally {
                        // Frees the cursor and the statement even if reading a row fails.
                        cAndroidCursor.close()
                        _statement.release()
                    }
                }
            }

            // An empty result still sends RefreshOptionList with an empty list and leaves any
            // existing selection untouched.
            if (list.isEmpty()) {
                eventLiveData.send(RefreshOptionList(listOf<QuestionEditState>()))
            } else {
                eventLiveData.send(RefreshOptionList(list))

                // The restored index picks a type only while selectedQuestionType.get() is null, so a
                // type saved in the bundle is not replaced.
                if (selectedQuestionType.get() == null) {
                    // With 4 types and a restored index of 2, list[2] is selected at position 2;
                    // an index of 7 selects list[0].
                    if (selectedQuestionTypeIndex >= 0 && selectedQuestionTypeIndex < list.size) {
                        selectQuestionType(
                            list[selectedQuestionTypeIndex],
                            selectedQuestionTypeIndex
                        )
                    } else {
                        selectQuestionType(list[0], selectedQuestionTypeIndex)
                    }
                }
            }
        }
    }

    /**
     * position is stored as given and is not checked against any list; the LiveData gets the type
     * by post, after the observables are set.
     */
    fun selectQuestionType(questionType: QuestionEditState, position: Int) {
        currentQuestionTypeIndex = position
        selectedQuestionType.set(questionType)
        selectedItem.set(questionType)
        questionTypeLiveData.postValue(questionType)
    }
}
