/*
 * Holds the state of one subject's bookmark screen. restoreState copies the subject from the
 * bundle and calls loadSubjectData, which resets loadCount, shows the loading indicator, hides the
 * error view and starts a request with a SubjectCallback bound to this model. showError and
 * showEmptyState clear the list and show the error view.
 */
package app.subject.viewmodel

import android.os.Bundle
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mimevel.app.bookmark.data.db.BookMarkEntity as BookMark
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.bookmark.BookMarkInteractor
import app.observable.ObservableInt
import app.onboarding2.ErrorStateHolder
import app.about.SubjectEntity

import kotlinx.coroutines.launch

import presentation.ErrorViewStyle
import presentation.InteractorViewModel

class SubjectViewModel(
    resourceProvider: ResourceProvider,
    val bookMarkInteractor: BookMarkInteractor
) : InteractorViewModel(resourceProvider, bookMarkInteractor) {
    var subjectName: String = ""
    var subjectCode: String = ""
    var classId: String = ""
    /**
     * Reset to 1 by loadSubjectData and increased after each paged load in
     * launchTopicLoadCoroutine.
     */
    var loadCount = 1
    var isRefreshing = true

    @JvmField
    val uiState = ErrorViewStyle(resourceProvider, 2)
    @JvmField
    val emptyVisibility = ObservableInt(View.GONE)
    /**
     * The id of its list's first bookmark is the paging anchor for launchTopicLoadCoroutine; the
     * (0, empty list) pair posted by the error paths makes that load return early.
     */
    val eventLiveData2 = MutableLiveData<Pair<Int, List<BookMark>>>()
    val resultLiveData = MutableLiveData<Any>()
    val adapter = ErrorStateHolder(resourceProvider, stateLiveData)

    /** The sorted bookmarks the list shows (set by the result observer, ObserverLambda kind 14). */
    val items = MutableLiveData<List<Any?>>()

    /** The names the result observer reads: the error view and the loading indicator. */
    val errorView: ErrorViewStyle get() = uiState
    /**
     * Both getters return the same objects as uiState and emptyVisibility, so a change made
     * through either name shows in the other.
     */
    val loadingVisibility: ObservableInt get() = emptyVisibility

    override fun restoreState(bundle: Bundle?) {
        // With a null bundle the names keep their previous values and the load still runs.
        bundle?.let { arg ->
            val subjectEntity = arg.getSerializable("BUNDLE_SUBJECT") as SubjectEntity?
            subjectName = subjectEntity?.id ?: ""
            subjectCode = subjectEntity?.shortName ?: ""
        }
        loadSubjectData()
        viewModelScope.launch {
        }
    }

    fun showError(error: String) {
        eventLiveData2.setValue(Pair(0, emptyList()))
        uiState.visibility.set(View.VISIBLE)
        emptyVisibility.set(View.GONE)
        uiState.showError(error)
    }

    fun showEmptyState() {
        eventLiveData2.setValue(Pair(0, emptyList()))
        uiState.visibility.set(View.VISIBLE)
        uiState.showError("EMPTY_ERROR")
    }

    fun loadSubjectData() {
        loadCount = 1
        emptyVisibility.set(View.VISIBLE)
        uiState.visibility.set(View.GONE)
        JsonUtils.request(false, SubjectCallback(this, 1))
    }
}
