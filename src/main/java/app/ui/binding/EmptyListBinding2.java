/*
 * Binds a screen that wraps one included empty-list layout next to a list. The constructor maps
 * the root into three slots, links the included binding back to this one and requests a full
 * rebind. Each rebind then resets the included layout's state to null and lets that layout run its
 * own pending bindings. The binding accepts no variables and watches no observables.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.binding.BindingMapper.IncludedLayouts;
import ui.list.LifecycleOwner;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyListBinding2 extends BaseBinding {

    public static final IncludedLayouts sIncludes = new IncludedLayouts(3);

    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * requestRebind replaces the value with 2.
     */
    public long mDirtyFlags = -1L;

    public final EmptyListBinding emptyListLayout;

    static {
        // Slot 0, the root, contains one include named empty_list_generic whose binding fills slot
        // 1.
        sIncludes.setIncludes(0,
            new String[]{"empty_list_generic"},
            new int[]{1},
            new int[]{2131492926});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296943, 2);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under the lock, so a bit set while this pass runs survives
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Mask 3 covers bits 1 and 2; requestRebind sets 2, so each full rebind clears the
        // included layout's state.
        if ((dirtyFlags & 3L) != 0L) {
            emptyListLayout.setState(null);
        }
        emptyListLayout.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (emptyListLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        emptyListLayout.requestRebind();
        scheduleRebind();
    }

    @Override
    public final boolean setVariableInternal(final LifecycleOwner variable) {
        // No variable can be set on this binding.
        Intrinsics.checkNotNull(variable);
        // Reached only for a non-null variable, since checkNotNull throws on null; false tells the
        // caller the variable was not taken.
        return false;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final int fieldId, final Observable observable) {
        return false;
    }

    public EmptyListBinding2(final View root) {
        super(null, root, 0);
        final Object[] bindings = BindingMapper.mapBindings(root, 3, sIncludes, sViewsWithIds);
        RecyclerView listView = (RecyclerView) bindings[2];
        this.emptyListLayout = (EmptyListBinding) bindings[1];
        if (this.emptyListLayout != null) {
            this.emptyListLayout.containingBinding = this;
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        requestRebind();
    }

}
