package di

import app.cache.RepositoryHub
import app.diff.ItemDifferFactory
import app.interactor.InteractorWrapper
import app.plan.repository.LearningRepository
import app.wrapper.TaggedWrapper
import interactor.MoreInteractorHolder
import modules.AppModule
import startup.AppStartupHelper

/**
 * The hand-built component of the plan screens (plans, coupons, payment, free trial, sign-up): it
 * is given the screen's modules (see [AppModule]) and builds their view-model factory, the plan
 * factory RepositoryHub (variant 10).
 */
class ViewModelComponent(private vararg val modules: AppModule) {

    /** The module of this kind; a component built without it cannot provide that part of the graph. */
    private fun module(kind: Int): AppModule =
        modules.firstOrNull { it.kind == kind } ?: throw IllegalStateException("AppModule($kind) must be set")

    /**
     * The plan factory: the resources, the plan interactor around the plan repository, the More
     * interactor with the board and grade repository, and the purchase store.
     */
    fun viewModelFactory(): RepositoryHub {
        val resourceProvider = ItemDifferFactory.createResourceProvider(module(23))
        val database = AppStartupHelper.getDatabase(module(28).context)
        val purchaseStore = database.getGradeDao()
        val planInteractor = InteractorWrapper(LearningRepository(purchaseStore), module(25).kind)
        val gradeRepository = ItemDifferFactory.provideRepository(module(18), purchaseStore, database.getStudyQuestionDao())
        val sessionStore = MoreInteractorHolder(1, TaggedWrapper(gradeRepository, 7), null)
        return RepositoryHub(resourceProvider, planInteractor, sessionStore, purchaseStore)
    }

    fun build(): RepositoryHub = viewModelFactory()
}
