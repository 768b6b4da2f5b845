/*
 * Drives the tab strip's visibility from the SubjectListViewModel's observed progressVisibility
 * number, as the concrete TabPagerBinding. A model swap, a change of that field or a full rebind
 * sets a bit in mDirtyFlags. executeBindings takes and clears the mask, re-registers the field and
 * applies its value to tabLayout; the view pager is not touched here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.subject.viewmodel.SubjectListViewModel;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import ui.list.LifecycleOwner;

public final class TabLayoutBinding extends TabPagerBinding {
    /**
     * Maps one view id to slot index 2 and is filled once in the static block.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Value 1 marks a progressVisibility change, 2 a new model and 4 a full rebind; it starts at
     * the field default of 0.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131297270, 2);
    }

    public TabLayoutBinding(Object obj, View view, TabLayout tabLayout, ViewPager2 pager2) {
        super(obj, view, tabLayout, pager2);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SubjectListViewModel subjectListViewModel = this.viewModel;
        // Any of the three bits under mask 7 refreshes the visibility.
        long changed = dirtyFlags & 7L;
        // Stays 0, View.VISIBLE, when there is no model or no field.
        int visibility = 0;
        if (changed != 0L) {
            ObservableInt progressVisibility = null;
            if (subjectListViewModel != null) {
                progressVisibility = subjectListViewModel.progressVisibility;
            }
            updateRegistration(0, progressVisibility);
            if (progressVisibility != null) {
                visibility = progressVisibility.value;
            }
        }
        if (changed != 0L) {
            this.tabLayout.setVisibility(visibility);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setModel(Object viewModel) {
        // Any other model type throws ClassCastException, and null is accepted; the model is
        // always reported as taken.
        setViewModel((SubjectListViewModel) (Object) viewModel);
        return true;
    }

    @Override
    public final void setViewModel(SubjectListViewModel subjectListViewModel) {
        this.viewModel = subjectListViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyModelChanged();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, androidx.databinding.Observable observable) {
        // Only local field 0 with fieldId 0 is tracked, and it maps to value 1.
        if (localFieldId != 0) {
            return false;
        }
        ObservableInt progressVisibility = (ObservableInt) observable;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /** The view-id table under the name DataBinderMapperImpl reads. */
    public static final SparseIntArray viewsWithIds = sViewsWithIds;
}
