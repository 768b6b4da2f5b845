package app.practicetest.ui

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import app.callbacks.TextHelper
import app.data.MultiRoleHandler
import app.practice.sync.PracticeSyncRepository
import app.practicetest.cache.PracticeTestEntity
import app.practicetest.data.db.PracticeTestSectionEntity
import app.question.model.QuestionRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * What the practice-test attempt screen reads under its own names: the question record's quiz
 * columns (the quiz answer is in `comment` and the quiz choices in `explanation`; points are in
 * `tags` and quizQuestionType in `reference`, as QuestionRepository.getQuestions
 * fills them), and the practice interactor's local reads of the test, its question rows and their
 * question records.
 */

/** The quiz answer JSON ({"data": [choice ids]}) of the question. */
val QuestionRecord.answerJson: String get() = comment

/** The quiz choices JSON (a list of choices) of the question. */
val QuestionRecord.choicesJson: String get() = explanation

/** The marks the question is worth, as stored ("points"). */
val QuestionRecord.marks: String get() = tags

/** The question's label on its card: the test row's serial number, copied into [QuestionRecord.author]. */
val QuestionRecord.question: String get() = author

/** "multiChoice" or "singleChoice". */
val QuestionRecord.choiceType: String get() = reference

/** Marks the user scored on the question (SubmitScoreJob sends it as the attempt's marksScored). */
var QuestionRecord.marksScored: Double
    get() = score
    set(value) { score = value }

/** Seconds spent on the question (SubmitScoreJob sends it as the attempt's timeSpent). */
var QuestionRecord.timeSpent: Int
    get() = timeLimit
    set(value) { timeLimit = value }

/** The first occurrence of [subText] in [text], coloured. */
fun TextHelper.highlight(text: String, subText: String) = colorSubstring(text, subText)

/** The stored practice test [testId] (with its saved attempts) of the book [bookId]. */
suspend fun MultiRoleHandler.getPracticeTest(bookId: String, testId: String): PracticeTestEntity? =
    withContext(Dispatchers.IO) {
        repository.getPracticeTest(testId)?.takeIf { bookId.isEmpty() || it.almeLinId.isEmpty() || it.almeLinId == bookId }
    }

/** The question rows of the test, in section order. */
suspend fun MultiRoleHandler.getQuestionList(testId: String): List<PracticeTestSectionEntity> =
    withContext(Dispatchers.IO) { getSectionsByPracticeTest(testId) }

/**
 * The stored question records of the given question ids (ids without a stored question are left
 * out), with the quiz answer and choices where the question card reads them.
 */
suspend fun MultiRoleHandler.getQuestions(bookId: String, questionIds: List<String?>): List<QuestionRecord> =
    withContext(Dispatchers.IO) {
        val ids = questionIds.filterNotNull()
        val database = (source as PracticeSyncRepository).database.practiceTestDao.database as RoomDatabase
        val sql = StringBuilder("SELECT * FROM question WHERE questionId IN (")
        appendPlaceholders(sql, ids.size)
        sql.append(")")
        val statement = RoomSQLiteQuery.acquire(sql.toString(), ids.size)
        ids.forEachIndexed { index, id -> statement.bindString(index + 1, id) }
        database.assertNotSuspendingTransaction()
        val cursor = database.query(statement, null)
        try {
            val records = ArrayList<QuestionRecord>(cursor.count)
            while (cursor.moveToNext()) records.add(readQuestion(cursor))
            records
        } finally {
            cursor.close()
            statement.release()
        }
    }

private fun readQuestion(cursor: Cursor): QuestionRecord {
    fun text(column: String) = cursor.getString(getColumnIndexOrThrow(cursor, column)) ?: ""
    fun flag(column: String) = cursor.getInt(getColumnIndexOrThrow(cursor, column)) != 0
    val record = QuestionRecord()
    record.title = text("questionId")
    record.subject = text("questionType")
    record.likes = cursor.getInt(getColumnIndexOrThrow(cursor, "likes"))
    record.topic = text("updatedOn")
    record.source = text("lastModified")
    record.solution = text("solutions")
    record.choice = text("choices")
    record.questionText = text("questionDetails")
    record.hint = text("webDetails")
    record.examDetail = text("examDetails")
    record.isBookMark = flag("isBookMark")
    record.bookMarkId = text("bookMarkId")
    record.isReportIssue = flag("isReportIssue")
    record.isLiked = flag("isLiked")
    record.level = text("slug")
    record.unit = text("answerId")
    record.answerLikes = cursor.getInt(getColumnIndexOrThrow(cursor, "answerLikes"))
    record.isAnswerLiked = flag("isAnswerLiked")
    record.notes = text("level")
    record.tags = text("points")
    record.explanation = text("quizChoices")
    record.reference = text("quizQuestionType")
    record.comment = text("quizAnswer")
    record.isDeleted = flag("isDeleted")
    return record
}

/** The stored test [testId] with its attempts (the question-number list's attempt summary). */
suspend fun MultiRoleHandler.getAttemptSummary(testId: String): PracticeTestEntity? =
    withContext(Dispatchers.IO) { repository.getPracticeTest(testId) }

/** The stored question rows of the practice test [practiceTestId] (empty until the test is synced). */
suspend fun MultiRoleHandler.getScores(practiceTestId: String): ArrayList<PracticeTestSectionEntity> =
    withContext(Dispatchers.IO) { getSectionsByPracticeTest(practiceTestId) }
