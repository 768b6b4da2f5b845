/*
 * Binds a two-button dialog layout to a LogoutViewModel. The constructor maps the root's views,
 * hands the two buttons to TwoButtonBinding and marks the binding dirty. executeBindings then
 * attaches the two click listeners when bit 0x2 is set. onClick uses the source id to choose
 * between posting DismissEvent on the model's events and launching ConfirmationAction in the
 * model's viewModelScope. The model is read from mData at click time, so setData only has to store
 * it, and the listeners never change.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import android.view.View;

import confirmation.ConfirmationAction;
import logoutviewmodel.LogoutViewModel;
import androidx.databinding.Observable;
import app.binding.callback.TextChangeListener;
import logoutevent.DismissEvent;
import presentation.BaseViewModel;

import java.lang.reflect.Type;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.callbacks.JsonUtils;
import androidx.lifecycle.ViewModelKt;

public final class ButtonPairBinding extends app.ui.binding.TwoButtonBinding implements TextChangeListener {

    /**
     * Extra entries handed to mapBindings together with the slot count of 5.
     */
    public static final android.util.SparseIntArray SPARSE_VIEWS;
    static {
        SPARSE_VIEWS = new android.util.SparseIntArray();
        SPARSE_VIEWS.put(2131297228, 3);
        SPARSE_VIEWS.put(2131297216, 4);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x2. Bit 0x1
     * records a new model from setData, and bit 0x2 asks for the listeners to be attached again.
     */
    public long dirtyFlags = -1L;
    // listeners
    public final OnClickListener cancelClickListener;
    public final OnClickListener confirmClickListener;

    public ButtonPairBinding(View root) {
        this(root, mapBindings(root, 5, null, SPARSE_VIEWS));
    }

    /**
     * Slot 1 must hold a MaterialButton and slot 2 an AppCompatButton, or the casts throw
     * ClassCastException.
     */
    private ButtonPairBinding(View root, Object[] bindings) {
        super(null, root
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            );
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // listeners
        cancelClickListener = new OnClickListener(2, 1, this);
        confirmClickListener = new OnClickListener(1, 1, this);
        // Called only after both final listeners are assigned, so any rebind it leads to attaches
        // real listener objects.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags instead of OR-ing into them, so a pending 0x1 is dropped.
                // executeBindings never acts on 0x1 anyway.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(Object variable)  {
        // Any model that is not a LogoutViewModel throws ClassCastException here; null is
        // stored as is.
        setData((LogoutViewModel) variable);
        return true;
    }

    @Override
    public final void setData(LogoutViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Only marks 0x1, which executeBindings does not act on. The new model still takes
            // effect because onClick reads mData when each click arrives.
            dirtyFlags |= 0x1L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits set by another thread
            // during this pass stay for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0x2 attaches the listeners, so this runs after invalidateAll but not after
        // setData alone.
        if ((dirtyFlags & 0x2L) != 0) {
            this.confirmButton.setOnClickListener(confirmClickListener);
            this.cancelButton.setOnClickListener(cancelClickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        boolean dataNull = false;
        LogoutViewModel data = mData;

        switch(sourceId) {
            // Source id 1 posts the shared DismissEvent instance on the model's events. A click
            // before any model is set does nothing.
            case 1: {
                dataNull = (data) != (null);
                if (dataNull) {
                    DismissEvent event = DismissEvent.INSTANCE;
                    data.events.post(event);
                }
                break;
            }
            // Source id 2 starts ConfirmationAction in the model's viewModelScope with an empty
            // context and default start, but only when JsonUtils.isAvailable() returns true.
            // Otherwise, or when no model is set, the click is dropped.
            case 2: {
                dataNull = (data) != (null);
                if (dataNull) {
                    Type type = JsonUtils.type;
                    if (JsonUtils.isAvailable()) {
                        BuildersKt.launch(ViewModelKt.getViewModelScope(data), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfirmationAction(data, null));
                    }
                }
                break;
            }
        }
    }
}
