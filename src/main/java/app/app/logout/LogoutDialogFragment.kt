package app.logout

import P8.g_2
import T.m_2
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.w1_2
import app.base.ui.BaseDialogFragment
import cleanup.ClearDataUseCase
import com.mimevel.app.application.MimeVelApplication
import com.mimevel.app.bookmark.data.remote.BookMarkService
import com.mimevel.app.profile.data.remote.ProfileService
import app.lifecycle.NamedEvent
import data.DataRepository
import app.ui.binding.TwoButtonBinding
import modules.AppModule
import domain.UserUseCase
import e2.r_2
import app.lifecycle.ViewModelFactory
import app.practicetest.cache.PracticeScoreDaoHolder
import logoutevent.DismissEvent
import logoutevent.LogoutEvent
import logoutevent.LogoutSuccessEvent
import logoutviewmodel.LogoutViewModel
import app.network.ApiClient
import app.diff.ItemDifferFactory as ModuleProviders
import app.bookmark.BookMarkRepository as BookmarkRepository
import retrofit2.Retrofit
import source.DataSource
import startup.AppStartupHelper
import usecase.ProfileUseCase
import app.callbacks.JsonUtils

/**
 * Dialog that builds its own LogoutViewModel in initViewModel and reacts to only two events:
 * DismissEvent and LogoutSuccessEvent.
 */
public class LogoutDialogFragment : BaseDialogFragment<ViewModelFactory, LogoutViewModel, TwoButtonBinding>() {
  public override fun getScreenName() = "LogoutDialogFragment"

  public override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): TwoButtonBinding {
    var layoutId: Int = 2131492939
    var bindingComponent: Any? = null
    return m_2.m(inflater, layoutId, container, false, bindingComponent) as TwoButtonBinding
  }

  public override fun onUiEvent(event: NamedEvent) {
    // Any event that is not a LogoutEvent throws ClassCastException here.
    val logoutEvent = event as LogoutEvent
    when (logoutEvent) {
      is DismissEvent -> {
        dismiss()
      }
    }
    when (logoutEvent) {
      is LogoutSuccessEvent -> {
        // The result bundle with BUNDLE_LOGOUT_SUCCESS = true goes out under "RESULT_KEY_LOGOUT"
        // before the toast and dismiss(), while the activity is still reachable.
        requireActivity().getSupportFragmentManager().c0(g_2.b(arrayOf(Pair(
            "BUNDLE_LOGOUT_SUCCESS", true))), "RESULT_KEY_LOGOUT")
        JsonUtils.showToast(viewModel.resourceProvider.getString(2131952172))
        dismiss()
      }
    }
  }

  public override fun resizeDialog() {
    super.resizeDialog()
    // The binding gets the view model only after the base class has resized the dialog.
    getViewDataBinding().setViewModel(viewModel)
  }

  /**
   * Dependencies are wired by hand. Each DAO comes from AppStartupHelper's database, and both
   * services come from the one shared Retrofit instance.
   */
  public override fun initViewModel() {
    val resourceModule = AppModule(23)
    val localStoreModule = AppModule(28)
    val dataSourceModule = AppModule(4)
    val resourceProvider = ModuleProviders.provideResourceProvider(resourceModule)
    // appContext!! throws if the application context has not been set yet.
    val profileDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).profileDao()
    val retrofit: Retrofit = ApiClient.retrofit
    val profileService: ProfileService = retrofit.create(ProfileService::class.java)
    val profileRepository = DataRepository(profileDao, profileService)
    val profileUseCase = ProfileUseCase(profileRepository)
    val bookmarkService: BookMarkService = retrofit.create(BookMarkService::class.java)
    val bookmarkStore = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).localStore()
    val bookmarkRepository = BookmarkRepository(bookmarkService, bookmarkStore)
    val bookmarkUseCase = w1_2(bookmarkRepository)
    val userDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).userDao()
    val userDataSource = DataSource(userDao)
    val userUseCase = UserUseCase(userDataSource)
    val providedDataSource = ModuleProviders.provideDataSource(dataSourceModule)
    val lessonDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).lessonDao()
    val lessonRepository = DataRepository(lessonDao)
    val courseDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).courseDao()
    val courseDataSource = DataSource(courseDao)
    val storeUserDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).userDao()
    val localStore = ModuleProviders.provideLocalStore(localStoreModule, lessonRepository,
        courseDataSource, DataSource(storeUserDao))
    val clearCourseDao = AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).courseDao()
    val clearCourseDataSource = DataSource(clearCourseDao)
    val clearDataUseCase = ClearDataUseCase(providedDataSource, clearCourseDataSource, localStore)
    val holder = PracticeScoreDaoHolder()
    // Holder slots: first profile, second bookmark, third user, fourth clear-data use case.
    holder.first = profileUseCase
    holder.second = bookmarkUseCase
    holder.third = userUseCase
    holder.fourth = clearDataUseCase
    vmFactory = ViewModelFactory(1, resourceProvider, holder)
    val viewModelFactory = vmFactory
    val store = getViewModelStore()
    val extras = getDefaultViewModelCreationExtras()
    val provider = r_2(store, viewModelFactory, extras)
    val modelClass = LogoutViewModel::class
    val className = modelClass.qualifiedName
    // A local or anonymous class has no qualified name, so it cannot form the default key.
    if (className == null) {
      throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    }
    // The key follows androidx ViewModelProvider's default-key format, so this store returns the
    // same instance a plain default lookup would.
    viewModel = provider.k(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className) as LogoutViewModel
  }
}
