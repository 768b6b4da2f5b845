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
import app.viewmodel.DetailViewModel
import app.profileedit.ProfileViewModel as ChangeClassViewModel
import app.practicetest.cache.ModeDispatcher
import app.reportissue.viewmodel.ReportIssueViewModel
import app.profile.edit.ProfileViewModel as EditProfileViewModel
import app.bookmark.menu.BookMarkActionHandler
import logoutviewmodel.LogoutViewModel
import app.practicetest.cache.PracticeScoreDaoHolder
import app.profile.ProfileViewModel as ViewProfileViewModel

/**
 * Built with (kind, resourceProvider, interactor) it is the view-model factory of a screen: kind 1
 * report issue and log out, 2 the More/Profile screens, the About content page and change class, 3 onboarding,
 * 5 the study list, view profile and edit profile, 7 trending. Built with (database)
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
            kind == 2 && modelClass.isAssignableFrom(DetailViewModel::class.java) ->
                DetailViewModel(resourceProvider, second as MoreInteractorHolder)
            kind == 2 && modelClass.isAssignableFrom(ChangeClassViewModel::class.java) ->
                ChangeClassViewModel(resourceProvider, second as ModeDispatcher)
            kind == 1 && modelClass.isAssignableFrom(ReportIssueViewModel::class.java) ->
                ReportIssueViewModel(resourceProvider, second as TaggedWrapper)
            kind == 1 && modelClass.isAssignableFrom(LogoutViewModel::class.java) ->
                LogoutViewModel(resourceProvider, second as PracticeScoreDaoHolder)
            kind == 3 && modelClass.isAssignableFrom(OnboardingViewModel::class.java) ->
                OnboardingViewModel(resourceProvider, second as AppRepositoryFactory)
            kind == 5 && modelClass.isAssignableFrom(EditProfileViewModel::class.java) ->
                EditProfileViewModel(resourceProvider, second as BookMarkActionHandler)
            kind == 5 && modelClass.isAssignableFrom(ViewProfileViewModel::class.java) ->
                ViewProfileViewModel(resourceProvider, second as BookMarkActionHandler)
            kind == 5 && modelClass.isAssignableFrom(StudyListViewModel::class.java) ->
                StudyListViewModel(resourceProvider, second as TaggedWrapper)
            kind == 7 && modelClass.isAssignableFrom(TrendingViewModel::class.java) ->
                TrendingViewModel(resourceProvider, second as AppRepositoryFactory)
            else -> throw IllegalArgumentException("ViewModel Not Found")
        }
        return viewModel as T
    }
}
