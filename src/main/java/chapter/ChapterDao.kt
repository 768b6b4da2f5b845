package chapter

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.chapter.ChapterEntity

/**
 * The chapter table's DAO (AppDatabase's getChapterDao, built with kind 0): callers run their own
 * queries on [database] and write rows through [insertAdapter].
 */
class ChapterDao(@JvmField val database: RoomDatabase, @JvmField val kind: Int) {

    /** Writes chapter rows; a chapter id already stored is replaced (sync re-sends deleted rows). */
    @JvmField
    val insertAdapter = object : EntityInsertionAdapter<ChapterEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `chapter` (`id`,`chapterNumber`,`name`,`bookId`,`subjectId`,`updatedOn`,`webId`,`slug`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ChapterEntity) {
            statement.bindString(1, entity.id)
            statement.bindLong(2, entity.chapterNumber.toLong())
            statement.bindString(3, entity.name)
            statement.bindString(4, entity.bookId)
            statement.bindString(5, entity.subjectId)
            statement.bindString(6, entity.updatedOn)
            statement.bindString(7, entity.webId)
            statement.bindString(8, entity.slug)
            statement.bindLong(9, if (entity.isDeleted) 1L else 0L)
        }
    }
}
