/*
 * Binds a list screen's loading and empty states to a PracticeTestViewModel: the model's
 * progressVisibility drives a ProgressBar, and its errorState style is handed to a nested
 * empty-list binding. Bit 1 tracks progressVisibility, bit 2 a new view model and bit 4 a full
 * rebind. The nested binding is rebound, checked for pending work and executed along with this
 * one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.practicetest.ui.ItemStyleSet;
import app.practicetest3.PracticeTestViewModel;
import androidx.databinding.Observable;
import app.binding.BindingMapper;
import app.observable.ObservableInt;
import app.binding.BindingMapper.IncludedLayouts;
import ui.list.LifecycleOwner;

public final class EmptyStateBinding extends RecyclerListBinding {
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final EmptyListBinding emptyListBinding;
    public final ProgressBar progressBar;

    static {
        // Four view slots: the included layout sits in slot 2 under root slot 0, and the one view
        // id recorded below maps to slot 3, which the constructor passes on as the RecyclerView.
        IncludedLayouts includedLayouts = new IncludedLayouts(4);
        sIncludes = includedLayouts;
        includedLayouts.addIncludes(0, new String[]{"empty_list_generic"}, new int[]{2}, new int[]{2131492926});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(2131296942, 3);
    }

    public EmptyStateBinding(View view) {
        this(view, BindingMapper.mapBindings(view, 4, sIncludes, sViewsWithIds));
    }

    // The bound views are mapped before the superclass constructor runs.
    private EmptyStateBinding(View view, Object[] objs) {
        super(null, view, (RecyclerView) objs[3]);
        this.mDirtyFlags = -1;
        EmptyListBinding emptyListBinding = (EmptyListBinding) objs[2];
        this.emptyListBinding = emptyListBinding;
        if (emptyListBinding != null) {
            // Links the nested binding back to this one as its containing binding.
            emptyListBinding.containingBinding = this;
        }
        ((ConstraintLayout) objs[0]).setTag((Object) null);
        this.progressBar = (ProgressBar) objs[1];
        this.progressBar.setTag((Object) null);
        bindRootView(view);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PracticeTestViewModel item = this.viewModel;
        // Stays 0, View.VISIBLE, when the model or its field is missing.
        int visibility = 0;
        ItemStyleSet styles = null;
        if ((7 & dirtyFlags) != 0) {
            ObservableInt requestCache;
            if (item != null) {
                requestCache = item.progressVisibility;
            } else {
                requestCache = null;
            }
            updateRegistration(0, requestCache);
            if (requestCache != null) {
                visibility = requestCache.value;
            }
            // Mask 6 means the view model changed or a full rebind is due, so errorState is
            // re-read then, but not when only progressVisibility changed (bit 1).
            if ((6 & dirtyFlags) != 0 && item != null) {
                styles = item.errorState;
            }
        }
        if ((6 & dirtyFlags) != 0) {
            this.emptyListBinding.setItemStyle(styles);
        }
        if ((7 & dirtyFlags) != 0) {
            this.progressBar.setVisibility(visibility);
        }
        // Runs on every pass, even when no bit of this binding was set, so the nested binding
        // applies whatever it has pending.
        this.emptyListBinding.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here too.
        if (this.emptyListBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            // Replaces pending bits with 4, which falls inside both masks 6 and 7, and also asks
            // the nested binding for a full rebind.
            this.mDirtyFlags = 4;
        }
        this.emptyListBinding.requestRebind();
        postRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fIn, Observable observable) {
        if (localFieldId != 0) {
            return false;
        }
        ObservableInt observableInt = (ObservableInt) observable;
        if (fIn != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final boolean setVariable(Object viewModel) {
        setViewModel((PracticeTestViewModel) (Object) viewModel);
        return true;
    }

    @Override
    public final void setViewModel(PracticeTestViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyChange();
        postRebind();
    }
}
