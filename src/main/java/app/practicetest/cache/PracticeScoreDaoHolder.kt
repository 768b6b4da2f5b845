package app.practicetest.cache

import androidx.room.RoomDatabase
import practicetest.PracticeTestDao

/**
 * The practiceTest DAO of the app database (kind 0): its [database], which PracticeQueryTask
 * queries, and [testDao], the practiceTest insertion adapter. The no-arg instance is a plain
 * holder of up to four values ([first] .. [fourth]).
 */
class PracticeScoreDaoHolder() {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /** The database of the (database, kind) constructor; the plain holder never sets it. */
    lateinit var database: RoomDatabase

    @JvmField
    var testDao: PracticeTestDao? = null

    @JvmField
    var kind: Int = 0

    /** The practiceTest insertion adapter of the kind-0 DAO. */
    val insertionAdapter: PracticeTestDao
        get() = testDao!!

    val practiceTestInsertAdapter: PracticeTestDao
        get() = insertionAdapter

    constructor(database: RoomDatabase, kind: Int) : this() {
        this.database = database
        this.kind = kind
        if (kind == 0) testDao = PracticeTestDao(database, 8)
    }
}
