/*
 * Binds a purchase list item to a DiscountViewModel held in the base class's itemModel. The
 * model's two observable strings fill the two text views, and taps on the action button or the
 * thumbnail send ClearRequest.INSTANCE to the model's stateLiveData. onFieldChange only sets bits
 * in mDirtyFlags, and setItem also calls markDirty and notifyChange. executeBindings takes and
 * clears the bits under the lock, re-reads the observables whose bits are set and rewrites only
 * the matching views. Registration indices 0 and 1 are the field ids onFieldChange switches on.
 */
package app.ui.binding;

import com.mimevel.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableString;
import app.discount.DiscountViewModel;
import app.binding.callback.TextChangeListener;
import app.plan.event.ClearRequest;
import ui.list.LifecycleOwner;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.callback.OnClickListener;
import presentation.BaseViewModel;

public final class PurchaseItemBinding extends AbstractItemActionBinding implements TextChangeListener {
    /**
     * Gives the views with ids dividerLine, thumbnailContainer and loadingProgress slots 5, 6 and
     * 7 of the mapBindings array.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bit 1 marks the title field, 2 the description field, 4 a new item model and 8 a full
     * rebind; the starting -1 is overwritten with 8 by requestRebind in the constructor.
     */
    public long mDirtyFlags = -1L;
    public final ImageView thumbnailView;
    public final OnClickListener primaryClickListener;
    public final OnClickListener secondaryClickListener;

    static {
        viewIdMap.put(R.id.dividerLine, 5);
        viewIdMap.put(R.id.thumbnailContainer, 6);
        viewIdMap.put(R.id.loadingProgress, 7);
    }

    public PurchaseItemBinding(View view) {
        this(view, BindingMapper.mapBindings(view, 8, null, viewIdMap));
    }

    private PurchaseItemBinding(View view, Object[] rawBindings) {
        // Slots 4, 5, 6, 3 and 2 go to the base class in its parameter order; slot 1 is the
        // thumbnail kept here and slot 0 the root ConstraintLayout.
        super(null, view,
                (AppCompatButton) rawBindings[4],
                (ImageView) rawBindings[5],
                (FrameLayout) rawBindings[6],
                (TextView) rawBindings[3],
                (TextView) rawBindings[2]);

        ProgressBar progressBar = (ProgressBar) rawBindings[7];
        actionButton.setTag(null);
        ((ConstraintLayout) rawBindings[0]).setTag(null);
        thumbnailView = (ImageView) rawBindings[1];
        thumbnailView.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        setRootTag(view);

        // The id given to each listener comes back as viewId in onClick; the action button uses 2
        // and the thumbnail uses 1, and both ids lead to the same setValue call.
        primaryClickListener = new OnClickListener(2, 1, this);
        secondaryClickListener = new OnClickListener(1, 1, this);

        requestRebind();
    }

    @Override
    public final void onClick(int viewId, View view) {
        // Ids other than 1 and 2 are ignored, as is any tap while itemModel is null.
        if (viewId != 1) {
            if (viewId == 2) {
                BaseViewModel itemModel = this.itemModel;
                if (itemModel != null) {
                    itemModel.stateLiveData.setValue(ClearRequest.INSTANCE);
                }
            }
        } else {
            BaseViewModel itemModel = this.itemModel;
            if (itemModel != null) {
                itemModel.stateLiveData.setValue(ClearRequest.INSTANCE);
            }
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
            mDirtyFlags = 8L;
        }
        notifyChange();
    }

    @Override
    public final boolean onFieldChange(int fieldId, int lifecycle, Observable observable) {
        switch (fieldId) {
            case 0:
                ObservableString titleLiveData = (ObservableString) observable;
                if (lifecycle == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            case 1:
                ObservableString descriptionLiveData = (ObservableString) observable;
                if (lifecycle == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2L;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean onObservableChanged(LifecycleOwner viewModel) {
        setItem((DiscountViewModel) (Object) viewModel);
        return true;
    }

    @Override
    public final void setItem(DiscountViewModel itemModel) {
        // Bit 4 is in both field masks, 13 and 14, so the next pass re-registers on the new
        // model's titleLiveData and descriptionLiveData.
        this.itemModel = itemModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        markDirty();
        notifyChange();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        DiscountViewModel discount = itemModel;
        String title = null;
        String subtitle = null;

        // For example, a description change sets bit 2: 2 & 14 is non-zero, so descriptionLiveData
        // is re-read, while 2 & 13 is zero and the title is left as it is.
        if ((flags & 15L) != 0L) {
            // title
            if ((flags & 13L) != 0L) {
                ObservableString titleLiveData = discount != null ? discount.titleLiveData : null;
                updateRegistration(0, titleLiveData);
                title = titleLiveData != null ? (String) titleLiveData.value : null;
            }
            // subtitle
            if ((flags & 14L) != 0L) {
                ObservableString subtitleLiveData = discount != null ? discount.descriptionLiveData : null;
                updateRegistration(1, subtitleLiveData);
                subtitle = subtitleLiveData != null ? (String) subtitleLiveData.value : null;
            }
        }

        if ((flags & 8L) != 0L) {
            actionButton.setOnClickListener(primaryClickListener);
            thumbnailView.setOnClickListener(secondaryClickListener);
        }
        // The description text is written into titleText and the title text into subtitleText;
        // with no model, both receive null.
        if ((flags & 14L) != 0L) {
            TextViewBindingAdapter.setText(titleText, subtitle);
        }
        if ((flags & 13L) != 0L) {
            TextViewBindingAdapter.setText(subtitleText, title);
        }
    }
}
