/*
 * Binds a layout with two frames that the caller passes in directly, so the constructor maps
 * nothing itself. It has no variables or observables, so a rebind only clears the flag that
 * requestRebind set. The view-id table maps the two frame ids to slots 1 and 2.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.Observable;
import ui.list.LifecycleOwner;

public final class FramePairBinding extends BaseContentBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts at 0, so hasPendingBindings is false until requestRebind sets bit 1.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131296754, 1);
        sViewsWithIds.put(2131296755, 2);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        scheduleRebind();
    }

    @Override
    public final boolean setVariableInternal(final LifecycleOwner variable) {
        // Reports every variable as accepted without storing it.
        boolean variableSet = true;
        return variableSet;
    }

    public FramePairBinding(final Object component, final View root, final FrameLayout leftFrame, final FrameLayout rightFrame) {
        super(component, root, leftFrame, rightFrame);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable observable) {
        return false;
    }

    /** The view-id table under the name DataBinderMapperImpl reads. */
    public static final SparseIntArray viewsWithIds = sViewsWithIds;
}
