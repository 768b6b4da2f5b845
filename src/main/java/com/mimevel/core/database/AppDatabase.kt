package com.mimevel.core.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.practicetest.cache.PracticeScoreDaoHolder
import app.question.model.QuestionDao
import chapter.ChapterDao
import dao.BookMarkDao
import profile.ProfileDao
import storage.TrendingDao

/**
 * The app's Room database (schema v11, 15 tables); Room opens it through AppDatabase_Impl.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun profileDao(): ProfileDao

    // The DAO getters AppDatabase_Impl overrides (the rest of the 14 follow once their classes compile).
    abstract fun getTrendingDao(): TrendingDao
    abstract fun getProfileDao(): BookMarkDao
    abstract fun getBoardDao(): QuestionDao
    abstract fun getChapterDao(): ChapterDao
    abstract fun getQuestionDao(): PracticeScoreDaoHolder

    /** The question DAO, under the name the screens use (RepositoryHub(contentDao()) reads questions). */
    fun contentDao(): QuestionDao = getBoardDao()

    /** The callbacks given to the builder; the open helper delegate runs them. */
    val callbacks: List<Callback>?
        get() = mCallbacks

    /** Keeps the connection that was just opened (the open helper delegate's onOpen). */
    fun attach(db: SupportSQLiteDatabase) {
        mDatabase = db
    }

    /** Starts watching the tables on the opened connection. */
    fun initInvalidationTracker(db: SupportSQLiteDatabase) {
        internalInitInvalidationTracker(db)
    }

    /** Empties every table in one transaction, then reclaims the space. */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            for (table in TABLES) db.execSQL("DELETE FROM `$table`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) db.execSQL("VACUUM")
        }
    }

    companion object {
        /** The 15 tables, in the order the schema creates them. */
        private val TABLES = arrayOf(
            "board", "grade", "subject", "book", "chapter", "question", "profile", "bookMark",
            "trending", "questionTypeMapping", "studyList", "studyQuestionList", "practiceTest",
            "practiceTestSection", "plans"
        )

        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext, AppDatabase::class.java, "mimevel.db"
                ).build().also { instance = it }
            }
    }
}
