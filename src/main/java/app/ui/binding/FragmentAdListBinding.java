/*
 * Binds a ChapterViewModel to a list screen made of an ad banner, a RecyclerView, a shimmer
 * placeholder and an included empty-list layout. setViewModel and the chapterBuffer observer mark
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears the flags under the
 * lock, then pushes contentState into the empty-list child and chapterBuffer into the shimmer's
 * visibility. Bit 1 means chapterBuffer changed, 2 a new view model and 4 a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModel;
import app.chapter2.ChapterViewModel;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.binding.BindingMapper;
import app.binding.BindingMapper.IncludedLayouts;
import presentation.ErrorViewStyle;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;

public final class FragmentAdListBinding extends BaseAdBinding
{
    public static final IncludedLayouts sIncludes = new IncludedLayouts(6);
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final EmptyListBinding mEmptyList;

    static
    {
        final int LAYOUT_EMPTYLIST = 3;
        // The included empty_list_generic layout is declared under slot 0 and stored at slot 3,
        // which the constructor casts to EmptyListBinding.
        sIncludes.setIncludes(0, new String[]{"empty_list_generic"}, new int[]{LAYOUT_EMPTYLIST}, new int[]{2131492926});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296936, 4);
        sViewsWithIds.put(2131296397, 5);
    }

    public FragmentAdListBinding(View view)
    {
        this(view, BindingMapper.mapBindings(view, 6, sIncludes, sViewsWithIds));
    }

    private FragmentAdListBinding(View view, Object[] obj)
    {
        super(null, view, (AdView) obj[5], (RecyclerView) obj[4], (ShimmerFrameLayout) obj[1]);
        mDirtyFlags = -1;
        mEmptyList = (EmptyListBinding) obj[3];
        // When the include is present, the child records this binding as its containingBinding.
        if (mEmptyList != null)
            mEmptyList.containingBinding = this;
        ((ConstraintLayout) obj[0]).setTag(null);
        ((LinearLayout) obj[2]).setTag(null);
        mShimmerLayout.setTag(null);
        bindRootView(view);
        // Sets mDirtyFlags to 4, replacing the -1 above, so the first executeBindings applies
        // every value.
        invalidateAll();
    }

    @Override
    public final void executeBindings()
    {
        final long dirtyFlags;
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final ErrorViewStyle contentState;
        final int chapterBuffer;
        final ChapterViewModel viewModel = mViewModel;

        // Mask 7 covers all three bits. A new view model alone (flags 2) re-reads contentState and
        // re-registers chapterBuffer; a chapterBuffer change alone (flags 1) leaves contentState
        // null, and the child is not updated because bits 2 and 4 are clear.
        if ((dirtyFlags & 7) != 0)
        {
            if ((dirtyFlags & 6) != 0 && viewModel != null)
                contentState = viewModel.contentState;
            else
                contentState = null;

            final ObservableInt observableNumber;
            if (viewModel != null)
                observableNumber = viewModel.chapterBuffer;
            else
                observableNumber = null;

            // Called with null too, so slot 0 tracks whichever field the current view model holds.
            super.updateRegistration(0, observableNumber);
            if (observableNumber != null)
                chapterBuffer = observableNumber.value;
            else
                chapterBuffer = 0;
        }
        else
        {
            chapterBuffer = 0;
            contentState = null;
        }

        if ((dirtyFlags & 6) != 0)
            mEmptyList.setViewModel(contentState);

        // A missing view model gives 0, which setVisibility treats as View.VISIBLE.
        if ((dirtyFlags & 7) != 0)
            mShimmerLayout.setVisibility(chapterBuffer);

        // The child's own pending changes are flushed on every pass, even when no bit here was
        // set.
        mEmptyList.executeChildBindings();
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0)
                return true;
        }

        if (mEmptyList.hasPendingBindings())
            return true;

        return false;
    }

    @Override
    public final void invalidateAll()
    {
        synchronized (this)
        {
            mDirtyFlags = 4;
        }

        mEmptyList.invalidateAll();
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable object)
    {
        switch (localFieldId)
        {
            case 0 :
                return onChangeViewModelChapterBuffer((ObservableInt) object, fieldId);
            default :
                return false;
        }
    }

    private boolean onChangeViewModelChapterBuffer(ObservableInt observableNumber, int fieldId)
    {
        // Only field id 0 marks bit 1; any other id returns false and leaves the flags alone.
        if (fieldId != 0)
            return false;

        synchronized (this)
        {
            mDirtyFlags |= 1;
        }

        return true;
    }

    @Override
    public final boolean setVariable(Object variable)
    {
        // A value that isn't a ChapterViewModel fails the cast with ClassCastException; null is
        // accepted and clears the view model.
        setViewModel((ChapterViewModel) (Object) variable);

        return true;
    }

    @Override
    public final void setViewModel(ChapterViewModel chapterViewModel)
    {
        mViewModel = chapterViewModel;

        synchronized (this)
        {
            mDirtyFlags |= 2;
        }

        notifyChange();
        super.requestRebind();
    }
}
