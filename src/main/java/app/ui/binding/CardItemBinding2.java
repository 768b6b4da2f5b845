/*
 * Binds a card layout holding a CardView and a TextView, with behaviour picked by the
 * constructor's variant argument: variant 0 tracks two observed fields and every other value
 * tracks one. Each observed change or full invalidation ORs a bit into dirtyFlags under the object
 * lock. executeBindings later takes and clears that mask and refreshes only the views whose bit
 * group is set. The click listener is attached only on a pass that follows invalidateAll, because
 * only that path sets the bit each variant tests for it.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.binding.BindingMapper;
import app.observable.ObservableString;
import app.observable.ObservableString;
import kotlin.jvm.internal.Intrinsics;
import app.binding.callback.TextChangeListener;
import ui.list.LifecycleOwner;

public final class CardItemBinding2 extends BindingMapper implements TextChangeListener {

    /**
     * Fixed at construction; every overridden method switches on it, with 0 taking its own branch
     * and any other value sharing the default branch.
     */
    public final int variant;

    /**
     * Mask of pending work: in variant 0, value 1 marks observed field 0, 2 marks field 1 and 8 a
     * full rebind; in the other variants, 1 marks field 0 and 4 a full rebind.
     */
    public long dirtyFlags;

    public final CardView cardView;

    public final TextView textView;

    public final OnClickListener clickListener;

    public CardItemBinding2(View view, int variant) {
        // The layout is mapped into two slots, index 0 the card and index 1 the text view, which
        // the private constructor unpacks.
        this(view, variant, mapBindings(view, 2, null, null));
    }

    // The views are mapped before the superclass constructor runs.
    private CardItemBinding2(View view, int variant, Object[] bindings) {
        super(null, view, variant == 1 ? 1 : 2);
        this.variant = variant;

        // Starts with every bit set; invalidateAll at the end of the constructor replaces it with
        // the variant's full-rebind bit.
        this.dirtyFlags = -1L;

        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);

        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);

        setRootTag(view);
        this.clickListener = new OnClickListener(1, 1, this);
        // Runs last so that the first executeBindings pass sees the full-rebind bit and attaches
        // clickListener, which must already exist by then.
        invalidateAll();
    }

    private void ignoreClick(int sourceId, View view) {}

    private void ignoreOtherClick(int sourceId, View view) {}

    @Override
    public final void invalidateAll() {
        switch (variant) {
            case 0:
                synchronized (this) {
                    dirtyFlags = 8L;
                }
                requestRebind();
                break;
            default:

                synchronized (this) {
                    dirtyFlags = 4L;
                }
                requestRebind();
                break;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        switch (variant) {
            case 0:
                synchronized (this) {
                    // True while any dirty bit still waits for executeBindings; both branches test
                    // the same mask.
                    if(this.dirtyFlags == 0L)
                        return false;
                    return true;
                }
            default:

                synchronized (this) {
                    if(this.dirtyFlags == 0L)
                        return false;
                    return true;
                }
        }
    }

    @Override
    public final boolean setModel(Object viewModel){

        switch (variant) {
            case 0:
                Intrinsics.checkNotNull(viewModel);
                // No variant takes a model.
                return false;
            default:

                // Kotlin's checkNotNull throws a NullPointerException on null, so a null model
                // fails here instead of returning false.
                Intrinsics.checkNotNull(viewModel);

                return false;
        }

    }

    @Override
    public final void onClick(int sourceId, View view) {
        int currentVariant = variant;
    }

    @Override
    public final void executeBindings(){
        switch (variant) {
            case 0: {
                long j;
                synchronized (this) {
                    // Taking and clearing the mask under the lock means a field change that
                    // arrives during this pass sets a fresh bit for the next pass instead of being
                    // lost.
                    j = dirtyFlags;
                    dirtyFlags = 0L;
                }
                if ((0xfL & j) != 0L) {
                    // 0xd is 1|4|8 and 0xe is 2|4|8. A change of field 0 alone (1) reaches only
                    // the text branches, a change of field 1 (2) only the background branches, and
                    // a full rebind (8) reaches both.
                    if ((j & 0xdL) != 0L) {
                        u(0, null);
                    }
                    if ((j & 0xeL) != 0L) {
                        u(1, null);
                    }
                }
                // Only a full rebind reattaches the listener; field changes leave it in place.
                if ((8L & j) != 0L) {
                    cardView.setOnClickListener(clickListener);
                }
                if ((j & 0xeL) != 0L) {
                    cardView.setCardBackgroundColor(null);
                }
                if ((j & 0xdL) != 0L) {
                    TextViewBindingAdapter.setText(textView, null);
                }
                break;
            }
            default: {
                long j;
                synchronized (this) {
                    j = dirtyFlags;
                    dirtyFlags = 0L;
                }

                // Here a field-0 change (1) and a full rebind (4) both pass the mask 7, so either
                // one refreshes the text.
                long j2 = j & 7L;
                if (j2 != 0L) {

                    u(0, null);

                }

                if ((j & 4L) != 0L) {

                    cardView.setOnClickListener(clickListener);
                }

                if (j2 != 0L) {

                    TextViewBindingAdapter.setText(textView, null);
                }
                break;
            }
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, androidx.databinding.Observable observable) {
        switch (variant) {
            case 0: {
                // Local field ids 0 and 1 map to dirty values 1 and 2. Any other id, or a fieldId
                // other than 0, is reported as not handled and marks nothing.
                if (localFieldId != 0) {
                    if (localFieldId != 1)
                        return false;
                    ObservableString secondText = (ObservableString) observable;
                    if (fieldId != 0)
                        return false;
                    synchronized (this) {
                        dirtyFlags |= 2L;
                    }
                } else {
                    ObservableString firstText = (ObservableString) observable;
                    if (fieldId != 0)
                        return false;
                    synchronized (this) {
                        dirtyFlags |= 1L;
                    }
                }
                return true;
            }
            default:


                // Only local field 0 is tracked in this branch, and it maps to dirty value 1.
                if(localFieldId != 0)
                    return false;
                ObservableString text = (ObservableString) observable;

                if(fieldId != 0)
                    return false;
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;

        }
    }
}
