package app.diff

import app.bookmark.dao.BookMarkDao
import app.cache.RepositoryHub
import app.data.MultiRoleHandler
import app.database.migration.ResourceProvider
import app.network.ApiClient
import app.plan.entity.ProfileRepository
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import com.mimevel.app.practicetest.data.remote.PracticeTestService
import com.mimevel.app.profile.data.remote.ProfileService
import modules.AppModule
import startup.AppStartupHelper

/**
 * The provider helpers of the hand-built dependency graph: each takes the module of its part of
 * the graph (see [AppModule]) and the objects already built, and returns the next object. The
 * screens call them under the names of the providers they replace.
 */
object ItemDifferFactory {

    /** The resources of the module's context, which the adapters and view models read their texts and colours from. */
    @JvmStatic
    fun createResourceProvider(module: AppModule): ResourceProvider = ResourceProvider(module.context)

    @JvmStatic
    fun create(module: AppModule): ResourceProvider = createResourceProvider(module)

    @JvmStatic
    fun createDiffer(module: AppModule): ResourceProvider = createResourceProvider(module)

    @JvmStatic
    fun createItemDiffer(module: AppModule): ResourceProvider = createResourceProvider(module)

    @JvmStatic
    fun provideItemCallback(module: AppModule): ResourceProvider = createResourceProvider(module)

    @JvmStatic
    fun provideResourceProvider(module: AppModule): ResourceProvider = createResourceProvider(module)

    @JvmStatic
    fun provideResources(module: AppModule): ResourceProvider = createResourceProvider(module)

    @JvmStatic
    fun provideLazy(module: AppModule): ResourceProvider = createResourceProvider(module)

    @JvmStatic
    fun provideExecutor(module: AppModule): ResourceProvider = createResourceProvider(module)

    @JvmStatic
    fun provideProfileRepository(module: AppModule): ResourceProvider = createResourceProvider(module)

    @JvmStatic
    fun cached(module: AppModule): ResourceProvider = createResourceProvider(module)

    /**
     * The board and grade repository of the profile screens (the kind-5 LearningRepository that
     * TaggedWrapper kind 7 reads grades through); it seeds both tables when built.
     */
    @JvmStatic
    fun provideRepository(module: AppModule, boardDao: AppRepositoryFactory, gradeDao: MultiRoleHandler): LearningRepository =
        LearningRepository(boardDao, gradeDao)

    @JvmStatic
    fun createSource(module: AppModule, boardDao: AppRepositoryFactory, gradeDao: MultiRoleHandler): LearningRepository =
        provideRepository(module, boardDao, gradeDao)

    @JvmStatic
    fun providePlanRepository(module: AppModule, boardDao: AppRepositoryFactory, gradeDao: MultiRoleHandler): LearningRepository =
        provideRepository(module, boardDao, gradeDao)

    /**
     * The profile repository of the profile screens: the profile data source (MultiRoleHandler
     * kind 3) over the stored profiles [profileDao] and the profile service [profileService].
     */
    @JvmStatic
    fun provideProfileRepository(module: AppModule, profileDao: LearningRepository, profileService: ProfileService): ProfileRepository =
        ProfileRepository(MultiRoleHandler(profileDao, profileService))

    /**
     * The profile store of the More and profile interactor (MoreInteractorHolder kind 1, whose
     * profileStore it is): the stored profiles and the profile service.
     */
    @JvmStatic
    fun provideSource(): ProfileRepository {
        val module = AppModule(28)
        return provideProfileRepository(
            module,
            AppStartupHelper.getDatabase(module.context).getSubjectDao(),
            ApiClient.retrofit.create(ProfileService::class.java),
        )
    }

    @JvmStatic
    fun provideStore(): ProfileRepository = provideSource()

    /**
     * The book repository of the study screens: the book store [bookHub], the study request's
     * remote source (an AppRepositoryFactory of the study response type and the preferences, as
     * [module] gives it) and the subject store [subjectStore]; [contentHub] is not read.
     */
    @JvmStatic
    fun createBookRepository(module: AppModule, subjectStore: MultiRoleHandler, bookHub: RepositoryHub, contentHub: RepositoryHub): BookMarkDao =
        BookMarkDao(bookHub, AppRepositoryFactory(module.kind), subjectStore)

    @JvmStatic
    fun createBookMarkDao(module: AppModule, subjectStore: MultiRoleHandler, bookHub: RepositoryHub, contentHub: RepositoryHub): BookMarkDao =
        createBookRepository(module, subjectStore, bookHub, contentHub)

    @JvmStatic
    fun provideStudyRepository(module: AppModule, subjectStore: MultiRoleHandler, bookHub: RepositoryHub, contentHub: RepositoryHub): BookMarkDao =
        createBookRepository(module, subjectStore, bookHub, contentHub)

    /**
     * The chapter repository (kind 18): the chapter DAO's repository and the question store
     * [questionHub] the chapter questions are saved to.
     */
    @JvmStatic
    fun createLearningRepository(module: AppModule, questionHub: RepositoryHub): LearningRepository =
        LearningRepository(LearningRepository(AppStartupHelper.getDatabase(module.context).getChapterDao()), questionHub)

    @JvmStatic
    fun provideStudyInteractor(module: AppModule, questionHub: RepositoryHub): LearningRepository =
        createLearningRepository(module, questionHub)

    @JvmStatic
    fun provideDataSource(module: AppModule, questionHub: RepositoryHub): LearningRepository =
        createLearningRepository(module, questionHub)

    /**
     * The practice-test store (RepositoryHub variant 11): the practice-test and section DAOs and
     * the practice-test service; the practice sync repository reads and stores the tests through it.
     */
    @JvmStatic
    fun provideDataSource(module: AppModule): RepositoryHub {
        val database = AppStartupHelper.getDatabase(module.context)
        return RepositoryHub(
            database.getQuestionDao(),
            database.getBookDao(),
            ApiClient.retrofit.create(PracticeTestService::class.java),
        )
    }

    /** The book repository (= createBookRepository) under the name the log-out dialog's graph uses. */
    @JvmStatic
    fun provideLocalStore(module: AppModule, subjectStore: MultiRoleHandler, bookHub: RepositoryHub, contentHub: RepositoryHub): BookMarkDao =
        createBookRepository(module, subjectStore, bookHub, contentHub)
}
