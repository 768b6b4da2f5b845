package com.mimevel.core.database

import app.about.AboutPresenter
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.bookmark.BookMarkRepository
import app.bookmark.menu.BookMarkActionHandler
import app.data.MultiRoleHandler
import app.plan.entity.ProfileRepository
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import app.practicetest.cache.ModeDispatcher
import app.practicetest.cache.PracticeScoreDaoHolder
import app.question.model.QuestionDao
import chapter.ChapterDao
import dao.BookMarkDao
import interactor.MoreInteractorHolder
import profile.ProfileDao
import profile.ProfileEntity
import storage.TrendingDao

/**
 * The app's Room database (schema v11, 15 tables); Room opens it through AppDatabase_Impl, whose
 * getters below hand out the DAO objects.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun getPracticeTestSectionDao(): BookMarkRepository
    abstract fun getTrendingDao(): TrendingDao
    abstract fun getQuestionTypeMappingDao(): ProfileRepository
    abstract fun getPracticeTestDao(): BookMarkActionHandler
    abstract fun getProfileDao(): BookMarkDao
    abstract fun getStudyListDao(): MoreInteractorHolder
    abstract fun getStudyQuestionDao(): MultiRoleHandler
    abstract fun getBoardDao(): QuestionDao
    abstract fun getGradeDao(): AppRepositoryFactory
    abstract fun getSubjectDao(): LearningRepository
    abstract fun getBookDao(): ModeDispatcher
    abstract fun getChapterDao(): ChapterDao
    abstract fun getQuestionDao(): PracticeScoreDaoHolder
    abstract fun getPlansDao(): AboutPresenter

    /**
     * The profile table, read by phone number through the DAO that runs the profile SQL.
     */
    fun profileDao(): ProfileDao = object : ProfileDao {
        override fun findById(phNumber: String): ProfileEntity? = getSubjectDao().findProfile(phNumber)
    }

    /** The question DAO, under the name the screens use (RepositoryHub(contentDao()) reads questions). */
    fun contentDao(): QuestionDao = getBoardDao()

    /** The book DAO, under the name the screens use (RepositoryHub(bookDao()) is the local book store). */
    fun bookDao(): BookMarkActionHandler = getPracticeTestDao()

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
                // The app's repositories read and write on the caller's thread (constructors and
                // view-model loads run on the main thread), so main-thread queries are allowed.
                instance ?: Room.databaseBuilder(
                    context.applicationContext, AppDatabase::class.java, "mimevel.db"
                ).allowMainThreadQueries().build().also { instance = it }
            }
    }
}
