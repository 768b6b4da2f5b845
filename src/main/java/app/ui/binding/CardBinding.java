/*
 * Binds a card layout so that its CardView gets a click listener on the first rebind. The
 * constructor maps the root's views, keeps the card and marks the binding dirty, and
 * executeBindings attaches cardClickListener when bit 0x2 is set. setVariable accepts a
 * StudyViewModel only to mark bit 0x1 and request a rebind. onClick has an empty body, so card
 * clicks trigger nothing here.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import app.book.viewmodel.StudyViewModel;
import androidx.databinding.Observable;
import app.binding.callback.TextChangeListener;
import presentation.BaseViewModel;

public final class CardBinding extends app.ui.binding.BaseBinding implements TextChangeListener {

    public static final SparseIntArray SPARSE_VIEWS;
    static {
        SPARSE_VIEWS = new SparseIntArray();
        SPARSE_VIEWS.put(2131297187, 2);
    }
    /**
     * invalidateAll sets bit 0x2, which attaches the listener. setVariable sets bit 0x1, which
     * only makes hasPendingBindings return true until the next pass.
     */
    public long dirtyFlags = -1L;
    // views
    public final androidx.cardview.widget.CardView cardView;
    // listeners
    public final OnClickListener cardClickListener;

    public CardBinding(View root) {
        super(null, root, 0);
        // The view array is built after the super call. cardView comes from slot 1 of a three-slot
        // array, and any view there that is not a CardView throws ClassCastException.
        final Object[] bindings = mapBindings(root, 3, null, SPARSE_VIEWS);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[1];
        this.cardView.setTag(null);
        setRootTag(root);
        // listeners
        cardClickListener = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        // Any value that is not a StudyViewModel makes this cast throw ClassCastException; null
        // passes the cast.
        StudyViewModel item = (StudyViewModel) variable;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0x2 attaches the listener, so a setVariable call on its own leaves the card
        // untouched.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cardView.setOnClickListener(cardClickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
    }
}
