/*
 * Binds a pull-to-refresh list screen to a SubjectViewModel. The constructor maps five slots,
 * links the included empty-list layout and requests a full rebind. Flag bit 1 marks a change in
 * the registered visibility observable, bit 2 a newly set view model and bit 4 a full rebind.
 * executeBindings copies the visibility value into the progress bar when any of these bits is set.
 * It passes the view model's uiState to the included layout only for bits 2 or 4, because uiState
 * is not registered as an observable.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.binding.BindingMapper.IncludedLayouts;
import ui.list.LifecycleOwner;
import presentation.ErrorViewStyle;
import app.subject.viewmodel.SubjectViewModel;

public final class LoadingListBinding extends SwipeListBinding {

    public static final IncludedLayouts sIncludes = new IncludedLayouts(5);

    public static final SparseIntArray sViewsWithIds;

    public final ProgressBar progressBar;

    static {
        // The view in slot 1 contains one include named empty_list_generic whose binding fills
        // slot 3.
        sIncludes.setIncludes(1,
            new String[]{"empty_list_generic"},
            new int[]{3},
            new int[]{2131492926});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296935, 4);
    }

    public long mDirtyFlags = -1L;

    public final EmptyListBinding emptyLayout;

    @Override
    public final boolean setVariableInternal(final LifecycleOwner variable) {
        // The double cast throws ClassCastException for any other type; otherwise the variable is
        // always accepted.
        setViewModel((SubjectViewModel) (Object) variable);
        return true;
    }

    @Override
    public final void setViewModel(final SubjectViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyChange();
        scheduleRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        emptyLayout.requestRebind();
        scheduleRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable observable) {
        // Only local id 0, the emptyVisibility observable, is registered, and only fieldId 0 marks
        // it dirty.
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SubjectViewModel viewModel = this.viewModel;
        long visibilityDirtyFlags = dirtyFlags & 0x7L;
        int viewModelEmptyVisibilityValue = 0;
        ErrorViewStyle viewModelUiState = null;
        if (visibilityDirtyFlags != 0L) {
            ObservableInt viewModelEmptyVisibility = null;
            if (viewModel != null) {
                viewModelEmptyVisibility = viewModel.emptyVisibility;
            }
            // Registers the current observable under local id 0, which is how its later changes
            // reach onFieldChange.
            updateRegistration(0, viewModelEmptyVisibility);

            if (viewModelEmptyVisibility != null) {
                viewModelEmptyVisibilityValue = viewModelEmptyVisibility.value;
            }
            // Example: a visibility change alone leaves the flags at 1. 1 & 7 is nonzero, so the
            // progress bar is updated. 1 & 6 is 0, so uiState is neither read nor pushed to the
            // included layout.
            if ((dirtyFlags & 0x6L) != 0L && viewModel != null) {
                viewModelUiState = viewModel.uiState;
            }
        }
        if ((dirtyFlags & 0x6L) != 0L) {
            emptyLayout.setState(viewModelUiState);
        }
        if (visibilityDirtyFlags != 0L) {
            // A missing view model or observable leaves the value at 0, which is View.VISIBLE.
            this.progressBar.setVisibility(viewModelEmptyVisibilityValue);
        }
        emptyLayout.executePendingBindings();
    }

    public LoadingListBinding(final View root) {
        // Delegates so that mapBindings runs once and its array can feed the super call.
        this(root, BindingMapper.mapBindings(root, 5, sIncludes, sViewsWithIds));
    }

    private LoadingListBinding(final View root, final Object[] bindings) {
        // Slot 4 becomes the list, and slot 0, the root, becomes the refresh layout.
        super(null, root, (RecyclerView) bindings[4], (SwipeRefreshLayout) bindings[0]);
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.emptyLayout = (EmptyListBinding) bindings[3];
        if (this.emptyLayout != null) {
            this.emptyLayout.containingBinding = this;
        }
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Called last, after every field is set; it replaces the initial -1 with 4.
        requestRebind();
    }

}
