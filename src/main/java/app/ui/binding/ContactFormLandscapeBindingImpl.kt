/*
 * Binds the landscape form to a ReportIssueViewModel: four option check boxes, a description
 * field, a submit button, a progress bar and an input layout that can show an error. User input
 * goes out through five click listeners and one text watcher into onClick and onTextChanged, which
 * call the view model. Model changes come back as onFieldChange events that set bits in
 * dirtyFlags, and executeBindings uses those bits to refresh only the views whose sources changed.
 * Unlike the portrait binding, the root is a ConstraintLayout, and viewsWithIds locates two more
 * views, a scroll view and a guideline, by layout id.
 */
package app.ui.binding

import androidx.databinding.adapters.CompoundButtonBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.callbacks.TextHelper
import app.reportissue.viewmodel.ReportIssueViewModel
import app.wrapper.IndexedTextWatcher
import androidx.databinding.adapters.TextViewBindingAdapter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.binding.callback.OnClickListener
import app.binding.BindingMapper
import androidx.databinding.Observable
import app.observable.ObservableBoolean
import app.observable.ObservableInt
import app.observable.ObservableString
import app.binding.callback.TextChangeListener as ClickHandler
import app.binding.callback.TextChangeListener
import ui.list.LifecycleOwner

/**
 * Indexes 1 through 8 go to the base constructor in the same slots as in the portrait binding, so
 * shared code sees the same views. Here index 0 is a ConstraintLayout, not a ScrollView.
 */
class ContactFormLandscapeBindingImpl private constructor(
    view: View,
    os: Array<Any?>
) : CheckboxFormBindingBase(
    null,
    view,
    os[7] as AppCompatButton,
    os[1] as CheckBox,
    os[4] as CheckBox,
    os[2] as CheckBox,
    os[3] as CheckBox,
    os[8] as ProgressBar,
    os[5] as TextInputLayout
), TextChangeListener {
    // Bits 0..9 mark the observable fields, 0x400 the view model, 0x800 a full rebind
    private var dirtyFlags = -0x1L
    /**
     * These are created in init and attached only on a pass that sees bit 0x800. They call back
     * into this binding, so they keep working after the view model is replaced.
     */
    private val phoneTextWatcher: IndexedTextWatcher
    private val option3Listener: OnClickListener
    private val clearListener: OnClickListener
    private val option2Listener: OnClickListener
    private val option1Listener: OnClickListener
    private val option4Listener: OnClickListener

    /**
     * The description field, held outside the base class and read by the text watcher and by the
     * description write-back.
     */
    private val phoneInput: TextInputEditText

    init {
        // Views without binding fields, checked for their types only
        os[10] as Guideline
        os[9] as ScrollView
        this.submitButton.tag = null
        this.rememberCheckBox.tag = null
        this.termsCheckBox.tag = null
        this.newsCheckBox.tag = null
        this.ageCheckBox.tag = null
        // The root is checked for its type and has its tag cleared; it is not kept as a field.
        val rootLayout = os[0] as ConstraintLayout
        rootLayout.tag = null
        this.phoneInput = os[6] as TextInputEditText
        this.phoneInput.tag = null
        this.progressBar.tag = null
        this.inputLayout.tag = null
        setRootTag(view)
        this.option2Listener = OnClickListener(CHECKBOX_LISTENER_TAG3, 1, this)
        this.phoneTextWatcher = IndexedTextWatcher(this, 5)
        this.option3Listener = OnClickListener(CHECKBOX_LISTENER_TAG2, 1, this)
        this.option1Listener = OnClickListener(CHECKBOX_LISTENER_TAG1, 1, this)
        this.clearListener = OnClickListener(BUTTON_LISTENER_TAG, 1, this)
        this.option4Listener = OnClickListener(CHECKBOX_LISTENER_TAG4, 1, this)
        // Runs last so that the pass it schedules, carrying 0x800, finds all six listener fields
        // assigned before it attaches them.
        this.requestRebind()
    }

    /**
     * Ignores localFieldId. Every edit replaces description and descriptionInput with the whole
     * current text and resets the error pair. Typing into a field that shows an error sets
     * errorMessage to null and isDescriptionErrorVisible to false, and those are the two values
     * executeBindings reads for inputLayout.
     */
    override fun onTextChanged(localFieldId: Int, text: CharSequence) {
        val vm = viewModel
        if (vm != null) {
            val description = text.toString()
            vm.description = description
            vm.descriptionInput.set(description)
            vm.errorMessage.set(null)
            vm.isDescriptionErrorVisible.set(false)
        }
    }

    /**
     * The cases are listed in a different order from the portrait binding but map the same tags to
     * the same actions. An option whose flag is already true is cleared with selectOption(""); any
     * other option is selected with its resource string. Without a view model, every click is
     * ignored.
     */
    override fun onClick(localFieldId: Int, view: View?) {
        when (localFieldId) {
            CHECKBOX_LISTENER_TAG3 -> {
                val vm = viewModel
                if (vm != null) {
                    if (vm.isOptionTwoSelected.value) vm.selectOption("") else {
                        vm.selectOption(vm.resourceProvider.getString(2131952195))
                    }
                }
            }
            CHECKBOX_LISTENER_TAG2 -> {
                val vm = viewModel
                if (vm != null) {
                    if (vm.isOptionThreeSelected.value) vm.selectOption("") else {
                        vm.selectOption(vm.resourceProvider.getString(2131952196))
                    }
                }
            }
            BUTTON_LISTENER_TAG -> {
                val vm = viewModel
                if (vm != null) {
                    vm.submit()
                }
            }
            CHECKBOX_LISTENER_TAG1 -> {
                val vm = viewModel
                if (vm != null) {
                    if (vm.isOptionOneSelected.value) vm.selectOption("") else {
                        vm.selectOption(vm.resourceProvider.getString(2131952068))
                    }
                }
            }
            CHECKBOX_LISTENER_TAG4 -> {
                val vm = viewModel
                if (vm != null) {
                    if (vm.isOptionFourSelected.value) vm.selectOption("") else {
                        vm.selectOption(vm.resourceProvider.getString(2131952166))
                    }
                }
            }
        }
    }

    /**
     * Works in two phases. First, for each set bit, it fetches the observable from the model,
     * registers it under its index and copies its value into a local. Second, it writes those
     * locals into the views under the same masks. Both phases must use the same mask for a field,
     * or a view would be written with its default instead of the value read.
     */
    override fun executeBindings() {
         var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val model = viewModel
        // dirty1 holds the progress bar's visibility and descriptionReadOnly the input layout's
        // error-enabled flag. Like the other locals, both keep their defaults when no view model
        // is set.
        var dirty1 = 0
         var descriptionReadOnly = false
         var buttonText: String? = null
         var isNotLoading = false
         var isOptionFourSelected = false
         var isOptionOneSelected = false
        var descriptionInput: String? = null
         var isOptionTwoSelected = false
        var descriptionError: String? = null
         var isOptionThreeSelected = false
        if (dirtyFlags and 0xfffL != 0L) {
            if (dirtyFlags and 0xc01L != 0L) {
                val progressVisibilityComputed = if (model != null) model.progressVisibility else null
                this.updateRegistration(0, progressVisibilityComputed)
                if (progressVisibilityComputed != null)
                    dirty1 = progressVisibilityComputed.value
            }
            if (dirtyFlags and 0xc02L != 0L) {
                val showDescriptionError = if (model != null) model.isDescriptionErrorVisible else null
                this.updateRegistration(1, showDescriptionError)
                if (showDescriptionError != null)
                    descriptionReadOnly = showDescriptionError.value
            }
            if (dirtyFlags and 0xc04L != 0L) {
                val isDescriptionValid = if (model != null) model.buttonText else null
                this.updateRegistration(2, isDescriptionValid)
                if (isDescriptionValid != null)
                    buttonText = isDescriptionValid.value as String?
            }
            if (dirtyFlags and 0xc08L != 0L) {
                val isNotLoadingComputed = if (model != null) model.isNotLoading else null
                this.updateRegistration(3, isNotLoadingComputed)
                if (isNotLoadingComputed != null)
                    isNotLoading = isNotLoadingComputed.value
            }
            if (dirtyFlags and 0xc10L != 0L) {
                val isOptionFourSelectedComputed = if (model != null) model.isOptionFourSelected else null
                this.updateRegistration(4, isOptionFourSelectedComputed)
                if (isOptionFourSelectedComputed != null)
                    isOptionFourSelected = isOptionFourSelectedComputed.value
            }
            if (dirtyFlags and 0xc20L != 0L) {
                val isOptionOneSelectedComputed = if (model != null) model.isOptionOneSelected else null
                this.updateRegistration(5, isOptionOneSelectedComputed)
                if (isOptionOneSelectedComputed != null)
                    isOptionOneSelected = isOptionOneSelectedComputed.value
            }
            if (dirtyFlags and 0xc40L != 0L) {
                // Index 6 is the description text that ends up in phoneInput, not a flag.
                val identifyDescriptionInput =  model?.descriptionInput
                this.updateRegistration(6, identifyDescriptionInput)
                if (identifyDescriptionInput != null)
                    descriptionInput = identifyDescriptionInput.value as String?
            }
            if (dirtyFlags and 0xc80L != 0L) {
                val isOptionTwoSelectedComputed = if (model != null) model.isOptionTwoSelected else null
                this.updateRegistration(7, isOptionTwoSelectedComputed)
                if (isOptionTwoSelectedComputed != null)
                    isOptionTwoSelected = isOptionTwoSelectedComputed.value
            }
            // The error text is read under 0xd00 (bit 0x100 plus the view-model and rebind bits),
            // separately from its on/off flag under 0xc02.
            if (dirtyFlags and 0xd00L != 0L) {
                val errorDescriptionI = if (model != null) model.errorMessage else null
                this.updateRegistration(8, errorDescriptionI)
                if (errorDescriptionI != null)
                    descriptionError = errorDescriptionI.value as String?
            }
            if (dirtyFlags and 0xe00L != 0L) {
                val isOptionThreeSelectedComputed =  model?.isOptionThreeSelected
                this.updateRegistration(9, isOptionThreeSelectedComputed)
                if (isOptionThreeSelectedComputed != null)
                    isOptionThreeSelected = isOptionThreeSelectedComputed.value
            }
        }
        // Enabling comes before the listener block here. The order does not matter, since neither
        // step reads what the other writes.
        if (dirtyFlags and 0xc08L != 0L) {
            this.submitButton.isEnabled = isNotLoading
        }
        // In this class, bit 0x800 is set only by requestRebind, so the listeners and the watcher
        // are attached on the first pass and again only after another requestRebind.
        if (dirtyFlags and 0x800L != 0L) {
            this.submitButton.setOnClickListener(this.clearListener)
            this.rememberCheckBox.setOnClickListener(this.option1Listener)
            this.termsCheckBox.setOnClickListener(this.option4Listener)
            this.newsCheckBox.setOnClickListener(this.option2Listener)
            this.ageCheckBox.setOnClickListener(this.option3Listener)
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, this.phoneTextWatcher, null, null)
        }
        if (dirtyFlags and 0xc04L != 0L) {
            TextViewBindingAdapter.setText(this.submitButton, buttonText)
        }
        // The check boxes are written from the model after every matching change, so the state on
        // screen follows the option flags rather than the last tap.
        if (dirtyFlags and 0xc20L != 0L) {
            CompoundButtonBindingAdapter.setChecked(
                this.rememberCheckBox, isOptionOneSelected
            )
        }
        if (dirtyFlags and 0xc10L != 0L) {
            CompoundButtonBindingAdapter.setChecked(
                this.termsCheckBox, isOptionFourSelected
            )
        }
        if (dirtyFlags and 0xc80L != 0L) {
            CompoundButtonBindingAdapter.setChecked(
                this.newsCheckBox, isOptionTwoSelected
            )
        }
        if (dirtyFlags and 0xe00L != 0L) {
            CompoundButtonBindingAdapter.setChecked(
                this.ageCheckBox, isOptionThreeSelected
            )
        }
        if (dirtyFlags and 0xc40L != 0L) {
            TextViewBindingAdapter.setText(this.phoneInput, descriptionInput)
        }
        // A visibility of 8 (View.GONE) from the model hides the bar; the default 0 shows it.
        if (dirtyFlags and 0xc01L != 0L) {
            this.progressBar.visibility = dirty1
        }
        if (dirtyFlags and 0xc02L != 0L) {
            this.inputLayout.isErrorEnabled = descriptionReadOnly
        }
        // TextHelper.setInputError receives null when the model has no message. That happens after
        // every edit, because onTextChanged clears errorMessage.
        if (dirtyFlags and 0xd00L != 0L) {
            TextHelper.setInputError(this.inputLayout, descriptionError)
        }
    }

    /**
     * Reports pending work while any of the twelve bits is set, reading under the same lock the
     * writers use.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (dirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    /**
     * Replacing the flags with 0x800 alone is enough for a full refresh, because executeBindings
     * tests 0x800 in every one of its masks.
     */
    override fun requestRebind() {
        synchronized(this) {
            dirtyFlags = 0x800L
        }
        this.scheduleRebind()
    }

    /**
     * variable is the change id, passed unchanged to the handlers; only id 0 marks a field dirty.
     * The cast in each case must match what executeBindings registers under that index.
     */
    override fun onFieldChange(localFieldId: Int, variable: Int, observable: Observable?): Boolean {
        when (localFieldId) {
            0 -> return onChangeProgressVisibilityIdProgressVisibility(observable as ObservableInt?, variable)
            1 -> return onChangeDescriptionErrorVisibilityIdShowDescriptionError(observable as ObservableBoolean?, variable)
            2 -> return onChangeButtonTextIdIsDescriptionValid(observable as ObservableString?, variable)
            3 -> return onChangeIsNotLoadingIdIsNotLoading(observable as ObservableBoolean?, variable)
            4 -> return onChangeIsOptionFourSelectedIdIsOptionFourSelected(
                observable as ObservableBoolean?, variable
            )
            5 -> return onChangeIsOptionOneSelectedIdIsOptionOneSelected(observable as ObservableBoolean?, variable)
            6 -> return onChangeDescriptionIdentifyDescriptionInput(observable as ObservableString?, variable)
            7 -> return onChangeIsOptionTwoSelectedIdIsOptionTwoSelected(observable as ObservableBoolean?, variable)
            8 -> return onChangeErrorDescriptionI(observable as ObservableString?, variable)
            9 -> return onChangeIsOptionThreeSelectedIdShowErrorAlert(observable as ObservableBoolean?, variable)
            else -> return false
        }
    }

    /**
     * Each of these ten handlers ORs one bit under the lock, from 0x1 for index 0 up to 0x200 for
     * index 9, and returns whether it did. None of them calls scheduleRebind.
     */
    private fun onChangeProgressVisibilityIdProgressVisibility(progressVisibility: ObservableInt?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeDescriptionErrorVisibilityIdShowDescriptionError(idshowDescriptionError: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeButtonTextIdIsDescriptionValid(idisDescriptionValid: ObservableString?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeIsNotLoadingIdIsNotLoading(idIsNotLoading: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeIsOptionFourSelectedIdIsOptionFourSelected(idIsOptionFourSelected: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeIsOptionOneSelectedIdIsOptionOneSelected(idIsOptionOneSelected: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeDescriptionIdentifyDescriptionInput(identifyDescriptionInput: ObservableString?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    private fun onChangeIsOptionTwoSelectedIdIsOptionTwoSelected(idIsOptionTwoSelected: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    private fun onChangeErrorDescriptionI(errorDescription: ObservableString?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x200 belongs to isOptionThreeSelected, which drives ageCheckBox under mask 0xe00.
     */
    private fun onChangeIsOptionThreeSelectedIdShowErrorAlert(idshowErrorAlert: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    /**
     * The cast is unchecked at compile time: a non-null owner that is not a ReportIssueViewModel
     * throws. The result is always true.
     */
    override fun onChangeViewModel(identifyViewModel: LifecycleOwner?): Boolean {
        this.setViewModel(identifyViewModel as ReportIssueViewModel?)
        return true
    }

    /**
     * Marks 0x400, then calls notifyChange and scheduleRebind. Every field block picks up the new
     * model, because each mask includes 0x400.
     */
    override fun setViewModel(identifyViewModel: ReportIssueViewModel?) {
        viewModel = identifyViewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x400L
        }
        this.notifyChange()
        this.scheduleRebind()
    }

    /**
     * onClick matches these listener tags. TAG1 through TAG4 are 1, 3, 2 and 4 and the submit tag
     * is 6, so only their being distinct matters, not their order.
     */
    companion object {

        private val CHECKBOX_LISTENER_TAG1 = 1
        private val CHECKBOX_LISTENER_TAG2 = 3
        private val CHECKBOX_LISTENER_TAG3 = 2
        private val CHECKBOX_LISTENER_TAG4 = 4

        private val BUTTON_LISTENER_TAG = 6

        // Layout ids of the scroll view and the guideline, mapped to their binding indexes
        val viewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(2131296764, 9)
            put(2131296625, 10)
        }
    }

    /**
     * Asks BindingMapper for 11 slots: indexes 0 through 8 for the bound views, plus 9 and 10 from
     * viewsWithIds.
     */
    constructor(view: View)
            : this(
        view,
        BindingMapper.mapBindings(view, 11, null, viewsWithIds)
    )

}
