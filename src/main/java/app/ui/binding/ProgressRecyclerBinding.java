/*
 * Binding for a layout with a progress bar, a text view and a RecyclerView under a
 * ConstraintLayout, and no variable is ever accepted. The constructor asks BindingMapper.p for
 * four views, keeps only the progress bar as a field, then calls n to set flag 4. h reads and
 * clears the mask and, whenever any of bits 1, 2 or 4 is set, passes null to u for local field 0
 * and sets the progress bar's visibility to 0.
 */
package app.ui.binding;

import app.observable.ObservableInt;
import app.binding.BindingMapper;
import androidx.databinding.Observable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ProgressRecyclerBinding extends BaseBinding {

    public static final SparseIntArray viewIdIndex;

    public long mDirtyFlags = -1L;
    public final ProgressBar progressBar;

    public ProgressRecyclerBinding(View root) {
        // Four slots: 0 root, 1 progress bar, and 2 and 3 from the two id entries in the static
        // block.
        this(root, BindingMapper.p(root, 4, null, viewIdIndex));
    }

    private ProgressRecyclerBinding(View root, Object[] bindings) {
        super(null, root, 1);
        RecyclerView recyclerView = (RecyclerView) bindings[3];
        TextView textView = (TextView) bindings[2];

        final ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        constraintLayout.setTag(null);

        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);

        this.s(root);
        this.n();
    }

    @Override
    public final void n() {
        synchronized (this){
            this.mDirtyFlags = 0x4L;
        }
        this.r();
    }

    @Override
    public final boolean l() {
        synchronized(this){
            if (mDirtyFlags == 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final boolean t(Object variable) {
        // Null throws NullPointerException; any other value returns false, so no variable is
        // bound.
        kotlin.jvm.internal.Intrinsics.checkNotNull(variable);
        return false;
    }


    @Override
    public final boolean q(int localFieldId, int fieldId, Observable object) {
        switch (localFieldId) {
            case 0:
                // The cast means a notification for local field 0 must carry an ObservableInt.
                return this.onChangeLoadState((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }


    @Override
    public final void h() {
        long dirtyFlags;
        int loadState;
        synchronized(this){
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        loadState = 0;
        // With the initial mask 4, 4 & 7 = 4, so the progress bar is updated on the first pass.
        long mask = dirtyFlags & 7L;
        if (mask != 0L) {
            this.u(0, null);
        }

        if (mask != 0L) {
            this.progressBar.setVisibility(loadState);
        }
    }

    private boolean onChangeLoadState(ObservableInt loadState, int fieldId) {
        // Only field id 0 sets bit 1; others return false.
        if (fieldId != 0) return false;

        synchronized(this){
            this.mDirtyFlags |= 0x1L;
            return true;
        }
    }

    static {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(2131297224, 2);
        viewIdIndex.put(2131296949, 3);
    }
}
