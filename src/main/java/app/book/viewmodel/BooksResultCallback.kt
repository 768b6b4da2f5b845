/*
 * Applies the results of trending clicks and book-list requests to StudyViewModel state, with the
 * mode fixed at construction deciding how the single argument is cast. In the two list modes, a
 * null or non-success FetchResult is ignored and existing LiveData and visibility values stay as
 * they were.
 */
package app.book.viewmodel

import androidx.lifecycle.viewModelScope
import app.bookmark.menu.BookSummary
import result.FetchResult
import result.FetchResult.FetchSuccess
import app.events.TrendingItemClickEvent
import kotlinx.coroutines.launch
import almelin.ItemComparator
import trending.TrendingEntity

// Mode 0 handles a trending item click, mode 1 the textbook list, any other mode the remote book list.
public class BooksResultCallback(
  public val viewModel: StudyViewModel,
  public val mode: Int
) : (Any?) -> Unit {
  public override fun invoke(p1: Any?) {
    when (mode) {
      0 -> {
        // Non-null cast, so a null argument in mode 0 throws.
        val trending: TrendingEntity = p1 as TrendingEntity
        // Assigns value directly rather than posting, so mode 0 must be invoked on the main
        // thread.
        viewModel.uiEvent.value = TrendingItemClickEvent(trending)
      }
      1 -> {
        val fetchResult: FetchResult<*>? = p1 as FetchResult<*>?
        if (fetchResult is FetchSuccess<*>) {
          val books: List<*> = fetchResult.data as List<*>
          val textbooks: ArrayList<BookSummary> = ArrayList()
          for (item in books) {
            // Every element must be a BookSummary; any other element type throws
            // ClassCastException.
            val book: BookSummary = item as BookSummary
            if (book.type == "textbook") {
              textbooks.add(book)
            }
          }
          // Only books of type "textbook" are posted, sorted with ItemComparator(3). Recent books
          // then load in a new coroutine, so loadRecentBooks runs only after a successful fetch.
          viewModel.featuredBooks.postValue(textbooks.sortedWith(ItemComparator(3)))
          viewModel.viewModelScope.launch {
            viewModel.loadRecentBooks()
          }
        }
      }
      else -> {
        val fetchResult: FetchResult<*>? = p1 as FetchResult<*>?
        if (fetchResult is FetchSuccess<*>) {
          val books: List<*>? = fetchResult.data as List<*>?
          val listVisibility = viewModel.listVisibility
          // For example, 5 books post the first 3 and show moreVisibility, while exactly 3 books
          // post all 3 and hide it. A null or empty list sets the list and moreVisibility to the
          // same hidden value.
          if (books != null && !books.isEmpty()) {
            listVisibility.set(0)
            // At most three books are shown. moreVisibility is shown only when more exist and is
            // hidden otherwise.
            viewModel.remoteBooks.postValue(books.take(3))
            if (books.size > 3) {
              viewModel.moreVisibility.set(0)
            } else {
              viewModel.moreVisibility.set(8)
            }
          } else {
            listVisibility.set(8)
            viewModel.moreVisibility.set(8)
          }
        }
      }
    }
  }
}
