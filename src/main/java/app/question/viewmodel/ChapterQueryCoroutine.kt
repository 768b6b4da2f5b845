/*
 * Looks up the chapter that follows the view model's current chapter in the same book. It runs a
 * raw Room query against the chapter table and maps the first row into a ChapterEntity, or returns
 * null when no row matches. The DAO is reached by casting questionInteractor.remoteSource.primary
 * to LearningRepository and that repository's primary to ChapterDao, and either cast throws
 * ClassCastException for any other type.
 */
package app.question.viewmodel

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import app.chapter.ChapterEntity
import app.plan.repository.LearningRepository
import chapter.ChapterDao

class ChapterQueryCoroutine(
    private val viewModel: QuestionViewModel
) {
    suspend operator fun invoke(): ChapterEntity? {
        val questionInteractor = viewModel.questionInteractor
        val learningRepository = questionInteractor.remoteSource.primary as LearningRepository
        val chapterDao = learningRepository.primary as ChapterDao
        var chapterEntity: ChapterEntity? = null

        // Both placeholders get the same chapter id: one finds its chapterNumber, the other limits
        // the match to its book. For example, chapter 4 of book B selects chapter 5 of book B, and
        // there is no row if book B has no chapter 5.
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM chapter WHERE chapterNumber = ((SELECT chapterNumber FROM chapter WHERE id = ?) + 1) AND bookId = (SELECT bookId FROM chapter WHERE id = ?)",
            2
        )

        val chapterId = viewModel.chapterId
        statement.bindString(1, chapterId)
        statement.bindString(2, chapterId)

        val database = chapterDao.database
        // Room's check that the caller is not inside a suspending transaction before this blocking
        // query runs; it throws otherwise.
        database.assertNotSuspendingTransaction()

        val cursor = database.query(statement, null)
        try {
            // Each lookup throws IllegalArgumentException if the result has no column of that
            // name.
            val dnIdx = getColumnIndexOrThrow(cursor, "id")
            val dnNumber = getColumnIndexOrThrow(cursor, "chapterNumber")
            val dnName = getColumnIndexOrThrow(cursor, "name")
            val dnBook = getColumnIndexOrThrow(cursor, "bookId")
            val dnSubject = getColumnIndexOrThrow(cursor, "subjectId")
            val dnUpdated = getColumnIndexOrThrow(cursor, "updatedOn")
            val dnWebId = getColumnIndexOrThrow(cursor, "webId")
            val dnSlug = getColumnIndexOrThrow(cursor, "slug")
            val dnDeleted = getColumnIndexOrThrow(cursor, "isDeleted")

            // Only the first row is mapped, so an empty result leaves chapterEntity null.
            if (cursor.moveToFirst()) {
                val chapter = ChapterEntity()
                val id = cursor.getString(dnIdx)
                chapter.id = id

                val chapterNumber = cursor.getInt(dnNumber)
                chapter.chapterNumber = chapterNumber

                val name = cursor.getString(dnName)
                chapter.name = name

                val bookId = cursor.getString(dnBook)
                chapter.bookId = bookId

                val subjectId = cursor.getString(dnSubject)
                chapter.subjectId = subjectId

                val updatedOn = cursor.getString(dnUpdated)
                chapter.updatedOn = updatedOn

                val webId = cursor.getString(dnWebId)
                chapter.webId = webId

                val slug = cursor.getString(dnSlug)
                chapter.slug = slug

                val isDeleted = cursor.getInt(dnDeleted)
                // The flag is stored as an integer, and any nonzero value maps to true.
                chapter.isDeleted = isDeleted != 0
                chapterEntity = chapter
            }
        } finally {
            // The cursor and the statement are released here even when mapping throws.
            cursor.close()
            statement.release()
        }

        return chapterEntity
    }
}
