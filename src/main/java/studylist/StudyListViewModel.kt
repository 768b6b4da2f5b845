/*
 * Drives a class's study-list screen. restoreState reads a pending list id from the bundle, then
 * on the IO dispatcher counts and loads the lists stored locally for the current class id with raw
 * Room queries and posts them to the repository hub's event. When the network is available it also
 * requests the lists from the server and posts that result to the same event. Without cached rows
 * it first signals loading, or posts a no-network error when offline. An observer on that event
 * maps each state onto the visibility fields and the studyLists live data.
 */
package studylist

import android.os.Bundle
import app.lifecycle.ActionEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import app.bookmark.BookMarkRepository
import interactor.MoreInteractorHolder as StudyListDao
import studylist.StudyListEntity
import app.cache.RepositoryHub
import app.database.migration.ResourceProvider
import app.studylist.parser.ResponseParser
import app.wrapper.TaggedWrapper
import com.mimevel.core.network.GenericErrorResponse
import sync.SyncResultCallback
import app.plan.repository.LearningRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presentation.ErrorViewStyle
import presentation.InteractorViewModel
import app.observable.ObservableInt
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import app.data.remote.RemoteApi
import app.callbacks.JsonUtils
import app.prefs.AppPrefs
import java.util.HashMap
import com.mimevel.app.R

class StudyListViewModel(resourceProvider : ResourceProvider, studyListInteractor : TaggedWrapper) :
        InteractorViewModel(resourceProvider, studyListInteractor)
{
    /**
     * Its value is cast to RepositoryHub wherever data is read, and that hub's delegate chain
     * leads to the local source and the DAO.
     */
    internal val interactor = studyListInteractor
    /**
     * Id of a list to open once lists arrive; empty means none is pending.
     */
    internal var studyListId = ""
    @JvmField val messages = ErrorViewStyle(resourceProvider, 1)
    /**
     * Starts at 8, the value both success and error set; only loading sets it to 0.
     */
    @JvmField val itemCache = ObservableInt(8)
    /**
     * Written only by the event observer on fetch success.
     */
    val studyLists = MutableLiveData <ArrayList<ArrayList<StudyListEntity>>>()

    init
    {
        subtitle.set(resourceProvider.getString(R.string.classroom))
        message.set(null)
    }

    override
    fun restoreState(bundle :Bundle?)
    {
        // A null bundle keeps the current id, while a bundle without the key resets it to empty.
        if (bundle != null) {
            studyListId = bundle.getString("BUNDLE_STUDY_LIST_ID") ?: ""
        }
        // Database and network work runs on the IO dispatcher inside viewModelScope, so it is
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The hub's delegate must itself be a hub whose delegate is the DAO; any other
                // wiring fails here with a ClassCastException.
                val repository = interactor.value as RepositoryHub
                val localSource = repository.delegate as RepositoryHub
                val classId = AppPrefs.getClassId()
                val dao = localSource.delegate as StudyListDao
                // number of study lists stored locally for the current class
                val countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM studyList WHERE classId = ?", 1)
                countQuery.bindString(1, classId)
                val database = dao.database
                // Room's guard against running a blocking query inside a suspending transaction.
                database.assertNotSuspendingTransaction()
                val countCursor = database.query(countQuery, null)
                // An empty cursor yields 0; the finally closes the cursor and returns the query to
                // Room's pool even if reading throws.
                val result = try {
                    if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
                }
                finally {
                    countCursor.close()
                    countQuery.release()
                }
                val event = repository.event
                if (result > 0) {
                    // Runs only when the count found rows, so an empty cache posts nothing at this
                    // point.
                    val listQuery = RoomSQLiteQuery.acquire("SELECT * FROM studyList WHERE classId = ?", 1)
                    listQuery.bindString(1, AppPrefs.getClassId())
                    database.assertNotSuspendingTransaction()
                    val listCursor = database.query(listQuery, null)
                    val entities = try {
                        // Column indexes are resolved once by name; a missing column throws before
                        // any row is read.
                        val idIndex = getColumnIndexOrThrow(listCursor, "id")
                        val titleIndex = getColumnIndexOrThrow(listCursor, "title")
                        val webTitleIndex = getColumnIndexOrThrow(listCursor, "webTitle")
                        val descriptionIndex = getColumnIndexOrThrow(listCursor, "description")
                        val positionIndex = getColumnIndexOrThrow(listCursor, "position")
                        val updatedOnIndex = getColumnIndexOrThrow(listCursor, "updatedOn")
                        val classIdIndex = getColumnIndexOrThrow(listCursor, "classId")
                        // Presized to the cursor's row count, and each row becomes one fresh
                        // entity.
                        val rows = ArrayList<StudyListEntity>(listCursor.count)
                        while (listCursor.moveToNext()) {
                            val entity = StudyListEntity()
                            entity.id = listCursor.getString(idIndex)
                            entity.title = listCursor.getString(titleIndex)
                            entity.webTitle = listCursor.getString(webTitleIndex)
                            entity.description = listCursor.getString(descriptionIndex)
                            entity.position = listCursor.getInt(positionIndex)
                            entity.updatedOn = listCursor.getString(updatedOnIndex)
                            entity.classId = listCursor.getString(classIdIndex)
                            rows.add(entity)
                        }
                        rows
                    }
                    finally {
                        listCursor.close()
                        listQuery.release()
                    }
                    // Cached lists are posted first; a later network result goes to the same
                    // event.
                    event.setValue(FetchSuccess(entities))
                }
                val hasLocalData = result > 0
                // refresh from the server when online; without network an error is shown only if nothing is cached
                if (JsonUtils.isNetworkAvailable()) {
                    // Loading is signalled only when nothing cached is showing, so stored lists
                    // stay visible during the refresh.
                    if (!hasLocalData) {
                        event.setValue(FetchLoading())
                    }
                    // The sync link (sync.SyncResultCallback kind 1) stores the lists through the
                    // studyList DAO (the next link's next) and posts the result to this screen's event (sink).
                    val resultHandler = SyncResultCallback(1, LearningRepository(LearningRepository(dao, 1, null, null), 1, event, null), hasLocalData)
                    val params = HashMap<String, String>()
                    params["classId"] = AppPrefs.getClassId()
                    // The request carries the class id as its only parameter, and the parsed
                    // response is cast to a list before it reaches the sync callback.
                    RemoteApi.getWithService(
                            localSource,
                            "learning/studylists",
                            params,
                            "callStudyListApi",
                            ResponseParser(localSource, { resultHandler(it as List<*>?) }, 0)
                    )
                }
                else {
                    if (!hasLocalData) {
                        // With cached rows the stored lists stay and no error is posted.
                        event.setValue(ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", "")))
                    }
                }
            }
        }
        // Removing the source first lets restoreState run again without adding the same event
        // twice.
        eventLiveData.removeSource((interactor.value as RepositoryHub).event)
        eventLiveData.addSource((interactor.value as RepositoryHub).event, Observer {
            // Success sets itemCache and messages.visibility to 8 and publishes the lists, error
            // shows messages with the error code, and loading sets itemCache to 0; any other value
            // is ignored.
            when (it) {
                is FetchSuccess<*> -> {
                    messages.visibility.set(8); itemCache.set(8); studyLists.value = it.data as ArrayList<ArrayList<StudyListEntity>>
                    // A list id from a link opens that list once the lists are stored.
                    if (studyListId.isNotEmpty()) viewModelScope.launch { RefreshStudyListCoroutine(this@StudyListViewModel).run() }
                }
                is ErrorResult -> { messages.visibility.set(0); itemCache.set(8); messages.showError(it.error.errorCode) }
                is FetchLoading -> { itemCache.set(0); messages.visibility.set(8) }
            }
        })
    }
}
