/*
 * Binds the referral-code dialog to a CouponViewModel. onFieldChange records which of the three
 * observed fields changed, and executeBindings re-reads only those and updates the input, its
 * error text and the progress frame. The two click listeners and the text watcher call back into
 * onClick and onTextChanged. mDirtyFlags is shared by all of these and is read and zeroed under
 * the object's lock. Clicks and typing do nothing until a view model is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.binding.callback.OnClickListener;
import app.binding.callback.TextChangeListener;
import app.callbacks.JsonUtils;
import app.callbacks.TextHelper;
import app.kotlin.collections.ObserverLambda;
import app.wrapper.IndexedTextWatcher;
import coupon.event.ItemClickEvent;
import plan.coupon.CouponViewModel;

/**
 * Binding of dialog_referral_code (ReferralCodeDialog): the code input (two-way with
 * CouponViewModel.codeInput), its error text (messageEvent), the progress frame shown while
 * loadingState is set, a close icon and the apply button. Apply with a non-empty code starts
 * loading and fetches the session token; ObserverLambda's referral case then validates the code.
 */
public final class DialogReferralCodeBinding extends LoginFormBinding implements TextChangeListener {

    /** The ObserverLambda case that validates the referral code once the token has arrived. */
    private static final int VALIDATE_REFERRAL_CODE = 29;

    // Bits 1, 2 and 4 mark codeInput, messageEvent and loadingState; 8 a new view model; 16 a full rebind.
    private long mDirtyFlags = -1L;

    private final OnClickListener mCallback1;
    private final OnClickListener mCallback2;
    private final IndexedTextWatcher codeWatcher;

    public DialogReferralCodeBinding(View root) {
        // The layout maps to seven slots: the root at 0, and at 1 to 6 the views handed to the
        // base class.
        this(root, mapBindings(root, 7, null, null));
    }

    private DialogReferralCodeBinding(View root, Object[] bindings) {
        super(null, root, (AppCompatButton) bindings[1], (TextInputEditText) bindings[2], (ImageView) bindings[3],
                (FrameLayout) bindings[4], (ProgressBar) bindings[5], (TextInputLayout) bindings[6]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        submitButton.setTag(null);
        emailInput.setTag(null);
        clearIcon.setTag(null);
        progressContainer.setTag(null);
        loadingBar.setTag(null);
        inputLayout.setTag(null);
        setRootTag(root);
        // 1 closes the dialog, 2 applies the code, 3 is the code's text watcher.
        this.mCallback1 = new OnClickListener(1, 1, this);
        this.mCallback2 = new OnClickListener(2, 1, this);
        this.codeWatcher = new IndexedTextWatcher(this, 3);
        // Starting with a full rebind makes the first executeBindings install the listeners and
        // the watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces any earlier bits, because 16 alone enables every branch of
            // executeBindings.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(Object variable) {
        setCouponViewModel((CouponViewModel) variable);
        return true;
    }

    @Override
    public void setCouponViewModel(CouponViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(0);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        // Only slots 0 to 2 with field id 0 are accepted. Slot n sets bit 1 << n, so messageEvent
        // (slot 1) sets 2 and loadingState (slot 2) sets 4.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The dialog may also store the view model in the field directly; a full rebind reads it.
        CouponViewModel model = viewModel;
        String code = null;
        String message = null;
        boolean loading = false;
        // Each mask joins a field's own bit with 8 and 16; for example, 0x19 is 1|8|16. A
        // messageEvent change alone gives flags 2, which misses 0x19 and 0x1c but hits 0x1a, so
        // only the error text is re-read.
        if ((dirtyFlags & 0x19L) != 0L) {
            ObservableField<String> field = model != null ? model.getCodeInput() : null;
            // Registering the current field, or null without a model, is what routes later sets on
            // it to onFieldChange.
            updateRegistration(0, field);
            if (field != null) {
                code = field.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            ObservableField<String> field = model != null ? model.getMessageEvent() : null;
            updateRegistration(1, field);
            if (field != null) {
                message = field.get();
            }
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            ObservableBoolean field = model != null ? model.getLoadingState() : null;
            updateRegistration(2, field);
            if (field != null) {
                loading = field.get();
            }
        }
        if ((dirtyFlags & 0x10L) != 0L) {
            clearIcon.setOnClickListener(mCallback1);
            submitButton.setOnClickListener(mCallback2);
            // This runs only on a full rebind. The listeners and the watcher read the view model
            // when an event happens, so a new view model needs no new listeners.
            TextViewBindingAdapter.setTextWatcher(emailInput, null, codeWatcher, null, null);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            // Typing writes codeInput, which flags bit 1 and sends the same text back here.
            // TextViewBindingAdapter.setText skips text equal to what is already shown, so the
            // watcher is not triggered again.
            TextViewBindingAdapter.setText(emailInput, code);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            TextHelper.INSTANCE.setInputError(inputLayout, message);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            progressContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
            // While loading, the apply button is disabled, so no second apply can start until
            // loadingState is cleared.
            submitButton.setEnabled(!loading);
        }
    }

    /** Typing stores the code and clears a shown error. */
    @Override
    public void onTextChanged(int sourceId, CharSequence text) {
        CouponViewModel model = viewModel;
        if (model != null) {
            model.getCodeInput().set(text.toString());
            // Setting null flags slot 1, so the next rebind passes null to setInputError.
            model.getMessageEvent().set(null);
        }
    }

    @Override
    public void onClick(int sourceId, View view) {
        CouponViewModel model = viewModel;
        if (model == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                model.stateLiveData.post(ItemClickEvent.ITEM_CLICK);
                return;
            case 2: {
                String code = model.getCodeInput().get();
                // Blank input such as "   " is ignored, with no error shown and no loading
                // started.
                if (code == null || code.trim().isEmpty()) {
                    return;
                }
                // This is set before the token fetch, so the progress frame is showing and the
                // button is disabled while the fetch runs.
                model.getLoadingState().set(true);
                JsonUtils.INSTANCE.fetchDeviceToken(false, new ObserverLambda(model, VALIDATE_REFERRAL_CODE));
                return;
            }
            default:
                return;
        }
    }
}
