/*
 * Hosts the bookmark screen as a tab strip over a pager whose pages come from the subject list.
 * initViewModel builds the dependency component and then the view model. onBindViews attaches the
 * pager adapter and restores state. onViewReady registers MainTabListener and jumps to the saved
 * page. Each SubjectListState event replaces the pages and renames the tabs. The view model's
 * pageNumber is the shared state: MainTabListener writes it on every tab selection, and
 * onViewReady reads it.
 */
package app.bookmark.main

import android.os.Bundle
import android.os.Handler
import app.bookmark.BookMarkInteractor
import android.view.LayoutInflater
import android.view.ViewGroup
import app.interactor.InteractorWrapper
import androidx.lifecycle.ViewModelProvider
import app.base.ui.ToolbarFragment
import bookmarkadapter.BookMarkPagerAdapter
import app.subject.list.SubjectListState
import app.subject.viewmodel.SubjectListViewModel
import com.google.android.material.tabs.TabLayoutMediator
import modules.AppModule
import app.lifecycle.NamedEvent
import app.ui.binding.TabPagerBinding
import app.plan.store.AppRepositoryFactory
import app.bookmark.BookMarkUseCase
import app.diff.ItemDifferFactory
import app.question.bookmark.QuestionRepository
import app.bookmark.BookMarkRepository
import app.network.ApiClient
import app.subject.data.SubjectLocalDataSource
import com.mimevel.app.bookmark.data.remote.BookMarkService
import startup.AppStartupHelper

/**
 * Bookmark screen that shows one tab per page of [BookMarkPagerAdapter].
 */
class BookMarkMainFragment : ToolbarFragment<AppRepositoryFactory, SubjectListViewModel, TabPagerBinding>() {
    /**
     * Assigned in onBindViews, so that must run before any SubjectListState reaches onUiEvent.
     */
    lateinit var mViewPagerAdapter: BookMarkPagerAdapter

    override fun getScreenName() = "BookMarkMainFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): TabPagerBinding {
        return TabPagerBinding.inflate(inflater, container, false)
    }

    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is SubjectListState -> {
                // Replaces the whole page list with the subjects from the event, one page per
                // subject.
                mViewPagerAdapter.items = event.subjects

                // Each tab's title is the name of the subject at its position.
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    tab.text = event.subjects[position].name
                }.attach()

                // Rebinds every page, because the list was swapped as a whole rather than changed
                // item by item.
                mViewPagerAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onViewReady() {
        // Read now, so the delayed jump below uses the page held before any new tab selection can
        // overwrite it.
        val pageNumber = viewModel.pageNumber
        // The listener writes each selected position back into viewModel.pageNumber, which keeps
        // the current page restorable.
        binding.tabLayout.addOnTabSelectedListener(MainTabListener(this))
        // Jumps to the saved page without animation, after a 100 ms delay on the current thread's
        // looper.
        Handler().postDelayed({ binding.viewPager.setCurrentItem(pageNumber, false) }, 100)
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)

        binding.viewModel = viewModel
        mViewPagerAdapter = BookMarkPagerAdapter(this)
        binding.viewPager.adapter = mViewPagerAdapter
        // Swiping is off, so the page changes only through tab selection in MainTabListener.
        binding.viewPager.isUserInputEnabled = false
        // Runs after the adapter is attached, so restored state such as pageNumber is in place
        // before onViewReady reads it.
        viewModel.restoreState(savedInstanceState)
    }

    override fun initViewModel() {
        // Builds the screen's dependencies before the view model is created.
        val cachedModule = ItemDifferFactory.cached(AppModule(23))
        val viewModule = InteractorWrapper(SubjectLocalDataSource(AppStartupHelper.getDatabase(requireContext()).getPlansDao()), 20)
        val questionRepository = QuestionRepository(AppModule.u())
        val repositoryModule = BookMarkInteractor(BookMarkUseCase(BookMarkRepository(ApiClient.retrofit.create(BookMarkService::class.java), BookMarkRepository(AppStartupHelper.getDatabase(requireContext())))), 11, questionRepository, viewModule)
        // The component is set before the view model is requested below.
        component = AppRepositoryFactory(6, cachedModule, repositoryModule)
        val viewModelProvider = ViewModelProvider(this, viewModelFactory)
        // The provider returns the same SubjectListViewModel for this fragment across
        // configuration changes.
        viewModel = viewModelProvider[SubjectListViewModel::class.java]
    }
}
