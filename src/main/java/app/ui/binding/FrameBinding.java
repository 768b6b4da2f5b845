/*
 * Concrete binding around a single FrameLayout with no variables and no observed fields. n sets
 * the dirty mask to 1 and then calls r, l reports whether the mask is nonzero, and h clears it
 * without touching any view, so that one flag is its only state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.Observable;

import app.binding.BindingMapper;

public final class FrameBinding extends BindingMapper {

    public long mDirtyFlags;

    public final FrameLayout frameLayout;

    public FrameBinding(Object component, View root, FrameLayout frameLayout) {
        super(component, root, 0);
        this.frameLayout = frameLayout;
    }

    @Override
    public final void h() {
        synchronized(this){
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean l() {
        boolean pending;
        synchronized(this){
            if (mDirtyFlags != 0L) {
                pending = true;
            } else {
                pending = false;
            }
        }

        return pending;
    }

    @Override
    public final void n() {
        synchronized(this){

            mDirtyFlags = 1L;
        }
        this.r();
    }

    @Override
    public final boolean q(int localFieldId, int fieldId, Observable object) {
        return false;
    }

    @Override
    public final boolean t(Object variable) {
        // Returns true for any variable, including null, and stores nothing.
        return true;
    }
}
