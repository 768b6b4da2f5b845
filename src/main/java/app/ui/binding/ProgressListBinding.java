/*
 * Binds the study list layout to a studylist StudyListViewModel. The progress bar's visibility
 * follows the model's itemCache, and a nested EmptyListBinding shows the model's messages.
 * setState stores the model and marks bit 0x2. executeBindings registers itemCache as local field
 * 0, whose changes set bit 0x1 through onFieldChange, and invalidateAll sets 0x4. Every pass also
 * flushes the nested binding, which this binding adopts and forwards invalidation and pending
 * checks to.
 */
package app.ui.binding;

import android.view.View;

import app.binding.BindingMapper.IncludedLayouts;
import studylist.StudyListViewModel;
import presentation.ErrorViewStyle;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import presentation.BaseViewModel;

public final class ProgressListBinding extends app.ui.binding.RecyclerBinding2 {

    public static final IncludedLayouts INCLUDES = new IncludedLayouts(4);
    public static final android.util.SparseIntArray SPARSE_VIEWS;
    static {
        // Registered at index 0 with slot 2, which is the slot the constructor reads the nested
        // binding from.
        INCLUDES.setIncludes(0, 
            new String[] {"empty_list_generic"},
            new int[] {2},
            new int[] {2131492926});
        SPARSE_VIEWS = new android.util.SparseIntArray();
        SPARSE_VIEWS.put(2131296947, 3);
    }
    public long dirtyFlags = -1L;
    // views
    public final app.ui.binding.EmptyListBinding emptyList;
    public final android.widget.ProgressBar progressBar;

    public ProgressListBinding(View root) {
        this(root, mapBindings(root, 4, INCLUDES, SPARSE_VIEWS));
    }

    /**
     * Slot 3 is the RecyclerView passed to RecyclerBinding2, and slot 1 is the progress bar. A
     * wrong view type in either slot throws ClassCastException.
     */
    private ProgressListBinding(View root, Object[] bindings) {
        super(null, root
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.emptyList = (app.ui.binding.EmptyListBinding) bindings[2];
        if (this.emptyList != null) {
            this.emptyList.containingBinding = this;
        }
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        // The child is invalidated too, so both bindings rebind fully on the next pass.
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
        // Pending work in the child counts as pending here even when this binding's own flags are
        // clear.
        if (emptyList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(Object variable)  {
        setState((StudyListViewModel) variable);
        return true;
    }

    @Override
    public final void setState(StudyListViewModel State) {
        this.mState = State;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        switch (localFieldId) {
            case 0 :
            {
                return onChangeStateItemCache((ObservableInt) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeStateItemCache(ObservableInt StateItemCache, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int stateItemCacheValue2 = 0;
        ObservableInt stateItemCache = null;
        ErrorViewStyle stateMessages = null;
        StudyListViewModel state = mState;

        if ((dirtyFlags & 0x7L) != 0) {
                // Mask 0x6 (a new model or an invalidation) reads messages again, while an
                // itemCache change alone does not. Flags 0x1 give 0x1 & 0x6 = 0, so setViewModel
                // is skipped below.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (state != null) {
                            // read state.messages
                            stateMessages = state.messages;
                        }
                }
                // itemCache is read again whenever any bit is set, because the progress bar
                // depends on all three bits.
                if (state != null) {
                    // read state.itemCache
                    stateItemCache = state.itemCache;
                }
            updateRegistration(0, stateItemCache);

                if (stateItemCache != null) {
                    // read state.itemCache.value
                    stateItemCacheValue2 = stateItemCache.value;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.emptyList.setViewModel(stateMessages);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The int goes to setVisibility as it is. With no model or no itemCache it is 0, which
            // is View.VISIBLE.
            this.progressBar.setVisibility(stateItemCacheValue2);
        }
        // Runs on every pass, so the messages just given to the child are applied in the same
        // pass.
        emptyList.executePendingBindings();
    }
}
