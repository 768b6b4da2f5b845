/*
 * Binds a primary button and a second button to a QuizStateBinder. h() attaches two callbacks, and
 * onClick sends NoOpEvent for id 1 (primaryButton) or IdleEvent for id 2 (buttonLayout) on the
 * view model's stateLiveData. No observable fields are tracked, so mDirtyFlags only carries bit 1
 * for a new view model and bit 2 for the first bind from n().
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import app.binding.BindingMapper;
import androidx.databinding.Observable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.binding.callback.TextChangeListener;
import presentation.BaseViewModel;
import app.quiz.events.IdleEvent;
import app.quiz.events.NoOpEvent;
import app.practicetest.ui.QuizStateBinder;

public final class ButtonRowBinding extends ActionButtonBinding implements TextChangeListener {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    public final OnClickListener mCallback2;

    public final OnClickListener mCallback1;

    static {
        sViewsWithIds.put(2131297228, 3);
    }

    public ButtonRowBinding(View root) {
        // The lookup fills 4 slots; index 3 comes from the id registered in sViewsWithIds.
        this(root, BindingMapper.p(root, 4, null, sViewsWithIds));
    }

    // The looked-up views are handed straight to the superclass constructor
    private ButtonRowBinding(View root, Object[] bindings) {
        super(null, root, (MaterialButton) bindings[1], (AppCompatButton) bindings[2]);
        this.primaryButton.setTag(null);
        this.buttonLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        s(root);
        this.mCallback2 = new OnClickListener(2, 1, this);
        this.mCallback1 = new OnClickListener(1, 1, this);
        n();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The view model is read at click time, so replacing it needs no rebind of the listeners;
        // a null view model or any other id does nothing.
        if (sourceId != 1) {
            if (sourceId == 2) {
                BaseViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.stateLiveData.send(IdleEvent.INSTANCE);
                }
            }
        } else {
            BaseViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                viewModel.stateLiveData.send(NoOpEvent.INSTANCE);
            }
        }
    }

    @Override
    public final void h() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only bit 2 attaches the listeners, so the bit 1 set by setViewModel leaves every view
        // untouched when h() runs.
        if ((dirtyFlags & 2L) != 0L) {
            this.primaryButton.setOnClickListener(this.mCallback1);
            this.buttonLayout.setOnClickListener(this.mCallback2);
        }
    }

    @Override
    public final boolean l() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void n() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        r();
    }

    @Override
    public final boolean q(int localFieldId, int fieldId, Observable observable) {
        // No observable is ever registered, so no change is reported.
        return false;
    }

    @Override
    public final boolean t(Object variable) {
        // The variable is cast to QuizStateBinder, so any other type throws; true is returned
        // otherwise.
        setViewModel((QuizStateBinder) variable);
        return true;
    }

    @Override
    public final void setViewModel(QuizStateBinder viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        g();
        r();
    }
}
