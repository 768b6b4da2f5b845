/*
 * Binds a profile detail screen's views to a ProfileViewModel and turns taps on nine of those
 * views into action values posted to the model's stateLiveData. Changes are tracked as bits in
 * dirtyFlags: the observable callbacks and setViewModel set bits, and executeBindings takes and
 * clears the whole set under the lock, then re-reads and re-registers only the observables whose
 * bits are set before pushing text, visibility and the avatar into the views. The constructor must
 * fill the view and listener fields before invalidateAll, because the 0x40 bit it sets is what
 * makes executeBindings attach the click listeners. Each OnClickListener carries a source id, and
 * _internalCallbackOnClick maps that id to one action.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.analytics.events.ActionItem
import app.analytics.events.BackAction
import app.analytics.events.CallAction
import app.analytics.events.CloseAction
import app.analytics.events.DefaultAction
import app.analytics.events.FavoriteAction
import app.analytics.events.MoreAction
import app.analytics.events.PricingClickEvent
import app.analytics.events.SelectedAction
import app.analytics.events.ShareAction
import app.analytics.events.ShareAppClickEvent
import app.callbacks.TextHelper
import app.binding.callback.TextChangeListener as ClickCallback
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.callback.OnClickListener
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import app.observable.ObservableInt
import app.binding.BindingMapper
import app.prefs.AppPrefs
import profile.ProfileViewModel
import app.base.BaseModel as BaseViewModel

/**
 * Passes itself as the third argument of every OnClickListener it builds, together with a source
 * id from 1 to 9 that _internalCallbackOnClick switches on.
 */
class ProfileDetailBinding : BindingMapper, ClickCallback {

    /**
     * The digit in each listener field name is not its source id; which id a field holds depends
     * on layoutVariant and is set in the private constructor.
     */
    lateinit var _genClickCallback1: OnClickListener

    lateinit var _genClickCallback2: OnClickListener

    lateinit var _genClickCallback3: OnClickListener

    lateinit var _genClickCallback4: OnClickListener

    lateinit var _genClickCallback5: OnClickListener

    lateinit var _genClickCallback6: OnClickListener

    lateinit var _genClickCallback7: OnClickListener

    lateinit var _genClickCallback8: OnClickListener

    lateinit var _genClickCallback9: OnClickListener

    /**
     * Read by executeBindings and by the click handler; while it is null the texts bind as null,
     * labelTwo gets visibility 0 (View.VISIBLE) and every click does nothing.
     */
    @JvmField
    var viewModel: ProfileViewModel? = null

    // layout variant 1 is rooted at a LinearLayout, any other at a ScrollView
    var layoutVariant = 0

    // views
    lateinit var frameContainer: FrameLayout
    /**
     * Shows the avatar built by TextHelper.loadAvatar from displayName and titleText, and is the
     * one mapped view that never gets a click listener.
     */
    lateinit var imageView: ImageView
    /**
     * labelOne posts BackAction when tapped, and labelTwo posts MoreAction and also takes its
     * visibility from viewModel.visibility.
     */
    lateinit var labelOne: TextView
    lateinit var labelTwo: TextView
    lateinit var nameText: TextView
    lateinit var descriptionText: TextView
    lateinit var textTwo: TextView
    lateinit var textThree: TextView
    lateinit var textFour: TextView
    lateinit var textFive: TextView
    /**
     * A val because only the three-argument constructor assigns it; the private constructor
     * supplies it from binding slot 3.
     */
    val titleText: TextView

    /**
     * The 5 passed to the base matches the five local field ids, 0 through 4, used with
     * updateRegistration and onFieldChange. This constructor leaves the lateinit view and listener
     * fields unset, so executeBindings needs an instance built through the private constructor.
     */
    constructor(bindingComponent: Any?, root: View, titleText: TextView) : super(bindingComponent, root, 5) {
        this.titleText = titleText
    }

    /**
     * Slot layout: 0 is the root, 1 the frame, 2 the image, 3 the title, 4 to 9 the name,
     * description and four texts, 10 and 11 the two labels.
     */
    private constructor(bindings: Array<Any?>, root: View, layoutVariant: Int) : this(null, root, bindings[3] as TextView) {
        this.layoutVariant = layoutVariant
        dirtyFlags = -1L
        // The root cast follows layoutVariant, so a variant whose root type does not match fails
        // here with a ClassCastException.
        when (layoutVariant) {
            1 -> (bindings[0] as LinearLayout).tag = null
            else -> (bindings[0] as ScrollView).tag = null
        }
        this.frameContainer = bindings[1] as FrameLayout
        frameContainer.tag = null
        this.labelOne = bindings[10] as TextView
        labelOne.tag = null
        this.labelTwo = bindings[11] as TextView
        labelTwo.tag = null
        this.imageView = bindings[2] as ImageView
        imageView.tag = null
        this.nameText = bindings[4] as TextView
        nameText.tag = null
        this.descriptionText = bindings[5] as TextView
        descriptionText.tag = null
        this.textTwo = bindings[6] as TextView
        textTwo.tag = null
        this.textThree = bindings[7] as TextView
        textThree.tag = null
        this.textFour = bindings[8] as TextView
        textFour.tag = null
        this.textFive = bindings[9] as TextView
        textFive.tag = null
        titleText.tag = null
        setRootTag(root)
        // listeners
        when (layoutVariant) {
            // Variant 1 gives the same fields different ids than the else branch, and
            // executeBindings swaps which field each view gets, so each view ends up with the same
            // id either way; for example the frame gets id 1 (ShareAction).
            1 -> {
                _genClickCallback1 = OnClickListener(9, 1, this)
                _genClickCallback8 = OnClickListener(6, 1, this)
                _genClickCallback2 = OnClickListener(3, 1, this)
                _genClickCallback3 = OnClickListener(8, 1, this)
                _genClickCallback9 = OnClickListener(1, 1, this)
                _genClickCallback6 = OnClickListener(2, 1, this)
                _genClickCallback7 = OnClickListener(7, 1, this)
                _genClickCallback4 = OnClickListener(4, 1, this)
                _genClickCallback5 = OnClickListener(5, 1, this)
            }
            else -> {
                _genClickCallback1 = OnClickListener(1, 1, this)
                _genClickCallback8 = OnClickListener(2, 1, this)
                _genClickCallback2 = OnClickListener(6, 1, this)
                _genClickCallback3 = OnClickListener(3, 1, this)
                _genClickCallback9 = OnClickListener(4, 1, this)
                _genClickCallback6 = OnClickListener(5, 1, this)
                _genClickCallback7 = OnClickListener(8, 1, this)
                _genClickCallback4 = OnClickListener(7, 1, this)
                _genClickCallback5 = OnClickListener(9, 1, this)
            }
        }
        // Runs last so that the first executeBindings finds every lateinit field assigned when the
        // 0x40 bit makes it attach listeners.
        invalidateAll()
    }

    /**
     * Maps 12 slots, indices 0 through 11, which the private constructor then casts one by one.
     */
    constructor(root: View, layoutVariant: Int) : this(BindingMapper.mapBindings(root, 12, null, null), root, layoutVariant)

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // True from construction, since dirtyFlags starts at -1 and then 0x40, and after any
            // change until executeBindings clears it.
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns instead of OR-ing, so bits already set are dropped; nothing is lost because
            // 0x40 is part of every group mask in executeBindings.
            dirtyFlags = 0x40L
        }
        requestRebind()
    }

    override fun hasVariable(variable: BaseViewModel?): Boolean {
        // Always returns true; a non-null argument that is not a ProfileViewModel makes the cast
        // throw ClassCastException.
        setViewModel(variable as ProfileViewModel?)
        return true
    }

    fun setViewModel(viewModel: ProfileViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // 0x20 lies in every group mask, so all five observables are re-read and
            // re-registered, but listeners are not reattached because 0x40 stays clear.
            dirtyFlags = dirtyFlags or 0x20L
        }
        notifyChange()
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, fieldId: Int,
                               `object`: Observable?): Boolean {
        // localFieldId is the id given to updateRegistration in executeBindings, so 0 is
        // nameUpdate through 4 for visibility; any other id returns false.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelNameUpdate(`object` as ObservableField<*>?,
                        fieldId)
            }
            1 -> {
                return onChangeViewModelTitleText(`object` as ObservableField<*>?, fieldId)
            }
            2 -> {
                return onChangeViewModelDisplayName(`object` as ObservableField<*>?,
                        fieldId)
            }
            3 -> {
                return onChangeViewModelSubtitleText(`object` as ObservableField<*>?,
                        fieldId)
            }
            4 -> {
                return onChangeViewModelVisibility(`object` as ObservableInt?, fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelNameUpdate(viewModelNameUpdate: ObservableField<*>?,
                                            fieldId: Int): Boolean {
        when (fieldId) {
            // Only fieldId 0 marks the field dirty and returns true; any other fieldId returns
            // false and sets no bit.
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelTitleText(viewModelTitleText: ObservableField<*>?,
                                           fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                // Setting 0x2 makes the next pass reload the avatar and rewrite titleText, since
                // 0x2 lies in both the 0x66 and 0x62 masks.
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelDisplayName(viewModelDisplayName: ObservableField<*>?,
                                             fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelSubtitleText(viewModelSubtitleText: ObservableField<*>?,
                                              fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelVisibility(viewModelVisibility: ObservableInt?,
                                            fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        var localFieldNameUpdate_get: String? = null
        val dirtyFlagsLocal: Long
        var viewModelTitleTextGet: String? = null
        var viewModelDisplayNameGet: String? = null
        var viewModelSubtitleTextGet: String? = null
        var viewModelVisibilityGet = 0
        // Taking a copy and clearing under the lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0L
        }
        val viewModel = this.viewModel
        // 0x7f covers all seven flag bits, so any pending bit enters this block.
        if ((dirtyFlagsLocal and 0x7fL) != 0L) {
            // 0x61 is nameUpdate plus viewModel plus the invalidate bit, so a new view model or a
            // full rebind also re-reads the name.
            if ((dirtyFlagsLocal and 0x61L) != 0L) {
                val viewModelNameUpdate = viewModel?.nameUpdate
                updateRegistration(0, viewModelNameUpdate)
                localFieldNameUpdate_get = viewModelNameUpdate?.value as String?
            }
            // titleText and displayName share one group because the avatar needs both; a change to
            // only one (0x2 or 0x4) still re-reads and re-registers both.
            if ((dirtyFlagsLocal and 0x66L) != 0L) {
                val viewModelTitleText = viewModel?.titleText
                val viewModelDisplayName = viewModel?.displayName
                updateRegistration(1, viewModelTitleText)
                updateRegistration(2, viewModelDisplayName)
                viewModelTitleTextGet = viewModelTitleText?.value as String?
                viewModelDisplayNameGet = viewModelDisplayName?.value as String?
            }
            if ((dirtyFlagsLocal and 0x68L) != 0L) {
                val viewModelSubtitleText = viewModel?.subtitleText
                updateRegistration(3, viewModelSubtitleText)
                viewModelSubtitleTextGet = viewModelSubtitleText?.value as String?
            }
            if ((dirtyFlagsLocal and 0x70L) != 0L) {
                val viewModelVisibility = viewModel?.visibility
                updateRegistration(4, viewModelVisibility)
                // A null view model or observable yields 0, which is View.VISIBLE.
                viewModelVisibilityGet = viewModelVisibility?.value ?: 0
            }
        }
        // Only a pass after invalidateAll attaches listeners; a viewModel change alone does not,
        // so the listeners are set once per invalidation.
        if ((dirtyFlagsLocal and 0x40L) != 0L) {
            // both variants end up with the same callback id on each view
            when (layoutVariant) {
                0 -> {
                    frameContainer.setOnClickListener(_genClickCallback1)
                    labelOne.setOnClickListener(_genClickCallback7)
                    labelTwo.setOnClickListener(_genClickCallback5)
                    nameText.setOnClickListener(_genClickCallback8)
                    descriptionText.setOnClickListener(_genClickCallback3)
                    textTwo.setOnClickListener(_genClickCallback9)
                    textThree.setOnClickListener(_genClickCallback6)
                    textFour.setOnClickListener(_genClickCallback2)
                    textFive.setOnClickListener(_genClickCallback4)
                }
                else -> {
                    frameContainer.setOnClickListener(_genClickCallback9)
                    labelOne.setOnClickListener(_genClickCallback3)
                    labelTwo.setOnClickListener(_genClickCallback1)
                    nameText.setOnClickListener(_genClickCallback6)
                    descriptionText.setOnClickListener(_genClickCallback2)
                    textTwo.setOnClickListener(_genClickCallback4)
                    textThree.setOnClickListener(_genClickCallback5)
                    textFour.setOnClickListener(_genClickCallback8)
                    textFive.setOnClickListener(_genClickCallback7)
                }
            }
        }
        if ((dirtyFlagsLocal and 0x70L) != 0L) {
            // Receives the raw int from the model, so it must already be a View visibility
            // constant such as View.GONE.
            labelTwo.setVisibility(viewModelVisibilityGet)
        }
        if ((dirtyFlagsLocal and 0x66L) != 0L) {
            // The true argument is passed through to TextHelper, and the avatar is redrawn
            // whenever either of its two inputs is dirty.
            TextHelper.loadAvatar(imageView, viewModelDisplayNameGet, viewModelTitleTextGet, true)
        }
        if ((dirtyFlagsLocal and 0x61L) != 0L) {
            TextViewBindingAdapter.setText(nameText, localFieldNameUpdate_get)
        }
        if ((dirtyFlagsLocal and 0x68L) != 0L) {
            TextViewBindingAdapter.setText(descriptionText, viewModelSubtitleTextGet)
        }
        if ((dirtyFlagsLocal and 0x62L) != 0L) {
            // 0x62 is narrower than 0x66, so a displayName change (0x4) redraws the avatar but
            // leaves titleText untouched.
            TextViewBindingAdapter.setText(titleText, viewModelTitleTextGet)
        }
    }

    // callback impls

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View?) {
        // localize variables for thread safety
        val viewModel = this.viewModel

        // Ids map to views as 1 the frame, 2 the name, 3 the description, 4 to 7 textTwo through
        // textFive, 8 labelOne and 9 labelTwo.
        when (sourceId) {
            1 -> {
                if (viewModel != null) {
                    viewModel.stateLiveData.setValue(ShareAction)
                }
            }
            2 -> {
                if (viewModel != null) {
                    viewModel.stateLiveData.setValue(CallAction)
                }
            }
            3 -> {
                if (viewModel != null) {
                    // While AppPrefs.isEnabled() is false both this id and id 4 post
                    // DefaultAction; the cast gives the two branches the common ActionItem type.
                    viewModel.stateLiveData.setValue(if (AppPrefs.isEnabled()) SelectedAction as ActionItem else DefaultAction)
                }
            }
            4 -> {
                if (viewModel != null) {
                    viewModel.stateLiveData.setValue(if (AppPrefs.isEnabled()) FavoriteAction as ActionItem else DefaultAction)
                }
            }
            5 -> {
                if (viewModel != null) {
                    viewModel.stateLiveData.setValue(CloseAction)
                }
            }
            6 -> {
                if (viewModel != null) {
                    // Ids 6 and 7 post a new event object on every tap, unlike the other ids,
                    // which post the same named action each time.
                    viewModel.stateLiveData.setValue(ShareAppClickEvent())
                }
            }
            7 -> {
                if (viewModel != null) {
                    viewModel.stateLiveData.setValue(PricingClickEvent())
                }
            }
            8 -> {
                if (viewModel != null) {
                    viewModel.stateLiveData.setValue(BackAction)
                }
            }
            9 -> {
                if (viewModel != null) {
                    viewModel.stateLiveData.setValue(MoreAction)
                }
            }
        }
    }
    // dirty flag
    var dirtyFlags = -1L
    companion object {

        /** Inflates fragment_more (the mapper builds the portrait or landscape binding). */
        @JvmStatic
        fun inflate(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup?, attachToParent: Boolean): ProfileDetailBinding =
            BindingMapper.inflateInternal(inflater, com.mimevel.app.R.layout.fragment_more, parent, attachToParent, null)

        /**
         * With 0 the constructor takes its else branches and executeBindings takes its 0 branch,
         * and these two choices pair up so each view keeps its listed action.
         */
        const val DEFAULT_VARIANT = 0

        /* flag mapping
            flag 0 (0x1L): viewModel.nameUpdate
            flag 1 (0x2L): viewModel.titleText
            flag 2 (0x4L): viewModel.displayName
            flag 3 (0x8L): viewModel.subtitleText
            flag 4 (0x10L): viewModel.visibility
            flag 5 (0x20L): viewModel
            flag 6 (0x40L): null
        flag mapping end*/
    }
}
