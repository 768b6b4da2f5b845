/*
 * Hosts the question screen: it wires a QuestionViewModel by hand, builds a bottom navigation menu
 * whose items depend on the view model's flowType, embeds a QuestionListFragment child carrying
 * the book, chapter, study list and question ids, and may add a banner ad. An activity-scoped
 * CommunicatorViewModel links it to other screens: QuestionBottomNavListener posts back and next
 * signals into it, and four QuestionLiveDataObserver instances feed hide-nav, chapter, mode and
 * phase updates back into the view model. initViewModel has to run before binding or observing,
 * because both read viewModel and reading the lateinit communicator earlier throws.
 */
package app.question.ui2

import com.mimevel.app.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.interactor.InteractorWrapper
import androidx.lifecycle.ViewModelProvider
import app.base.ui.ToolbarFragment
import app.binding.BindingRegistry
import app.cache.RepositoryHub
import app.callbacks.TextHelper
import app.diff.ItemDifferFactory
import interactor.MoreInteractorHolder
import app.bookmark.BookMarkRepository
import app.bookmark.BookMarkUseCase
import app.network.ApiClient
import com.mimevel.app.bookmark.data.remote.BookMarkService
import startup.AppStartupHelper
import app.lifecycle.NamedEvent
import app.practicetest.cache.ModeDispatcher
import app.prefs.AppPrefs
import app.question.bookmark.QuestionBookmarkUseCase
import app.question.bookmark.QuestionRepository
import app.question.observer.QuestionListFragment
import app.question.ui.addChildFragment
import app.question2.CommunicatorViewModel
import app.question3.QuestionViewModel
import app.ui.binding.BottomNavBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import modules.AppModule
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import com.mimevel.core.utility.KbFirebaseRemoteConfig

class QuestionMainFragment :
    ToolbarFragment<ModeDispatcher, QuestionViewModel, BottomNavBinding>() {

    /**
     * Held so onDestroyView can destroy the banner and drop the reference along with the view.
     */
    var adView: AdView? = null

    /**
     * Set only in initViewModel; getCommunicatorVM before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCommunicatorVM: CommunicatorViewModel

    override fun getScreenName() = "QuestionMainFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        BottomNavBinding.inflate(inflater, container, false)

    override fun onUiEvent(event: NamedEvent) {}

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        viewDataBinding.apply {
            viewModel = this@QuestionMainFragment.viewModel
            // Cleared first because the menu is built in code, and binding again without clearing
            // would duplicate items.
            bottomNav.menu.clear()
            when (viewModel.flowType) {
                // Flow 3: home, practice test, study list and more
                3 -> {
                    // Flow 3 tints text with a color state list and clears the icon tint, so the
                    // drawables keep their own colors.
                    bottomNav.itemTextAppearanceInactive = R.style.Theme_App_TextViewBottomNavText
                    bottomNav.itemTextColor = viewModel.resourceProvider.let {
                        ContextCompat.getColorStateList(
                            it.context,
                            R.color.blue_dark_dark
                        )
                    }
                    bottomNav.itemIconTintList = null
                    // All four items use order 0, so they appear in the order they are added.
                    bottomNav.menu.add(0, R.id.navHome, 0, viewModel.resourceProvider.getString(R.string.home))
                        .setIcon(R.drawable.ic_nav_home)
                    bottomNav.menu.add(
                        0,
                        R.id.navPracticeTest,
                        0,
                        viewModel.resourceProvider.getString(R.string.practice_test)
                    ).setIcon(R.drawable.ic_nav_practice_test)
                    bottomNav.menu.add(
                        0,
                        R.id.navStudyList,
                        0,
                        viewModel.resourceProvider.getString(R.string.study_list)
                    ).setIcon(R.drawable.ic_nav_study_list_dark_dark)
                    bottomNav.menu.add(
                        0,
                        R.id.navMore,
                        0,
                        viewModel.resourceProvider.getString(R.string.more)
                    ).setIcon(R.drawable.ic_nav_more)

                    val questionListListener = QuestionBottomNavListener(this@QuestionMainFragment)

                    bottomNav.setOnNavigationItemSelectedListener(questionListListener)
                }
                // Flows 1 and 4: back and next only
                1, 4 -> {
                    // Flows 1 and 4 give the same style to active and inactive text, so the
                    // selected item looks like the rest.
                    bottomNav.itemTextAppearanceInactive = R.style.Theme_App_Subtitle4
                    bottomNav.itemTextAppearanceActive = R.style.Theme_App_Subtitle4
                    bottomNav.menu.add(0, R.id.navBack, 0, viewModel.resourceProvider.getString(R.string.back))
                        .setIcon(R.drawable.ic_go_back)
                    bottomNav.menu.add(0, R.id.navNext, 0, viewModel.resourceProvider.getString(R.string.next))
                        .setIcon(R.drawable.ic_next)

                    val questionListListener = QuestionBottomNavListener(this@QuestionMainFragment)
                    bottomNav.setOnNavigationItemSelectedListener(questionListListener)
                }
                else -> {
                    // Every flow other than 1, 3 and 4 also gets the question list item, and the
                    // listener acts on it only in flows 0 and 2.
                    bottomNav.itemTextAppearanceInactive = R.style.Theme_App_Subtitle4
                    bottomNav.itemTextAppearanceActive = R.style.Theme_App_Subtitle4
                    bottomNav.menu.add(0, R.id.navBack, 0, viewModel.resourceProvider.getString(R.string.back))
                        .setIcon(R.drawable.ic_go_back)

                    bottomNav.menu.add(
                        0,
                        R.id.navQuestionList,
                        0,
                        viewModel.resourceProvider.getString(R.string.question_list)
                    )
                        .setIcon(R.drawable.ic_question_list)
                    bottomNav.menu.add(0, R.id.navNext, 0, viewModel.resourceProvider.getString(R.string.next))
                        .setIcon(R.drawable.ic_next)

                    val questionListListener = QuestionBottomNavListener(this@QuestionMainFragment)
                    bottomNav.setOnNavigationItemSelectedListener(questionListListener)
                }
            }
            val bundle = Bundle().apply {
                putString("BUNDLE_BOOK_ID", viewModel.bookId)
                putString("BUNDLE_CHAPTER_ID", viewModel.chapterId)
                putString("BUNDLE_STUDY_LIST_ID", viewModel.studyId)
                // A null question id is passed as an empty string, so the child always receives a
                // non-null value.
                putString("BUNDLE_QUESTION_ID", viewModel.questionId ?: "")
                putInt("BUNDLE_FLOW_TYPE", viewModel.flowType)
                // The subject id is copied from this fragment's own arguments; with no arguments
                // the entry holds null.
                putString("BUNDLE_SUBJECT_ID", this@QuestionMainFragment.arguments?.getString("BUNDLE_SUBJECT_ID", ""))
            }
            // The child list fragment fills the R.id.layout container inside this fragment's view.
            addChildFragment(QuestionListFragment().apply { arguments = bundle }, R.id.layout)

            // Ads are added only when remote config enables them and the stored ad count is -2 or
            // lower, for example -3 shows a banner and -1 does not.
            if (KbFirebaseRemoteConfig.getAdConfigData().isEnabled && AppPrefs.getAdCount() <= -2) {
                AdCache.refreshAds()
                adView = AdView(requireContext())
                adView?.apply {
                    // Flow 3 takes its ad unit id from a different string resource than the other
                    // flows.
                    adUnitId = if (viewModel.flowType == 3) {
                        getString(R.string.ca_app_pub_bnr_ad_test1)
                    } else {
                        getString(R.string.ca_app_pub_bnr_ad1)
                    }
                    adSize = AdSize.BANNER
                    val adRequest = AdRequest.Builder().build()
                    loadAd(adRequest)
                    // The banner is added to the binding's container view, so it leaves with that
                    // view.
                    container.addView(this)
                }
            }
        }
    }

    /**
     * Builds the whole dependency graph by hand, with no injection framework, then creates the
     * view model through the ModeDispatcher factory.
     */
    override fun initViewModel() {
        val repositoryHub = AppModule(23)
        val adapterProvider = AppModule(24)
        val service = ItemDifferFactory.createResourceProvider(repositoryHub)
        val store = AppModule.v()
        val storeView = InteractorWrapper(store, 20)
        // The bookmark repository combines a Retrofit BookMarkService with a database-backed
        // repository from AppStartupHelper.
        val widgetHelper = BookMarkUseCase(BookMarkRepository(ApiClient.retrofit.create(BookMarkService::class.java), BookMarkRepository(AppStartupHelper.getDatabase(requireContext()))))
        val adapter = ItemDifferFactory.createLearningRepository(adapterProvider, AppModule.u())
        val differFactory = RepositoryHub(
            MoreInteractorHolder(AppStartupHelper.getDatabase(requireContext()), 12),
            MoreInteractorHolder(AppStartupHelper.getDatabase(requireContext()), 13)
        )
        val wrappedDifferFactory = RepositoryHub(differFactory)
        val useCase = QuestionBookmarkUseCase(
            QuestionRepository(AppModule.u()),
            widgetHelper,
            storeView,
            adapter,
            wrappedDifferFactory
        )
        vmFactory = ModeDispatcher(9, service, useCase)
        // Scoped to this fragment's own store, so each QuestionMainFragment instance gets its own
        // QuestionViewModel.
        viewModel = ViewModelProvider(
            viewModelStore,
            getVMFactory(),
            defaultViewModelCreationExtras
        )[QuestionViewModel::class.java]
        val activity = requireActivity()
        // Scoped to the activity, so this fragment, its listener and observers and other fragments
        // of the activity all share one CommunicatorViewModel.
        mCommunicatorVM = ViewModelProvider(
            activity.viewModelStore,
            activity.defaultViewModelProviderFactory,
            activity.defaultViewModelCreationExtras
        )[CommunicatorViewModel::class.java]
    }

    /**
     * The communicator outlives this fragment, so phase and mode go back to 0, and the next
     * question screen does not start from stale values.
     */
    override fun onDestroy() {
        super.onDestroy()
        with(getCommunicatorVM()) {
            phaseLiveData.value = 0
            modeLiveData.value = 0
        }
    }

    /**
     * Destroys the ad before super so the banner, which holds a context, is released together with
     * the view.
     */
    override fun onDestroyView() {
        adView?.destroy()
        adView = null
        super.onDestroyView()
    }

    /**
     * Returns false in every case, so default back handling still runs once the optional result is
     * set.
     */
    override fun handleBackPressed(): Boolean {
        // Flow 1 hands a result back to the bookmark list when leaving
        if (viewModel.flowType == 1)
            parentFragmentManager.setFragmentResult("RESULT_KEY_BOOKMARK", Bundle())
        return false
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed when the view is destroyed,
     * and a new view does not add duplicates.
     */
    override fun observeData() {
        super.observeData()
        getCommunicatorVM().hideBottomNavLiveData.observe(viewLifecycleOwner, QuestionLiveDataObserver(this, 0))

        getCommunicatorVM().chapterLiveData.observe(viewLifecycleOwner, QuestionLiveDataObserver(this, 1))

        getCommunicatorVM().modeLiveData.observe(viewLifecycleOwner, QuestionLiveDataObserver(this, 2))

        getCommunicatorVM().phaseLiveData.observe(viewLifecycleOwner, QuestionLiveDataObserver(this, 3))
    }

    companion object {
        // Pops every QuestionMainFragment off the top of the activity's fragments
        internal fun popQuestionBackStack(fragment: QuestionMainFragment) {
            (fragment.host as MainActivity?)?.let { mainActivity ->
                var topFragmentFound = true
                // Each pass checks the last fragment's tag and pops only while it is
                // QuestionMainFragment; with two question screens on top, two pops run and the
                // loop stops at the first other fragment.
                while (topFragmentFound) {
                    topFragmentFound = TextHelper.tagOf(
                        mainActivity.supportFragmentManager.fragments.last()
                    ) == "QuestionMainFragment"
                    if (topFragmentFound) {
                        // The loop also stops when the activity is finishing or when
                        // popBackStackImmediate pops nothing and returns false.
                        topFragmentFound = !mainActivity.isFinishing &&
                            mainActivity.supportFragmentManager.popBackStackImmediate()
                    }
                }
            }
        }
    }

    /**
     * Accessor used by the listener and observer classes to reach the shared communicator.
     */
    fun getCommunicatorVM() = mCommunicatorVM
}
