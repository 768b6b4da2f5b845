/*
 * Binds one list item that shows the string from an ItemViewModel's image observable in the text
 * view left, and posts ITEM_CLICK to the view model when either clickable view is tapped. The
 * constructor asks BindingMapper.p for nine views, passes five of them to CardActionBinding, keeps
 * the slot-1 ImageView, builds two OnClickListener objects with ids 1 and 2, and calls n last.
 * setViewState and changes of the observed string set bits in mDirtyFlags; h reads and clears the
 * mask, passes the image observable to u as local field 0, writes the text and, on the pass after
 * n, attaches both click listeners.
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

import app.binding.callback.TextChangeListener;
import app.freetrial.viewmodel.ItemViewModel;
import coupon.event.ItemClickEvent;
import presentation.ResourceViewModel;

public final class ImageItemBinding extends CardActionBinding implements TextChangeListener {

    /**
     * Maps five view ids to slots 4 through 8 of the bindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, all bits, but the constructor's final call to n replaces it with 4.
     */
    public long mDirtyFlags = -1L;
    public final ImageView addNativeAdLL;

    /**
     * Id 1 is attached to addNativeAdLL and id 2 to ivDelete; onClick tells them apart by that id.
     */
    public final OnClickListener imageClickListener;
    public final OnClickListener buttonClickListener;

    static {
        sViewsWithIds.put(2131296677, 4);
        sViewsWithIds.put(2131297267, 5);
        sViewsWithIds.put(2131296721, 6);
        sViewsWithIds.put(2131297268, 7);
        sViewsWithIds.put(2131297217, 8);
    }

    public ImageItemBinding(View root) {
        this(root, BindingMapper.p(root, 9, null, sViewsWithIds));
    }

    private ImageItemBinding(View root, Object[] bindings) {
        // Slots 3, 4, 2, 5 and 7 go to the parent in the order its constructor takes them.
        super(null, root, (AppCompatButton) bindings[3], (ImageView) bindings[4], (TextView) bindings[2],
                (View) bindings[5], (View) bindings[7]);
        LinearLayout holderLayout = (LinearLayout) bindings[6];
        TextView titleView = (TextView) bindings[8];

        this.ivDelete.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.addNativeAdLL = (ImageView) bindings[1];
        this.addNativeAdLL.setTag(null);
        this.left.setTag(null);
        this.s(root);
        // Built before n, so both are ready when h sees bit 4 and attaches them.
        this.imageClickListener = new OnClickListener(1, 1, this);
        this.buttonClickListener = new OnClickListener(2, 1, this);
        this.n();
    }

    @Override
    public final void n() {
        synchronized (this){
            this.mDirtyFlags = 0x4L;
        }
        this.r();
    }

    @Override
    public final boolean l() {
        boolean pending;
        synchronized(this){
            if (mDirtyFlags == 0L) {
                pending = false;
            } else {
                pending = true;
            }
        }
        return pending;
    }

    @Override
    public final boolean t(Object variable) {
        // Casts to ItemViewModel; any other type throws ClassCastException, while null is accepted
        // and clears the view state.
        this.setViewState((ItemViewModel) (Object) variable);
        return true;
    }

    @Override
    public final void setViewState(ItemViewModel stateVM) {
        this.mViewState = stateVM;
        synchronized (this){
            // Bit 2 marks a replaced view state; h picks it up through the mask 7.
            this.mDirtyFlags |= 0x2L;
        }

        this.g();
        this.r();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Both ids post the same ITEM_CLICK event; nothing is posted while no view state is set.
        if(sourceId == 1) {
            ResourceViewModel resourceStateViewModel = this.mViewState;
            if(resourceStateViewModel != null){
                resourceStateViewModel.stateLiveData.postValue(ItemClickEvent.ITEM_CLICK);
            }
        }else if(sourceId == 2){
            ResourceViewModel resourceStateViewModel = this.mViewState;
            if(resourceStateViewModel != null){
                resourceStateViewModel.stateLiveData.postValue(ItemClickEvent.ITEM_CLICK);
            }
        }
    }

    @Override
    public final boolean q(int localFieldId, int fieldId, Observable object) {
        // Only local field 0, the image observable passed to u in h, is handled; any other id
        // reports no change.
        switch (localFieldId) {
            case 0:
                return this.onChangeImage((ObservableString) object, fieldId);
            default:
                return false;
        }
    }


    @Override
    public final void h() {
        long dirtyFlags;
        String imageUrl;
        synchronized(this){
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ItemViewModel viewModel = this.mViewState;
        ObservableString image = null;
        // 7 combines bit 1 (image changed), bit 2 (view state replaced) and bit 4 (initial pass);
        // after setViewState the mask is 2, 2 & 7 = 2, so the image is read again.
        long imageDirty = dirtyFlags & 7L;
        imageUrl = null;
        if (imageDirty != 0L) {
            if (viewModel != null) {
                image = viewModel.image;
            }

            // Passes the current image observable, or null when there is no view model, as local
            // field 0, the id q dispatches on.
            this.u(0, image);
            if (image != null) {
                // The observable's b value is cast to String; with no observable, imageUrl stays
                // null.
                imageUrl = (String) image.b;
            }

        }

        // Bit 4 is set only by n, so the listeners are attached on the pass after n and not on
        // later data updates.
        long listenerDirty = dirtyFlags & 4L;
        if (listenerDirty != 0L) {
            this.ivDelete.setOnClickListener(this.buttonClickListener);
            this.addNativeAdLL.setOnClickListener(this.imageClickListener);
        }

        if (imageDirty != 0L) {
            // The text view left receives the image string itself, or null when no observable
            // exists.
            TextViewBindingAdapter.setText(this.left, imageUrl);
        }
    }

    private boolean onChangeImage(ObservableString image, int fieldId) {
        // Only field id 0 counts as a change; any other id returns false without dirtying the
        // binding.
        if (fieldId != 0) return false;

        synchronized(this){
            this.mDirtyFlags |= 0x1L;
            return true;
        }
    }


}
