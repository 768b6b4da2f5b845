/*
 * Binds a list layout whose root ConstraintLayout holds a RecyclerView and an included
 * empty_list_generic layout, kept as emptyListBinding. The constructor asks BindingMapper.p for
 * three views using the include and id tables built in the static block, links the include back to
 * this binding, then calls n. n, l and h each handle this binding's own mask first and then
 * forward to the include, so pending work and updates of the include follow the outer binding.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import androidx.databinding.Observable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import presentation.ErrorViewStyle;

public final class GenericListBinding extends BaseBinding {
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    public final EmptyListBinding emptyListBinding;

    public GenericListBinding(View root) {
        // Three slots, as the casts below show: 0 is the root layout, 1 the included binding and 2
        // the RecyclerView mapped by id in sViewsWithIds.
        this(root, BindingMapper.p(root, 3, sIncludes, sViewsWithIds));
    }

    private GenericListBinding(View root, Object[] bindings) {
        super(null, root, 0);
        RecyclerView recyclerView = (RecyclerView) bindings[2];

        this.emptyListBinding = (EmptyListBinding) bindings[1];
        if (this.emptyListBinding != null) {
            this.emptyListBinding.j = this;
        }

        final ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        constraintLayout.setTag(null);
        this.s(root);
        this.n();
    }

    @Override
    public final void n() {
        synchronized (this){
            this.mDirtyFlags = 0x2L;
        }
        // Resets the include as well, so l keeps reporting work while either binding still has
        // some.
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
        // This binding's mask is clear, so the answer rests on the include's own check.
        if (this.emptyListBinding.l()) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public final boolean t(Object variable) {
        k1.a_2.p(variable);
        return false;
    }

    @Override
    public final boolean q(int localFieldId, int fieldId, Observable object) {
        return false;
    }

    @Override
    public final void h() {
        long dirtyFlags;
        synchronized(this){
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // 3 covers bits 1 and 2; after n the mask is 2, 2 & 3 = 2, so the include is handed a null
        // view state.
        long viewStateDirty = dirtyFlags & 3L;
        if (viewStateDirty != 0L) {
            this.emptyListBinding.setViewState((ErrorViewStyle) null);
        }

        EmptyListBinding included = this.emptyListBinding;
        // Runs on every pass, whatever the mask held.
        included.i();
    }

    static {
        // Slot 0 gets one include named empty_list_generic, placed at slot 1 with its layout id;
        // the RecyclerView's id maps to slot 2.
        sIncludes = new IncludedLayouts(3);
        sIncludes.w(0,
                new String[] {"empty_list_generic"},
                new int[] {1}, new int[] {2131492926});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296951, 2);
    }
}
