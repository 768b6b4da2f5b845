/*
 * Room database implementation that builds the open helper, the invalidation tracker and the
 * accessor objects for fifteen tables. Each accessor sits in its own Kotlin lazy field, so it is
 * constructed with this database on the first getter call, and later calls return that same
 * instance. createOpenHelper passes the schema hashes and OpenHelperDelegate to RoomOpenHelper,
 * then lets the configured factory build the real helper. The remaining overrides tell Room there
 * are no auto-migrations and that none of the fourteen accessor classes needs a type converter.
 */
package com.mimevel.core.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.about.AboutPresenter
import chapter.ChapterDao
import dao.BookMarkDao
import app.data.MultiRoleHandler
import app.plan.repository.LearningRepository
import app.bookmark.menu.BookMarkActionHandler
import app.database.migration.OpenHelperDelegate
import interactor.MoreInteractorHolder
import app.plan.entity.ProfileRepository
import app.practicetest.cache.ModeDispatcher
import app.practicetest.cache.PracticeScoreDaoHolder
import practicetest.PracticeTestDao
import practicetest.UpdateAdapter
import app.question.model.QuestionDao
import app.bookmark.BookMarkRepository
import storage.TrendingDao
import app.plan.store.AppRepositoryFactory

/**
 * Every accessor below is handed this instance when it is constructed.
 */
public class AppDatabase_Impl : AppDatabase() {
    /**
     * Kotlin lazy is synchronized by default, so concurrent first calls still create only one
     * BookMarkRepository.
     */
    private val _practiceTestSectionDao: Lazy<BookMarkRepository> = lazy {
        BookMarkRepository(this)
    }

    private val _trendingDao: Lazy<TrendingDao> = lazy {
        TrendingDao(this)
    }

    /**
     * The no-argument object gets this database and a PracticeTestDao adapter assigned inside
     * apply, before the lazy value is returned to any caller.
     */
    private val _questionTypeMappingDao: Lazy<ProfileRepository> = lazy {
        ProfileRepository().apply {
            database = this@AppDatabase_Impl
            adapter = PracticeTestDao(this@AppDatabase_Impl, 15)
            UpdateAdapter(this@AppDatabase_Impl, 3)
        }
    }

    /**
     * Follows the same pattern as the field above, starting from BookMarkActionHandler(0) and a
     * PracticeTestDao built with 14.
     */
    private val _practiceTestDao: Lazy<BookMarkActionHandler> = lazy {
        BookMarkActionHandler(0).apply {
            database = this@AppDatabase_Impl
            adapter = PracticeTestDao(this@AppDatabase_Impl, 14)
            UpdateAdapter(this@AppDatabase_Impl, 2)
        }
    }

    private val _profileDao: Lazy<BookMarkDao> = lazy {
        BookMarkDao(this)
    }

    private val _studyListDao: Lazy<MoreInteractorHolder> = lazy {
        MoreInteractorHolder(this, 0)
    }

    private val _studyQuestionDao: Lazy<MultiRoleHandler> = lazy {
        MultiRoleHandler(this)
    }

    private val _boardDao: Lazy<QuestionDao> = lazy {
        QuestionDao(this)
    }

    private val _gradeDao: Lazy<AppRepositoryFactory> = lazy {
        AppRepositoryFactory(this, 0)
    }

    private val _subjectDao: Lazy<LearningRepository> = lazy {
        LearningRepository(this)
    }

    private val _bookDao: Lazy<ModeDispatcher> = lazy {
        ModeDispatcher(this, 0)
    }

    private val _chapterDao: Lazy<ChapterDao> = lazy {
        ChapterDao(this, 0)
    }

    private val _questionDao: Lazy<PracticeScoreDaoHolder> = lazy {
        PracticeScoreDaoHolder(this, 0)
    }

    private val _plansDao: Lazy<AboutPresenter> = lazy {
        AboutPresenter(this)
    }

    /**
     * The empty shadow-table and view maps mean no table is aliased and no view is tracked. The
     * fifteen names listed are the tables whose changes Room reports to observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, HashMap<String, String>(0),
            HashMap<String, Set<String>>(0), "board",
            "grade", "subject", "book",
            "chapter", "question",
            "profile", "bookMark", "trending",
            "questionTypeMapping",
            "studyList", "studyQuestionList",
            "practiceTest",
            "practiceTestSection", "plans")

    /**
     * The two string arguments fill RoomOpenHelper's identity-hash and legacy-hash slots, which
     * Room compares with the hash stored in the database on open; the delegate receives the schema
     * callbacks.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val openHelper = RoomOpenHelper(config,
            OpenHelperDelegate(this),
                "018fc6053996b90a0f6db556c410cb86",
        "e143555f145dc64d26e0e2a6e0b61cb3")
        val context = config.context
        // config.name is the database file name, and Room treats null as an in-memory database;
        // false keeps the file out of the no-backup directory.
        val configuration = SupportSQLiteOpenHelper.Configuration(context, config.name, openHelper, false)
        // The result comes from config.sqliteOpenHelperFactory, not from this class, so the config
        // decides what is returned.
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    /**
     * An empty list means Room applies no auto-migrations, whatever specs arrive in the map.
     */
    override fun getAutoMigrations(map: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()

    /**
     * No AutoMigrationSpec class has to be supplied when the database is built.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    /**
     * Every accessor class maps to an empty list, so Room demands no type-converter instances for
     * any of the fourteen.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = hashMapOf(
            AppRepositoryFactory::class.java to emptyList(),
            MultiRoleHandler::class.java to emptyList(),
            AboutPresenter::class.java to emptyList(),
            BookMarkActionHandler::class.java to emptyList(),
            ChapterDao::class.java to emptyList(),
            QuestionDao::class.java to emptyList(),
            LearningRepository::class.java to emptyList(),
            BookMarkDao::class.java to emptyList(),
            MoreInteractorHolder::class.java to emptyList(),
            BookMarkRepository::class.java to emptyList(),
            TrendingDao::class.java to emptyList(),
            PracticeScoreDaoHolder::class.java to emptyList(),
            ModeDispatcher::class.java to emptyList(),
            ProfileRepository::class.java to emptyList())

    /**
     * The first call constructs the object and later calls return the same one.
     */
    public override fun getPracticeTestSectionDao(): BookMarkRepository =
            _practiceTestSectionDao.value

    public override fun getTrendingDao(): TrendingDao = _trendingDao.value

    public override fun getQuestionTypeMappingDao(): ProfileRepository =
            _questionTypeMappingDao.value

    public override fun getPracticeTestDao(): BookMarkActionHandler = _practiceTestDao.value

    public override fun getProfileDao(): BookMarkDao = _profileDao.value

    public override fun getStudyListDao(): MoreInteractorHolder = _studyListDao.value

    public override fun getStudyQuestionDao(): MultiRoleHandler = _studyQuestionDao.value

    public override fun getBoardDao(): QuestionDao = _boardDao.value

    public override fun getGradeDao(): AppRepositoryFactory = _gradeDao.value

    public override fun getSubjectDao(): LearningRepository = _subjectDao.value

    public override fun getBookDao(): ModeDispatcher = _bookDao.value

    public override fun getChapterDao(): ChapterDao = _chapterDao.value

    public override fun getQuestionDao(): PracticeScoreDaoHolder = _questionDao.value

    public override fun getPlansDao(): AboutPresenter = _plansDao.value
}
