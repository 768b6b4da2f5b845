package storage

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import trending.TrendingEntity

/**
 * The trending table's DAO (AppDatabase's getTrendingDao): callers run their own queries on
 * [database] and write rows through [insertAdapter].
 */
class TrendingDao(@JvmField val database: RoomDatabase) {

    /** Writes trending rows; a row with an id already stored replaces it. */
    @JvmField
    val insertAdapter = object : EntityInsertionAdapter<TrendingEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `trending` (`id`,`classId`,`title`,`subTitle`,`type`,`item`,`subject`,`grade`) VALUES (?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: TrendingEntity) {
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.classId)
            statement.bindString(3, entity.title)
            statement.bindString(4, entity.subTitle)
            statement.bindString(5, entity.type)
            statement.bindString(6, entity.item)
            statement.bindString(7, entity.subject)
            statement.bindString(8, entity.grade)
        }
    }
}
