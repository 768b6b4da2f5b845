/*
 * A binding with only a RecyclerView and no bound expressions: invalidateAll sets the dirty flags,
 * executeBindings clears them, and hasPendingBindings is the only reader.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModel;
import app.question2.QuestionTypeViewModel;
import androidx.databinding.Observable;

public final class SelectorBinding extends BaseSelectorBinding
{
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static
    {
        sViewsWithIds.put(2131296939, 1);
    }

    @Override
    public final void executeBindings()
    {
        // Clearing under the lock is all a rebind does, so hasPendingBindings returns false after
        // it.
        synchronized (this)
        {
            mDirtyFlags = 0;
            return;
        }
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
            mDirtyFlags = 2;
        }
        super.requestRebind();
    }

    /**
     * No observables are registered, so every field change is declined.
     */
    @Override
    public final boolean onFieldChange(int i, int j, Observable obj1)
    {
        return false;
    }

    @Override
    public final boolean setVariable(Object variable)
    {
        // The cast throws ClassCastException for a value that isn't a QuestionTypeViewModel;
        // otherwise the method returns true.
        QuestionTypeViewModel questionTypeViewModel = (QuestionTypeViewModel) (Object) variable;
        return true;
    }

    /**
     * Takes resolved views directly and starts with no dirty bits until invalidateAll runs.
     */
    public SelectorBinding(Object dataBindingComponent, View view, RecyclerView recyclerview)
    {
        super(dataBindingComponent, view, recyclerview);
    }

    /** The view-id table under the name DataBinderMapperImpl reads. */
    public static final SparseIntArray viewsWithIds = sViewsWithIds;
}
