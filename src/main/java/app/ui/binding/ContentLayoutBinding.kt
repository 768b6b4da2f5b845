/*
 * Binds one BookMarkItem to a bookmark row layout whose views come from PageBinding, and turns
 * clicks into events posted on the item's event stream. Each observable of the item is registered
 * under a local id from 0 to 5. A change to one of them arrives through onFieldChange, which sets
 * the matching bit in mDirtyFlags. executeBindings later takes and clears those bits and updates
 * only the affected views. setVariable sets bit 0x40 and invalidateAll sets bit 0x80; every group
 * mask includes both bits, so either one refreshes all views, but click listeners are attached
 * only on the invalidateAll pass.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.TextHelper
import app.profile2.ApiClient
import bookmarkevents.BookMarkItemClicked
import bookmarkevents.BookMarkMenuRequested
import app.subject.viewmodel.BookMarkItem
import androidx.databinding.Observable
import app.observable.ObservableBoolean
import app.observable.ObservableString
import app.binding.BindingMapper
import app.binding.callback.TextChangeListener as ItemClickListener
import app.binding.callback.TextChangeListener
import androidx.lifecycle.ViewModel
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.callback.OnClickListener
import com.mimevel.app.R

class ContentLayoutBinding : PageBinding, TextChangeListener {
    /**
     * Bit set of pending work: 0x1 contentHtml, 0x2 iconDrawable, 0x4 titleText, 0x8 isBlankMode,
     * 0x10 typeText, 0x20 answerText, 0x40 new view model, 0x80 full rebind. It starts at -1
     * (every bit set) until the constructor's invalidateAll replaces it with 0x80, and it is read
     * and written under the instance lock.
     */
    var mDirtyFlags: Long = -1

    // PageBinding's views and item under the names this class uses: the icon button, the web view
    // (PageBinding.titleText) and the bound BookMarkItem.
    private val rootView get() = rootLayout
    private val webView get() = titleText
    private var mViewModel: Any?
        get() = viewModel
        set(value) { viewModel = value }
    /**
     * Root layout from binding slot 0; executeBindings attaches mRootClickListener to it.
     */
    val mRootLayout: ConstraintLayout
    val mTouchListener: ApiClient
    val mRootClickListener: OnClickListener
    val mButtonClickListener: OnClickListener

    /**
     * Maps the layout's 8 view slots; sViewsWithIds puts the views found by tag_text and
     * title_text into slots 6 and 7.
     */
    constructor(view: View) : this(
        view,
        BindingMapper.mapBindings(view, 8, null, sViewsWithIds)
    )

    /**
     * Slot order matters: each index is cast to the view type PageBinding takes in that
     * constructor position, so a layout change that moves a view makes these casts throw
     * ClassCastException.
     */
    private constructor(view: View, bindings: Array<Any?>) : super(
        null,
        view,
        bindings.get(2) as ImageButton, bindings.get(4) as TextView,
        bindings.get(3) as TextView, bindings.get(1) as TextView,
        bindings.get(7) as FrameLayout, bindings.get(5) as WebView
    ) {
        val barrier = bindings[6] as Barrier
        (rootView as ImageButton).tag = null
        bindings.get(0).apply {
            mRootLayout = this as ConstraintLayout
            mRootLayout.tag = null
        }
        titleText.tag = null
        subtitleText.tag = null
        footerText.tag = null
        webView.tag = null
        setRootTag(view)
        // The listener objects are created once here and attached in executeBindings when bit 0x80
        // is set. invalidateAll must run last so that the first pass sees every field as dirty.
        mTouchListener = ApiClient(this, 3)
        mRootClickListener = OnClickListener(1, 1, this)
        mButtonClickListener = OnClickListener(2, 1, this)
        invalidateAll()
    }

    /**
     * Posts BookMarkItemClicked for the bound item, the same event onClick sends for sourceId 1;
     * nothing happens when no item is bound.
     */
    override fun onBookMarkClick() {
        (mViewModel as BookMarkItem?)?.apply {
            val action = BookMarkItemClicked(bookMarkEntity)
            event.postValue(action)
        }
    }

    /**
     * sourceId 1 sends BookMarkItemClicked; sourceId 2 sends BookMarkMenuRequested with the clicked view.
     * Both read mViewModel at click time and do nothing when it is null.
     */
    override fun onClick(sourceId: Int, callbackArg0: View) {
        when (sourceId) {
            1 -> {
                (mViewModel as BookMarkItem?)?.apply {
                    val action = BookMarkItemClicked(
                        bookMarkEntity
                    )
                    event.postValue(action)
                }
            }

            2 -> {
                (mViewModel as BookMarkItem?)?.apply {
                    val action = BookMarkMenuRequested(
                        callbackArg0,
                        bookMarkEntity
                    )
                    event.postValue(action)
                }
            }
        }
    }

    /**
     * Takes the dirty bits and resets them to 0 in one locked step, so a change arriving during
     * the pass waits for the next one. It then reads each group whose mask hits, re-registers that
     * group's observable, and writes only to views whose bits are set. Example: a typeText change
     * sets 0x10; 0x10 and 0xd0 is nonzero, so only subtitleText is updated, while 0xc3, 0xc4, 0xc8
     * and 0xe0 all give zero.
     */
    override fun executeBindings() {
        var dirtyFlags = synchronized(this) {
            mDirtyFlags.also {
                mDirtyFlags = 0
            }
        }
        // A null view model leaves every value at its default: null text and isBlankMode false.
        val viewModel = mViewModel as BookMarkItem?
        var iconDrawableString: String? = null
        var contentHtmlString: String? = null
        var isBlankModeBoolean = false
        var blankModeViewWebVisibility = 0
        var blankModeViewTitleTextVisibility = 0
        var typeTextString: String? = null
        var answerTextString: CharSequence? = null
        var titleTextString: String? = null

        if ((dirtyFlags and 0xffL) != 0L) {

            // contentHtml and iconDrawable share one mask, so a change to either one (bit 0x1 or
            // 0x2) re-reads both and reloads the web view with the pair.
            if ((dirtyFlags and 0xc3L) != 0L) {

                // read viewModel.contentHtml and viewModel.iconDrawable
                val viewModelContentHtmlString = viewModel?.contentHtml
                val viewModelIconDrawableString = viewModel?.iconDrawable
                // updateRegistration ties local ids 0 and 1 to these observables; onFieldChange
                // routes the same ids back to onChange0 and onChange1.
                updateRegistration(0, viewModelContentHtmlString)
                updateRegistration(1, viewModelIconDrawableString)
                contentHtmlString = viewModelContentHtmlString?.value as String?
                iconDrawableString = viewModelIconDrawableString?.value as String?
            }
            if ((dirtyFlags and 0xc4L) != 0L) {

                // read viewModel.titleText
                val viewModelTitleTextString = viewModel?.titleText
                updateRegistration(2, viewModelTitleTextString)
                titleTextString = viewModelTitleTextString?.value as String?
            }
            val blankModeFlags = dirtyFlags and 0xc8L
            if (blankModeFlags != 0L) {

                // read viewModel.isBlankMode
                val viewModelIsBlankModeBoolean = viewModel?.isBlankMode
                updateRegistration(3, viewModelIsBlankModeBoolean)
                // A missing model or observable counts as false, so the web view is shown and the
                // watermark is hidden.
                isBlankModeBoolean = viewModelIsBlankModeBoolean?.value == true
                if (blankModeFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (isBlankModeBoolean) 0xa00L else 0x500L
                }
                // Blank mode swaps which view is shown: true makes the web view GONE and
                // watermarkText VISIBLE, and false does the reverse.
                blankModeViewWebVisibility =
                    if (isBlankModeBoolean) View.GONE else View.VISIBLE
                blankModeViewTitleTextVisibility =
                    if (isBlankModeBoolean) View.VISIBLE else View.GONE
            }
            if ((dirtyFlags and 0xd0L) != 0L) {

                // read viewModel.typeText
                val viewModelTypeTextString = viewModel?.typeText
                updateRegistration(4, viewModelTypeTextString)
                typeTextString = viewModelTypeTextString?.value as String?
            }
            if ((dirtyFlags and 0xe0L) != 0L) {

                // read viewModel.answerText
                val viewModelAnswerTextString = viewModel?.answerText
                updateRegistration(5, viewModelAnswerTextString)
                answerTextString = viewModelAnswerTextString?.value as CharSequence?
            }
        }
        // Listeners are attached only on the full rebind (0x80), not on per-field changes or on
        // setVariable.
        if ((dirtyFlags and 0x80L) != 0L) {
            (rootView as ImageButton).setOnClickListener(mButtonClickListener)
            mRootLayout.setOnClickListener(mRootClickListener)
            webView.apply {
                TextHelper.attachTouchListener(this, mTouchListener)
            }
        }
        if ((dirtyFlags and 0xe0L) != 0L) {
            TextViewBindingAdapter.setText(
                watermarkText,
                answerTextString
            )
        }

        if ((dirtyFlags and 0xc8L) != 0L) {
            watermarkText.visibility = blankModeViewTitleTextVisibility
            webView.visibility = blankModeViewWebVisibility
        }
        if ((dirtyFlags and 0xd0L) != 0L) {
            TextHelper.setTextOrHide(subtitleText, typeTextString)
        }
        if ((dirtyFlags and 0xc4L) != 0L) {
            TextViewBindingAdapter.setText(
                footerText,
                titleTextString
            )
        }
        if ((dirtyFlags and 0xc3L) != 0L) {
            TextHelper.loadHtml(
                webView, contentHtmlString, iconDrawableString
            )
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // True while any bit, including the initial 0x80, is still waiting for
            // executeBindings.
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    /**
     * Replaces the flags rather than ORing into them: 0x80 alone passes every group mask in
     * executeBindings, so all views and listeners are refreshed.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }

    /**
     * Maps local ids from updateRegistration to handlers: ids 0 to 5 are contentHtml,
     * iconDrawable, titleText, isBlankMode, typeText and answerText. Any other id is reported as
     * not handled.
     */
    override fun onFieldChange(localFieldId: Int, fieldId: Int, observable: Observable?): Boolean {
        when (localFieldId) {
            0 -> return onChange0(observable as ObservableString?, fieldId)
            1 -> return onChange1(observable as ObservableString?, fieldId)
            2 -> return onChange2(observable as ObservableString?, fieldId)
            3 -> return onChange3(observable as ObservableBoolean?, fieldId)
            4 -> return onChange4(observable as ObservableString?, fieldId)
            5 -> return onChange5(observable as ObservableString?, fieldId)
            else -> return false
        }
    }

    /**
     * Only fieldId 0 marks bit 0x1; other field ids return false and leave the flags alone.
     * onChange1 to onChange5 follow the same rule for bits 0x2 to 0x20.
     */
    private fun onChange0(change: ObservableString?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }

            else -> return false
        }

    }

    private fun onChange1(change: ObservableString?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }

            else -> return false
        }

    }

    private fun onChange2(change: ObservableString?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }

            else -> return false
        }

    }

    private fun onChange3(change: ObservableBoolean?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }

            else -> return false
        }

    }

    private fun onChange4(change: ObservableString?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }

            else -> return false
        }

    }

    private fun onChange5(change: ObservableString?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20L
                }
                return true
            }

            else -> return false
        }

    }

    /**
     * A value that is neither a BookMarkItem nor null throws ClassCastException at the cast. The
     * method sets 0x40, which every group mask contains, so the next pass re-reads all fields but
     * does not reattach listeners. It always returns true.
     */
    override fun setVariable(variable: Any?): Boolean {
        mViewModel = variable as BookMarkItem?
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyChange()
        requestRebind()
        return true
    }

    companion object {
        /**
         * Passed to mapBindings in the public constructor; slot 6 is later cast to Barrier and
         * slot 7 to FrameLayout.
         */
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.tag_text, 6)
            put(R.id.title_text, 7)

        }
    }
}
