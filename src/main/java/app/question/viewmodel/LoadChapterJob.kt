/*
 * Steps the question screen back one chapter. It finds the chapter numbered one below the current
 * one in the same book and makes it the view model's current chapter. It then loads that chapter's
 * question-type summaries and positions at the end of the last type, or at a requested question
 * when questionId is set. All database work is raw Room queries run on the IO dispatcher, and the
 * results flow into view model fields such as chapterId, questionSummary, the question index and
 * position. The summary load runs in its own coroutine on viewModelScope, so run returns after
 * posting ChapterLoaded without waiting for it, and when no earlier chapter exists only an error
 * string is logged.
 */
package app.question.viewmodel

import androidx.room.util.getColumnIndexOrThrow
import android.view.View
import androidx.lifecycle.viewModelScope
import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import chapter.ChapterDao
import app.chapter.ChapterEntity
import app.plan.repository.LearningRepository as SourceHolder
import app.question.model.QuestionDao
import app.question.model.QuestionSummary
import question.QuestionTypeMapping
import app.question.state.ChapterLoaded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.mimevel.app.R

/**
 * Holds only the view model and re-reads chapterId on every run, so each successful run moves one
 * more chapter back.
 */
class LoadChapterJob(private val viewModel: QuestionViewModel) {
    suspend fun run() {
        // The queries below block, so they run on the IO dispatcher; the block yields the earlier
        // chapter or null.
        val chapterEntity = withContext(Dispatchers.IO) {
            val currentChapterId = viewModel.chapterId
            // The cast chain unwraps the chapter source down to its ChapterDao; a
            // ClassCastException is thrown if either delegate has another type.
            val chapterDao =
                (viewModel.repository.chapterSource.delegate as SourceHolder).delegate as ChapterDao
            // Chapter right before the current one in the same book
            val query = RoomSQLiteQuery.acquire(
                "SELECT * FROM chapter WHERE chapterNumber = ((SELECT chapterNumber FROM chapter WHERE id = ?) - 1) AND bookId = (SELECT bookId FROM chapter WHERE id = ?)",
                2
            )
            // The same id fills both placeholders, one for the chapter-number subquery and one for
            // the bookId subquery. Example: current chapter number 5 in book B selects chapter 4
            // of book B; from chapter 1 it asks for chapter 0, which yields a row only if one
            // exists. An unknown id makes both subqueries NULL, which matches no row and gives
            // null.
            query.bindString(1, currentChapterId)
            query.bindString(2, currentChapterId)
            val db = chapterDao.db as RoomDatabase
            // Guards against running this blocking query inside a suspending Room transaction,
            // which Room reports by throwing here.
            db.assertNotSuspendingTransaction()
            val cursor = db.query(query, null)
            try {
                // Each lookup throws if the column is absent, so a schema mismatch fails here
                // rather than reading the wrong column.
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val chapterNumberIndex = getColumnIndexOrThrow(cursor, "chapterNumber")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val bookIdIndex = getColumnIndexOrThrow(cursor, "bookId")
                val subjectIdIndex = getColumnIndexOrThrow(cursor, "subjectId")
                val updatedOnIndex = getColumnIndexOrThrow(cursor, "updatedOn")
                val webIdIndex = getColumnIndexOrThrow(cursor, "webId")
                val slugIndex = getColumnIndexOrThrow(cursor, "slug")
                val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
                // Only the first row is read; if several chapters in a book share the number,
                // which one is used follows SQLite's row order.
                if (cursor.moveToFirst()) {
                    val chapter = ChapterEntity()
                    chapter.id = cursor.getString(idIndex)
                    chapter.chapterNumber = cursor.getInt(chapterNumberIndex)
                    chapter.name = cursor.getString(nameIndex)
                    chapter.bookId = cursor.getString(bookIdIndex)
                    chapter.subjectId = cursor.getString(subjectIdIndex)
                    chapter.updatedOn = cursor.getString(updatedOnIndex)
                    chapter.webId = cursor.getString(webIdIndex)
                    chapter.slug = cursor.getString(slugIndex)
                    // isDeleted is stored as an integer; any nonzero value becomes true.
                    chapter.isDeleted = cursor.getInt(isDeletedIndex) != 0
                    chapter
                } else {
                    null
                }
            } finally {
                // The cursor is closed and the query returned to Room's pool even when a column
                // lookup above throws.
                cursor.close()
                query.release()
            }
        }

        // A found chapter takes this branch; null falls through to the run block at the end.
        chapterEntity?.let {
            // The view model's chapterId is switched before the launch below, so that coroutine
            // reads the earlier chapter's id.
            viewModel.chapterId = it.id
            // Fixed at true, so the select-last step below always runs whenever summaries exist.
            val shouldSelectLast = true
            // Launched rather than awaited: run goes on to post ChapterLoaded at once, and this
            // work is cancelled if the view model is cleared.
            viewModel.viewModelScope.launch {
                // The summary queries and every view model update below, including the navigation
                // calls, run on an IO thread.
                withContext(Dispatchers.IO) {
                    val bookId = viewModel.bookId
                    val chapterId = viewModel.chapterId
                    // Same unwrapping as for the chapter DAO, here reaching the QuestionDao behind
                    // the question-type repository.
                    val questionDao =
                        (viewModel.repository.questionTypeRepository.source as RepositoryHub).delegate as QuestionDao
                    // Question types of the chapter, or of the whole book when no chapter is set
                    val summaries: List<QuestionSummary> = if (chapterId.length > 0) {
                        // Rows are grouped per questionTypeId, keeping the lowest and highest
                        // position, and ordered by priority ascending. Example: a type whose rows
                        // sit at positions 3, 4 and 7 yields minPosition 3 and maxPosition 7. Rows
                        // whose isDeleted is 0 or NULL are kept, and columns outside the
                        // aggregates come from one row of the group as SQLite picks it.
                        val query = RoomSQLiteQuery.acquire(
                            "SELECT questionTypeId, questionType, MIN(position) as minPosition, MAX(position) as maxPosition, questionTypeName, multiQuestionView as multiQuestionView, MAX(questionTypePriority) as questionTypePriority from questionTypeMapping WHERE chapterId = ? AND (isDeleted = 0 OR isDeleted IS NULL) GROUP BY questionTypeId ORDER BY questionTypePriority",
                            1
                        )
                        query.bindString(1, chapterId)
                        val db = questionDao.db as RoomDatabase
                        db.assertNotSuspendingTransaction()
                        val cursor = db.query(query, null)
                        try {
                            // The list is presized to the row count, so it is not resized while
                            // filling.
                            val list = ArrayList<QuestionSummary>(cursor.count)
                            while (cursor.moveToNext()) {
                                // Columns are read by position 0 to 6 in the order of the SELECT
                                // list, so reordering that list changes which field gets which
                                // value.
                                val questionTypeId = cursor.getString(0)
                                val questionType = cursor.getString(1)
                                val minPosition = cursor.getInt(2)
                                val maxPosition = cursor.getInt(3)
                                val questionTypeName = cursor.getString(4)
                                val multiQuestionView = cursor.getInt(5) != 0
                                val questionTypePriority = cursor.getInt(6)
                                list.add(
                                    QuestionSummary(
                                        questionTypeId,
                                        questionType,
                                        minPosition,
                                        maxPosition,
                                        questionTypeName,
                                        multiQuestionView,
                                        questionTypePriority
                                    )
                                )
                            }
                            list
                        } finally {
                            cursor.close()
                            query.release()
                        }
                    } else {
                        // The same grouping keyed by bookId, so a type that spans several chapters
                        // becomes one summary with its minimum and maximum across the whole book.
                        val query = RoomSQLiteQuery.acquire(
                            "SELECT questionTypeId, questionType, MIN(position) as minPosition, MAX(position) as maxPosition, questionTypeName, multiQuestionView as multiQuestionView, MAX(questionTypePriority) as questionTypePriority from questionTypeMapping WHERE bookId = ? AND (isDeleted = 0 OR isDeleted IS NULL) GROUP BY questionTypeId ORDER BY questionTypePriority",
                            1
                        )
                        query.bindString(1, bookId)
                        val db = questionDao.db as RoomDatabase
                        db.assertNotSuspendingTransaction()
                        val cursor = db.query(query, null)
                        try {
                            val list = ArrayList<QuestionSummary>(cursor.count)
                            while (cursor.moveToNext()) {
                                val questionTypeId = cursor.getString(0)
                                val questionType = cursor.getString(1)
                                val minPosition = cursor.getInt(2)
                                val maxPosition = cursor.getInt(3)
                                val questionTypeName = cursor.getString(4)
                                val multiQuestionView = cursor.getInt(5) != 0
                                val questionTypePriority = cursor.getInt(6)
                                list.add(
                                    QuestionSummary(
                                        questionTypeId,
                                        questionType,
                                        minPosition,
                                        maxPosition,
                                        questionTypeName,
                                        multiQuestionView,
                                        questionTypePriority
                                    )
                                )
                            }
                            list
                        } finally {
                            cursor.close()
                            query.release()
                        }
                    }

                    // The previous chapter's summaries are replaced even when the new list is
                    // empty.
                    viewModel.questionSummary = summaries
                    if (summaries.isNotEmpty()) {


                        // Moves to the last summary, then reads questionIndex back to take that
                        // summary's maxPosition. Example: three types with maxPositions 4, 9 and
                        // 15 give index 2 and position 15. The position therefore depends on the
                        // index that goToQuestionIndex leaves behind.
                        if (shouldSelectLast) {
                            // Select the last question type
                            viewModel.goToQuestionIndex(viewModel.questionSummary.size - 1)

                            // Use the maxPosition of the last question type as current position
                            viewModel.goToPosition(viewModel.questionSummary[viewModel.questionIndex].maxPosition)
                        }

                        // ✅ Handle specific questionId only if provided
                        val specificQuestionId = viewModel.questionId
                        // A null or empty questionId skips the mapping lookup and keeps the
                        // end-of-chapter position set above.
                        if (!specificQuestionId.isNullOrEmpty()) {
                            val questionId = viewModel.questionId
                            val mappingBookId = viewModel.bookId
                            val mappingChapterId = viewModel.chapterId
                            val mappingDao =
                                (viewModel.repository.questionTypeRepository.source as RepositoryHub).delegate as QuestionDao
                            // Mapping of the question, looked up by book when no chapter is set
                            val byid: QuestionTypeMapping? = if (mappingChapterId.length == 0) {
                                // Looked up by book because no chapter is set; if several rows
                                // match, only the first is used.
                                val query = RoomSQLiteQuery.acquire("SELECT * from questionTypeMapping where questionId = ? and bookId = ?", 2)
                                query.bindString(1, questionId)
                                query.bindString(2, mappingBookId)
                                val db = mappingDao.db as RoomDatabase
                                db.assertNotSuspendingTransaction()
                                val cursor = db.query(query, null)
                                try {
                                    val subjectIdIndex = getColumnIndexOrThrow(cursor, "subjectId")
                                    val bookIdIndex = getColumnIndexOrThrow(cursor, "bookId")
                                    val chapterIdIndex = getColumnIndexOrThrow(cursor, "chapterId")
                                    val questionIdIndex = getColumnIndexOrThrow(cursor, "questionId")
                                    val questionTypeIndex = getColumnIndexOrThrow(cursor, "questionType")
                                    val questionTypeIdIndex = getColumnIndexOrThrow(cursor, "questionTypeId")
                                    val questionTypeNameIndex = getColumnIndexOrThrow(cursor, "questionTypeName")
                                    val multiQuestionViewIndex = getColumnIndexOrThrow(cursor, "multiQuestionView")
                                    val positionIndex = getColumnIndexOrThrow(cursor, "position")
                                    val questionTypePriorityIndex = getColumnIndexOrThrow(cursor, "questionTypePriority")
                                    val serialNumberIndex = getColumnIndexOrThrow(cursor, "serialNumber")
                                    val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
                                    if (cursor.moveToFirst()) {
                                        val mapping = QuestionTypeMapping()
                                        mapping.subjectId = cursor.getString(subjectIdIndex)
                                        mapping.bookId = cursor.getString(bookIdIndex)
                                        mapping.chapterId = cursor.getString(chapterIdIndex)
                                        mapping.questionId = cursor.getString(questionIdIndex)
                                        mapping.questionType = cursor.getString(questionTypeIndex)
                                        mapping.questionTypeId = cursor.getString(questionTypeIdIndex)
                                        mapping.questionTypeName = cursor.getString(questionTypeNameIndex)
                                        mapping.multiQuestionView = cursor.getInt(multiQuestionViewIndex) != 0
                                        mapping.position = cursor.getInt(positionIndex)
                                        mapping.questionTypePriority = cursor.getInt(questionTypePriorityIndex)
                                        mapping.serialNumber = cursor.getString(serialNumberIndex)
                                        mapping.isDeleted = cursor.getInt(isDeletedIndex) != 0
                                        mapping
                                    } else {
                                        null
                                    }
                                } finally {
                                    cursor.close()
                                    query.release()
                                }
                            } else {
                                // Looked up by chapter; as in the book branch, only the first
                                // matching row is used.
                                val query = RoomSQLiteQuery.acquire("SELECT * from questionTypeMapping where questionId = ? and chapterId = ?", 2)
                                query.bindString(1, questionId)
                                query.bindString(2, mappingChapterId)
                                val db = mappingDao.db as RoomDatabase
                                db.assertNotSuspendingTransaction()
                                val cursor = db.query(query, null)
                                try {
                                    val subjectIdIndex = getColumnIndexOrThrow(cursor, "subjectId")
                                    val bookIdIndex = getColumnIndexOrThrow(cursor, "bookId")
                                    val chapterIdIndex = getColumnIndexOrThrow(cursor, "chapterId")
                                    val questionIdIndex = getColumnIndexOrThrow(cursor, "questionId")
                                    val questionTypeIndex = getColumnIndexOrThrow(cursor, "questionType")
                                    val questionTypeIdIndex = getColumnIndexOrThrow(cursor, "questionTypeId")
                                    val questionTypeNameIndex = getColumnIndexOrThrow(cursor, "questionTypeName")
                                    val multiQuestionViewIndex = getColumnIndexOrThrow(cursor, "multiQuestionView")
                                    val positionIndex = getColumnIndexOrThrow(cursor, "position")
                                    val questionTypePriorityIndex = getColumnIndexOrThrow(cursor, "questionTypePriority")
                                    val serialNumberIndex = getColumnIndexOrThrow(cursor, "serialNumber")
                                    val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
                                    if (cursor.moveToFirst()) {
                                        val mapping = QuestionTypeMapping()
                                        mapping.subjectId = cursor.getString(subjectIdIndex)
                                        mapping.bookId = cursor.getString(bookIdIndex)
                                        mapping.chapterId = cursor.getString(chapterIdIndex)
                                        mapping.questionId = cursor.getString(questionIdIndex)
                                        mapping.questionType = cursor.getString(questionTypeIndex)
                                        mapping.questionTypeId = cursor.getString(questionTypeIdIndex)
                                        mapping.questionTypeName = cursor.getString(questionTypeNameIndex)
                                        mapping.multiQuestionView = cursor.getInt(multiQuestionViewIndex) != 0
                                        mapping.position = cursor.getInt(positionIndex)
                                        mapping.questionTypePriority = cursor.getInt(questionTypePriorityIndex)
                                        mapping.serialNumber = cursor.getString(serialNumberIndex)
                                        mapping.isDeleted = cursor.getInt(isDeletedIndex) != 0
                                        mapping
                                    } else {
                                        null
                                    }
                                } finally {
                                    cursor.close()
                                    query.release()
                                }
                            }
                            // Last question type matching the mapping, first one if none matches
                            var pos = 0
                            // The loop keeps overwriting pos, so the last summary with the
                            // mapping's type wins. Example: types A, B, C with a mapping of type B
                            // give pos 1.
                            viewModel.questionSummary.forEachIndexed { index, summary ->
                                if (summary.questionTypeId == byid?.questionTypeId) {
                                    pos = index
                                }
                            }
                            // Only a found mapping replaces the end-of-chapter index and position
                            // with its own type index and exact position; otherwise the
                            // select-last choice stays.
                            if (byid != null) {
                                viewModel.goToQuestionIndex(pos)
                                viewModel.goToPosition(byid.position)
                            }

                            // Details load with whichever index and position were set, whether or
                            // not the mapping was found.
                            viewModel.loadQuestionDetails()
                            // Cleared after use, so a later run finds no questionId and keeps the
                            // end-of-chapter position.
                            viewModel.questionId = ""
                        } else {
                            viewModel.loadQuestionDetails()
                        }
                    } else {
                        // With no question types, no details are loaded: an empty navigation list
                        // is published and the progress bar shows the "EMPTY_ERROR" error.
                        viewModel.navigationEvent.setValue(emptyList())
                        viewModel.progressBar.visibility.h(View.VISIBLE)
                        viewModel.isLoading.h(false)
                        viewModel.progressBar.showError("EMPTY_ERROR")
                    }
                }
            }

            // Runs right after the launch, without waiting for the summaries, so observers of
            // chapterLiveData may see the new chapter before its questions load.
            val chapterName = it.name
            JsonUtils.printfE(chapterName)
            // postValue can be called from any thread and delivers the ChapterLoaded value on the
            // main thread.
            viewModel.chapterLiveData.postValue(ChapterLoaded(it))
        } ?: run {
            // No earlier chapter: only the error text is logged, and chapterId and all other view
            // model state stay as they were.
            JsonUtils.printfE(viewModel.resourceProvider.getString(R.string.error_something_went))
        }
    }
}
