package app.about

import androidx.lifecycle.ViewModel
import androidx.room.RoomDatabase
import app.database.migration.ResourceProvider
import app.lifecycle.ViewModelFactory
import app.more.presentation.MoreViewModel
import app.onboarding2.OnboardingViewModel
import app.plan.store.AppRepositoryFactory
import app.trending.ui.TrendingViewModel
import app.wrapper.TaggedWrapper
import interactor.MoreInteractorHolder
import practicetest.PracticeTestDao
import profile.ProfileViewModel
import studylist.StudyListViewModel

/**
 * Built with (kind, resourceProvider, interactor) it is the view-model factory of a screen: kind 2
 * the More/Profile screens, 3 onboarding, 5 the study list and 7 trending. Built with (database)
 * it is the subject DAO (AppDatabase's getPlansDao slot): queries run on [database], subjects go
 * in through [testDao].
 */
class AboutPresenter(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : ViewModelFactory {

    @JvmField
    var database: RoomDatabase? = null

    @JvmField
    var testDao: PracticeTestDao? = null

    constructor(database: RoomDatabase) : this(0, database, null) {
        this.database = database
        testDao = PracticeTestDao(database, 7)
    }

    /**
     * isAssignableFrom also accepts a supertype of the built view model; a class the kind does not
     * serve throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val resourceProvider = first as ResourceProvider
        val viewModel: ViewModel = when {
            kind == 2 && modelClass.isAssignableFrom(MoreViewModel::class.java) ->
                MoreViewModel(resourceProvider, second as MoreInteractorHolder)
            kind == 2 && modelClass.isAssignableFrom(ProfileViewModel::class.java) ->
                ProfileViewModel(resourceProvider, second as MoreInteractorHolder)
            kind == 3 && modelClass.isAssignableFrom(OnboardingViewModel::class.java) ->
                OnboardingViewModel(resourceProvider, second as AppRepositoryFactory)
            kind == 5 && modelClass.isAssignableFrom(StudyListViewModel::class.java) ->
                StudyListViewModel(resourceProvider, second as TaggedWrapper)
            kind == 7 && modelClass.isAssignableFrom(TrendingViewModel::class.java) ->
                TrendingViewModel(resourceProvider, second as AppRepositoryFactory)
            else -> throw IllegalArgumentException("ViewModel Not Found")
        }
        return viewModel as T
    }
}
