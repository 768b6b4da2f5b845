/*
 * Binds a ShareAppViewModel to a row with two icons and three text views. The view model's title
 * observable feeds the subtitle text, and four views forward clicks to onClick, which posts a
 * SelectEvent or OpenEvent carrying the view model's message. Setting the view model or changing
 * the title marks mDirtyFlags and requests a rebind; executeBindings takes and clears the flags
 * under the lock, refreshes the title registration and attaches the click listeners only on a full
 * rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModel;
import shareevents.OpenEvent;
import shareevents.SelectEvent;
import shareapp.ShareAppViewModel;
import app.binding.callback.TextChangeListener;
import databinding.FragmentShareAppBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.callback.OnClickListener;
import androidx.databinding.Observable;
import app.observable.ObservableString;
import app.binding.BindingMapper;

/**
 * Row bound to a ShareAppViewModel. The subtitle shows viewModel.title, and four click targets post
 * select or open events for the plan. Dirty bits: 1 means title changed, 2 means the view model
 * was replaced, and 4 requests a full rebind.
 */
public final class ItemCountryBinding extends FragmentShareAppBinding implements TextChangeListener
{
    /**
     * One id maps to slot 6; mapBindings returns seven slots, of which 0 to 5 are cast in the
     * constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    public final TextView mLabel;
    public final OnClickListener mCallback3;
    public final OnClickListener mCallback4;
    public final OnClickListener mCallback1;
    public final OnClickListener mCallback2;

    static
    {
        sViewsWithIds.put(2131296424, 6);
    }

    public ItemCountryBinding(View view)
    {
        this(view, BindingMapper.mapBindings(view, 7, null, sViewsWithIds));
    }

    private ItemCountryBinding(View view, Object[] obj)
    {
        // Slots 4, 2, 5 and 1 go to the parent constructor; slot 3 is kept here as mLabel.
        super(null, view, (ImageView) obj[4], (ImageView) obj[2], (TextView) obj[5], (TextView) obj[1]);
        mDirtyFlags = -1;
        super.leftIcon.setTag(null);
        super.rightIcon.setTag(null);
        ((ConstraintLayout) obj[0]).setTag(null);
        mLabel = (TextView) obj[3];
        mLabel.setTag(null);
        super.titleText.setTag(null);
        super.subtitleText.setTag(null);
        bindRootView(view);
        // Callback ids decide the event in onClick: 1 and 2 select, 3 and 4 open.
        mCallback3 = new OnClickListener(3, 1, this);
        mCallback4 = new OnClickListener(4, 1, this);
        mCallback1 = new OnClickListener(1, 1, this);
        mCallback2 = new OnClickListener(2, 1, this);
        invalidateAll();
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
        String s;
        s = null;
        // Mask 7 is a title change, a new view model or a full rebind; a null view model or title
        // leaves s null, which setText applies as no text.
        if ((l & 7) != 0)
        {
            ObservableString observableReference;
            if (viewModel != null)
                observableReference = viewModel.title;
            else
                observableReference = null;
            super.updateRegistration(0, observableReference);
            if (observableReference != null)
                s = (String) observableReference.value;
        }
        // Listeners are attached only when bit 4 is set; onClick reads viewModel at click time, so
        // swapping the view model later needs no re-attach.
        if ((l & 4) != 0)
        {
            // rightIcon and mLabel use the select callbacks (1, 2); leftIcon and titleText use the
            // open callbacks (3, 4).
            super.leftIcon.setOnClickListener(mCallback3);
            super.rightIcon.setOnClickListener(mCallback1);
            mLabel.setOnClickListener(mCallback2);
            super.titleText.setOnClickListener(mCallback4);
        }
        if ((l & 7) != 0)
            TextViewBindingAdapter.setText(super.subtitleText, s);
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
            // Replaces the -1 set in the constructor, so the first pass handles the full-rebind
            // bit, which mask 7 also covers.
            mDirtyFlags = 4;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, int j, Observable obj1)
    {
        switch (i)
        {
            case 0:
                return onChangeViewModelTitle((ObservableString) obj1, j);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelTitle(ObservableString obj1, int i)
    {
        // Only field id 0 counts as a title change; other ids are ignored.
        if (i != 0)
            return false;
        synchronized (this)
        {
            mDirtyFlags = (mDirtyFlags | 1);
            return true;
        }
    }

    @Override
    public final boolean setVariable(Object variable)
    {
        setViewModel((ShareAppViewModel) (Object) variable);
        return true;
    }

    @Override
    public final void setViewModel(ShareAppViewModel planViewModel)
    {
        // Stored on the parent's viewModel field, which executeBindings and onClick read.
        super.viewModel = planViewModel;
        synchronized (this)
        {
            mDirtyFlags = mDirtyFlags | 2;
        }
        super.notifyChange();
        super.requestRebind();
    }

    @Override
    public final void onClick(int i, View view)
    {
        ShareAppViewModel planviewmodel;
        switch (i)
        {
            case 1:
                // Each case re-reads viewModel, so a click before a view model is set does
                // nothing.
                planviewmodel = viewModel;
                if (planviewmodel != null)
                {
                    SelectEvent selectEvent = new SelectEvent(planviewmodel.message);
                    planviewmodel.events.post(selectEvent);
                }
                break;
            case 2:
                planviewmodel = viewModel;
                if (planviewmodel != null)
                {
                    SelectEvent selectEvent = new SelectEvent(planviewmodel.message);
                    planviewmodel.events.post(selectEvent);
                }
                break;
            case 3:
                planviewmodel = viewModel;
                if (planviewmodel != null)
                {
                    OpenEvent openEvent = new OpenEvent(planviewmodel.message);
                    planviewmodel.events.post(openEvent);
                }
                break;
            case 4:
                planviewmodel = viewModel;
                if (planviewmodel != null)
                {
                    OpenEvent openEvent = new OpenEvent(planviewmodel.message);
                    planviewmodel.events.post(openEvent);
                }
                break;
        }
    }
}
