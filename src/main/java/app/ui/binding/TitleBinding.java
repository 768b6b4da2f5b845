/*
 * Binds one TextView to the title string of an ExamHeaderItem. onObservableChanged stores the
 * model and also calls markDirty and notifyChange, while onFieldChange reacts to the title
 * changing; both set bits in mDirtyFlags. executeBindings later re-reads title and sets the text.
 * Unlike the other bindings here, the view is passed in directly rather than found through
 * mapBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableString;
import app.question.viewmodel.ExamHeaderItem;
import ui.list.LifecycleOwner;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TitleBinding extends BindingMapper {

    public ExamHeaderItem viewModel;
    /**
     * Bit 1 marks a title change, 2 a new model and 4 a full rebind; the field starts at 0, so
     * hasPendingBindings is false until one of them is set.
     */
    public long mDirtyFlags;
    public final TextView titleView;

    public TitleBinding(Object bindingParent, View root, TextView titleView) {
        super(bindingParent, root, 1);
        this.titleView = titleView;
    }

    @Override
    public final void executeBindings() {
        long flags;

        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ExamHeaderItem model = this.viewModel;

        String title = null;
        // All three bits share one mask, 7, so any pending bit re-registers slot 0 and rewrites
        // the text; a null model or title field writes null.
        long value = flags & 7L;
        if (value != 0L) {
            ObservableString titleField = model != null ? model.title : null;
            this.updateRegistration(0, titleField);
            if (titleField != null) {
                title = (String) titleField.value;
            }
        }

        if (value != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.notifyChange();
    }

    private boolean onChangeViewModelTitle(ObservableString title, int status) {
        if (status == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int index, int status, Observable target) {
        if (index == 0) {
            return onChangeViewModelTitle((ObservableString) target, status);
        }

        return false;
    }

    @Override
    public final boolean onObservableChanged(LifecycleOwner viewModel) {
        this.viewModel = (ExamHeaderItem) viewModel;

        synchronized (this) {
            mDirtyFlags |= 2L;
        }

        markDirty();
        notifyChange();
        return true;
    }
}
