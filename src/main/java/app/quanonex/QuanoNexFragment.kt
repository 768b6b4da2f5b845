/*
 * Shows a screen in a toolbar frame that makes its toolbar the activity's action bar, hosts
 * NorroNiaFragment in the content area and offers a share action in its options menu.
 * initViewModel wires repositories and interactors from the application's DAOs into a factory. It
 * then obtains a fragment-scoped StudyViewModel and an activity-scoped StateHolderViewModel.
 * onBindViews binds the layout to the view model, and observeData follows the shared view model's
 * state with a ResultObserver. Both view models must exist before the binding and observing steps
 * use them.
 */
package app.quanonex

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import modules.AppModule
import com.mimevel.app.R
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import com.mimevel.app.application.MimeVelApplication
import app.base.ui.BaseFragment
import app.bookmark.BookMarkRepository
import app.norronia.NorroNiaFragment
import app.share.ShareAppBottomSheetFragment
import app.viewmodel2.StateHolderViewModel
import app.ui.binding.ToolbarFrameBinding
import app.lifecycle.NamedEvent
import app.callbacks.TextHelper
import app.data.MultiRoleHandler
import app.cache.RepositoryHub
import app.diff.ItemDifferFactory
import app.plan.repository.LearningRepository as StudyInteractor
import app.bookmark.dao.BookMarkDao
import startup.AppStartupHelper as ApplicationHolder
import app.viewmodel2.StudyViewModel
import app.practice.ui.ResultObserver

class QuanoNexFragment : BaseFragment<BookMarkRepository, StudyViewModel, ToolbarFrameBinding>() {

    /**
     * Scoped to the activity, so other fragments of the same activity that request
     * StateHolderViewModel share this instance; it is lateinit, so reading it before initViewModel
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mCommunicatorViewModel: StateHolderViewModel

    override fun getScreenName(): String {
        return "QuanoNexFragment"

    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ToolbarFrameBinding {
        return ToolbarFrameBinding.inflate(inflater, container, false)
    }

    /**
     * No event is acted on here.
     */
    override fun onUiEvent(event: NamedEvent) {

    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        viewBinding.setViewState(viewModel)
        val activity = activityHost
        // A null host skips the toolbar setup, but the child fragment is still added below; a host
        // other than MainActivity makes the cast throw.
        if (activity != null) {
            val toolbar = viewBinding.toolbar
            (activity as MainActivity).setSupportToolbar(toolbar)
            // A screen added over Home (a book's chapter list) makes its own toolbar the action bar;
            // once it is popped, Home's toolbar is the action bar again and shows Home's menu.
            val manager = activity.supportFragmentManager
            val restoreToolbar = FragmentManager.OnBackStackChangedListener {
                if (manager.findFragmentById(R.id.container) === parentFragment) activity.setSupportToolbar(toolbar)
            }
            manager.addOnBackStackChangedListener(restoreToolbar)
            // Removing the listener when the view is destroyed stops it from holding the old
            // toolbar and from being added twice when the view is recreated.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) manager.removeOnBackStackChangedListener(restoreToolbar)
            })
        }
        val norroNiaFragment = NorroNiaFragment()
        // The child gets this fragment's arguments, so whatever opened this screen also configures
        // NorroNiaFragment.
        norroNiaFragment.arguments = arguments
        BaseFragment.addChildFragment(this, norroNiaFragment, R.id.content_main)
        val mainActivity = this.activity as MainActivity
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); this check
        // runs on every view creation, so the request may launch again each time notifications are
        // still off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationManagerCompat.from(mainActivity).areNotificationsEnabled()) {
            mainActivity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }
    }

    override fun initViewModel() {
        val repositoryModule = AppModule(28)
        val resourceModule = AppModule(23)
        val interactorModule = AppModule(24)
        val resourceProvider = ItemDifferFactory.provideResourceProvider(resourceModule)
        // Each getInstance call uses appContext!!, so a null application context throws
        // NullPointerException here.
        val bookmarkHandler = MultiRoleHandler(
                ApplicationHolder.getInstance(MimeVelApplication.appContext!!).getPlansDao()
        )
        val bookmarkHub = RepositoryHub(
                ApplicationHolder.getInstance(MimeVelApplication.appContext!!).bookDao()
        )
        val questionHub = RepositoryHub(
                ApplicationHolder.getInstance(MimeVelApplication.appContext!!).contentDao()
        )
        val studyRepository = ItemDifferFactory.provideStudyRepository(repositoryModule, bookmarkHandler, bookmarkHub, questionHub)
        val studyInteractor = ItemDifferFactory.provideStudyInteractor(
                interactorModule,
                RepositoryHub(ApplicationHolder.getInstance(MimeVelApplication.appContext!!).contentDao())
        )
        val answerInteractor = StudyInteractor(
                ApplicationHolder.getInstance(MimeVelApplication.appContext!!).getTrendingDao()
        )
        val answerRepository = BookMarkDao(null, answerInteractor, null)
        val interactor = StudyInteractor(studyRepository, 3, answerRepository, studyInteractor)
        // The factory is stored before the ViewModelProvider call, which takes its factory from
        // viewModelProviderFactory().
        viewModelFactory = BookMarkRepository(resourceProvider, interactor)
        // Keyed to this fragment's viewModelStore, so an existing StudyViewModel is returned
        // across configuration changes and the factory is used only on first creation.
        viewModel = ViewModelProvider(
                viewModelStore,
                viewModelProviderFactory(),
                defaultViewModelCreationExtras
        )[StudyViewModel::class.java]
        mCommunicatorViewModel = ViewModelProvider(requireActivity())[StateHolderViewModel::class.java]

    }

    @Deprecated("Deprecated in Java")
    @Suppress("deprecation")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(2131623942, menu)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("deprecation")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The share item builds a title and message bundle for the bottom sheet; every item, share
        // included, still returns the result of super.
        if (item.itemId == R.id.share_the_app) {
            val bundle = Bundle()
            bundle.putString("BUNDLE_TITLE", viewModel.resourceProvider.getString(2131952120))
            bundle.putString(
                    "BUNDLE_MESSAGE",
                    "Become a happy student with StudyApp's FREE Solutions & Instant Doubt Resolution. Try it out now. https://link.studyapp.example/share"
            )
            val shareFragment = ShareAppBottomSheetFragment()
            shareFragment.arguments = bundle
            TextHelper.showDialogSafely(
                    this,
                    "ShareAppBottomSheetFragment",
                    shareFragment
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun observeData() {
        super.observeData()
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
        // is not stacked when the view is recreated.
        mCommunicatorViewModel.state.observe(viewLifecycleOwner,
                ResultObserver(this, 4))
    }

}
