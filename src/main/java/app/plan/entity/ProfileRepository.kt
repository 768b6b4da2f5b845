package app.plan.entity

import actionmode.SupportActionMode
import actionmode.SupportActionModeCallback
import android.database.Cursor
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.support.v4.media.session.a_2
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.K_2
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.work.t_2
import androidx.work.v_2
import androidx.work.w_2
import app.data.remote.ApiAdapter
import app.data.remote.RemoteApi
import appcompat.CompatDelegate
import appcompat.ViewAnimatorListener
import cache.WriteLock
import cache.WriteLockPool
import com.mimevel.app.profile.data.remote.data.Board
import com.mimevel.app.profile.data.remote.data.Grade
import com.mimevel.app.profile.data.remote.data.ProfileData
import com.mimevel.core.network.GenericErrorResponse
import dao.InsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import decode.ImageDecoderListener
import future.ResultFuture
import okhttp3.ResponseBody as HttpResponse
import image.RequestOptions
import java.io.IOException
import app.callbacks.JsonUtils
import profile.ProfileDao
import profile.ProfileEntity
import repository.ProfileDataSource
import request.UpdateProfileCall
import resource.DrawableResource
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import util.Checks

/**
 * Each method casts first and second to the types its constructor stored, so calling a method
 * meant for another constructor's instance fails with a cast exception.
 */
class ProfileRepository : ApiAdapter, w_2, SupportActionModeCallback {
    // Each constructor stores different collaborators in these two fields.
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    constructor(dataSource: ProfileDataSource) {
        first = dataSource
        second = MutableLiveData<Any?>()
    }

    /**
     * Kind 5 prepares the lock map and pool used by releaseLock; any other kind prepares the
     * status holder and future used by setState.
     */
    constructor(kind: Int) {
        when (kind) {
            5 -> {
                first = HashMap<String?, WriteLock>()
                second = WriteLockPool(0)
            }
            else -> {
                first = MutableLiveData<Any?>()
                second = ResultFuture<Any?>()
                // Must run after both fields are assigned, because setState casts first and
                // second.
                setState(w_2.v)
            }
        }
    }

    /**
     * Leaves both fields null; any method that casts them to a non-null type then throws.
     */
    constructor()

    override fun onCreateActionMode(mode: SupportActionMode?, menu: Menu?): Boolean {
        return (first as SupportActionModeCallback).onCreateActionMode(mode, menu)
    }

    override fun parseError(response: HttpResponse?): GenericErrorResponse {
        return RemoteApi.parseError(response)
    }

    override fun onPrepareActionMode(mode: SupportActionMode?, menu: Menu?): Boolean {
        val group = (second as CompatDelegate).subDecor
        K_2.c(group)
        return (first as SupportActionModeCallback).onPrepareActionMode(mode, menu)
    }

    /**
     * The wrapped callback runs first, then the delegate's own state is cleared.
     */
    override fun onDestroyActionMode(mode: SupportActionMode?) {
        (first as SupportActionModeCallback).onDestroyActionMode(mode)
        val delegate = second as CompatDelegate
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            delegate.fadeAnim?.b()
            val animator = ViewCompat.animate(delegate.actionModeView)
            animator.a(0.0f)
            // Replaces the stored animator, so fadeAnim only ever holds the latest one.
            delegate.fadeAnim = animator
            animator.d(ViewAnimatorListener(this, 2))
        }
        delegate.appCompatCallback?.onSupportActionModeFinished(delegate.actionMode)
        // Cleared only after the finished callback has received the action mode.
        delegate.actionMode = null
        K_2.c(delegate.subDecor)
        delegate.refreshState()
    }

    override fun onActionItemClicked(mode: SupportActionMode?, item: MenuItem?): Boolean {
        return (first as SupportActionModeCallback).onActionItemClicked(mode, item)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadProfile(token: String?, silent: Boolean) {
        val status = second as MutableLiveData<Any?>
        if (!JsonUtils.isNetworkAvailable()) {
            if (!silent) {
                status.setValue(ErrorResult(GenericErrorResponse("NO_NETWORK_ERROR", "")))
            }
            return
        }
        if (!silent) {
            status.setValue(FetchLoading())
        }
        val result: FetchResult = (first as ProfileDataSource).fetchProfile(token)
        if (result is FetchSuccess) {
            val data = result.data as ProfileData
            val profile = ProfileEntity()
            val name = data.name
            // Every missing text field becomes an empty string, so the stored entity holds no null
            // text.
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
            // A missing grade or board stores an empty id.
            profile.gradeId = grade?.id ?: ""
            val board: Board? = data.board
            profile.boardId = board?.id ?: ""
            (second as MutableLiveData<Any?>).setValue(FetchSuccess(profile))
            val dao = (first as ProfileDataSource).dao as ProfileDao
            val database = dao.database as RoomDatabase
            // setTransactionSuccessful is only reached if insert returns, and endTransaction
            // always runs, so a failed insert is not committed.
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            try {
                (dao.insertAdapter as InsertAdapter).insert(profile)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } else if (result is ErrorResult && !silent) {
            (second as MutableLiveData<Any?>).setValue(result)
        }
    }

    fun getPlans(classId: String?): ArrayList<Plan> {
        // Rows with isDeleted NULL count as not deleted; results come back ordered by position.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM plans WHERE classId = ? AND (isDeleted = 0 OR isDeleted IS NULL) ORDER BY position",
            1
        )
        query.bindString(1, classId)
        val database = first as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = database.query(query, null)
        return try {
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
            // Sized to the row count up front so the list never grows while filling.
            val list = ArrayList<Plan>(cursor.count)
            while (cursor.moveToNext()) {
                val plan = Plan()
                plan.id = cursor.getString(idIndex)
                plan.type = cursor.getString(typeIndex)
                plan.validTill = cursor.getString(validTillIndex)
                plan.name = cursor.getString(nameIndex)
                plan.position = cursor.getInt(positionIndex)
                plan.price = cursor.getDouble(priceIndex)
                plan.discountAmount = cursor.getDouble(discountAmountIndex)
                plan.skusString = cursor.getString(skusStringIndex)
                plan.classId = cursor.getString(classIdIndex)
                // The WHERE clause only lets through rows whose isDeleted is 0 or NULL.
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

    suspend fun updateProfile(token: String?, data: ProfileData?): Any? {
        val dataSource = first as ProfileDataSource
        // A null or empty token returns an AUTH_ERROR result without calling the API.
        return if (!token.isNullOrEmpty()) RemoteApi.safeApiCall(dataSource, UpdateProfileCall(dataSource, token, data, null))
        else ErrorResult(GenericErrorResponse("AUTH_ERROR", ""))
    }

    /**
     * Reference-counted release: the count drops under this object's monitor, and at zero the lock
     * leaves the map and may be pooled. An unknown key or a count below 1 throws.
     */
    fun releaseLock(safeKey: String?) {
        val writeLock = synchronized(this) {
            @Suppress("UNCHECKED_CAST")
            val locks = first as HashMap<String?, WriteLock>
            val found = locks[safeKey]
            Checks.checkNotNull(found, "Argument must not be null")
            val lock = found as WriteLock
            val interestedThreads = lock.interestedThreads
            if (interestedThreads < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey +
                        ", interestedThreads: " + lock.interestedThreads
                )
            }
            lock.interestedThreads = interestedThreads - 1
            if (lock.interestedThreads == 0) {
                val removed = locks.remove(safeKey) as WriteLock
                if (removed != lock) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + lock +
                            ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                val pool = second as WriteLockPool
                // The pool queue has its own monitor, taken while this one is still held; keep
                // that order everywhere to avoid deadlock.
                synchronized(pool.queue) {
                    // Keeps at most 10 released locks for reuse.
                    if (pool.queue.size < 10) {
                        pool.queue.offer(removed)
                    }
                }
            }
            lock
        }
        // Unlocked after leaving the monitor, so threads blocked on this lock never hold up other
        // keys; this happens even when the lock was just pooled.
        writeLock.lock.unlock()
    }

    @Suppress("UNCHECKED_CAST")
    fun setState(state: a_2?) {
        (first as MutableLiveData<Any?>).setValue(state)
        val future = second as ResultFuture<Any?>
        if (state is v_2) {
            future.complete(state)
        } else if (state is t_2) {
            future.fail(state.e)
        }
    }

    companion object {
        @JvmField
        var instance: ProfileRepository? = null

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(source: ImageDecoder.Source, width: Int, height: Int, options: RequestOptions): DrawableResource {
            // Throws IOException for any result that is not an AnimatedImageDrawable, so callers
            // only ever get animated drawables.
            val drawable: Drawable = ImageDecoder.decodeDrawable(source, ImageDecoderListener(width, height, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return DrawableResource(drawable, 2)
        }
    }
}
