/*
 * Shows a two-button logout dialog that builds its own view model and closes itself or reports a
 * successful logout when the view model sends events. initViewModel assembles the dependencies by
 * hand from database DAOs, Retrofit services and module-provided objects. It packs four use cases
 * into a holder for the factory and fetches LogoutViewModel from this fragment's ViewModelStore.
 * resizeDialog then binds that view model to the layout, so initViewModel has to run first. In
 * onUiEvent, a dismiss event only closes the dialog, while a success event also publishes a
 * fragment result on the activity's fragment manager and shows a toast.
 */
package app.logout

import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import app.bookmark.BookMarkUseCase
import app.base.ui.BaseDialogFragment
import app.practice.sync.PracticeSyncRepository as ClearDataUseCase
import com.mimevel.app.application.MimeVelApplication
import com.mimevel.app.bookmark.data.remote.BookMarkService
import com.mimevel.app.profile.data.remote.ProfileService
import app.lifecycle.NamedEvent
import app.data.MultiRoleHandler as DataRepository
import app.ui.binding.TwoButtonBinding
import modules.AppModule
import app.question.bookmark.QuestionRepository as UserUseCase
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.ViewModelFactory
import app.about.AboutPresenter
import app.practicetest.cache.PracticeScoreDaoHolder
import logoutevent.DismissEvent
import logoutevent.LogoutEvent
import logoutevent.LogoutSuccessEvent
import logoutviewmodel.LogoutViewModel
import app.network.ApiClient
import app.diff.ItemDifferFactory
import app.bookmark.BookMarkRepository as BookmarkRepository
import retrofit2.Retrofit
import app.cache.RepositoryHub as DataSource
import app.component.courseDao
import app.component.lessonDao
import app.component.localStore
import app.component.userDao
import startup.AppStartupHelper
import app.plan.entity.ProfileRepository as ProfileUseCase
import app.callbacks.JsonUtils

public class LogoutDialogFragment : BaseDialogFragment<ViewModelFactory, LogoutViewModel, TwoButtonBinding>() {
  public override fun getScreenName() = "LogoutDialogFragment"

  /**
   * attachToParent is false, so the root of the returned binding is not added to container here.
   */
  public override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): TwoButtonBinding {
    var layoutId: Int = 2131492939
    var bindingComponent: Any? = null
    return DataBindingUtil.inflate<TwoButtonBinding>(inflater, layoutId, container, false)
  }

  public override fun onUiEvent(event: NamedEvent) {
    // Any event that is not a LogoutEvent fails this cast with ClassCastException, so only logout
    // events may be routed to this dialog.
    val logoutEvent = event as LogoutEvent
    when (logoutEvent) {
      is DismissEvent -> {
        dismiss()
      }
    }
    when (logoutEvent) {
      is LogoutSuccessEvent -> {
        // The result is set on the activity's fragment manager, so listeners registered there
        // under RESULT_KEY_LOGOUT receive BUNDLE_LOGOUT_SUCCESS = true even though the dialog
        // dismisses right after.
        requireActivity().getSupportFragmentManager().setFragmentResult("RESULT_KEY_LOGOUT", bundleOf(Pair(
            "BUNDLE_LOGOUT_SUCCESS", true)))
        JsonUtils.showToast(viewModel.resourceProvider.getString(2131952172))
        dismiss()
      }
    }
  }

  public override fun resizeDialog() {
    super.resizeDialog()
    // viewModel must already have been assigned by initViewModel before this runs.
    getViewDataBinding().setViewModel(viewModel)
  }

  public override fun initViewModel() {
    val resourceModule = AppModule(23)
    val localStoreModule = AppModule(28)
    val dataSourceModule = AppModule(4)
    val resourceProvider = ItemDifferFactory.provideResourceProvider(resourceModule)
    // Every getDatabase call here unwraps the application context with !!, so a null context fails
    // with NullPointerException before any view model exists.
    val profileDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).getSubjectDao()
    val retrofit: Retrofit = ApiClient.retrofit
    val profileService: ProfileService = retrofit.create(ProfileService::class.java)
    val profileRepository = DataRepository(profileDao, profileService)
    val profileUseCase = ProfileUseCase(profileRepository)
    val bookmarkService: BookMarkService = retrofit.create(BookMarkService::class.java)
    val bookmarkStore = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).localStore()
    val bookmarkRepository = BookmarkRepository(bookmarkService, bookmarkStore)
    val bookmarkUseCase = BookMarkUseCase(bookmarkRepository)
    val userDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).userDao()
    val userDataSource = DataSource(userDao)
    val userUseCase = UserUseCase(userDataSource)
    val providedDataSource = ItemDifferFactory.provideDataSource(dataSourceModule)
    val lessonDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).lessonDao()
    val lessonRepository = DataRepository(lessonDao)
    val courseDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).courseDao()
    val courseDataSource = DataSource(courseDao)
    val storeUserDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).userDao()
    val localStore = ItemDifferFactory.provideLocalStore(localStoreModule, lessonRepository,
        courseDataSource, DataSource(storeUserDao))
    val clearCourseDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).courseDao()
    val clearCourseDataSource = DataSource(clearCourseDao)
    val clearDataUseCase = ClearDataUseCase(providedDataSource, clearCourseDataSource, localStore)
    // The holder passes the four use cases to the factory in fixed slots: first profile, second
    // bookmark, third user, fourth the clear-data use case.
    val holder = PracticeScoreDaoHolder()
    holder.first = profileUseCase
    holder.second = bookmarkUseCase
    holder.third = userUseCase
    holder.fourth = clearDataUseCase
    vmFactory = AboutPresenter(1, resourceProvider, holder)
    val viewModelFactory = vmFactory
    val store = viewModelStore
    val extras = defaultViewModelCreationExtras
    // Using this fragment's viewModelStore means a recreated fragment with the same store gets the
    // existing instance back instead of a new one.
    val provider = ViewModelProvider(store, viewModelFactory, extras)
    val modelClass = LogoutViewModel::class
    val className = modelClass.qualifiedName
    // qualifiedName is null for local and anonymous classes, which could not form the key below.
    if (className == null) {
      throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    }
    // This key matches the one ViewModelProvider builds for get(Class), so asking the same store
    // for LogoutViewModel by class yields this instance.
    viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + className, modelClass.java)
  }
}
