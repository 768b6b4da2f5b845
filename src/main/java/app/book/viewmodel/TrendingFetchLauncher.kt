/*
 * Fills the study tab's trending LiveData (the secondary BookMarkDao's) for the current class. A
 * raw Room query counts the stored trending rows; if there are any, they are posted as
 * FetchSuccess at once. When online, FetchLoading is posted only if nothing was stored, then
 * learning/trending is called with a callback that passes the list to SyncResultCallback and
 * copies the TrendingRepository LiveData value into the study LiveData. Offline with no stored
 * rows, a NO_NETWORK_ERROR ErrorResult is posted.
 */
package app.book.viewmodel

import androidx.room.RoomSQLiteQuery
import app.bookmark.dao.BookMarkDao
import app.callbacks.JsonUtils
import app.data.remote.executeApiCall
import interactor.MoreInteractorHolder
import app.plan.repository.LearningRepository
import app.practice.sync.ResultCallback
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import sync.SyncResultCallback
import storage.TrendingDao
import app.prefs.AppPrefs
import repo.TrendingRepository
import com.mimevel.core.network.GenericErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun trendingFetchLauncher(viewModel: StudyViewModel) {
    withContext(Dispatchers.IO) {
        val studyInter = viewModel.studyInteractor
        val hub = studyInter.secondary as BookMarkDao
        val dao = hub.remote as LearningRepository
        val dbHub = dao.primary as TrendingDao

        // The query takes one argument, the class id bound at index 1; it is released in the
        // finally block below.
        val pendingCount = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM trending WHERE classId = ?", 1)
        val classId = AppPrefs.classId()
        pendingCount.bindString(1, classId)

        val vb = dbHub.database

        vb.assertNotSuspendingTransaction()
        val itemCount = vb.query(pendingCount, null)
        val result = try {
            // An empty cursor counts as zero rows, so the list is treated as not stored.
            if (itemCount.moveToFirst()) itemCount.getInt(0) else 0
        } finally {
            itemCount.close()
            pendingCount.release()
        }

        val dstLiveData = hub.liveData

        // Cached rows are shown first, then refreshed from the network when it is available
        val cached = result > 0
        if (cached) {
            val trendingItems = dao.getTrending()
            val items = FetchSuccess(trendingItems)
            dstLiveData.value = items
        }
        if (JsonUtils.hasNetwork()) {

            if (!cached) {
                dstLiveData.value = FetchLoading()
            }

            // The trending sync stores the fetched rows and posts them to its own LiveData; they are
            // passed on to the study tab's trending list.
            val trendingRepository = TrendingRepository(dao)
            val handler = SyncResultCallback(2, trendingRepository, cached)
            val callbackListener = ResultCallback(13, dao, { list: Any? ->
                handler(list as List<*>?)
                trendingRepository.liveData.value?.let { dstLiveData.value = it }
            })
            executeApiCall(dao, "learning/trending", mapOf("classId" to classId), "callTrendingApi", callbackListener)
            return@withContext
        } else {
            // Offline with stored rows, the stored list posted above stays shown and no error is
            // posted.
            if (cached) {
                return@withContext
            }

            dstLiveData.value = ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", ""))
            return@withContext
        }
    }
}
