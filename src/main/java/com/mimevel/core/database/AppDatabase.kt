package com.mimevel.core.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import profile.ProfileDao

/**
 * The app's Room database (schema v11, 15 tables); Room opens it through AppDatabase_Impl.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun profileDao(): ProfileDao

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
