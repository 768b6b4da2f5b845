/*
 * Binds a study-list screen: a progress bar whose visibility follows the view model's loadState, a
 * RecyclerView held by ListBinding, and an included empty_list_generic layout that receives the
 * view model's pager as its ErrorViewStyle. The constructor fetches four views, links the include
 * back to this binding and calls n, which also resets the include. setViewState and loadState
 * changes set bits in mDirtyFlags; h clears the mask, passes loadState to u as local field 0,
 * pushes pager to the include only for a new view state or the initial pass, sets visibility and
 * then calls i on the include.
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

import presentation.ErrorViewStyle;
import app.studylist.viewmodel.StudyListViewModel;

public final class ProgressListBinding2 extends ListBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    public final EmptyListBinding emptyListBinding;
    public final ProgressBar progressBar;

    public ProgressListBinding2(View root) {
        // Four slots, as the casts show: 0 root, 1 progress bar, 2 the include and 3 the
        // RecyclerView mapped by id in sViewsWithIds.
        this(root, BindingMapper.p(root, 4, sIncludes, sViewsWithIds));
    }

    private ProgressListBinding2(View root, Object[] bindings) {
        super(null, root, (RecyclerView) bindings[3]);

        final ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        constraintLayout.setTag(null);

        this.emptyListBinding = (EmptyListBinding) bindings[2];
        if (this.emptyListBinding != null) {
            this.emptyListBinding.containingBinding = this;
        }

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
        // Resets the include too, so l keeps reporting work until both masks are clear.
        this.emptyListBinding.n();
        this.r();
    }

    @Override
    public final boolean l() {
        synchronized(this){
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.emptyListBinding.l()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean t(Object variable) {
        // Casts to StudyListViewModel; any other type throws ClassCastException, while null clears
        // the view state.
        this.setViewState((StudyListViewModel) (Object) variable);
        return true;
    }

    @Override
    public final void setViewState(StudyListViewModel stateVM) {
        this.mViewState = stateVM;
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


    @Override
    public final void h() {
        long dirtyFlags;
        int loadState;
        synchronized(this){
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;

        }

        StudyListViewModel viewModel = this.mViewState;
        ErrorViewStyle errorViewStyle = null;
        loadState = 0;
        // 7 spans bit 1 (loadState fired), bit 2 (new view state) and bit 4 (initial pass).
        long loadStateDirty = dirtyFlags & 7L;
        if (loadStateDirty != 0L) {
            ObservableInt loadStateField;
            if (viewModel != null) {
                loadStateField = viewModel.loadState;
            } else {
                loadStateField = null;
            }

            this.u(0, loadStateField);
            if (loadStateField != null) {
                loadState = loadStateField.b;
            }

            // pager is read only for bits 2 and 4; a loadState change alone (mask 1) leaves
            // errorViewStyle null, but then 1 & 6 = 0 and the include is not updated either.
            if ((dirtyFlags & 6L) != 0L && viewModel != null) {
                errorViewStyle = viewModel.pager;
            }
        }

        long viewStateDirty = dirtyFlags & 6L;
        if (viewStateDirty != 0L) {
            this.emptyListBinding.setViewState(errorViewStyle);
        }

        if (loadStateDirty != 0L) {
            // loadState is used as a View visibility value; it stays 0, View.VISIBLE, when there
            // is no view model or observable.
            this.progressBar.setVisibility(loadState);
        }

        EmptyListBinding included = this.emptyListBinding;
        // Called on every pass, whether or not this binding's mask had bits set.
        included.i();
    }

    private boolean onChangeLoadState(ObservableInt loadState, int fieldId) {
        // Any field id but 0 returns false and leaves the mask alone.
        if (fieldId != 0) return false;

        synchronized(this){
            this.mDirtyFlags |= 0x1L;
            return true;
        }
    }

    static {
        sIncludes = new IncludedLayouts(4);
        // Slot 0 gets one include named empty_list_generic, to fill slot 2 with its layout id.
        sIncludes.w(0,
                new String[] {"empty_list_generic"},
                new int[] {2}, new int[] {2131492926});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296948, 3);
    }


}
