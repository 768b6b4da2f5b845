/*
 * Routes one LiveData stream into NorroNiaFragment by kind: 0 posts fetch results to the shared
 * state holder, 1 rebuilds the book grid, and any other value replaces the trending items.
 */
package app.norronia

import androidx.lifecycle.Observer
import app.bookmark.menu.BookSummary
import result.FetchResult
import ui.list.RecyclerViewItem as ViewTypeItem

class NorroNiaObserver(val fragment: NorroNiaFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(v: Any?) {
        if(kind == 0) {
            v as FetchResult<*>?
            fragment.mCommunicatorViewModel.state.postValue(v)
        } else if (kind == 1) {
            v as List<BookSummary>?
            val oldList = fragment.mTextBookListAdapter.items
            // The list is emptied and refilled in place, so null or empty input leaves an empty
            // grid.
            oldList.clear()
            if(!v.isNullOrEmpty()) {
                for (book in v)
                    oldList.add(ViewTypeItem("VIEW_TYPE_ITEM", book))
            }
            fragment.mTextBookListAdapter.notifyDataSetChanged()
        } else {
            v as List<Any>?
            fragment.mTrendingAdapter.setItems(v)
        }
    }
}
