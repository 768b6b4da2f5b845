package app.compare

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import almelin.CallbackObserver
import almelin.FetchPracticeTestListCoroutine
import almelin.SyncAlmeLinCoroutine
import app.data.MultiRoleHandler
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.observable.ObservableInt
import app.observable.ObservableString
import app.onboarding2.ErrorStateHolder
import app.practice.sync.PracticeSyncRepository
import app.practicetest.ui.ItemStyleSet
import kotlinx.coroutines.launch
import presentation.InteractorViewModel
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess

/**
 * View model of the practice tab (AlmeLinListFragment): the practice books of the chosen class,
 * read from the local store and refreshed from learning/practice; a book id from a deep link
 * (BUNDLE_TEST_BOOK_ID) is opened once the list has loaded. Bound by RecyclerToolbarBinding.
 */
class AlmeLinListViewModel(resourceProvider: ResourceProvider, val repository: MultiRoleHandler) :
    InteractorViewModel(resourceProvider, repository) {

    // Item clicks and the coroutines' events both reach the screen's onUiEvent.
    val actionEvent: ActionEvent = stateLiveData
    val uiEvent: ActionEvent = stateLiveData

    val errorState = ErrorStateHolder(resourceProvider, stateLiveData)
    val dialogViewModel: ErrorStateHolder = errorState

    @JvmField
    val title = ObservableString()
    @JvmField
    val progressVisibility = ObservableInt(View.GONE)
    @JvmField
    val emptyListStyle = ItemStyleSet(resourceProvider)

    var pendingBookId: String? = ""

    // The list state that FetchPracticeTestListCoroutine and the repository's handler post.
    val loadingState: ActionEvent = (repository.source as PracticeSyncRepository).loadingState
    // The books of a successful load (a list of BookSummary), which the screen's grid shows.
    val booksLiveData = MutableLiveData<Any?>()

    // ResultCallback kind 1 (a book opened from a link) posts the books state and the screen event here.
    val loadState: ActionEvent get() = loadingState
    val event: ActionEvent get() = stateLiveData

    private val loadObserver = CallbackObserver(0) { result ->
        when (result) {
            is FetchLoading -> progressVisibility.set(View.VISIBLE)
            is FetchSuccess<*> -> {
                progressVisibility.set(View.GONE)
                booksLiveData.value = result.data
                // The empty state lies over the grid: it shows only when the class has no practice books.
                emptyListStyle.counter.set(if ((result.data as? List<*>).isNullOrEmpty()) View.VISIBLE else View.GONE)
                viewModelScope.launch { SyncAlmeLinCoroutine(this@AlmeLinListViewModel)() }
            }
            is ErrorResult -> {
                progressVisibility.set(View.GONE)
                errorState.applyError(result.error.errorCode, result.error.message)
            }
        }
    }

    init {
        // Hidden until a load says the list is empty (its style starts visible).
        emptyListStyle.counter.set(View.GONE)
        loadingState.observeForever(loadObserver)
    }

    override fun restoreState(savedState: Bundle?) {
        if (savedState != null) {
            pendingBookId = savedState.getString("BUNDLE_TEST_BOOK_ID", "")
        }
        viewModelScope.launch { FetchPracticeTestListCoroutine(this@AlmeLinListViewModel)() }
    }

    override fun onCleared() {
        loadingState.removeObserver(loadObserver)
        super.onCleared()
    }
}
