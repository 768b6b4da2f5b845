/*
 * Concrete binding for a layout whose bottom navigation bar, constraint container and frame are
 * held by BottomNavigationBinding; it observes no fields and writes no values into views. Its only
 * state is the dirty mask: n sets it to 2 before calling r, h clears it, and l reports pending
 * work exactly while it is nonzero.
 */
package app.ui.binding;

import androidx.databinding.Observable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.plan.HomeViewModel;

public final class BottomNavFrameBinding extends BottomNavigationBinding {

    /**
     * Maps two view ids to slots 1 and 2 of the bindings array; filled once by the static block
     * below.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    /**
     * Bit mask of pending work, read and written only inside synchronized blocks on this object in
     * each method here.
     */
    public long mDirtyFlags;

    static {
        viewIdIndex.put(2131296607, 1);
        viewIdIndex.put(2131296433, 2);
    }

    @Override
    public final void h() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean l() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void n() {
        synchronized (this){
            // Bit 2 marks the initial pass, so l returns true from here until h clears the mask.
            this.mDirtyFlags = 0x2L;
        }
        this.r();
    }

    @Override
    public final boolean q(int localFieldId, int fieldId, Observable object) {
        // No observable is tracked, so no change notification ever dirties this binding.
        return false;
    }

    @Override
    public final boolean t(Object variable) {
        HomeViewModel homeViewModel = (HomeViewModel) (Object) variable;
        return true;
    }

    public BottomNavFrameBinding(
            Object component,
            View root,
            BottomNavigationView bottomNavigationView,
            ConstraintLayout constraintLayout,
            FrameLayout frameLayout
    ) {
        super(component, root, bottomNavigationView, constraintLayout, frameLayout);
    }

    /** The view-id table under the name DataBinderMapperImpl reads. */
    public static final SparseIntArray viewsWithIds = viewIdIndex;
}
