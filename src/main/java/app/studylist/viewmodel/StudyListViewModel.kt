/*
 * Holds the study-list screen's state: ids, page counter, error view, loading state and paged
 * results. restoreState drives loading. It reads the ids and subtitle from the bundle, then on the
 * IO dispatcher counts locally stored questions. Any cached rows are posted as a FetchSuccess on
 * the interactor's actionEvent before page 1 is requested. Finally it re-registers that
 * actionEvent as a source of eventLiveData. LaunchIncrementPageTask later reads and advances page
 * and firstLoad for further pages.
 */
package app.studylist.viewmodel

import android.database.Cursor
import android.os.Bundle
import app.lifecycle.ActionEvent
import androidx.lifecycle.viewModelScope
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.mimevel.app.R
import interactor.MoreInteractorHolder as StudyQuestionDao
import result.FetchResult.FetchSuccess
import app.cache.RepositoryHub as StudyListInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.observable.ObservableInt
import almelin.CallbackObserver
import presentation.InteractorViewModel
import presentation.ErrorViewStyle
import app.database.migration.ResourceProvider
import app.wrapper.TaggedWrapper
import androidx.lifecycle.MutableLiveData
import app.bookmark.StudyQuestionEntity
import app.kotlin.collections.ObserverLambda

class StudyListViewModel(
    resourceProvider: ResourceProvider,
    val studyListInteractor: TaggedWrapper,
) : InteractorViewModel(resourceProvider, studyListInteractor) {
    /**
     * Empty until restoreState fills it; it is the bound argument of the count query and the id
     * passed to every fetch.
     */
    var studyId = ""
    var questionId = ""
    /**
     * restoreState always fetches page 1. Each LaunchIncrementPageTask run fetches page + 1 and
     * then increments, so page 1 leads to a fetch of page 2 and page becomes 2.
     */
    var page = 1
    var firstLoad = true

    @JvmField
    val pager = ErrorViewStyle(resourceProvider, 1)
    @JvmField
    val loadState = ObservableInt(8)
    val navigationEvent = ActionEvent()

    /** The fetched pages: (page number, that page's questions); the list screen appends them. */
    val pagedItems = MutableLiveData<Pair<Int, List<StudyQuestionEntity>>>()

    /** The names the result observer (ObserverLambda kind 11) reads: the error view, the loading
     * indicator, the question and study list waiting to open, and the screen's event channel, where
     * StudyDetailFragment opens the waiting question (StudyQuestionEvent). */
    val errorView: ErrorViewStyle get() = pager
    val loadingVisibility: ObservableInt get() = loadState
    var pendingQuestionId: String
        get() = questionId
        set(value) { questionId = value }
    var pendingStudyId: String
        get() = studyId
        set(value) { studyId = value }
    val navigation: ActionEvent get() = stateLiveData

    init {
        // Default subtitle, replaced in restoreState by the bundle's study name when a bundle is
        // given.
        subtitle.set(resourceProvider.getString(R.string.genericStudyLists))
    }

    override fun restoreState(bundle: Bundle?) {
        // With a null bundle the ids and subtitle keep their current values, but the load and
        // observer registration below still run.
        bundle?.let {
            studyId = it.getString(
                "BUNDLE_STUDY_ID",
                ""
            )

            questionId = it.getString(
                "BUNDLE_QUESTION_ID",
                ""
            )

            // A missing study name falls back to a string resource instead of the generic subtitle
            // set in init.
            subtitle.set(
                it.getString(
                    "BUNDLE_STUDY_NAME",
                    resourceProvider.getString(2131952069)
                ))
        }

        // Runs in viewModelScope so the work is cancelled with the view model; the IO dispatcher
        // is needed because the Room query below blocks.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val interactor = studyListInteractor.value as StudyListInteractor
                val repository = interactor.repository as StudyListInteractor

                // Count the locally stored questions of this study list
                val dao = repository.dao as StudyQuestionDao
                // One argument slot; index 1 is bound to studyId on the next line.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT COUNT(*) FROM studyQuestionList WHERE studyId = ?",
                    1
                )
                query.bindString(1, studyId)
                val database = dao.db as RoomDatabase
                // Room's check that this blocking query is not issued inside a suspending
                // transaction.
                database.assertNotSuspendingTransaction()
                val cursor: Cursor = database.query(query, null)
                val count =
                    try {
                        // An empty cursor counts as 0; the finally block closes the cursor and
                        // returns the query to Room's pool even if reading fails.
                        if (cursor.moveToFirst()) cursor.getInt(0) else 0
                    } finally {
                        cursor.close()
                        query.release()
                    }

                // Sync with the local database first, if it exists
                if (count > 0) {
                    val result =
                        repository.studyQuestionList(studyId)

                    interactor.actionEvent
                        .postValue(
                            FetchSuccess(result)
                        )
                }

                // Request new data
                interactor.fetchStudyQuestions(
                    studyId,
                    1,
                    count > 0
                )
            }
        }

        (studyListInteractor.value as StudyListInteractor)
            .actionEvent.let {
                // Removing before adding keeps repeated restoreState calls from registering the
                // same actionEvent twice.
                eventLiveData.removeSource(it)
            }

        (studyListInteractor.value as StudyListInteractor)
            .actionEvent.let {
                eventLiveData.addSource(
                    it,
                    CallbackObserver(11) { ObserverLambda(this, 11)(it) }
                )
            }
    }
}
