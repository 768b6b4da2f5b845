/*
 * Binds a list layout that contains one nested EmptyListBinding and has no variable of its own.
 * The constructor maps the root's views using the include table, adopts the nested binding and
 * marks both bindings dirty. invalidateAll, hasPendingBindings and executeBindings all forward to
 * the nested binding, so every pass here also runs the child's pending bindings. On a pass with
 * bit 0x1 or 0x2 set, the child's view model is reset to null.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.Observable;
import app.binding.BindingMapper.IncludedLayouts;
import kotlin.jvm.internal.Intrinsics;
import presentation.BaseViewModel;

public final class GenericListBinding extends app.ui.binding.BaseBinding {

    public static final IncludedLayouts INCLUDES = new IncludedLayouts(3);
    public static final android.util.SparseIntArray SPARSE_VIEWS;
    static {
        // Registered at index 0 with slot 1, which is the slot the constructor reads the nested
        // binding from.
        INCLUDES.setIncludes(0, 
            new String[] {"empty_list_generic"},
            new int[] {1},
            new int[] {2131492926});
        SPARSE_VIEWS = new android.util.SparseIntArray();
        SPARSE_VIEWS.put(2131296946, 2);
    }
    public long dirtyFlags = -1L;
    // views
    public final app.ui.binding.EmptyListBinding emptyList;

    public GenericListBinding(View root) {
        super(null, root, 0);
        final Object[] bindings = mapBindings(root, 3, INCLUDES, SPARSE_VIEWS);
        this.emptyList = (app.ui.binding.EmptyListBinding) bindings[1];
        // Sets the child's containingBinding to this binding, but only when slot 1 held a binding.
        if (this.emptyList != null) {
            this.emptyList.containingBinding = this;
        }
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        emptyList.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(Object variable)  {
        // checkNotNull throws for a null argument. Any other value is refused by returning false
        // and is not stored.
        Intrinsics.checkNotNull(variable);
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Mask 0x3 includes the 0x2 set by invalidateAll. No method here sets 0x1, so only a full
        // invalidation resets the child's model to null.
        if ((dirtyFlags & 0x3L) != 0) {
                this.emptyList.setViewModel((presentation.ViewStyle) null);
        }
        // Runs on every pass, even when none of this binding's bits were set, so the nested
        // binding's pending work is applied together with its parent's.
        emptyList.executePendingBindings();
    }
}
