package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.ui.BaseFragment
import app.binding.BindingRegistry
import app.lifecycle.NamedEvent
import app.plan.HomeViewModel
import app.practice.ui.AlmeLinListFragment
import app.quanonex.QuanoNexFragment
import app.registration.ObjectBoundListener
import app.registration.SwitchRunnable
import app.study.list.StudyListFragment
import app.ui.binding.BottomNavigationBinding
import com.google.android.material.navigation.NavigationBarView
import com.mimevel.app.R
import model.ComponentBuilder
import modules.AppModule
import ui.more.MoreFragment

/**
 * The home shell (fragment_main): the bottom navigation between the Home, Practice test, Study
 * list and More tabs, each shown in fragmentContainer. HomeViewModel.currentScreen names the tab
 * ("HOME", "PRACTICE_TEST", "STUDY_LIST", "MORE"); other screens switch it by posting
 * RESULT_KEY_MAIN with a FRAGMENT_TYPE (ObjectBoundListener kind 1), and the deep link the view
 * model was opened with is routed once the views are ready (SwitchRunnable kind 1).
 */
class HomeFragment : BaseFragment<ComponentBuilder, HomeViewModel, BottomNavigationBinding>(),
    NavigationBarView.OnItemSelectedListener {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): BottomNavigationBinding =
        BindingRegistry.inflate(inflater, R.layout.fragment_main, container, false)

    override fun getScreenName() = "HomeFragment"

    override fun initViewModel() {
        vmFactory = ComponentBuilder(AppModule(23), AppModule(28), AppModule(25))
        viewModel = ViewModelProvider(this, vmFactory)[HomeViewModel::class.java]
    }

    override fun onUiEvent(event: NamedEvent) {}

    override fun onBindViews(savedInstanceState: Bundle?) {
        val resourceProvider = viewModel.resourceProvider
        viewDataBinding.bottomNavigation.apply {
            // Cleared first so a re-bound view does not get the items twice.
            menu.clear()
            itemIconTintList = null
            menu.add(0, R.id.navHome, 0, resourceProvider.getString(R.string.home)).setIcon(R.drawable.ic_nav_home)
            menu.add(0, R.id.navPracticeTest, 1, resourceProvider.getString(R.string.practice_test))
                .setIcon(R.drawable.ic_nav_practice_test)
            menu.add(0, R.id.navStudyList, 2, resourceProvider.getString(R.string.study_list))
                .setIcon(R.drawable.ic_nav_study_list_dark_dark)
            menu.add(0, R.id.navMore, 3, resourceProvider.getString(R.string.more)).setIcon(R.drawable.ic_nav_more)
        }
    }

    override fun onViewReady() {
        // The tab choice of other screens comes through the activity's fragment manager.
        requireActivity().supportFragmentManager
            .setFragmentResultListener("RESULT_KEY_MAIN", viewLifecycleOwner, ObjectBoundListener(this, 1))
        handleEvent(null)
        viewDataBinding.bottomNavigation.setOnItemSelectedListener(this)
        // The deep link is routed once; a recreated view shows the current tab only.
        if (viewModel.deepLink.isNotEmpty() && !viewModel.handled) {
            viewModel.handled = true
            viewDataBinding.bottomNavigation.post(SwitchRunnable(this, 1))
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val screen = when (item.itemId) {
            R.id.navPracticeTest -> "PRACTICE_TEST"
            R.id.navStudyList -> "STUDY_LIST"
            R.id.navMore -> "MORE"
            else -> "HOME"
        }
        if (screen != viewModel.currentScreen) {
            viewModel.currentScreen = screen
            showTab(screen, null)
        }
        return true
    }

    /** Shows the tab of HomeViewModel.currentScreen and marks it in the bottom navigation. */
    fun handleEvent(event: Any?) {
        // Until the deep link is routed, the tab gets this screen's arguments (the link), which the study tab routes too.
        showTab(viewModel.currentScreen, arguments.takeIf { !viewModel.handled })
    }

    /**
     * Opens the tab named by FRAGMENT_TYPE in [arguments] (the current tab without it), handing
     * the arguments (study list, question and test ids of a deep link) to that tab's screen.
     */
    fun openFragment(arguments: Bundle?) {
        viewModel.currentScreen = arguments?.getString("FRAGMENT_TYPE") ?: viewModel.currentScreen
        showTab(viewModel.currentScreen, arguments)
    }

    private fun showTab(screen: String, arguments: Bundle?) {
        val itemId = when (screen) {
            "PRACTICE_TEST" -> R.id.navPracticeTest
            "STUDY_LIST" -> R.id.navStudyList
            "MORE" -> R.id.navMore
            else -> R.id.navHome
        }
        viewDataBinding.bottomNavigation.menu.findItem(itemId)?.isChecked = true
        val tab: Fragment = when (screen) {
            "PRACTICE_TEST" -> AlmeLinListFragment()
            "STUDY_LIST" -> StudyListFragment()
            "MORE" -> MoreFragment()
            else -> QuanoNexFragment()
        }
        tab.arguments = arguments
        // Nothing is committed once the state is saved; the tab is shown again on return.
        if (!isStateSaved) {
            childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, tab, screen).commit()
        }
    }
}
