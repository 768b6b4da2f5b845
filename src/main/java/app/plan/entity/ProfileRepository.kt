/*
 * Fetches the user's profile from a remote data source, publishes its loading, success or error
 * state through LiveData and caches it in Room; it also reads plans from a Room table and forwards
 * API requests and error parsing to RemoteApi. The two untyped fields mean different things
 * depending on the constructor: a Room database and insert adapter for plan reads, or a
 * MultiRoleHandler data source and a status MutableLiveData for the profile methods. Each method
 * casts these fields, so it only works on an instance built by the matching constructor.
 */
package app.plan.entity

import android.database.Cursor
import androidx.lifecycle.MutableLiveData
import app.data.remote.ApiAdapter
import app.data.remote.RemoteApi
import com.mimevel.app.profile.data.remote.data.Board
import com.mimevel.app.profile.data.remote.data.Grade
import com.mimevel.app.profile.data.remote.data.ProfileData
import com.mimevel.core.network.GenericErrorResponse
import practicetest.PracticeTestDao
import androidx.room.util.getColumnIndexOrThrow
import okhttp3.ResponseBody
import app.callbacks.JsonUtils
import app.plan.repository.LearningRepository
import profile.ProfileEntity
import app.data.MultiRoleHandler
import request.UpdateProfileCall
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

class ProfileRepository : ApiAdapter {
    // Each constructor stores different collaborators in these two fields.
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /** first under the names the callers use: the plans table's database, or the profile data source. */
    var database: Any?
        get() = first
        set(value) {
            first = value
        }

    /**
     * Read-only alias of first; in the data-source constructor this is the MultiRoleHandler.
     */
    val source: Any?
        get() = first

    /** second under the plans DAO's name: its insert adapter. */
    var adapter: Any?
        get() = second
        set(value) {
            second = value
        }

    /** The profile status (loading, success, error) that the data-source constructor keeps in second. */
    @Suppress("UNCHECKED_CAST")
    val liveData: MutableLiveData<Any?>
        get() = second as MutableLiveData<Any?>

    /**
     * Stores both collaborators as given; getPlans then needs first to be a RoomDatabase.
     */
    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    /**
     * Creates a fresh MutableLiveData so that getProfile and liveData can cast second without
     * failing.
     */
    constructor(dataSource: MultiRoleHandler) {
        first = dataSource
        second = MutableLiveData<Any?>()
    }

    /**
     * Leaves both fields null, so every method that casts them throws until they are assigned.
     */
    constructor()

    override fun parseError(response: ResponseBody?): GenericErrorResponse {
        return RemoteApi.parseError(response)
    }

    /**
     * A silent fetch posts neither loading nor errors, but a successful result is still posted and
     * cached.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getProfile(token: String?, silent: Boolean) {
        val status = second as MutableLiveData<Any?>
        // Offline, the method returns without calling the data source.
        if (!JsonUtils.isNetworkAvailable()) {
            if (!silent) {
                status.postValue(ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", "")))
            }
            return
        }
        if (!silent) {
            status.postValue(FetchLoading())
        }
        val result: FetchResult<*> = (first as MultiRoleHandler).authenticate(token)
        if (result is FetchSuccess) {
            val data = result.data as ProfileData
            // Null text fields become empty strings, and grade and board are stored only by their
            // ids.
            val profile = ProfileEntity()
            val name = data.name
            profile.name = name ?: ""
            val phNumber = data.phNumber
            profile.phNumber = phNumber ?: ""
            val email = data.email
            profile.email = email ?: ""
            val gender = data.gender
            profile.gender = gender ?: ""
            val dob = data.dob
            profile.dob = dob ?: ""
            val school = data.school
            profile.school = school ?: ""
            val address = data.address
            profile.address = address ?: ""
            val pincode = data.pincode
            profile.pincode = pincode ?: ""
            val state = data.state
            profile.state = state ?: ""
            val city = data.city
            profile.city = city ?: ""
            val country = data.country
            profile.country = country ?: ""
            val grade: Grade? = data.grade
            profile.grade = grade?.id ?: ""
            val board: Board? = data.board
            profile.board = board?.id ?: ""
            (second as MutableLiveData<Any?>).postValue(FetchSuccess(profile))
            // The data source's source must be a LearningRepository whose primary is the
            // RoomDatabase and whose secondary is the DAO.
            val dao = (first as MultiRoleHandler).source as LearningRepository
            val database = dao.primary as RoomDatabase
            database.assertNotSuspendingTransaction()
            // If insert throws before setTransactionSuccessful, endTransaction in the finally
            // block ends the transaction without committing it.
            database.beginTransaction()
            try {
                (dao.secondary as PracticeTestDao).insert(profile)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } else if (result is ErrorResult && !silent) {
            (second as MutableLiveData<Any?>).postValue(result)
        }
    }

    /**
     * Returns this class's plans ordered by position and skips deleted rows; a NULL isDeleted
     * counts as not deleted, so old rows stay visible.
     */
    fun getPlans(classId: String): ArrayList<PlanEntity> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM plans WHERE classId = ? AND (isDeleted = 0 OR isDeleted IS NULL) ORDER BY position",
            1
        )
        // SQLite bind indexes start at 1, matching the single placeholder.
        query.bindString(1, classId)
        val database = first as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = database.query(query, null)
        return try {
            // Each lookup throws if the column is missing, which fails fast when the schema
            // differs from PlanEntity.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val typeIndex = getColumnIndexOrThrow(cursor, "type")
            val validTillIndex = getColumnIndexOrThrow(cursor, "validTill")
            val nameIndex = getColumnIndexOrThrow(cursor, "name")
            val positionIndex = getColumnIndexOrThrow(cursor, "position")
            val priceIndex = getColumnIndexOrThrow(cursor, "price")
            val discountAmountIndex = getColumnIndexOrThrow(cursor, "discountAmount")
            val skusStringIndex = getColumnIndexOrThrow(cursor, "skusString")
            val classIdIndex = getColumnIndexOrThrow(cursor, "classId")
            val isDeletedIndex = getColumnIndexOrThrow(cursor, "isDeleted")
            // Sized to the row count, so the list never grows while filling.
            val list = ArrayList<PlanEntity>(cursor.count)
            while (cursor.moveToNext()) {
                val plan = PlanEntity()
                plan.id = cursor.getString(idIndex)
                plan.type = cursor.getString(typeIndex)
                plan.validTill = cursor.getString(validTillIndex)
                plan.name = cursor.getString(nameIndex)
                plan.position = cursor.getInt(positionIndex)
                plan.price = cursor.getDouble(priceIndex)
                plan.discountAmount = cursor.getDouble(discountAmountIndex)
                plan.skusString = cursor.getString(skusStringIndex)
                plan.classId = cursor.getString(classIdIndex)
                // Any nonzero stored value maps to true.
                plan.isDeleted = cursor.getInt(isDeletedIndex) != 0
                list.add(plan)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun request(
        endpoint: String,
        params: HashMap<String, String>?,
        headers: HashMap<String, String>?,
        keyword: String,
        onSuccess: (Any?) -> Unit
    ) {
        RemoteApi.request(endpoint, params, headers, keyword, onSuccess)
    }

    /**
     * A null or empty token returns an AUTH_ERROR result without a network call; first is cast
     * before that check, so a wrongly built instance throws either way.
     */
    suspend fun updateProfile(token: String?, data: ProfileData?): Any? {
        val dataSource = first as MultiRoleHandler
        return if (!token.isNullOrEmpty()) RemoteApi.safeApiCall(dataSource, UpdateProfileCall(dataSource, token, data))
        else ErrorResult(GenericErrorResponse("AUTH_ERROR", ""))
    }

}
