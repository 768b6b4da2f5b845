/*
 * Binds the study body layout to a StudyViewModel. Two observable ints drive the visibility of two
 * views, and a back click is sent to the model's events. setItem stores the model and requests a
 * rebind. executeBindings reads textbookCache and paperCache, registers them as local fields 0 and
 * 1 so their changes come back through onFieldChange, and applies their values as visibilities.
 * The bits are 0x1 for a textbookCache change, 0x2 for a paperCache change, 0x4 for a new model
 * and 0x8 for a full invalidation.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import android.view.View;

import app.book.viewmodel.StudyViewModel;
import app.events.OpenBookListEvent;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.binding.callback.TextChangeListener;
import presentation.BaseViewModel;

public final class ImageListBinding extends app.ui.binding.ImageButtonListBinding implements TextChangeListener {

    public static final android.util.SparseIntArray SPARSE_VIEWS;
    static {
        SPARSE_VIEWS = new android.util.SparseIntArray();
        SPARSE_VIEWS.put(2131297123, 3);
        SPARSE_VIEWS.put(2131296952, 4);
        SPARSE_VIEWS.put(2131297229, 5);
        SPARSE_VIEWS.put(2131296953, 6);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces that with 0x8.
     */
    public long dirtyFlags = -1L;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout bookUi;
    // listeners
    public final OnClickListener backClickListener;

    public ImageListBinding(View root) {
        this(root, mapBindings(root, 7, null, SPARSE_VIEWS));
    }

    /**
     * Slots 2, 4 and 6 go to the superclass fields and slot 1 becomes bookUi. A slot holding the
     * wrong view type throws ClassCastException.
     */
    private ImageListBinding(View root, Object[] bindings) {
        super(null, root
            , (android.widget.ImageButton) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        this.backButton.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.bookUi = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.bookUi.setTag(null);
        setRootTag(root);
        // listeners
        backClickListener = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 alone gives a full pass, because masks 0xd and 0xe both include it and so
                // every value is read again.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(Object variable)  {
        setItem((StudyViewModel) variable);
        return true;
    }

    @Override
    public final void setItem(StudyViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        // The local ids match the updateRegistration calls in executeBindings: 0 is textbookCache
        // and 1 is paperCache. Any other id returns false.
        switch (localFieldId) {
            case 0 :
            {
                return onChangeItemTextbookCache((ObservableInt) object, fieldId);
            }
            case 1 :
            {
                return onChangeItemPaperCache((ObservableInt) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeItemTextbookCache(ObservableInt ItemTextbookCache, int fieldId) {
        // Only field id 0 marks bit 0x1. Any other id leaves the flags unchanged and returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemPaperCache(ObservableInt ItemPaperCache, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemTextbookCacheValue2 = 0;
        ObservableInt itemPaperCache = null;
        int itemPaperCacheValue = 0;
        StudyViewModel item = mItem;
        ObservableInt itemTextbookCache = null;

        // 0xf is the union of all four bits, so any pending change enters this block.
        if ((dirtyFlags & 0xfL) != 0) {
                // Mask 0xd combines a textbookCache change (0x1), a new model (0x4) and an
                // invalidation (0x8). A paperCache change alone skips this read: flags 0x2 give
                // 0x2 & 0xd = 0.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (item != null) {
                            // read item.textbookCache
                            itemTextbookCache = item.textbookCache;
                        }
                    // Runs even when the field is null, which keeps registration 0 in step with
                    // the current model.
                    updateRegistration(0, itemTextbookCache);

                    if (itemTextbookCache != null) {
                        // read item.textbookCache.value
                        itemTextbookCacheValue2 = itemTextbookCache.value;
                    }
                }
                // Mask 0xe combines a paperCache change (0x2), a new model and an invalidation.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (item != null) {
                            // read item.paperCache
                            itemPaperCache = item.paperCache;
                        }
                    updateRegistration(1, itemPaperCache);

                    if (itemPaperCache != null) {
                        // read item.paperCache.value
                        itemPaperCacheValue = itemPaperCache.value;
                    }
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.backButton.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The raw int goes straight to setVisibility, so the model has to hold a View
            // visibility constant. With no model the value is 0, which is View.VISIBLE.
            this.backButton.setVisibility(itemPaperCacheValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // bookUi follows textbookCache in the same way and is left untouched when only
            // paperCache changed.
            this.bookUi.setVisibility(itemTextbookCacheValue2);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is ignored. The handler posts the shared OpenBookListEvent on the model's
        // events, and a click before any setItem call does nothing.
        boolean itemNull = false;
        StudyViewModel item = mItem;

        itemNull = (item) != (null);
        if (itemNull) {
            OpenBookListEvent event = OpenBookListEvent.INSTANCE;
            item.events.post(event);
        }
    }
}
