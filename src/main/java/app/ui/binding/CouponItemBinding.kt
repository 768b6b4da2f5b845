/*
 * Binds a ProfileViewModel to an action button and a progress bar, and handles that button's
 * click. Three observables drive the views: hintVisibility sets the progress bar's visibility,
 * hintText sets the button's text, and loadingFlag sets whether the button is enabled. Field
 * changes and setViewModel only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits and refreshes just the views they name. A click checks the
 * saved board and grade, then fetches a token, reports a network error or saves the choices
 * locally, depending on login and network state.
 */
package app.ui.binding

import app.binding.callback.OnClickListener
import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import ui.list.LifecycleOwner as BindableViewModel
import app.callbacks.JsonUtils.fetchDeviceToken as fetchToken
import app.callbacks.isNetworkAvailable
import app.callbacks.showToast
import app.binding.BindingMapper
import androidx.databinding.Observable
import app.observable.ObservableBoolean
import app.observable.ObservableInt
import app.observable.ObservableString
import app.error.ErrorType
import app.event.LoginEvent
import app.event.ProfileSaveEvent
import app.prefs.AppPrefs
import app.profileedit.saveBoard
import app.profileedit.saveGrade
import app.kotlin.collections.ObserverLambda
import app.profileedit.ProfileViewModel
import app.binding.callback.TextChangeListener
import com.mimevel.app.R

class CouponItemBinding private constructor(root: View, bindings: Array<Any?>) : ButtonListBinding(
    null,
    root,
    bindings[1] as AppCompatButton,
    bindings[2] as ProgressBar,
    bindings[5] as RecyclerView,
    bindings[7] as RecyclerView
), TextChangeListener {
    /**
     * Dirty bits are 1 for hintVisibility, 2 for hintText, 4 for loadingFlag, 8 for a replaced
     * view model and 16 for a full refresh. The all-ones start value is overwritten with 16 by
     * invalidateAll in init.
     */
    var mDirtyFlags: Long = -0x1
    val mCallback: OnClickListener

    init {
        this.actionButton.tag = null
        (bindings[0] as NestedScrollView).tag = null
        this.progressBar.tag = null
        setRootTag(root)
        // Kept in a field so that executeBindings attaches this one listener whenever bit 16 is
        // set.
        mCallback = OnClickListener(1, 1, this)
        invalidateAll()
    }

    /**
     * mapBindings fills an 8-slot array, and sViewsWithIds places the views with those IDs in
     * slots 3 to 7. The primary constructor reads slots 0, 1, 2, 5 and 7.
     */
    constructor(view: View) : this(view, BindingMapper.mapBindings(view, 8, null, sViewsWithIds))

    companion object {
        // Maps a view ID to its slot in the array built by mapBindings, and is shared by every
        // instance.
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.REMOVE_HINT, 3)
            sViewsWithIds.put(R.id.VERTICAL_LIST, 4)
            sViewsWithIds.put(R.id.ONLY, 5)
            sViewsWithIds.put(R.id.HORIZONTAL_LIST, 6)
            sViewsWithIds.put(R.id.EQUATION, 7)
        }
    }

    @Override
    override fun onClick(index: Int, view: View?) {
        // Read once into a local, so a click with no view model attached does nothing.
        val viewModel = mViewModel
        if (viewModel != null) {
            val board = viewModel.savedBoard.get()
            val grade = viewModel.savedGrade.get()
            val resourceProvider = viewModel.resourceProvider
            // Board is checked before grade, so a click with neither chosen shows only the board
            // toast.
            if (board == null) {
                resourceProvider.getString(R.string.text_please_select_board).showToast()
                return
            }
            if (grade == null) {
                resourceProvider.getString(R.string.text_please_select_subject).showToast()
                return
            }
            // Logged in and online shows progress and fetches a token. Logged in but offline
            // reports a network error and posts LOGIN. Logged out stores board and grade in
            // AppPrefs and posts SAVED without any network call.
            if (AppPrefs.isLoggedIn()) {
                if (isNetworkAvailable()) {
                    viewModel.setInProgress(true)
                    fetchToken(false, ObserverLambda(viewModel, 18))
                } else {
                    viewModel.eventBus.show(ErrorType.NETWORK_ERROR)
                    viewModel.stateLiveData.value = LoginEvent.LOGIN
                }
            } else {
                AppPrefs.saveBoard(board)
                AppPrefs.saveGrade(grade)
                viewModel.stateLiveData.value = ProfileSaveEvent.SAVED
            }
        }
    }

    override fun executeBindings() {
        var hintVisibility: Int = 0
        val lifecycleOwner: Long
        var hintText: String? = null
        var loadingFlag = false
        var observableField: ObservableBoolean? = null
        var observableField2: ObservableString? = null
        // The flags are taken and zeroed under the lock. A bit set by a change arriving mid-pass
        // therefore stays in mDirtyFlags for the next pass instead of being wiped.
        synchronized(this) {
            lifecycleOwner = mDirtyFlags
            mDirtyFlags = 0
        }
        val profileViewModel = mViewModel
        // Each mask is the field's own bit plus 8 and 16, so a new view model or a full refresh
        // reloads every field. Example: a hintText change leaves the flags at 2. 2 and 26 is
        // nonzero while 2 and 25 and 2 and 28 are zero, so only the text is re-read and
        // re-applied.
        if (lifecycleOwner and 31 != 0L) {
            if (lifecycleOwner and 25 != 0L) {
                val observableField3: ObservableInt? = profileViewModel?.hintVisibility
                // Registration slots 0, 1 and 2 are the values onFieldChange dispatches on. With a
                // null view model the fields fall back to 0, null and false.
                updateRegistration(0, observableField3)
                hintVisibility = observableField3?.get() ?: 0
            }
            if (lifecycleOwner and 26 != 0L) {
                observableField2 = profileViewModel?.hintText
                updateRegistration(1, observableField2)
                hintText = observableField2?.get() as String?
            }
            if (lifecycleOwner and 28 != 0L) {
                observableField = profileViewModel?.loadingFlag
                updateRegistration(2, observableField)
                loadingFlag = observableField?.get() ?: false
            }
        }
        if (lifecycleOwner and 28 != 0L) {
            actionButton.isEnabled = loadingFlag
        }
        // Only bit 16 attaches the listener, so invalidateAll sets it and field changes do not.
        if (lifecycleOwner and 16 != 0L) {
            actionButton.setOnClickListener(mCallback)
        }
        if (lifecycleOwner and 26 != 0L) {
            TextViewBindingAdapter.setText(actionButton, hintText)
        }
        if (lifecycleOwner and 25 != 0L) {
            progressBar.visibility = hintVisibility
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit counts as pending, including the 16 left by invalidateAll.
            return !(mDirtyFlags == 0L)
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed, because bit 16 alone already matches every mask in
            // executeBindings.
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    /**
     * The first argument is the registration slot from updateRegistration. Any other slot returns
     * false.
     */
    override fun onFieldChange(i: Int, i2: Int, obj: Observable?): Boolean {
        if (i == 0) {
            return onChangeViewModelHintVisibility(obj as ObservableInt?, i2)
        }
        return if (i == 1) {
            onChangeViewModelHintText(obj as ObservableString?, i2)
        } else i == 2 && onChangeViewModelLoadingFlag(obj as ObservableBoolean?, i2)
    }

    override fun setLifecycleOwner(lifecycleOwner: BindableViewModel?): Boolean {
        // The argument is cast to ProfileViewModel, so a non-null object of another type throws
        // ClassCastException.
        setViewModel(lifecycleOwner as ProfileViewModel?)
        return true
    }

    override fun setViewModel(viewModel: ProfileViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            // Bit 8 makes the next executeBindings re-register all three observables against the
            // new view model.
            mDirtyFlags = mDirtyFlags or 8
        }
        notifyChange()
        requestRebind()
    }

    private fun onChangeViewModelHintVisibility(observableInt: ObservableInt?, i: Int): Boolean {
        // Only property ID 0 marks the field dirty; other IDs return false and leave the flags
        // unchanged. The two handlers below follow the same rule for bits 2 and 4.
        if (i != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        return true
    }

    private fun onChangeViewModelHintText(observableString: ObservableString?, i: Int): Boolean {
        if (i != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2L
        }
        return true
    }

    private fun onChangeViewModelLoadingFlag(observableBoolean: ObservableBoolean?, i: Int): Boolean {
        if (i != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4L
        }
        return true
    }

}
