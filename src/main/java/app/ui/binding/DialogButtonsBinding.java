/*
 * Wires the two buttons of a quiz dialog so that each click posts a fixed event into the bound
 * model's stateLiveData. The listeners are attached on the first executeBindings after
 * invalidateAll and read the model only when clicked, so a null model makes both clicks do
 * nothing.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.practicetest.ui.QuizStateBinder;
import app.quiz.events.NoOpEvent;
import app.quiz.events.ViewResultConfirmedEvent;
import ui.list.LifecycleOwner;
import presentation.BaseViewModel;

/**
 * Binds two buttons to a QuizStateBinder. Bit 0 marks a new item and bit 1 a full invalidation. No
 * field is observed, so onFieldChange always returns false.
 */
public final class DialogButtonsBinding extends ButtonBarBinding2 implements app.binding.callback.TextChangeListener {

    /**
     * Views without a binding expression are found by id: the two ids map to slots 3 and 4 of the
     * array that mapBindings fills.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;
    public final OnClickListener onSecondaryClick;
    public final OnClickListener onPrimaryClick;

    static {
        viewIdMap.put(2131297228, 3);
        viewIdMap.put(2131297216, 4);
    }

    public DialogButtonsBinding(View root) {
        // Five slots: 0 is the root layout, 1 and 2 are the two buttons handed to the base class,
        // and 3 and 4 are the id-mapped views.
        this(root, app.binding.BindingMapper.mapBindings(root, 5, null, viewIdMap));
    }

    private DialogButtonsBinding(View root, Object[] out) {
        super(null, root, (MaterialButton) out[1], (AppCompatButton) out[2]);
        this.dirtyFlags = -1L;
        TextView secondLabel = (TextView) out[4];
        TextView firstLabel = (TextView) out[3];
        this.mMaterialButton.setTag(null);
        this.mAppCompatButton.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) out[0];
        constraintLayout.setTag(null);
        setRootTag(root);
        // Source ids 2 and 1 come back to handleClick as sourceId and choose which event is
        // posted.
        this.onSecondaryClick = new OnClickListener(2, 1, this);
        this.onPrimaryClick = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg0) {
        BaseViewModel buttonBarViewModel;
        switch (sourceId) {
            case 2:
                buttonBarViewModel = this.mItem;
                if (buttonBarViewModel != null) {
                    // LiveData.setValue must run on the main thread, which holds for a click
                    // callback.
                    buttonBarViewModel.stateLiveData.setValue(ViewResultConfirmedEvent.INSTANCE);
                }
                break;
            case 1:
                buttonBarViewModel = this.mItem;
                if (buttonBarViewModel != null) {
                    buttonBarViewModel.stateLiveData.setValue(NoOpEvent.INSTANCE);
                }
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Only the invalidation bit attaches listeners; a new item needs no view update because
        // handleClick reads mItem at click time.
        if ((flags & 2L) != 0) {
            this.mMaterialButton.setOnClickListener(this.onPrimaryClick);
            this.mAppCompatButton.setOnClickListener(this.onSecondaryClick);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, androidx.databinding.Observable object) {
        return false;
    }

    @Override
    public final boolean setVariable(Object variable) {
        // The cast throws ClassCastException for any object that is not a QuizStateBinder.
        this.setItem((QuizStateBinder) (Object) variable);
        return true;
    }

    @Override
    public final void setItem(QuizStateBinder item) {
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyChange();
        requestRebind();
    }
}
