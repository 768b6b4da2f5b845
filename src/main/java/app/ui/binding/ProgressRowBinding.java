/*
 * Binds a progress row layout to a PlanViewModel held in mExtraView from the base class. daysLeft
 * drives the progress bar's progress and maxDays its maximum, and tapping the image posts
 * ClearRequest.INSTANCE to the model's stateLiveData. onFieldChange only sets bits in mDirtyFlags,
 * and onObservableChanged also calls markDirty and notifyChange. executeBindings later takes and
 * clears those bits under the lock, re-reads the observables whose bits are set and updates only
 * the affected calls.
 */
package app.ui.binding;

import com.mimevel.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.binding.callback.TextChangeListener;
import app.plan.event.ClearRequest;
import app.plan2.PlanViewModel;
import ui.list.LifecycleOwner;
import app.binding.callback.OnClickListener;
import presentation.ResourceViewModel;

public final class ProgressRowBinding extends BaseContentBinding implements TextChangeListener {

    /**
     * Places the views with ids progressBar and day at slots 3 and 4 of the array built by
     * mapBindings.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Bit 1 marks daysLeft, 2 maxDays, 4 a new view model and 8 a full rebind; the initial -1 is
     * replaced by 8 in the constructor's requestRebind.
     */
    public long mDirtyFlags = -1L;
    public final ImageView imageView;
    public final OnClickListener clickListener;

    static {
        viewIdMap.put(R.id.progressBar, 3);
        viewIdMap.put(R.id.day, 4);
    }

    public ProgressRowBinding(View view) {
        this(view, BindingMapper.mapBindings(view, 5, null, viewIdMap));
    }

    private ProgressRowBinding(View view, Object[] bindings) {
        // Slot 2 is the ProgressBar handed to the base class, which this class later reaches as
        // contentView.
        super(null, view, (ProgressBar) bindings[2]);

        TextView day = (TextView) bindings[4];
        TextView progressText = (TextView) bindings[3];
        ((ProgressBar) contentView).setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        setRootTag(view);

        clickListener = new OnClickListener(1, 1, this);

        requestRebind();
    }

    @Override
    public final void onClick(int viewId, View view) {
        // With no view model set, the tap does nothing.
        ResourceViewModel viewModel = (PlanViewModel) mExtraView;
        if (viewModel != null) {
            viewModel.stateLiveData.postValue(ClearRequest.INSTANCE);
        }
    }

    @Override
    public final boolean onFieldChange(int fieldId, int lifecycle, Observable observable) {

        switch (fieldId) {
            case 0 -> {
                return onFieldDaysLeft((ObservableInt) observable, lifecycle);
            }
            case 1 -> {
                return onFieldMaxDays((ObservableInt) observable, lifecycle);
            }
            default -> {
                return false;
            }
        }
    }

    private boolean onFieldDaysLeft(ObservableInt daysLeft, int lifecycle) {
        if (lifecycle == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldMaxDays(ObservableInt maxDays, int lifecycle) {
        if (lifecycle == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }

            return true;
        }
        return false;
    }

    @Override
    public final boolean onObservableChanged(LifecycleOwner viewModel) {
        // Bit 4 belongs to both field masks, 13 and 14, so the next pass re-registers on the new
        // model's daysLeft and maxDays.
        mExtraView = (PlanViewModel) (Object) viewModel;

        synchronized (this) {
            mDirtyFlags |= 4L;
        }

        markDirty();
        notifyChange();
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        PlanViewModel vm = (PlanViewModel) mExtraView;

        // With a null view model both stay 0, so the bar gets progress 0 and max 0.
        int daysLeft = 0;
        int maxDays = 0;

        // 15 covers bits 1 to 8. For example, a maxDays change sets only bit 2: 2 & 14 is
        // non-zero, so maxDays is re-read and setMax runs, while 2 & 13 is zero, so daysLeft and
        // setProgress are skipped.
        if ((dirtyFlags & 15L) != 0L) {
            if ((dirtyFlags & 13L) != 0L) {
                ObservableInt observable = vm != null ? vm.daysLeft : null;
                updateRegistration(0, observable);
                if (observable != null) daysLeft = observable.value;
            }
            if ((dirtyFlags & 14L) != 0L) {
                ObservableInt observable = vm != null ? vm.maxDays : null;
                updateRegistration(1, observable);
                if (observable != null) maxDays = observable.value;
            }
        }

        // daysLeft -> setProgress
        if ((dirtyFlags & 13L) != 0L) {
            ((ProgressBar) contentView).setProgress(daysLeft);
        }

        // maxDays -> setMax
        if ((dirtyFlags & 14L) != 0L) {
            ((ProgressBar) contentView).setMax(maxDays);
        }

        // clickListener
        if ((dirtyFlags & 8L) != 0L) {
            // The click listener is attached only on a full rebind, bit 8, and not when the view
            // model changes.
            this.imageView.setOnClickListener(clickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) return false;
        }
        return true;
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            // Assignment rather than OR clears other pending bits; 8 lies in every mask, so the
            // next pass still recomputes everything.
            mDirtyFlags = 8L;
        }
        notifyChange();
    }
}
