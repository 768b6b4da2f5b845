/*
 * Binds the practice-test review screen: a title text, a list with a shimmer placeholder, and
 * included header and footer layouts. The constructor maps eight slots, links both included
 * bindings back to this one and requests a full rebind. View-model observables are registered
 * under local ids, and a change on local id n (0 to 7) sets bit 1<<n. Setting the view model sets
 * 0x100, and a full rebind sets 0x200. executeBindings takes a snapshot of the flags and re-reads
 * only the values whose mask is hit. It applies them to the views, then lets the footer and header
 * run their own pending bindings.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import app.binding.BindingMapper.IncludedLayouts;
import ui.list.LifecycleOwner;
import app.practicetest.attempt.PracticeTestReviewViewModel;
import app.practicetest.attempt.ResultBannerState;

public final class PracticeTestBinding2 extends ShimmerListBinding {

    public static final IncludedLayouts sIncludes = new IncludedLayouts(8);

    public static final SparseIntArray sViewsWithIds;

    /**
     * All bits set at first; the constructor's requestRebind replaces this with 0x200.
     */
    public long mDirtyFlags = -1L;

    public final FrameLayout footerContainer;

    public final TextView titleText;

    static {
        // The root in slot 0 includes the header layout into slot 5 and the footer layout into
        // slot 6.
        sIncludes.setIncludes(0,
            new String[]{"layout_practice_test_header", "layout_practice_test_review_footer"},
            new int[]{5, 6},
            new int[]{2131493018, 2131493019});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296719, 7);
    }

    @Override
    public final boolean setVariableInternal(final LifecycleOwner variable) {
        // Throws ClassCastException for any other type; otherwise the variable is always accepted.
        setViewModel((PracticeTestReviewViewModel) (Object) variable);
        return true;
    }

    @Override
    public final void setViewModel(final PracticeTestReviewViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Every mask tested in executeBindings includes 0x100, so a new view model makes every
            // value be re-read.
            mDirtyFlags |= 0x100L;
        }
        notifyChange();
        scheduleRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending if this binding or either included binding still has work.
        if (footer.hasPendingBindings()) {
            return true;
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            // Assigns rather than ORs: 0x200 alone is enough, because every mask in
            // executeBindings includes it.
            mDirtyFlags = 0x200L;
        }
        footer.requestRebind();
        header.requestRebind();
        scheduleRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable observable) {
        // Local id n maps to bit 1<<n, and only fieldId 0 counts. Example: a change on local id 5
        // sets 0x20. In executeBindings, 0x20 & 0x320 is nonzero, so only colorLive is re-read and
        // only the text color is set.
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            case 6:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            case 7:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The snapshot and clear happen under the lock, so bits set during this pass wait for the
        // next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PracticeTestReviewViewModel viewModel = this.viewModel;
        ResultBannerState viewModelResultState;
        Drawable viewModelTitleLive;
        ColorStateList viewModelColorLive;
        String viewModelStatusLive;
        Drawable viewModelSubtitleLive;
        int viewModelVisibilityLive;
        int shimmerVisibility;
        int listVisibility;
        // 0x3b7 is the union of every mask below. When it misses, no view is touched, so the
        // else-branch defaults are never applied.
        if ((dirtyFlags & 0x3b7L) != 0L) {
            long loadingDirtyFlags = dirtyFlags & 0x301L;
            if (loadingDirtyFlags != 0L) {
                ObservableBoolean viewModelLoadingState = viewModel != null ? viewModel.loadingState : null;
                // Registering under local id 0 routes later loadingState changes to bit 0x1.
                updateRegistration(0, viewModelLoadingState);
                boolean loading = viewModelLoadingState != null ? viewModelLoadingState.value : false;
                if (loadingDirtyFlags != 0L) {
                    // remember which visibility branch was taken
                    dirtyFlags |= loading ? 10240L : 5120L;
                }
                // While loading, the shimmer is shown (0 is View.VISIBLE) and the list hidden (8
                // is View.GONE); otherwise the reverse.
                shimmerVisibility = loading ? 0 : 8;
                listVisibility = loading ? 8 : 0;
            } else {
                // These defaults never reach a view, because the visibility calls below run only
                // under the same 0x301 mask.
                shimmerVisibility = 0;
                listVisibility = 0;
            }
            if ((dirtyFlags & 0x302L) != 0L) {
                ObservableString statusLive = viewModel != null ? viewModel.statusLive : null;
                updateRegistration(1, statusLive);
                viewModelStatusLive = statusLive != null ? (String) statusLive.value : null;
            } else {
                viewModelStatusLive = null;
            }
            if ((dirtyFlags & 0x304L) != 0L) {
                ObservableString subtitleLive = viewModel != null ? viewModel.subtitleLive : null;
                updateRegistration(2, subtitleLive);
                viewModelSubtitleLive = subtitleLive != null ? (Drawable) subtitleLive.value : null;
            } else {
                viewModelSubtitleLive = null;
            }
            if ((dirtyFlags & 0x310L) != 0L) {
                ObservableInt visibilityLive = viewModel != null ? viewModel.visibilityLive : null;
                updateRegistration(4, visibilityLive);
                viewModelVisibilityLive = visibilityLive != null ? visibilityLive.value : 0;
            } else {
                viewModelVisibilityLive = 0;
            }
            if ((dirtyFlags & 0x320L) != 0L) {
                ObservableString colorLive = viewModel != null ? viewModel.colorLive : null;
                updateRegistration(5, colorLive);
                viewModelColorLive = colorLive != null ? (ColorStateList) colorLive.value : null;
            } else {
                viewModelColorLive = null;
            }
            // resultState is read only for a new view model or a full rebind, since its mask 0x300
            // contains no field-change bit.
            viewModelResultState = (dirtyFlags & 0x300L) != 0L && viewModel != null ? viewModel.resultState : null;
            if ((dirtyFlags & 0x380L) != 0L) {
                ObservableString titleLive = viewModel != null ? viewModel.titleLive : null;
                updateRegistration(7, titleLive);
                viewModelTitleLive = titleLive != null ? (Drawable) titleLive.value : null;
            } else {
                viewModelTitleLive = null;
            }
        } else {
            listVisibility = 0;
            viewModelVisibilityLive = 0;
            shimmerVisibility = 0;
            viewModelStatusLive = null;
            viewModelTitleLive = null;
            viewModelSubtitleLive = null;
            viewModelResultState = null;
            viewModelColorLive = null;
        }
        if ((dirtyFlags & 0x300L) != 0L) {
            // The header receives the whole view model and the footer only the result state.
            header.setViewModel(viewModel);
            footer.setState(viewModelResultState);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            // Each of the five updates to titleText runs only when its own bit, 0x100 or 0x200 is
            // set, so one changed observable touches one attribute.
            TextViewBindingAdapter.setText(this.titleText, viewModelStatusLive);
        }
        if ((dirtyFlags & 0x310L) != 0L) {
            this.titleText.setVisibility(viewModelVisibilityLive);
        }
        if ((dirtyFlags & 0x380L) != 0L) {
            TextViewBindingAdapter.setDrawableStart(this.titleText, viewModelTitleLive);
        }
        if ((dirtyFlags & 0x304L) != 0L) {
            this.titleText.setBackground(viewModelSubtitleLive);
        }
        if ((dirtyFlags & 0x320L) != 0L) {
            this.titleText.setTextColor(viewModelColorLive);
        }
        if ((dirtyFlags & 0x301L) != 0L) {
            // Both values come from the same loading flag, so after this pass the list and shimmer
            // are never visible together.
            this.recyclerView.setVisibility(listVisibility);
            this.shimmerView.setVisibility(shimmerVisibility);
        }
        // The included bindings run after this pass has pushed the view model and result state
        // into them.
        footer.executePendingBindings();
        header.executePendingBindings();
    }

    public PracticeTestBinding2(final View root) {
        // Delegates so the slot array is built once, before the super call.
        this(root, BindingMapper.mapBindings(root, 8, sIncludes, sViewsWithIds));
    }

    private PracticeTestBinding2(final View root, final Object[] bindings) {
        // Slots 6 and 5 carry the two included bindings, slot 0 the container, slot 3 the list and
        // slot 1 the shimmer layout.
        super(null, root, (PageItemBindingBase) bindings[6], (ConstraintLayout) bindings[0], (ListItemBindingBase) bindings[5], (RecyclerView) bindings[3], (ShimmerFrameLayout) bindings[1]);
        NestedScrollView scrollView = (NestedScrollView) bindings[7];
        BindingMapper _old_header = this.header;

        // Links the included binding to this one; the null check covers a slot that mapped to no
        // binding.
        if (_old_header != null) {
            _old_header.containingBinding = this;
        }
        this.container.setTag(null);
        BindingMapper _old_footer = this.footer;

        if (_old_footer != null) {
            _old_footer.containingBinding = this;
        }
        this.footerContainer = (FrameLayout) bindings[2];
        this.footerContainer.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.recyclerView.setTag(null);
        this.shimmerView.setTag(null);
        setRootTag(root);
        // Last step, once every field is set and every tag cleared.
        requestRebind();
    }

}
