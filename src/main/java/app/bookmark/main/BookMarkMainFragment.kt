package app.bookmark.main

import android.os.Bundle
import android.os.Handler
import android.support.v4.media.session.a_2
import android.view.LayoutInflater
import android.view.ViewGroup
import app.interactor.InteractorWrapper as B_2
import androidx.lifecycle.ViewModelProvider
import app.base.ui.ToolbarFragment
import bookmarkadapter.BookMarkPagerAdapter
import bookmarkevent.ViewPagerEvent
import app.subject.viewmodel.SubjectListViewModel
import com.google.android.material.tabs.TabLayoutMediator
import modules.AppModule as x_2
import app.lifecycle.NamedEvent
import app.ui.binding.TabPagerBinding
import modules.AppModule as ModuleFactory
import app.plan.store.AppRepositoryFactory
import modules.RepositoryModule
import app.diff.ItemDifferFactory as Providers
import app.question.bookmark.QuestionRepository

/**
 * Bookmark screen that shows one tab per page of [BookMarkPagerAdapter].
 */
class BookMarkMainFragment : ToolbarFragment<AppRepositoryFactory, SubjectListViewModel, TabPagerBinding>() {
    /**
     * Assigned in onBindViews; reading it before then throws.
     */
    lateinit var mViewPagerAdapter: BookMarkPagerAdapter

    override fun getScreenName() = "BookMarkMainFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): TabPagerBinding {
        return TabPagerBinding.inflate(inflater, container, false)
    }

    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is ViewPagerEvent -> {
                // The adapter needs its items before the mediator attaches, because the mediator
                // creates one tab per adapter item.
                mViewPagerAdapter.items = event.items

                // Each tab's title is the toString of the item at its position.
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    tab.text = event.items[position].toString()
                }.attach()

                mViewPagerAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onViewReady() {
        val pageNumber = viewModel.pageNumber
        binding.tabLayout.addOnTabSelectedListener(MainTabListener(this))
        // The page is read before the tab listener can overwrite it, then applied 100 ms later
        // without animation.
        Handler().postDelayed({ binding.viewPager.setCurrentItem(pageNumber, false) }, 100)
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)

        binding.viewModel = viewModel
        mViewPagerAdapter = BookMarkPagerAdapter(this)
        binding.viewPager.adapter = mViewPagerAdapter
        // Swiping is off, so pages change only through tab selection.
        binding.viewPager.isUserInputEnabled = false
        viewModel.restoreState(savedInstanceState)
    }

    override fun initViewModel() {
        // Builds the screen's dependencies before the view model is created.
        val cachedModule = Providers.cached(ModuleFactory(23))
        val viewModule = B_2(x_2.v(), 20)
        val questionRepository = QuestionRepository(x_2.u())
        val repositoryModule = RepositoryModule(a_2.S(), 11, questionRepository, viewModule)
        component = AppRepositoryFactory(6, cachedModule, repositoryModule)
        val viewModelProvider = ViewModelProvider(this, viewModelFactory)
        // The view model is scoped to this fragment and outlives configuration changes.
        viewModel = viewModelProvider[SubjectListViewModel::class.java]
    }
}
