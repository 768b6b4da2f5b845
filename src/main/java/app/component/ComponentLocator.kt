package app.component

import android.content.Context
import app.about.AboutPresenter
import app.bookmark.menu.BookMarkActionHandler
import app.data.MultiRoleHandler
import app.data.remote.RemoteApi
import app.prefs.AppPrefs
import app.plan.store.AppRepositoryFactory
import app.question.model.QuestionDao
import startup.AppStartupHelper

/**
 * The application-wide part of the hand-built dependency graph: the app-scoped stores that the
 * screens' initViewModel takes from it before building their own modules (see modules.AppModule).
 * Each call reads them from the app's database, so every screen gets the same stores.
 */
class ComponentLocator private constructor(private val context: Context) {

    /** The board store of the profile screens' board and grade repository (the first store of ItemDifferFactory.createSource). */
    fun commonInteractor(): AppRepositoryFactory = AppStartupHelper.getDatabase(context).getGradeDao()

    /** The grade store beside it (the second store of ItemDifferFactory.createSource). */
    fun practiceTestInteractor(): MultiRoleHandler = AppStartupHelper.getDatabase(context).getStudyQuestionDao()

    /**
     * The board store of the view-profile screen's board and grade repository
     * (ItemDifferFactory.providePlanRepository, = commonInteractor).
     */
    fun appRepositoryFactory(): AppRepositoryFactory = commonInteractor()

    /** The grade store beside it (= practiceTestInteractor). */
    fun localPlanStore(): MultiRoleHandler = practiceTestInteractor()

    /** The board store of the onboarding board and grade repository (= commonInteractor). */
    fun practiceTestRepository(): AppRepositoryFactory = commonInteractor()

    /** The grade store of the onboarding board and grade repository (= practiceTestInteractor). */
    fun userCache(): MultiRoleHandler = practiceTestInteractor()

    /** The subject DAO behind the book repository's MultiRoleHandler. */
    fun userSource(): AboutPresenter = AppStartupHelper.getDatabase(context).getPlansDao()

    /** The book store of the study screens' book repository (a RepositoryHub over it). */
    fun primarySource(): BookMarkActionHandler = AppStartupHelper.getDatabase(context).getPracticeTestDao()

    /** The question store the study request goes through (a RepositoryHub over it). */
    fun secondarySource(): QuestionDao = AppStartupHelper.getDatabase(context).getBoardDao()

    /** The app's REST service (the Amplify REST API) of the sign-up screen's data source. */
    fun apiService(): RemoteApi = RemoteApi

    /** The session store of the sign-up screen's data source: the app's preferences. */
    fun sessionStore(): AppPrefs = AppPrefs.instance()

    companion object {
        /** The component of the application that [context] belongs to. */
        @JvmStatic
        fun get(context: Context): ComponentLocator = ComponentLocator(context.applicationContext)
    }
}

/** The application component, under the name the About screen reads it by. */
fun AppStartupHelper.component(context: Context): ComponentLocator = ComponentLocator.get(context)
