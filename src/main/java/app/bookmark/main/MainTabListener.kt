/*
 * Keeps the pager and the view model's pageNumber in step with the tab the user selects on
 * BookMarkMainFragment.
 */
package app.bookmark.main

import com.google.android.material.tabs.TabLayout

class MainTabListener(val host: BookMarkMainFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        with(host) {
            binding.viewPager.currentItem = tab!!.position
            // Stored so onViewReady can return to this page later.
            viewModel.pageNumber = tab.position
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // NOT USED
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // NOT USED
    }
}
