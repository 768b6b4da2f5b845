package di

import app.cache.RepositoryHub
import app.diff.ItemDifferFactory
import app.interactor.InteractorWrapper
import app.network.ApiClient
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import com.mimevel.app.plan.data.remote.PlanService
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
     * The plan factory: the resources, the plan interactor around the plan repository (over the
     * plan store), the More interactor with the board and grade repository, and the purchase store.
     */
    fun viewModelFactory(): RepositoryHub {
        val resourceProvider = ItemDifferFactory.createResourceProvider(module(23))
        val database = AppStartupHelper.getDatabase(module(28).context)
        val purchaseStore = database.getGradeDao()
        // The plan store the plan calls and ResponseHandler's plan branch read: the PlanService
        // (database) and the plans DAO (dao: the ProfileRepository over the kind-15 plans adapter).
        val planStore = AppRepositoryFactory(module(25).kind, ApiClient.retrofit.create(PlanService::class.java), database.getQuestionTypeMappingDao())
        val planInteractor = InteractorWrapper(LearningRepository(planStore), module(25).kind)
        val gradeRepository = ItemDifferFactory.provideRepository(module(18), purchaseStore, database.getStudyQuestionDao())
        val sessionStore = MoreInteractorHolder(1, TaggedWrapper(gradeRepository, 7), null)
        // The cart's onboarding interactor: its repository is the board and grade repository (grades read by LoadGradesSuspendLambda).
        val onboardingInteractor = AppRepositoryFactory(3, gradeRepository, null)
        return RepositoryHub(resourceProvider, planInteractor, sessionStore, onboardingInteractor)
    }

    fun build(): RepositoryHub = viewModelFactory()
}
