/*
 * Binds a QuestionDetailViewModel to the parent's emptyText view: visibility drives its visibility
 * and questionText its text. The two observables sit in slots 0 and 1 and mark bits 1 and 2; bit 4
 * marks a new view model and bit 8 a full rebind. executeBindings takes and clears the flags under
 * the lock and applies each value only when its mask meets those flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModel;
import app.question2.QuestionDetailViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.observable.ObservableString;

public final class ItemSelectorBinding extends RecyclerBinding
{
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static
    {
        sViewsWithIds.put(2131296939, 2);
    }

    @Override
    public final void executeBindings()
    {
        long l;
        synchronized (this)
        {
            l = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QuestionDetailViewModel questionDetailViewModel = super.viewModel;
        int j = 0;
        String s = null;
        // 15 covers all four bits. 13 is 8 + 4 + 1 (visibility path) and 14 is 8 + 4 + 2 (text
        // path), so a visibility change alone leaves the text untouched.
        if ((0xfL & l) != 0)
        {
            if ((l & 13) != 0)
            {
                ObservableInt observableNumber;
                if (questionDetailViewModel != null)
                    observableNumber = questionDetailViewModel.visibility;
                else
                    observableNumber = null;
                super.updateRegistration(0, observableNumber);
                if (observableNumber != null)
                    j = observableNumber.value;
            }
            if ((l & 14) != 0)
            {
                ObservableString observableReference;
                if (questionDetailViewModel != null)
                    observableReference = questionDetailViewModel.questionText;
                else
                    observableReference = null;
                super.updateRegistration(1, observableReference);
                if (observableReference != null)
                    s = (String) observableReference.value;
            }
        }
        if ((l & 14) != 0)
            TextViewBindingAdapter.setText(super.emptyText, s);
        if ((l & 13) != 0)
            super.emptyText.setVisibility(j);
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll()
    {
        synchronized (this)
        {
            // 8 is in both masks, so a full rebind sets both text and visibility.
            mDirtyFlags = 8;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, int j, Observable obj1)
    {
        switch (i)
        {
            case 0:
                return onChangeViewModelVisibility((ObservableInt) obj1, j);
            case 1:
                return onChangeViewModelQuestionText((ObservableString) obj1, j);
        }
        return false;
    }

    private boolean onChangeViewModelVisibility(ObservableInt obj1, int i)
    {
        if (i != 0)
            return false;
        synchronized (this)
        {
            mDirtyFlags = (mDirtyFlags | 1);
            return true;
        }
    }

    private boolean onChangeViewModelQuestionText(ObservableString obj1, int i)
    {
        if (i != 0)
            return false;
        synchronized (this)
        {
            mDirtyFlags = (mDirtyFlags | 2);
            return true;
        }
    }

    @Override
    public final boolean setVariable(Object variable)
    {
        // A value of another type fails the cast with ClassCastException.
        setViewModel((QuestionDetailViewModel) (Object) variable);
        return true;
    }

    @Override
    public final void setViewModel(QuestionDetailViewModel questionDetailViewModel)
    {
        // Bit 4 is in both masks, so both observables are re-read and re-registered against the
        // new view model.
        super.viewModel = questionDetailViewModel;
        synchronized (this)
        {
            mDirtyFlags = mDirtyFlags | 4;
        }
        super.notifyChange();
        super.requestRebind();
    }

    /**
     * Takes views already resolved by the caller instead of calling mapBindings, and leaves
     * mDirtyFlags at 0 until invalidateAll or setViewModel marks it.
     */
    public ItemSelectorBinding(Object dataBindingComponent, View view, RecyclerView recyclerview0, TextView textView0)
    {
        super(dataBindingComponent, view, recyclerview0, textView0);
    }

    /** The view-id table under the name DataBinderMapperImpl reads. */
    public static final SparseIntArray viewsWithIds = sViewsWithIds;
}
