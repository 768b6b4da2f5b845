package app.plan.store

// Library-only role that R8 merged into AppRepositoryFactory, moved out verbatim and left out of the
// build: WorkManager's work-tag DAO query (table worktag). Nothing in the app calls getTags.

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

class AppRepositoryFactoryLibraryRoles(val primary: Any?) {
    fun getTags(workSpecId: String?): ArrayList<String?> {
        // Index 1 is the query's single placeholder.
        val statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        if (workSpecId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, workSpecId)
        }
        val database = primary as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor = database.query(statement, null)
        try {
            // The list is presized to the row count. Entries are null where the tag column is
            // NULL.
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
