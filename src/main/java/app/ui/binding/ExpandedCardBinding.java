/*
 * Binds an expanded card layout to an ErrorStateHolder. Seven observable fields of the model fill
 * two buttons, two images and two text views, and taps on the two buttons and the icon call the
 * model's dispatch methods. setViewModel and onFieldChange only set bits in mDirtyFlags under the
 * object lock, and setViewModel also calls markDirty and notifyChange. executeBindings later takes
 * and clears those bits, re-reads only the observables whose bits are set and updates only the
 * views that depend on them. Registration indices 0 to 6 in executeBindings are the field ids
 * onFieldChange switches on.
 */
package app.ui.binding;

import com.mimevel.app.R;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.TextHelper;
import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import app.binding.callback.TextChangeListener;
import app.onboarding2.ErrorStateHolder;
import ui.list.LifecycleOwner;
import com.google.android.material.button.MaterialButton;
import app.binding.callback.OnClickListener;

public final class ExpandedCardBinding extends CardBaseBinding implements TextChangeListener {

    /**
     * Gives the view with id buttonRow slot 7 of the array built by mapBindings, which the
     * constructor casts to Barrier.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Bits 0x1 to 0x40 mark slots 0 to 6 (title, icon, actionLabel, visibility, message,
     * iconVisibility, detail), 0x80 marks a new view model and 0x100 a full rebind; the starting
     * -1 is overwritten with 0x100 by requestRebind in the constructor.
     */
    public long mDirtyFlags = -1L;

    public final OnClickListener primaryClickListener;
    public final OnClickListener secondaryClickListener;
    public final OnClickListener tertiaryClickListener;

    static {
        viewIdMap.put(R.id.buttonRow, 7);
    }

    public ExpandedCardBinding(View view) {
        this(view, BindingMapper.mapBindings(view, 8, null, viewIdMap));
    }

    private ExpandedCardBinding(View view, Object[] bindings) {
        // Slots 5, 6, 2, 1, 4 and 3 go to the base class in its parameter order; slot 0 is the
        // root ConstraintLayout.
        super(null, view,
                (MaterialButton) bindings[5],
                (AppCompatButton) bindings[6],
                (ImageView) bindings[2],
                (ImageView) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[3]);

        Barrier buttonRow = (Barrier) bindings[7];
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.iconView.setTag(null);
        this.badgeView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(view);

        // The id given to each listener comes back in onClick: 2 calls dispatchEvent, 3 calls
        // dispatchCallback and 1 calls dispatchAction.
        this.primaryClickListener = new OnClickListener(2, 1, this);
        this.secondaryClickListener = new OnClickListener(3, 1, this);
        this.tertiaryClickListener = new OnClickListener(1, 1, this);

        this.requestRebind();
    }

    @Override
    public final void onClick(int id, View view) {
        // Each case reads viewModel once into a local, and a tap with no model set, or with an
        // unknown id, does nothing.
        switch (id) {
            case 1 -> {
                ErrorStateHolder vm = viewModel;
                if (vm != null) vm.dispatchAction();
            }
            case 2 -> {
                ErrorStateHolder vm = viewModel;
                if (vm != null) vm.dispatchEvent();
            }
            case 3 -> {
                ErrorStateHolder vm = viewModel;
                if (vm != null) vm.dispatchCallback();
            }
        }
    }

    @Override
    public final boolean onFieldChange(int fieldId, int lifecycle, Observable observable) {
        // Each cast matches the observable type that executeBindings registers at that index; an
        // unknown id returns false without marking anything.
        switch (fieldId) {
            case 0 -> {
                return onFieldTitle((ObservableString) observable, lifecycle);
            }
            case 1 -> {
                return onFieldIcon((ObservableString) observable, lifecycle);
            }
            case 2 -> {
                return onFieldActionLabel((ObservableString) observable, lifecycle);
            }
            case 3 -> {
                return onFieldVisibility((ObservableInt) observable, lifecycle);
            }
            case 4 -> {
                return onFieldMessage((ObservableString) observable, lifecycle);
            }
            case 5 -> {
                return onFieldIconVisibility((ObservableInt) observable, lifecycle);
            }
            case 6 -> {
                return onFieldDetail((ObservableString) observable, lifecycle);
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public final boolean onObservableChanged(LifecycleOwner viewModel) {
        // The cast goes through Object, so a model that is not an ErrorStateHolder fails here with
        // a ClassCastException.
        this.setViewModel((ErrorStateHolder) (Object) viewModel);
        return true;
    }

    @Override
    public final void setViewModel(ErrorStateHolder viewModel) {
        // 0x80 is part of every field mask, 385 through 448, so the next pass re-reads all seven
        // fields and moves each registration to the new model's observables.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        markDirty();
        notifyChange();
    }

    private boolean onFieldDetail(ObservableString obs, int lifecycle) {
        // Only lifecycle 0 marks the field dirty and returns true; the six sibling handlers below
        // follow the same rule with their own bit.
        if (lifecycle == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldIconVisibility(ObservableInt obs, int lifecycle) {
        if (lifecycle == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldMessage(ObservableString obs, int lifecycle) {
        if (lifecycle == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldVisibility(ObservableInt obs, int lifecycle) {
        if (lifecycle == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldActionLabel(ObservableString obs, int lifecycle) {
        if (lifecycle == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldIcon(ObservableString obs, int lifecycle) {
        if (lifecycle == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldTitle(ObservableString obs, int lifecycle) {
        if (lifecycle == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // Taking and clearing the flags under the lock means a change that arrives during binding
        // sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        ErrorStateHolder vm = viewModel;
        Drawable icon = null;
        String title = null;
        String detail = null;
        String actionLabel = null;
        String message = null;
        // With no model both stay 0, the value of View.VISIBLE, so iconView and badgeView are
        // shown.
        int iconVisibility = 0;
        int visibility = 0;

        // 511 covers every bit from 0x1 to 0x100, so this block is skipped only when nothing is
        // pending.
        if ((dirty & 511L) != 0L) {
            // Each mask is the field's own bit plus 0x80 and 0x100; for example 385 is 0x100 |
            // 0x80 | 0x1, so only a title change, a new model or a full rebind re-reads title.
            if ((dirty & 385L) != 0L) {
                ObservableString titleObs = vm != null ? vm.title : null;
                updateRegistration(0, titleObs);
                if (titleObs != null) title = (String) titleObs.value;
            }

            if ((dirty & 386L) != 0L) {
                ObservableString iconObs = vm != null ? vm.icon : null;
                updateRegistration(1, iconObs);
                if (iconObs != null) icon = (Drawable) iconObs.value;
            }

            if ((dirty & 388L) != 0L) {
                ObservableString actionObs = vm != null ? vm.actionLabel : null;
                updateRegistration(2, actionObs);
                if (actionObs != null) actionLabel = (String) actionObs.value;
            }

            if ((dirty & 392L) != 0L) {
                ObservableInt visObs = vm != null ? vm.getVisibility() : null;
                updateRegistration(3, visObs);
                if (visObs != null) visibility = visObs.value;
            }

            if ((dirty & 400L) != 0L) {
                ObservableString msgObs = vm != null ? vm.message : null;
                updateRegistration(4, msgObs);
                if (msgObs != null) message = (String) msgObs.value;
            }

            if ((dirty & 416L) != 0L) {
                ObservableInt ivObs = vm != null ? vm.iconVisibility : null;
                updateRegistration(5, ivObs);
                if (ivObs != null) iconVisibility = ivObs.value;
            }

            if ((dirty & 448L) != 0L) {
                ObservableString detailObs = vm != null ? vm.detail : null;
                updateRegistration(6, detailObs);
                if (detailObs != null) detail = (String) detailObs.value;
            }
        }

        // Listeners are attached only on a full rebind, bit 0x100, and not when the model changes.
        if ((dirty & 256L) != 0L) {
            primaryButton.setOnClickListener(primaryClickListener);
            secondaryButton.setOnClickListener(secondaryClickListener);
            iconView.setOnClickListener(tertiaryClickListener);
        }

        // detail goes to primaryButton, actionLabel to secondaryButton, message to titleView and
        // title to subtitleView, each through TextHelper.setTextOrHide.
        if ((dirty & 448L) != 0L)
            TextHelper.setTextOrHide(primaryButton, detail);

        if ((dirty & 388L) != 0L)
            TextHelper.setTextOrHide(secondaryButton, actionLabel);

        // visibility drives iconView, while iconVisibility drives badgeView, which also shows the
        // icon drawable.
        if ((dirty & 392L) != 0L)
            iconView.setVisibility(visibility);

        if ((dirty & 386L) != 0L)
            badgeView.setImageDrawable(icon);

        if ((dirty & 416L) != 0L)
            badgeView.setVisibility(iconVisibility);

        if ((dirty & 400L) != 0L)
            TextHelper.setTextOrHide(titleView, message);

        if ((dirty & 385L) != 0L)
            TextHelper.setTextOrHide(subtitleView, title);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) return false;
        }
        return true;
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            // Assignment rather than OR drops other pending bits; this costs nothing because 0x100
            // is in every mask and so forces every view to update.
            mDirtyFlags = 0x100L;
        }
        notifyChange();
    }
}
