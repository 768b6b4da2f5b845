package model

import androidx.lifecycle.ViewModel
import app.cache.RepositoryHub
import app.data.MultiRoleHandler
import app.diff.ItemDifferFactory
import app.lifecycle.ViewModelFactory
import app.network.ApiClient
import app.practice.sync.PracticeSyncRepository
import app.practicetest.ui.QuizStateBinder
import app.question.bookmark.QuestionRepository
import com.mimevel.app.practicetest.data.remote.PracticeTestService
import modules.AppModule
import startup.AppStartupHelper

/**
 * The hand-built component of the practice-test screens: it is given the screen's modules (see
 * [AppModule]) and is itself the view-model factory that build() hands back. Its models take the
 * resources and the practice-test interactor. The plan screens' component is di.ViewModelComponent.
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
            modelClass.isAssignableFrom(app.practicetest3.PracticeTestViewModel::class.java) ->
                app.practicetest3.PracticeTestViewModel(resourceProvider, practiceTestInteractor())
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
     * The practice-test interactor (MultiRoleHandler kind 1): the practice-test sync repository
     * over the practice-test store, the bookmark DAO and the question repository.
     */
    private fun practiceTestInteractor(): MultiRoleHandler {
        val storeModule = module(28)
        val database = AppStartupHelper.getDatabase(storeModule.context)
        val questionHub = RepositoryHub(database.contentDao())
        val practiceTestHub = RepositoryHub(
            database.getQuestionDao(),
            database.getBookDao(),
            ApiClient.retrofit.create(PracticeTestService::class.java),
        )
        val bookRepository = ItemDifferFactory.createBookRepository(
            storeModule,
            MultiRoleHandler(database.getPlansDao()),
            RepositoryHub(database.getPracticeTestDao()),
            questionHub,
        )
        return MultiRoleHandler(
            PracticeSyncRepository(practiceTestHub, questionHub, bookRepository),
            database.getProfileDao(),
            QuestionRepository(questionHub),
        )
    }
}
