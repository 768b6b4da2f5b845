package app.bookmark.main

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.JsonUtils
import app.subject.viewmodel.SubjectCallback
import app.subject.viewmodel.SubjectViewModel
import com.mimevel.app.bookmark.presentation.list.ui.view.BookMarkListFragment

/**
 * Paging of the bookmark list: once the user scrolls down to within [visibleThreshold] rows of the
 * end while no load runs, and the list holds full pages (25 bookmarks a page, as the list adapter
 * places them), the next page is requested with the user's ID token (SubjectCallback).
 */
class BookMarkScrollListener(val fragment: BookMarkListFragment, val visibleThreshold: Int) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val viewModel = fragment.viewModel as SubjectViewModel
        val itemCount = layoutManager.itemCount
        if (viewModel.isRefreshing || itemCount < viewModel.loadCount * PAGE_SIZE) return
        if (layoutManager.findLastVisibleItemPosition() + visibleThreshold >= itemCount - 1) {
            viewModel.isRefreshing = true
            viewModel.loadCount++
            JsonUtils.request(false, SubjectCallback(viewModel, viewModel.loadCount))
        }
    }

    private companion object {
        const val PAGE_SIZE = 25
    }
}
