package app.question.viewmodel

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.room.RoomSQLiteQuery
import app.chapter.parse.ChapterResponseParser
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository
import app.question.model.QuestionSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the question types of the view model's chapter (of the whole book when no chapter is set)
 * and moves to the first question of the first type, or to the last question of the last type
 * when [selectLast]. A pending questionId moves to that question instead and is then cleared.
 * A book (a paper, flow 2) whose modules aren't stored yet has them fetched and stored first.
 * With no question types the list gets an empty question list and the EMPTY_ERROR view.
 */
class LoadQuestionSummaryTask(
    private val viewModel: QuestionViewModel,
    private val selectLast: Boolean,
    private val fetchModules: Boolean = true
) {
    suspend operator fun invoke() {
        val chapterId = viewModel.chapterId
        val bookId = viewModel.bookId
        val questionId = viewModel.questionId
        val summaries = withContext(Dispatchers.IO) { readSummaries(chapterId, bookId) }
        if (summaries.isEmpty() && fetchModules && chapterId.isEmpty() && bookId.isNotEmpty()) {
            val chapters = viewModel.repository.chapterSource
            val modules = chapters.delegate as LearningRepository
            RemoteApi.getWithService(modules, "learning/modules", hashMapOf("collectionId" to bookId), "callChapterApi",
                ChapterResponseParser(modules, { list ->
                    if (!(list as List<*>?).isNullOrEmpty()) chapters.syncChapters(list!!, bookId, viewModel.subjectId)
                    viewModel.viewModelScope.launch { LoadQuestionSummaryTask(viewModel, selectLast, false)() }
                }, 0))
            return
        }
        viewModel.questionSummary = summaries
        if (summaries.isEmpty()) {
            viewModel.navigationEvent.setValue(emptyList())
            viewModel.progressBar.visibility.set(View.VISIBLE)
            viewModel.isLoading.set(false)
            viewModel.progressBar.showError("EMPTY_ERROR")
            return
        }
        val pending = if (questionId.isNotEmpty()) {
            withContext(Dispatchers.IO) { readPosition(questionId, chapterId, bookId) }
        } else {
            null
        }
        if (pending != null) {
            viewModel.goToQuestionIndex(summaries.indexOfFirst { it.questionTypeId == pending.first }.coerceAtLeast(0))
            viewModel.goToPosition(pending.second)
            viewModel.questionId = ""
        } else {
            val index = if (selectLast) summaries.size - 1 else 0
            val summary = summaries[index]
            viewModel.goToQuestionIndex(index)
            viewModel.goToPosition(
                when {
                    summary.multiQuestionView -> -1
                    selectLast -> summary.maxPosition
                    else -> summary.minPosition
                }
            )
        }
        viewModel.loadQuestionDetails()
    }

    /** One row per question type, in priority order, with its position range. */
    private fun readSummaries(chapterId: String, bookId: String): List<QuestionSummary> {
        val byChapter = chapterId.isNotEmpty()
        val statement = RoomSQLiteQuery.acquire(
            "SELECT questionTypeId, questionType, MIN(position) as minPosition, MAX(position) as maxPosition, questionTypeName, multiQuestionView as multiQuestionView, MAX(questionTypePriority) as questionTypePriority from questionTypeMapping WHERE " +
                (if (byChapter) "chapterId" else "bookId") +
                " = ? AND (isDeleted = 0 OR isDeleted IS NULL) GROUP BY questionTypeId ORDER BY questionTypePriority",
            1
        )
        statement.bindString(1, if (byChapter) chapterId else bookId)
        val db = viewModel.repository.questionTypeRepository.source.questionDao.db
        db.assertNotSuspendingTransaction()
        val cursor = db.query(statement, null)
        try {
            val list = ArrayList<QuestionSummary>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    QuestionSummary(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getInt(5) != 0,
                        cursor.getInt(6)
                    )
                )
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /** The question type and position of one question, or null when it is not mapped here. */
    private fun readPosition(questionId: String, chapterId: String, bookId: String): Pair<String, Int>? {
        val byChapter = chapterId.isNotEmpty()
        val statement = RoomSQLiteQuery.acquire(
            "SELECT questionTypeId, position from questionTypeMapping where questionId = ? and " +
                (if (byChapter) "chapterId" else "bookId") + " = ?",
            2
        )
        statement.bindString(1, questionId)
        statement.bindString(2, if (byChapter) chapterId else bookId)
        val db = viewModel.repository.questionTypeRepository.source.questionDao.db
        db.assertNotSuspendingTransaction()
        val cursor = db.query(statement, null)
        try {
            return if (cursor.moveToFirst()) Pair(cursor.getString(0), cursor.getInt(1)) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
