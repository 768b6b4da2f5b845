/*
 * Onboarding screen where the user picks a board and then a class from two grids, then moves on to
 * HomeFragment. initViewModel builds the presenter, both SelectionAdapters and the
 * OnboardingViewModel. onBindViews then attaches the adapters to the two recyclers and links them
 * to the view model's event stream and selection fields, so the lateinit adapters must be set
 * before it runs. Clicks come back through onUiEvent, which updates the selection and refills the
 * class grid. A single progress dialog is created lazily and released in onDestroyView.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.about.AboutPresenter
import app.lifecycle.NamedEvent
import app.base.ui.BaseFragment
import app.plan.store.AppRepositoryFactory as PracticeTestRepository
import app.cache.RepositoryHub
import app.diff.ItemDifferFactory
import app.data.MultiRoleHandler as UserCache
import app.navigation.replaceFragment
import app.practice.ui.ResultObserver
import app.event.BoardItemClick
import app.event.ClassItemClick
import app.onboarding.event.Close
import app.onboarding.event.OnboardingFinished
import app.onboarding.event.HideDialog
import app.onboarding.event.OnboardingEvent
import app.onboarding.event.ShowDialog
import app.home.HomeFragment
import app.onboarding2.OnboardingViewModel
import app.plan.repository.LearningRepository
import app.registration.GenericDialog
import app.selection.adapter.SelectionAdapter
import app.component.ComponentLocator as ApiInterceptor
import modules.AppModule
import app.ui.binding.TwoListBinding
import ui.list.SpacingItemDecoration
import com.mimevel.app.application.MimeVelApplication

class OnboardingFragment : BaseFragment<AboutPresenter, OnboardingViewModel, TwoListBinding>() {

    /**
     * Created on the first ShowDialog and reused after that; it is reset to null when the view is
     * destroyed, so a new view gets a dialog built from its own context.
     */
    var progressDialog: GenericDialog? = null

    override fun onDestroyView() {
        // Dismissed before the reference is dropped, so no dialog stays on screen after the view
        // is gone.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    lateinit var mBoardAdapter: SelectionAdapter
    lateinit var mClassAdapter: SelectionAdapter

    /** The class grid's adapter (the board observer, ResultObserver kind 8, fills it with the first board's classes). */
    fun getClassAdapter(): SelectionAdapter = mClassAdapter

    override fun getScreenName(): String {
        return "OnboardingFragment"
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): TwoListBinding {
        return TwoListBinding.inflate(inflater, container, false)
    }

    override fun onUiEvent(event: NamedEvent) {
        // Any NamedEvent that is not an OnboardingEvent throws ClassCastException here.
        event as OnboardingEvent
        when (event) {
            is BoardItemClick -> {
                viewModel.boardName.set(event.board.name)
                viewModel.selectedBoard.set(event.board.id)
                // A new board invalidates the earlier class choice, so the class id and name are
                // cleared before the class grid is refilled.
                viewModel.selectedClass.set(null)
                viewModel.gradeName.set(null)
                // Grades are shown sorted by name; a board with null grades passes null to
                // setItems.
                mClassAdapter.setItems(event.board.grades?.sortedWith(compareBy { it.name }))
            }
            is ClassItemClick -> {
                viewModel.gradeName.set(event.grade.name)
                viewModel.selectedClass.set(event.grade.id)
            }
            // Both events end onboarding: the dialog is closed and HomeFragment replaces this
            // screen, carrying over this fragment's arguments; when there is no navigator, nothing
            // is replaced.
            Close, OnboardingFinished -> {
                progressDialog?.dismiss()
                // Copied to a local value so the null check smart-casts.
                val navigator = navigator
                if (navigator != null) {
                    val fragment = HomeFragment()
                    fragment.arguments = arguments
                    replaceFragment(navigator, fragment)
                }
            }
            is ShowDialog -> {
                if (progressDialog == null) {
                    val dialog = GenericDialog(requireContext(), 1)
                    progressDialog = dialog
                    // The dialog is bound to the view model's event channel only once, when it is
                    // created.
                    dialog.bindViewModel(viewModel.eventChannel)
                }
                // The check is false when progressDialog is null, so show is only called on a
                // dialog that exists and is hidden.
                if (progressDialog?.isShowing == false) {
                    progressDialog?.show()
                }
            }
            is HideDialog -> {
                progressDialog?.dismiss()
            }
        }
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        viewDataBinding.viewModel = viewModel
        viewDataBinding.firstRecycler.setAdapter(mBoardAdapter)
        // The grid has 8 columns when the orientation reports 2 and 4 otherwise; the class grid
        // below uses the same rule.
        viewDataBinding.firstRecycler.layoutManager = GridLayoutManager(requireContext(), if (resources.configuration.orientation == 2) 8 else 4)
        viewDataBinding.firstRecycler.addItemDecoration(SpacingItemDecoration(viewModel.resourceProvider.getDimensionPixelSize(2131100521)))
        // Each adapter sends item clicks to stateLiveData and reads its highlighted item from the
        // matching selection field.
        mBoardAdapter.event = viewModel.stateLiveData
        mBoardAdapter.selectedItem = viewModel.selectedBoard
        viewDataBinding.secondRecycler.setAdapter(mClassAdapter)
        viewDataBinding.secondRecycler.layoutManager = GridLayoutManager(requireContext(), if (resources.configuration.orientation == 2) 8 else 4)
        viewDataBinding.secondRecycler.addItemDecoration(SpacingItemDecoration(viewModel.resourceProvider.getDimensionPixelSize(2131100521)))
        mClassAdapter.event = viewModel.stateLiveData
        mClassAdapter.selectedItem = viewModel.selectedClass
    }

    /**
     * The presenter, the board adapter and the class adapter each get their own resource provider,
     * all built from the same supplier.
     */
    override fun initViewModel() {
        val resourceSupplier = AppModule(23)
        val daoSupplier = AppModule(28)
        val repo = ItemDifferFactory.createResourceProvider(resourceSupplier)
        val userPrefs = UserCache(ApiInterceptor.get(MimeVelApplication.appContext!!).userSource())
        val dao = ItemDifferFactory.createBookMarkDao(daoSupplier, userPrefs, RepositoryHub(ApiInterceptor.get(MimeVelApplication.appContext!!).primarySource()), RepositoryHub(ApiInterceptor.get(MimeVelApplication.appContext!!).secondarySource()))
        val learningRepo = PracticeTestRepository(3, LearningRepository(LearningRepository(ApiInterceptor.get(MimeVelApplication.appContext!!).practiceTestRepository(), ApiInterceptor.get(MimeVelApplication.appContext!!).userCache())), dao)
        presenter = AboutPresenter(3, repo, learningRepo)
        val boardRepo = ItemDifferFactory.createResourceProvider(resourceSupplier)
        mBoardAdapter = SelectionAdapter(boardRepo, 3)
        val classRepo = ItemDifferFactory.createResourceProvider(resourceSupplier)
        mClassAdapter = SelectionAdapter(classRepo, 0)
        // The view model comes from a fragment-scoped ViewModelProvider, so it outlives
        // configuration changes, while the presenter and adapters are rebuilt on each call.
        viewModel = ViewModelProvider(this, getViewModelFactory())[OnboardingViewModel::class.java]
    }

    override fun observeData() {
        super.observeData()
        // Observed with viewLifecycleOwner, so the observer stops when the view is destroyed.
        viewModel.fetchResult.observe(viewLifecycleOwner, ResultObserver(this, 8))
    }
}
