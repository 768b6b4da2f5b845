/*
 * Acts as a callback whose behaviour is chosen by id. FETCH_PRACTICE_TEST handles a FetchResult of
 * practice tests. FETCH_PRACTICE_BOOKS receives a book id and syncs its scores. Any other id
 * receives a book id and fetches the remote score. Suspending work is launched in the view model's
 * scope, so invoke returns at once.
 */
package app.practicetest3

import android.view.View
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import almelin.ItemComparator
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import app.practicetest.cache.PracticeTestEntity
import kotlinx.coroutines.launch

class ViewModelAction(private val viewModel: PracticeTestViewModel, private val id: Int)
    : (Any?) -> Unit {

    companion object {
        const val FETCH_PRACTICE_TEST = 0
        const val FETCH_PRACTICE_BOOKS = 1
    }

    override fun invoke(param: Any?) {
        when (id) {
            FETCH_PRACTICE_TEST -> {
                // A param that is neither a FetchResult nor null makes this cast throw.
                param as FetchResult<*>?
                when (param) {
                    is FetchSuccess<*> -> {
                        viewModel.errorState.visibility.set(View.GONE)
                        viewModel.progressVisibility.set(View.GONE)
                        // On success, the error and progress views are hidden and the tests are
                        // published sorted with ItemComparator(4).
                        @Suppress("UNCHECKED_CAST")
                        viewModel.testsLiveData.setValue((param.data as Iterable<PracticeTestEntity>).sortedWith(ItemComparator(4)))
                        // The listener is registered only once per view model
                        if(!viewModel.listenerRegistered)
                        {
                            viewModel.listenerRegistered = true
                            // The new action uses FETCH_PRACTICE_BOOKS, so whatever JsonUtils.load
                            // passes to it is handled as a book id.
                            JsonUtils.load(false, ViewModelAction(viewModel, FETCH_PRACTICE_BOOKS))
                        }
                        // Every success, including repeated ones, retries any pending test id
                        // through FetchAlmeLinCoroutine.
                        viewModel.viewModelScope.launch {
                            FetchAlmeLinCoroutine(viewModel).run()
                        }

                    }
                    is ErrorResult -> {
                        viewModel.errorState.visibility.set(View.VISIBLE)
                        viewModel.progressVisibility.set(View.GONE)
                    }
                    is FetchLoading ->{
                        viewModel.progressVisibility.set(View.VISIBLE)
                        viewModel.errorState.visibility.set(View.GONE)
                    }
                    // A null result changes nothing.
                    null -> {}
                }
            }
            FETCH_PRACTICE_BOOKS -> {
                val bookId = param as String?
                viewModel.viewModelScope.launch {
                    RenameBookCoroutine(viewModel, bookId).run()
                }
            }
            else -> {
                val bookId = param as String?
                viewModel.viewModelScope.launch {
                    FetchRemotePracticeTestCoroutine(viewModel, bookId).run()
                }
            }
        }
    }
}
