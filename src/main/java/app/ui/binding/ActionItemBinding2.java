/*
 * Binds a back button, a primary button, an icon and a title text to a PracticeTestState. Clicks
 * arrive through three OnClickListener callbacks whose ids choose a branch in onClick, and each
 * branch sends an event on the view model's actionEvent. Bits in mDirtyFlags record what must be
 * refreshed: 1 for a change in the state observable (set by q), 2 for a new view model, and 4 for
 * the first full bind from n(). h() takes and clears the bits under the lock and updates only the
 * matching views.
 */
package app.ui.binding;

import app.observable.ObservableString;
import app.binding.callback.OnClickListener;
import app.binding.BindingMapper;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.Observable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;

import app.binding.callback.TextChangeListener;
import app.registration.form.BackEvent;
import app.registration.form.ClickEvent;
import app.registration.form.SelectEvent;
import app.practicetest.PracticeTestState;

public final class ActionItemBinding2 extends ButtonBinding implements TextChangeListener {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts with every bit set so l() reports pending work; the constructor's n() call then
     * narrows this to bit 4.
     */
    public long mDirtyFlags = -1L;

    public final OnClickListener mCallback3;

    public final OnClickListener mCallback1;

    public final OnClickListener mCallback2;

    static {
        sViewsWithIds.put(2131297228, 5);
    }

    public ActionItemBinding2(View root) {
        // The lookup fills 6 slots: indices 0 to 4 are the views cast below, and index 5 comes
        // from the single id registered in sViewsWithIds.
        this(root, BindingMapper.p(root, 6, null, sViewsWithIds));
    }

    // The looked-up views are handed straight to the superclass constructor
    private ActionItemBinding2(View root, Object[] bindings) {
        super(null, root,
                (MaterialButton) bindings[4],
                (AppCompatButton) bindings[3],
                (ImageView) bindings[1],
                (TextView) bindings[2]
        );
        this.backButton.setTag(null);
        this.primaryButton.setTag(null);
        this.iconView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        s(root);
        // The first argument is the id that onClick switches on: h() attaches id 3 to backButton,
        // 2 to primaryButton and 1 to iconView.
        this.mCallback3 = new OnClickListener(3, 1, this);
        this.mCallback1 = new OnClickListener(1, 1, this);
        this.mCallback2 = new OnClickListener(2, 1, this);
        n();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        PracticeTestState viewModel;
        switch (sourceId) {
            // Each branch reads the view model at click time and drops the click when it is null.
            case 1:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.actionEvent.send(BackEvent.INSTANCE);
                }
                return;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    // The event carries the view model's errorMessage as it stands at the moment
                    // of the click.
                    SelectEvent event = new SelectEvent(viewModel.errorMessage);
                    viewModel.actionEvent.send(event);
                }
                return;
            case 3:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.actionEvent.send(ClickEvent.INSTANCE);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void h() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PracticeTestState viewModel = this.viewModel;
        // Mask 7 covers bits 1, 2 and 4, so the title is recomputed after a state change, a new
        // view model or the first bind. After setViewModel alone dirtyFlags is 2, so the title
        // updates but the listeners are not set again.
        long stateFlags = 7L & dirtyFlags;
        String value = null;
        if (stateFlags != 0L) {
            ObservableString state;
            if (viewModel != null) {
                state = viewModel.state;
            } else {
                state = null;
            }
            // Registers state as local field 0, the only id q() reacts to; with a null view model,
            // null is registered here and the title is set to null.
            u(0, state);
            if (state != null) {
                value = (String) state.b;
            }
        }
        if ((dirtyFlags & 4L) != 0L) {
            this.backButton.setOnClickListener(this.mCallback3);
            this.primaryButton.setOnClickListener(this.mCallback2);
            this.iconView.setOnClickListener(this.mCallback1);
        }
        if (stateFlags != 0L) {
            TextViewBindingAdapter.setText(this.titleText, value);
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
            mDirtyFlags = 4L;
        }
        r();
    }

    @Override
    public final boolean q(int localFieldId, int fieldId, Observable observable) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final boolean t(Object variable) {
        setViewModel((PracticeTestState) variable);
        return true;
    }

    @Override
    public final void setViewModel(PracticeTestState viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        g();
        r();
    }
}
