/*
 * Binds a form of four option check boxes, a description field, a submit button, a progress bar
 * and an input layout to a ReportIssueViewModel in both directions. Clicks and text edits reach
 * onClick and onTextChanged through listener objects built in init, and those methods call the
 * view model. Changes in the view model's observables come back through onFieldChange, whose
 * handlers each set one bit in dirtyFlags. executeBindings then reads only the observables whose
 * bits are set, or all of them on a new view model or a full rebind, and writes their values into
 * the views. dirtyFlags is shared by all these callers, so each read or write of it happens inside
 * synchronized(this).
 */
package app.ui.binding

import androidx.databinding.adapters.CompoundButtonBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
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
 * The public constructor fills os through BindingMapper, and each os[i] is cast to a fixed view
 * type. A layout that puts a different view type at one of these indexes makes the cast throw
 * ClassCastException while the binding is built.
 */
class ContactFormBindingImpl private constructor(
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
    private var dirtyFlags = -1L

    /**
     * Each click listener carries its own tag, which comes back as localFieldId in onClick; that
     * tag is how one onClick tells the five controls apart. None of them holds the view model;
     * each calls back into this binding.
     */
    private val option4Listener: OnClickListener
    private val option2Listener: OnClickListener
    private val option3Listener: OnClickListener
    private val option1Listener: OnClickListener
    /**
     * Reports edits of phoneInput to onTextChanged. It is built with id 5, which onTextChanged
     * does not read.
     */
    private val phoneTextWatcher: IndexedTextWatcher
    private val clearListener: OnClickListener

    /**
     * Kept as a field because it is not one of the views passed to the base constructor. It is the
     * field whose text feeds vm.description.
     */
    private val phoneInput: TextInputEditText

    init {
        submitButton.tag = null
        rememberCheckBox.tag = null
        termsCheckBox.tag = null
        newsCheckBox.tag = null
        ageCheckBox.tag = null


        (os[0] as ScrollView).tag = null
        phoneInput = os[6] as TextInputEditText
        phoneInput.tag = null
        progressBar.tag = null
        inputLayout.tag = null

        // Every view's tag is cleared before the listeners are created and before requestRebind
        // schedules the first pass.
        setRootTag(view)

        option2Listener = OnClickListener(CHECKBOX_LISTENER_TAG3, 1, this)
        phoneTextWatcher = IndexedTextWatcher(this, 5)
        option3Listener = OnClickListener(CHECKBOX_LISTENER_TAG2, 1, this)
        option1Listener = OnClickListener(CHECKBOX_LISTENER_TAG1, 1, this)
        clearListener = OnClickListener(BUTTON_LISTENER_TAG, 1, this)
        option4Listener = OnClickListener(CHECKBOX_LISTENER_TAG4, 1, this)
        // Runs after all six listener fields are assigned, because the pass it schedules carries
        // bit 0x800 and attaches them to the views. It also replaces the field's initial -1 with
        // 0x800, which every update mask in executeBindings includes.
        requestRebind()
    }

    /**
     * Copies the full current text of phoneInput into both vm.description and vm.descriptionInput.
     * It then resets the error pair, setting errorMessage to null and isDescriptionErrorVisible to
     * false, so typing clears any error the form was showing. With no view model the edit is
     * dropped.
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
     * Each check-box case toggles one option. If that option's observable is already true, it
     * calls selectOption("") to clear it; otherwise it selects the option's text, read from a
     * string resource. For example, a click on newsCheckBox arrives with tag 2, finds
     * isOptionTwoSelected true and calls selectOption(""). The submit case calls vm.submit().
     * Other tags do nothing, and so do all clicks when no view model is set.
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
            BUTTON_LISTENER_TAG -> {
                val vm = viewModel
                if (vm != null) {
                    vm.submit()
                }
            }
        }
    }

    /**
     * Copies dirtyFlags and clears it inside the lock. A change reported while the views are being
     * updated therefore sets its bit again and waits for the next pass instead of being lost.
     * Every mask is 0xc00 plus one field bit. For example, 0xc01 matches bit 0x1 (progress
     * visibility changed), 0x400 (a new view model) or 0x800 (a full rebind).
     */
    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val model = viewModel
        // These defaults stay in place when there is no view model or no observable: 0 for
        // visibility, false for every flag and null for every text.
        var progressVisibility = 0
        var isNotLoading = false
        var isOptionFourSelected = false
        var buttonText: String? = null
        var idDescriptionError: String? = null
        var isOptionThreeSelected = false
        var descriptionInput: String? = null
        var idShowDescriptionError = false
        var isOptionTwoSelected = false
        var isOptionOneSelected = false
        // 0xfff covers all twelve bits, so the reading phase is skipped only when the copy of
        // dirtyFlags is zero.
        if (dirtyFlags and 0xfffL != 0L) {
            if (dirtyFlags and 0xc01L != 0L) {
                val progressVisibilityComputare: ObservableInt? =
                    if (model != null) model.progressVisibility else null
                // Registration index 0 pairs with case 0 of onFieldChange and with bit 0x1. The
                // same pairing (index i, bit 1 shl i) holds for the nine blocks below, and
                // changing one side means changing all three.
                updateRegistration(0, progressVisibilityComputare)
                if (progressVisibilityComputare != null)
                    progressVisibility = progressVisibilityComputare.value

            }
            if (dirtyFlags and 0xc02L != 0L) {
                val idshowDescriptionError: ObservableBoolean? =
                    if (model != null) model.isDescriptionErrorVisible else null
                updateRegistration(1, idshowDescriptionError)
                if (idshowDescriptionError != null)
                    idShowDescriptionError = idshowDescriptionError.value
            }
            if (dirtyFlags and 0xc04L != 0L) {
                val idisDescriptionValid: ObservableString? = if (model != null) model.buttonText else null
                updateRegistration(2, idisDescriptionValid)
                if (idisDescriptionValid != null)
                    buttonText = idisDescriptionValid.value as String?
            }
            if (dirtyFlags and 0xc08L != 0L) {
                val idIsNotLoading: ObservableBoolean? =
                    if (model != null) model.isNotLoading else null
                updateRegistration(3, idIsNotLoading)
                if (idIsNotLoading != null)
                    isNotLoading = idIsNotLoading.value
            }
            if (dirtyFlags and 0xc10L != 0L) {
                val idIsOptionFourSelected: ObservableBoolean? =
                    if (model != null) model.isOptionFourSelected else null

                updateRegistration(4, idIsOptionFourSelected)
                if (idIsOptionFourSelected != null)
                    isOptionFourSelected = idIsOptionFourSelected.value
            }
            if (dirtyFlags and 0xc20L != 0L) {
                val idIsOptionOneSelected: ObservableBoolean? =
                    if (model != null) model.isOptionOneSelected else null
                updateRegistration(5, idIsOptionOneSelected)
                if (idIsOptionOneSelected != null)
                    isOptionOneSelected = idIsOptionOneSelected.value
            }
            if (dirtyFlags and 0xc40L != 0L) {
                val idDescriptionInput: ObservableString? = model?.descriptionInput
                updateRegistration(6, idDescriptionInput)
                if (idDescriptionInput != null)
                    descriptionInput = idDescriptionInput.value as String?
            }
            if (dirtyFlags and 0xc80L != 0L) {

                val idIsOptionTwoSelected: ObservableBoolean? =
                    if (model != null) model.isOptionTwoSelected else null
                updateRegistration(7, idIsOptionTwoSelected)
                if (idIsOptionTwoSelected != null)
                    isOptionTwoSelected = idIsOptionTwoSelected.value
            }
            // 0xd00 and 0xe00 are 0xc00 plus bits 0x100 and 0x200, which stand for the error
            // message and the third option.
            if (dirtyFlags and 0xd00L != 0L) {
                val idErrorMessage: ObservableString? =
                    if (model != null) model.errorMessage else null
                updateRegistration(8, idErrorMessage)
                if (idErrorMessage != null)
                    idDescriptionError = idErrorMessage.value as String?
            }
            if (dirtyFlags and 0xe00L != 0L) {
                val idshowErrorAlert: ObservableBoolean? =
                    if (model != null) model.isOptionThreeSelected else null
                updateRegistration(9, idshowErrorAlert)
                if (idshowErrorAlert != null)
                    isOptionThreeSelected = idshowErrorAlert.value
            }
        }
        // Only a full rebind attaches the listeners. A view-model change (0x400) alone leaves them
        // in place, which works because they read viewModel when they fire instead of holding it.
        if (dirtyFlags and 0x800L != 0L) {
            this.submitButton.setOnClickListener(this.clearListener)
            this.rememberCheckBox.setOnClickListener(this.option1Listener)
            this.termsCheckBox.setOnClickListener(this.option4Listener)
            this.newsCheckBox.setOnClickListener(this.option2Listener)
            this.ageCheckBox.setOnClickListener(
                this.option3Listener
            )
            // phoneTextWatcher goes in the on-text-changed slot of
            // TextViewBindingAdapter.setTextWatcher. The before-change, after-change and
            // inverse-binding slots stay null.
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, phoneTextWatcher, null, null)
        }
        if (dirtyFlags and 0xc08L != 0L) {
            // The submit button is disabled while isNotLoading is false. It is also disabled when
            // there is no view model, because the default is false.
            this.submitButton.isEnabled = isNotLoading
        }
        if (dirtyFlags and 0xc04L != 0L) {
            TextViewBindingAdapter.setText(this.submitButton, buttonText)
        }
        if (dirtyFlags and 0xc20L != 0L) {
            // Each check box shows its own option flag: remember shows option one, terms option
            // four, news option two and age option three. This matches the listeners attached
            // above.
            CompoundButtonBindingAdapter.setChecked(
                this.rememberCheckBox,
                isOptionOneSelected
            )
        }
        if (dirtyFlags and 0xc10L != 0L) {
            CompoundButtonBindingAdapter.setChecked(
                this.termsCheckBox,
                isOptionFourSelected
            )
        }
        if (dirtyFlags and 0xc80L != 0L) {
            CompoundButtonBindingAdapter.setChecked(
                this.newsCheckBox,
                isOptionTwoSelected
            )
        }
        if (dirtyFlags and 0xe00L != 0L) {
            CompoundButtonBindingAdapter.setChecked(
                this.ageCheckBox,
                isOptionThreeSelected
            )
        }
        if (dirtyFlags and 0xc40L != 0L) {
            // Writes descriptionInput back into the field the user types in.
            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so
            // echoing an edit does not reset the field.
            TextViewBindingAdapter.setText(phoneInput, descriptionInput)
        }
        if (dirtyFlags and 0xc01L != 0L) {
            // With no view model, progressVisibility stays 0, which is View.VISIBLE, so the bar is
            // shown.
            progressBar.visibility = progressVisibility
        }
        if (dirtyFlags and 0xc02L != 0L) {
            // The error-enabled flag (bit 0x2) and the error text (bit 0x100) are applied in
            // separate steps, so either can change without the other.
            this.inputLayout.isErrorEnabled = idShowDescriptionError
        }
        if (dirtyFlags and 0xd00L != 0L) {
            TextHelper.setInputError(this.inputLayout, idDescriptionError)
        }
    }

    /**
     * Returns true while any bit is set, including right after construction, when requestRebind
     * has left 0x800.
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
     * Assigns the flags instead of OR-ing them, yet no field is skipped: 0x800 lies inside every
     * update mask, so the next pass refreshes every view and attaches the listeners again.
     */
    override fun requestRebind() {
        synchronized(this) {
            dirtyFlags = 0x800L
        }
        scheduleRebind()
    }

    /**
     * Sends a change from the observable registered under localFieldId to the handler that marks
     * its bit; unknown ids return false. Each cast here must match the type that executeBindings
     * registers under the same index.
     */
    override fun onFieldChange(localFieldId: Int, flag: Int, observable: Observable?): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeProgressVisibilityIdProgressVisibility(
                    observable as ObservableInt?,
                    flag
                )
            }
            1 -> {
                return onChangeDescriptionErrorVisibilityIdShowDescriptionError(
                    observable as ObservableBoolean?,
                    flag
                )
            }
            2 -> {
                return onChangeButtonTextIdIsDescriptionValid(
                    observable as ObservableString?,
                    flag
                )
            }
            3 -> {
                return onChangeIsNotLoadingIdIsNotLoading(
                    observable as ObservableBoolean?,
                    flag
                )
            }
            4 -> {
                return onChangeIsOptionFourSelectedIdIsOptionFourSelected(
                    observable as ObservableBoolean?, flag
                )
            }
            5 -> {
                return onChangeIsOptionOneSelectedIdIsOptionOneSelected(
                    observable as ObservableBoolean?, flag
                )
            }
            6 -> {
                return onChangeDescriptionIdentifyDescriptionInput(
                    observable as ObservableString?,
                    flag
                )
            }
            7 -> {
                return onChangeIsOptionTwoSelectedIdIsOptionTwoSelected(
                    observable as ObservableBoolean?, flag
                )
            }
            8 -> {
                return onChangeErrorDescriptionI(observable as ObservableString?, flag)
            }
            9 -> {
                return onChangeIsOptionThreeSelectedIdShowErrorAlert(
                    observable as ObservableBoolean?,
                    flag
                )
            }
            else -> return false
        }
    }

    /**
     * Marks bit 0x1 and returns true only when the change arrives with id 0; any other id returns
     * false and leaves the flags alone. The nine handlers below follow the same pattern with bits
     * 0x2 through 0x200, and none of them calls scheduleRebind itself.
     */
    private fun onChangeProgressVisibilityIdProgressVisibility(
        progressVisibility: ObservableInt?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeDescriptionErrorVisibilityIdShowDescriptionError(
        descriptionErrorVisibility: ObservableBoolean?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeButtonTextIdIsDescriptionValid(
        idisDescriptionValid: ObservableString?,
        fieldId: Int
    ): Boolean {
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

    private fun onChangeIsOptionFourSelectedIdIsOptionFourSelected(
        idIsOptionFourSelected: ObservableBoolean?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeIsOptionOneSelectedIdIsOptionOneSelected(
        idIsOptionOneSelected: ObservableBoolean?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeDescriptionIdentifyDescriptionInput(
        identifyDescriptionInput: ObservableString?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    private fun onChangeIsOptionTwoSelectedIdIsOptionTwoSelected(
        idIsOptionTwoSelected: ObservableBoolean?,
        fieldId: Int
    ): Boolean {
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

    private fun onChangeIsOptionThreeSelectedIdShowErrorAlert(
        idshowErrorAlert: ObservableBoolean?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    /**
     * Casts the incoming owner to ReportIssueViewModel, so a non-null owner of any other type
     * throws. A null owner is passed on and clears the view model. Always returns true.
     */
    override fun onChangeViewModel(identifyViewModel: LifecycleOwner?): Boolean {
        setViewModel(identifyViewModel as ReportIssueViewModel?)
        return true
    }

    /**
     * Stores the model before setting 0x400, so the pass it schedules reads the new one. Because
     * 0x400 is in every field mask, all ten observables are read and registered again. The
     * listeners, which need 0x800, stay as they are.
     */
    override fun setViewModel(identifyViewModel: ReportIssueViewModel?) {
        this.viewModel = identifyViewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x400L
        }
        notifyChange()
        scheduleRebind()
    }

    /**
     * onClick switches on these tag values, so they must stay distinct. The tag numbers do not
     * follow the option numbers: TAG3 drives option two and TAG2 drives option three.
     */
    companion object {
        private const val CHECKBOX_LISTENER_TAG3 = 2
        private const val CHECKBOX_LISTENER_TAG2 = 3
        private val viewsWithIds: SparseIntArray? = null
        private const val CHECKBOX_LISTENER_TAG4 = 4
        private const val BUTTON_LISTENER_TAG = 6
        private const val CHECKBOX_LISTENER_TAG1 = 1
    }

    /**
     * Asks BindingMapper for 9 slots, which covers indexes 0 through 8, the highest being os[8],
     * the progress bar.
     */
    constructor(view: View)
            : this(
        view,
        BindingMapper.mapBindings(view, 9, null, viewsWithIds)
    )
}
