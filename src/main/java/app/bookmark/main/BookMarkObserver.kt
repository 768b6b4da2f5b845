/*
 * Serves two LiveData streams of BookMarkListFragment through one observer type, chosen by kind.
 * For kind 0, a Pair of a position and a list of rows goes into the fragment's adapter, and the
 * refresh spinner stops. For any other kind, the bookmark whose id matches the given entity is
 * removed, and the view model's result is reset to null.
 */
package app.bookmark.main

import androidx.lifecycle.Observer
import app.subject.viewmodel.SubjectViewModel
import com.mimevel.app.bookmark.data.db.BookMarkEntity
import com.mimevel.app.bookmark.presentation.list.ui.view.BookMarkListFragment
import ui.list.RecyclerViewItem as ViewTypeItem

/**
 * Kind 0 observes loaded pages of bookmarks; any other kind observes a deleted bookmark.
 */
class BookMarkObserver(val fragment: BookMarkListFragment, val kind: Int) :
        Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // This cast smart-casts value to Pair for the rest of the branch; any other type
                // throws ClassCastException.
                value as Pair<*, *>
                with(fragment) {
                    binding.refreshLayout.isRefreshing = false
                    val items = value.second as Collection<*>?
                    if (items.isNullOrEmpty()) {
                        // A null or empty list ignores value.first and resets the adapter with
                        // position 0 and no rows.
                        mBookMarkListAdapter.updateItems(0, emptyList())
                    } else {
                        mBookMarkListAdapter.updateItems((value.first as Number).toInt(), value.second as List<ViewTypeItem>)
                    }
                }
            }

            else -> {
                // A null value returns early, so a null delivered to this branch changes nothing.
                val entity = value as BookMarkEntity? ?: return

                with(fragment) {
                    val adapter = mBookMarkListAdapter
                    // Rows are matched by the bookmark id in their payload; no match gives -1, and
                    // then nothing is removed.
                    val index = adapter.items.indexOfFirst {
                        ((it as ViewTypeItem).payload as BookMarkEntity).id == entity.id
                    }
                    if (index >= 0) {
                        adapter.items.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                    (viewModel as SubjectViewModel).resultLiveData.postValue(null)
                }
            }
        }
    }
}
