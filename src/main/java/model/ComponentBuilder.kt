package model

import androidx.lifecycle.ViewModel
import app.cache.RepositoryHub
import app.data.MultiRoleHandler
import app.diff.ItemDifferFactory
import app.interactor.InteractorWrapper
import app.lifecycle.ViewModelFactory
import app.network.ApiClient
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import app.practice.sync.PracticeSyncRepository
import app.practicetest.ui.QuizStateBinder
import app.question.bookmark.QuestionRepository
import com.mimevel.app.plan.data.remote.PlanService
import com.mimevel.app.practicetest.data.remote.PracticeTestService
import modules.AppModule
import sdk.network.ServiceAdapter
import startup.AppStartupHelper

/**
 * The hand-built component of the practice-test screens and the home shell: it is given the
 * screen's modules (see [AppModule]) and is itself the view-model factory that build() hands back.
 * Its models take the resources and the practice-test interactor (the home view model the plan
 * interactor). The plan screens' component is di.ViewModelComponent.
 */
class ComponentBuilder(private vararg val modules: AppModule) : ViewModelFactory {

    fun build(): ComponentBuilder = this

    fun create(): ComponentBuilder = this

    fun dependencies(): ComponentBuilder = this

    fun viewModelFactory(): ComponentBuilder = this

    /** The module of this kind; a component built without it cannot provide that part of the graph. */
    private fun module(kind: Int): AppModule =
        modules.firstOrNull { it.kind == kind } ?: throw IllegalStateException("AppModule($kind) must be set")

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val resourceProvider = ItemDifferFactory.createResourceProvider(module(23))
        val viewModel: ViewModel = when {
            modelClass.isAssignableFrom(QuizStateBinder::class.java) -> QuizStateBinder(resourceProvider)
            modelClass.isAssignableFrom(app.plan.HomeViewModel::class.java) ->
                app.plan.HomeViewModel(resourceProvider, ServiceAdapter(8), planInteractor())
            modelClass.isAssignableFrom(app.practicetest3.PracticeTestViewModel::class.java) ->
                app.practicetest3.PracticeTestViewModel(resourceProvider, practiceTestInteractor())
            modelClass.isAssignableFrom(app.practicetest.ui.PracticeTestViewModel::class.java) ->
                app.practicetest.ui.PracticeTestViewModel(resourceProvider, practiceTestInteractor())
            modelClass.isAssignableFrom(app.practicetest2.PracticeTestViewModel::class.java) ->
                app.practicetest2.PracticeTestViewModel(resourceProvider, practiceTestInteractor())
            modelClass.isAssignableFrom(app.practicetest.attempt.PracticeTestReviewViewModel::class.java) ->
                app.practicetest.attempt.PracticeTestReviewViewModel(resourceProvider, practiceTestInteractor())
            modelClass.isAssignableFrom(practicetest.TestResultViewModel::class.java) ->
                practicetest.TestResultViewModel(resourceProvider, practiceTestInteractor())
            modelClass.isAssignableFrom(app.compare.AlmeLinListViewModel::class.java) ->
                app.compare.AlmeLinListViewModel(resourceProvider, practiceTestInteractor())
            else -> throw IllegalArgumentException("ViewModel Not Found")
        }
        return viewModel as T
    }

    /**
     * The plan interactor of the home shell, as di.ViewModelComponent builds it for the plan
     * screens: the plan repository over the plan store (the PlanService and the plans DAO), with
     * the kind of module 25.
     */
    private fun planInteractor(): InteractorWrapper {
        val database = AppStartupHelper.getDatabase(module(28).context)
        val planStore = AppRepositoryFactory(
            module(25).kind,
            ApiClient.retrofit.create(PlanService::class.java),
            database.getQuestionTypeMappingDao(),
        )
        return InteractorWrapper(LearningRepository(planStore), module(25).kind)
    }

    /**
     * The practice-test interactor (MultiRoleHandler kind 1): the practice-test sync repository
     * over the practice-test store and the book store, the bookmark DAO and the question repository.
     */
    private fun practiceTestInteractor(): MultiRoleHandler {
        val storeModule = module(28)
        val database = AppStartupHelper.getDatabase(storeModule.context)
        val questionHub = RepositoryHub(database.contentDao())
        // The book store: the practice books are read and stored through it (sync store) and the
        // book repository holds the same hub.
        val bookHub = RepositoryHub(database.getPracticeTestDao())
        val practiceTestHub = RepositoryHub(
            database.getQuestionDao(),
            database.getBookDao(),
            ApiClient.retrofit.create(PracticeTestService::class.java),
        )
        val bookRepository = ItemDifferFactory.createBookRepository(
            storeModule,
            MultiRoleHandler(database.getPlansDao()),
            bookHub,
            questionHub,
        )
        return MultiRoleHandler(
            PracticeSyncRepository(practiceTestHub, bookHub, bookRepository),
            database.getProfileDao(),
            QuestionRepository(questionHub),
        )
    }
}
