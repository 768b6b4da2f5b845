package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import question.QuestionTypeMapping

/**
 * The questionTypeMapping table's DAO (AppDatabase's getProfileDao slot; the role is inferred: it is
 * the one slot left for that table): callers run their own queries on [database] and write rows
 * through [insertionAdapter].
 */
class BookMarkDao(@JvmField val database: RoomDatabase) {

    /** Writes question-type mappings; a mapping with the same key replaces the stored one. */
    @JvmField
    val insertionAdapter = object : EntityInsertionAdapter<QuestionTypeMapping>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `questionTypeMapping` (`subjectId`,`bookId`,`chapterId`,`questionId`,`questionType`,`questionTypeId`,`questionTypeName`,`multiQuestionView`,`position`,`questionTypePriority`,`serialNumber`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: QuestionTypeMapping) {
            statement.bindString(1, entity.subjectId)
            statement.bindString(2, entity.bookId)
            statement.bindString(3, entity.chapterId)
            statement.bindString(4, entity.questionId)
            statement.bindString(5, entity.questionType)
            statement.bindString(6, entity.questionTypeId)
            statement.bindString(7, entity.questionTypeName)
            statement.bindLong(8, if (entity.multiQuestionView) 1L else 0L)
            statement.bindLong(9, entity.position.toLong())
            statement.bindLong(10, entity.questionTypePriority.toLong())
            statement.bindString(11, entity.serialNumber)
            statement.bindLong(12, if (entity.isDeleted) 1L else 0L)
        }
    }
}
