/*
 * Reloads the bookmark list's subject data in two cases: when a fragment result arrives, and when
 * the user pulls to refresh.
 */
package app.bookmark.main

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.subject.viewmodel.SubjectViewModel
import com.mimevel.app.bookmark.presentation.list.ui.view.BookMarkListFragment

class BookMarkResultListener(val fragment: BookMarkListFragment) : FragmentResultListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * The request key and the result bundle are ignored, so any result triggers the reload.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        with(fragment.viewModel as SubjectViewModel) {
            loadSubjectData()
        }
    }

    /** Pull-to-refresh reloads the bookmark list the same way. */
    override fun onRefresh() {
        (fragment.viewModel as SubjectViewModel).loadSubjectData()
    }
}
