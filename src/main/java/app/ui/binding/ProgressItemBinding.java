/*
 * Binds the trending layout's progress bar to the loading state of a TrendingViewModel, with the
 * RecyclerView held by RecyclerBinding3. The constructor asks BindingMapper.p for three views,
 * hands slot 2 to the parent, keeps slot 1 as progressBar and calls n last. setViewModel and
 * changes of the observed loadingState set bits in mDirtyFlags, and h reads and clears the mask,
 * passes loadingState to u as local field 0 and copies its int into the progress bar's visibility.
 */
package app.ui.binding;

import app.observable.ObservableInt;
import app.binding.BindingMapper;
import androidx.databinding.Observable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.trending.ui.TrendingViewModel;

public final class ProgressItemBinding extends RecyclerBinding3 {

    public final ProgressBar progressBar;
    public long mDirtyFlags = -1L;
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        // Maps one view id to slot 2, the RecyclerView handed to the parent.
        viewIdIndex.put(2131296954, 2);
    }

    public ProgressItemBinding(View root) {
        this(root, BindingMapper.p(root, 3, null, viewIdIndex));
    }

    private ProgressItemBinding(View root, Object[] bindings) {
        super(null, root, (RecyclerView) bindings[2]);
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
            // Bit 4 marks the initial pass; h's mask 7 includes it, so visibility is written on
            // the first pass.
            this.mDirtyFlags = 0x4L;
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
        this.setViewModel((TrendingViewModel) (Object) variable);
        return true;
    }

    @Override
    public final void setViewModel(TrendingViewModel viewModel) {
        // Stored in the parent's field, which h reads back.
        super.viewModel = viewModel;
        synchronized (this){
            this.mDirtyFlags |= 0x2L;
        }
        this.g();
        this.r();
    }
    @Override
    public final boolean q(int localFieldId, int fieldId, Observable object) {
        switch (localFieldId) {
            case 0:
                return this.onChangeLoadState((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }
    private boolean onChangeLoadState(ObservableInt loadState, int fieldId) {
        // Field id 0 is the only change that dirties the binding.
        if (fieldId != 0) return false;
        synchronized(this){
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }
    @Override
    public final void h() {
        long dirtyFlags;
        synchronized(this){
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;

        }
        TrendingViewModel viewModel = super.viewModel;
        int visibility = 0;
        // Bit 1 (loadingState changed), bit 2 (new view model) and bit 4 (initial pass) all lead
        // to the same update.
        long loadingDirty = dirtyFlags & 7L;
        if (loadingDirty != 0L) {
            ObservableInt loadingState;
            if (viewModel != null) {
                loadingState = viewModel.loadingState;
            } else {
                loadingState = null;
            }
            this.u(0, loadingState);
            if (loadingState != null) {
                // The int goes straight to setVisibility, so it is expected to be one of View's
                // visibility constants; with no view model the bar gets 0, which is View.VISIBLE.
                visibility = loadingState.b;
            }
        }
        if (loadingDirty != 0L) {
            this.progressBar.setVisibility(visibility);
        }
    }
}
