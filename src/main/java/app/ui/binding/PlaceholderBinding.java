/*
 * Binding with no variables and no observed fields; its only state is the dirty mask, set to 2 by
 * n and cleared by h, and l returns true exactly while that mask is nonzero. The single id entry
 * maps one view to slot 1, and the constructor forwards its arguments to BaseBinding without
 * fetching any views.
 */
package app.ui.binding;

import androidx.databinding.Observable;
import android.util.SparseIntArray;
import android.view.View;

public final class PlaceholderBinding extends BaseBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long mDirtyFlags;

    static {
        viewIdIndex.put(2131296955, 1);
    }

    public PlaceholderBinding(Object component, View root, int fieldCount) {
        super(component, root, fieldCount);
    }

    @Override
    public final void n() {
        synchronized(this){
            this.mDirtyFlags = 2L;
        }
        this.r();
    }

    @Override
    public final boolean l() {
        synchronized(this){
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean t(Object variable) {
        // A null variable throws NullPointerException here; any other value is rejected by
        // returning false.
        kotlin.jvm.internal.Intrinsics.checkNotNull(variable);
        return false;
    }

    @Override
    public final boolean q(int localFieldId, int fieldId, Observable object) {
        return false;
    }

    @Override
    public final void h() {
        synchronized(this){
            this.mDirtyFlags = 0L;
        }
    }

    /** The view-id table under the name DataBinderMapperImpl reads. */
    public static final SparseIntArray viewsWithIds = viewIdIndex;
}
