package interactor

import androidx.room.RoomDatabase
import app.data.remote.ApiInterceptor
import app.wrapper.TaggedWrapper
import practicetest.PracticeTestDao

/**
 * Built with (1, wrapper, store) it is the More/Profile/Plan interactor: [wrapper] is the
 * TaggedWrapper around the profile repository and [store] the profile store the other names read.
 * Built with (database, 0) it is the studyList DAO (AppDatabase's getStudyListDao slot): queries
 * run on [roomDatabase], rows go in through [insertAdapter].
 */
class MoreInteractorHolder(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : ApiInterceptor {

    constructor(database: RoomDatabase, kind: Int) : this(kind, database, PracticeTestDao(database, 12))

    val wrapper: TaggedWrapper
        get() = first as TaggedWrapper

    val store: Any?
        get() = second

    val source: Any?
        get() = second

    val repository: Any?
        get() = second

    val profileStore: Any?
        get() = second

    val moreRepository: Any?
        get() = first as TaggedWrapper

    val roomDatabase: RoomDatabase
        get() = first as RoomDatabase

    val database: RoomDatabase
        get() = first as RoomDatabase

    /** The study DAOs' database under the name the study list screen reads. */
    val db: RoomDatabase
        get() = first as RoomDatabase

    val insertAdapter: PracticeTestDao
        get() = second as PracticeTestDao
}
