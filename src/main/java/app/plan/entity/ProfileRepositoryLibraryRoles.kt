/*
 * Holds two untyped slots, first and second, whose meaning depends on the constructor argument.
 * Kind 5 fills them with a map of write locks by key and a pool of released locks, which
 * releaseLock works on. Any other kind fills them with a status LiveData and a result future,
 * which setState updates together. The action-mode callbacks read the same slots as a wrapped
 * SupportActionModeCallback and a CompatDelegate. Each member casts the slots to the types it
 * needs, so it is only meaningful on an instance whose slots hold those types.
 */
package app.plan.entity

// Library-only roles that R8 merged into ProfileRepository, moved out verbatim and left out of the
// build: WorkManager's operation state (status LiveData + result future, setState), Glide's disk-cache
// write-lock map and pool (releaseLock), appcompat's action-mode callback wrapper and Glide's
// animated ImageDecoder. Nothing in the app builds ProfileRepository(kind) or calls these members.

import actionmode.SupportActionMode
import actionmode.SupportActionModeCallback
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.support.v4.media.session.a_2
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.K_2
import androidx.core.view.ViewCompat
import androidx.work.t_2
import androidx.work.v_2
import androidx.work.w_2
import appcompat.CompatDelegate
import appcompat.ViewAnimatorListener
import cache.WriteLock
import cache.WriteLockPool
import decode.ImageDecoderListener
import future.ResultFuture
import image.RequestOptions
import java.io.IOException
import resource.DrawableResource
import util.Checks
import androidx.lifecycle.MutableLiveData

class ProfileRepositoryLibraryRoles : w_2, SupportActionModeCallback {
    /**
     * Kind 5: the lock map keyed by safe key; other kinds: the status LiveData; the action-mode
     * members read it as the wrapped callback they forward to.
     */
    @JvmField
    var first: Any? = null

    /**
     * Kind 5: the pool of released locks; other kinds: the result future; the action-mode members
     * read it as the CompatDelegate.
     */
    @JvmField
    var second: Any? = null

    constructor(kind: Int) {
        when (kind) {
            5 -> {
                first = HashMap<String?, WriteLock>()
                second = WriteLockPool(0)
            }
            else -> {
                first = MutableLiveData<Any?>()
                second = ResultFuture<Any?>()
                // Publishes the starting state through setState, so the LiveData holds a value at
                // once; the future is settled here only if w_2.v is a v_2 or a t_2.
                setState(w_2.v)
            }
        }
    }

    override fun onCreateActionMode(mode: SupportActionMode?, menu: Menu?): Boolean {
        return (first as SupportActionModeCallback).onCreateActionMode(mode, menu)
    }

    override fun onPrepareActionMode(mode: SupportActionMode?, menu: Menu?): Boolean {
        val group = (second as CompatDelegate).subDecor
        K_2.c(group)
        // Runs after K_2.c has been called on the delegate's sub-decor.
        return (first as SupportActionModeCallback).onPrepareActionMode(mode, menu)
    }

    override fun onDestroyActionMode(mode: SupportActionMode?) {
        (first as SupportActionModeCallback).onDestroyActionMode(mode)
        // Once the wrapped callback has finished, this removes any pending popup show and replaces
        // a running fadeAnim with a new ViewCompat animator on the action-mode view that carries a
        // ViewAnimatorListener of kind 2. It then tells the app callback that the mode finished.
        val delegate = second as CompatDelegate
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            delegate.fadeAnim?.b()
            val animator = ViewCompat.animate(delegate.actionModeView)
            animator.a(0.0f)
            delegate.fadeAnim = animator
            animator.d(ViewAnimatorListener(this, 2))
        }
        delegate.appCompatCallback?.onSupportActionModeFinished(delegate.actionMode)
        // Cleared before refreshState, so the refresh runs with no action mode set.
        delegate.actionMode = null
        K_2.c(delegate.subDecor)
        delegate.refreshState()
    }

    override fun onActionItemClicked(mode: SupportActionMode?, item: MenuItem?): Boolean {
        return (first as SupportActionModeCallback).onActionItemClicked(mode, item)
    }

    fun releaseLock(safeKey: String?) {
        // Under this object's monitor, takes one interested thread off the lock for safeKey.
        // Example: a count of 2 becomes 1 and the lock stays in the map; a count of 1 becomes 0
        // and the lock is removed and offered to the pool.
        val writeLock = synchronized(this) {
            @Suppress("UNCHECKED_CAST")
            val locks = first as HashMap<String?, WriteLock>
            val found = locks[safeKey]
            Checks.checkNotNull(found, "Argument must not be null")
            val lock = found as WriteLock
            val interestedThreads = lock.interestedThreads
            // A count below 1 means this key has more releases than holds.
            if (interestedThreads < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey +
                        ", interestedThreads: " + lock.interestedThreads
                )
            }
            lock.interestedThreads = interestedThreads - 1
            if (lock.interestedThreads == 0) {
                val removed = locks.remove(safeKey) as WriteLock
                // Fails if the map held a different lock object under the same key.
                if (removed != lock) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + lock +
                            ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                val pool = second as WriteLockPool
                // Locks the pool's queue on its own, because the queue is shared by every key;
                // once it holds 10 locks, further released locks are dropped.
                synchronized(pool.queue) {
                    // Keeps at most 10 released locks for reuse.
                    if (pool.queue.size < 10) {
                        pool.queue.offer(removed)
                    }
                }
            }
            lock
        }
        // The unlock runs after the map bookkeeping and outside this object's monitor.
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
            // Decodes with a listener that carries the target width, height and options. Any
            // drawable that is not animated is rejected with an IOException; an animated one is
            // wrapped as a DrawableResource of kind 2.
            val drawable: Drawable = ImageDecoder.decodeDrawable(source, ImageDecoderListener(width, height, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return DrawableResource(drawable, 2)
        }
    }
}
