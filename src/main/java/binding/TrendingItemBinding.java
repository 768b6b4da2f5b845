/*
 * Keeps one trending row in step with its TrendingItem through a bit set of pending changes in
 * mDirtyFlags. setItem and invalidateAll set bits under the object's lock and ask for a rebind,
 * while onFieldChange sets the bit of one changed field. executeBindings takes and clears the bits
 * and redraws only the views whose masks they hit. Each view has its own mask, so a change to one
 * field redraws that view alone, and a click reaches the item's callback through onClick.
 */
package binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.BindingMapper;
import app.binding.callback.OnClickListener;
import app.binding.callback.TextChangeListener;
import app.observable.ObservableString;
import app.trending.ui.TrendingItem;

/**
 * Binding of item_trending_list (one row of the trending list, app.question.adapter2.MultiTypeAdapter):
 * the subject icon, the title and the subtitle of a TrendingItem; a click on the row hands the
 * row's TrendingEntity to the item's onItemClick.
 */
public final class TrendingItemBinding extends BindingMapper implements TextChangeListener {

    // Bits 1, 2 and 4 mark icon, title and subtitle; 8 a new item; 16 a full rebind.
    private long mDirtyFlags = -1L;

    public final ConstraintLayout rootLayout;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    public TrendingItem mItem;

    private final OnClickListener mCallback1;

    public TrendingItemBinding(View root) {
        // Four views are mapped and taken by index 0 to 3 as root layout, icon, title and
        // subtitle.
        this(root, mapBindings(root, 4, null, null));
    }

    private TrendingItemBinding(View root, Object[] bindings) {
        // 3 matches the slots 0 to 2 used for icon, title and subtitle.
        super(null, root, 3);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Created once here, but attached to the row only when executeBindings sees a full rebind
        // (bit 16).
        this.mCallback1 = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 alone matches all four masks (0x19, 0x1a, 0x1c and 0x10), so every view is
            // redrawn and the click listener attached.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    /** The item is any TrendingItem; another type throws ClassCastException. */
    @Override
    public boolean setVariable(Object variable) {
        setItem((TrendingItem) variable);
        return true;
    }

    public void setItem(TrendingItem item) {
        this.mItem = item;
        synchronized (this) {
            // Bit 8 is in the three field masks but not in 0x10, so a new item redraws every view
            // but leaves the listener as it is.
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(0);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        // Only property id 0 and slots 0 to 2 set a bit; any other id returns false and changes
        // nothing.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            // Example: a title change in slot 1 sets bit 2, which only 0x1a contains, so only the
            // title view is redrawn.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copy and clear under the lock, so bits set during this pass are kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TrendingItem item = mItem;
        Drawable icon = null;
        String title = null;
        String subtitle = null;
        // 0x19 is slot 0 (bit 1) plus a new item (8) and a full rebind (16); 0x1a and 0x1c do the
        // same for slots 1 and 2.
        if ((dirtyFlags & 0x19L) != 0L) {
            ObservableString field = item != null ? item.getIcon() : null;
            updateRegistration(0, field);
            if (field != null) {
                icon = (Drawable) field.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            ObservableString field = item != null ? item.getTitle() : null;
            updateRegistration(1, field);
            if (field != null) {
                title = (String) field.get();
            }
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            ObservableString field = item != null ? item.getSubtitle() : null;
            updateRegistration(2, field);
            if (field != null) {
                subtitle = (String) field.get();
            }
        }
        // The constructor's invalidateAll sets bit 16, so the first pass attaches the listener.
        if ((dirtyFlags & 0x10L) != 0L) {
            rootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            // With no item, icon is null and the image view is given no drawable; title and
            // subtitle likewise reach their views as null.
            iconView.setImageDrawable(icon);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            TextViewBindingAdapter.setText(titleView, title);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            TextViewBindingAdapter.setText(subtitleView, subtitle);
        }
    }

    /** A row click with no item does nothing. */
    @Override
    public void onClick(int sourceId, View view) {
        TrendingItem item = mItem;
        if (item != null) {
            // The entity is read from the current mItem when the row is clicked, not when it was
            // bound.
            item.getOnItemClick().invoke(item.getTrendingEntity());
        }
    }
}
