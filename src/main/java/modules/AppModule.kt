package modules

import android.content.Context
import app.cache.RepositoryHub
import app.diff.ItemDifferFactory
import app.plan.entity.ProfileRepository
import com.mimevel.app.application.MimeVelApplication
import startup.AppStartupHelper

/**
 * A module of the hand-built dependency graph that each screen's initViewModel assembles. [kind]
 * says which part of the graph it provides: 23 the resources, 18 the profile and plan sources,
 * 28 the local stores, 4 the data sources; the rest (0, 1, 13, 15, 24, 25, 29) fill the other
 * component slots. The provider helpers in app.diff.ItemDifferFactory build the objects.
 */
class AppModule(@JvmField val kind: Int) {

    /** The application context every provided object is built on. */
    val context: Context
        get() = MimeVelApplication.appContext

    companion object {
        /** The question store shared by the question screens (the question DAO behind a RepositoryHub). */
        @JvmStatic
        fun u(): RepositoryHub = RepositoryHub(AppStartupHelper.getDatabase(MimeVelApplication.appContext).contentDao())

        /**
         * The local book store (variant 7: the book DAO and the stored class id): the question
         * viewer's book repository (QuestionMainFragment's bookmark store).
         */
        @JvmStatic
        fun v(): RepositoryHub = RepositoryHub(AppStartupHelper.getDatabase(MimeVelApplication.appContext).getPracticeTestDao())

        /** The profile store of the profile screens (the profile repository ItemDifferFactory.provideSource builds). */
        @JvmStatic
        fun p(): ProfileRepository = ItemDifferFactory.provideSource()
    }
}
