package practicetest

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The Room update adapter of a table, picked by kind: `UPDATE OR ABORT` of every column of the
 * row whose primary key matches the entity's. Kind 0 updates questions, 1 test sections,
 * 2 books and 3 plans; the columns are those of [PracticeTestDao.TABLES].
 */
class UpdateAdapter(
    @JvmField val database: RoomDatabase,
    @JvmField val kind: Int
) : EntityDeletionOrUpdateAdapter<Any>(database) {

    val table: PracticeTestDao.Table = PracticeTestDao.tableOf(
        when (kind) {
            0 -> 0
            1 -> 1
            2 -> 14
            3 -> 15
            else -> throw IllegalArgumentException("No table for kind $kind")
        }
    )

    override fun createQuery(): String =
        "UPDATE OR ABORT `${table.name}` SET " + table.columns.joinToString(",") { "`$it` = ?" } +
            " WHERE " + table.primaryKey.joinToString(" AND ") { "`$it` = ?" }

    public override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        PracticeTestDao.bindColumns(statement, entity, table.columns, 1)
        PracticeTestDao.bindColumns(statement, entity, table.primaryKey, table.columns.size + 1)
    }
}
