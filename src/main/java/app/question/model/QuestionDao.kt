package app.question.model

import androidx.room.RoomDatabase
import practicetest.PracticeTestDao

/**
 * The question table's DAO (AppDatabase's getBoardDao slot): callers run their own queries on
 * [database] and write QuestionRecord rows through the question insertion adapter, which all the
 * adapter names below share (INSERT OR REPLACE of every column).
 */
class QuestionDao(@JvmField val database: RoomDatabase) {

    val db: RoomDatabase
        get() = database

    @JvmField
    val questionAdapter: PracticeTestDao = PracticeTestDao(database, 0)

    val questionEntityAdapter: PracticeTestDao
        get() = questionAdapter

    val questionDetailAdapter: PracticeTestDao
        get() = questionAdapter

    val insertionAdapter: PracticeTestDao
        get() = questionAdapter
}
