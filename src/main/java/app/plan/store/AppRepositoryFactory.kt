package app.plan.store

import app.practicetest.cache.PracticeScoreDaoHolder
import practicetest.PracticeTestDao
import app.practicetest.viewmodel.PracticeScoreViewModel
import app.data.remote.ApiAdapter
import app.data.remote.ApiInterceptor
import app.data.remote.RemoteApi
import androidx.lifecycle.ViewModel
import com.mimevel.app.plan.data.remote.response.FreeTrialResponse
import com.mimevel.app.study.data.`CStudyRepository$studyResponseType$1`
import com.mimevel.core.network.GenericErrorResponse
import app.bookmark.BookMarkInteractor as IncludedLayouts
import app.database.migration.ResourceProvider
import app.subject.viewmodel.SubjectListViewModel
import app.subject.viewmodel.SubjectViewModel
import okhttp3.ResponseBody
import image.viewer.ZoomInteractor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.prefs.AppPrefs
import app.lifecycle.ViewModelFactory
import app.plan.action.StartFreeTrialCall
import presentation.InteractorViewModel
import result.FetchResult
import result.FetchResult.FetchSuccess
import image.viewer.ZoomableViewModel

/**
 * Shared implementation whose behaviour is selected by [variant]; [primary] and
 * [secondary] hold the dependencies of the selected variant.
 */
class AppRepositoryFactory(
    val variant: Int,
    var primary: Any?,
    var secondary: Any?
) : ViewModelFactory, ApiInterceptor, ApiAdapter {

    /** The variant's database or service: the Room database of the board DAO, the PlanService of the plan store. */
    val database: Any?
        get() = primary

    /** The variant's second dependency: the plans DAO of the plan store, the preferences provider of the study variants. */
    val dao: Any?
        get() = secondary

    /** The onboarding and trending interactor: the LearningRepository it wraps (primary). */
    val repository: Any?
        get() = primary

    /** The study variants: the Gson type of the study response (primary). */
    val studyResponseType: Any?
        get() = primary

    /**
     * Variant 8 leaves primary and secondary null. Every other variant sets primary to the type
     * from a new `CStudyRepository$studyResponseType$1` and secondary to AppPrefs.provider().
     */
    constructor(variant: Int) : this(variant, null, null) {
        when (variant) {
            8 -> Unit
            else -> {
                primary = `CStudyRepository$studyResponseType$1`().type
                secondary = AppPrefs.provider()
            }
        }
    }

    /**
     * The database stays in primary because insertAll casts it back to RoomDatabase. Variant 4
     * builds the dao with 13, and every other variant uses 2.
     */
    constructor(database: RoomDatabase, variant: Int) : this(variant, database, null) {
        secondary = when (variant) {
            4 -> PracticeTestDao(database, 13)
            else -> PracticeTestDao(database, 2)
        }
    }

    override fun parseError(response: ResponseBody?): GenericErrorResponse {
        when (variant) {
            2 -> return RemoteApi.parseError(response)
            else -> return RemoteApi.parseError(response)
        }
    }

    /**
     * Variant 1 builds only PracticeScoreViewModel, 6 builds the Subject models, and any other
     * variant builds ZoomableViewModel. A modelClass the variant cannot serve throws
     * IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel(modelClass) as T

    fun createViewModel(modelClass: Class<*>): ViewModel {
        when (variant) {
            1 -> {
                if (!modelClass.isAssignableFrom(PracticeScoreViewModel::class.java)) {
                    throw IllegalArgumentException("ViewModel Not Found")
                }
                return PracticeScoreViewModel(primary as ResourceProvider, secondary as PracticeScoreDaoHolder)
            }
            6 -> {
                val assignableFrom = modelClass.isAssignableFrom(SubjectViewModel::class.java)
                val repository = secondary as IncludedLayouts
                val source = primary as ResourceProvider
                val viewModel: InteractorViewModel
                // SubjectViewModel is checked first, so a modelClass that is a supertype of both
                // gets SubjectViewModel.
                if (assignableFrom) {
                    viewModel = SubjectViewModel(source, repository)
                } else {
                    if (!modelClass.isAssignableFrom(SubjectListViewModel::class.java)) {
                        throw IllegalArgumentException("ViewModel Not Found")
                    }
                    viewModel = SubjectListViewModel(source, repository)
                }
                return viewModel
            }
            else -> {
                if (!modelClass.isAssignableFrom(ZoomableViewModel::class.java)) {
                    throw IllegalArgumentException("ViewModel Not Found")
                }
                return ZoomableViewModel(primary as ResourceProvider, secondary as ZoomInteractor)
            }
        }
    }

    fun insertAll(list: List<Any?>?) {
        val database = primary as RoomDatabase
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        // endTransaction sits in finally, so it runs whether or not insert throws. setTransactionSuccessful is reached only after
        // insert returns normally.
        try {
            (secondary as PracticeTestDao).insert(list)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    suspend fun fetchFreeTrial(planId: String?): FetchResult<*> {
        // Only a FetchSuccess is written to prefs, and every result is returned unchanged.
        val result = RemoteApi.call(this, StartFreeTrialCall(this, planId ?: ""))
        if (result is FetchSuccess) {
            AppPrefs.responseType
            val freeTrialValidity = (result.data as FreeTrialResponse).freeTrialValidity
            // A success without a validity stores an empty string, so it still overwrites the
            // stored value.
            val validity = freeTrialValidity ?: ""
            AppPrefs.editor().putString("p-1-0", validity)
            AppPrefs.editor().apply()
        }
        return result
    }

    override fun request(
        endpoint: String,
        params: HashMap<String, String>?,
        extraParams: HashMap<String, String>?,
        keyword: String,
        onSuccess: (Any?) -> Unit
    ) {
        // Variant 2 always passes null instead of extraParams.
        when (variant) {
            2 -> RemoteApi.request(endpoint, params, null, keyword, onSuccess)
            else -> RemoteApi.request(endpoint, params, extraParams, keyword, onSuccess)
        }
    }
}
