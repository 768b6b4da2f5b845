/*
 * Binds a PracticeTestViewModel to a screen made of a title TextView, a RecyclerView, a shimmer
 * placeholder and two included layouts (header and footer) that have their own bindings.
 * Observable callbacks set bits in dirtyFlags. executeBindings takes those bits, rereads only the
 * matching observables and updates the views. It then feeds the view model and its headerState to
 * the included bindings and flushes them. invalidateAll, hasPendingBindings and executeBindings
 * all reach into both includes, so parent and children stay in step.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevel.app.R;
import app.practicetest.attempt.ResultBannerState;
import app.practicetest.ui.PracticeTestViewModel;

import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import app.binding.BindingMapper.IncludedLayouts;
import ui.list.LifecycleOwner;

public final class PracticeTestBinding extends FragmentListBinding {

    /**
     * Eight slots in total; the header layout fills slot 5 and the footer layout fills slot 6,
     * both included under the view at slot 0.
     */
    public static final IncludedLayouts INCLUDES;
    /**
     * Views found by id without a binding expression; the scroll view becomes slot 7.
     */
    public static final SparseIntArray viewIdMap;

    @NonNull
    public final FrameLayout footerLayout;
    @NonNull
    public final TextView titleText;
    /**
     * Bits are 0x1 isLoadingVisible, 0x2 resultText, 0x4 feedbackIcon, 0x8 header, 0x10
     * loaderVisibility, 0x20 buttonTint, 0x40 toolbarInclude, 0x80 feedbackText, 0x100 view model
     * replaced and 0x200 full invalidate. The -1 start is overwritten by invalidateAll in the
     * constructor.
     */
    public long dirtyFlags = -1L;

    static {
        INCLUDES = new IncludedLayouts(8);
        INCLUDES.setIncludes(0, new String[]{"layout_practice_test_header", "layout_practice_test_footer"}, new int[]{5, 6}, new int[]{R.layout.layout_practice_test_header, R.layout.layout_practice_test_footer});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.scrollView, 7);
    }

    public PracticeTestBinding(@NonNull View root) {
        this(root, mapBindings(root, 8, INCLUDES, viewIdMap));
    }

    // Receives the views mapped once by the public constructor.
    private PracticeTestBinding(@NonNull View root, Object[] bindings) {
        // Slots handed to the superclass: 6 and 5 are the included bindings, 7 the scroll view, 0
        // the root ConstraintLayout, 3 the RecyclerView and 1 the shimmer layout.
        super(null, root, (BaseItemBinding) bindings[6], (NestedScrollView) bindings[7], (ConstraintLayout) bindings[0], (ListItemBindingBase) bindings[5], (RecyclerView) bindings[3], (ShimmerFrameLayout) bindings[1]);
        // Each included binding is linked back to this one only when it is present.
        if (this.toolbarInclude != null) {
            this.toolbarInclude.containingBinding = this;
        }

        this.contentRoot.setTag(null);
        if (this.header != null) {
            this.header.containingBinding = this;
        }
        this.footerLayout = (FrameLayout) bindings[2];
        this.footerLayout.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.recyclerView.setTag(null);
        this.shimmerLayout.setTag(null);
        this.setRootTag(root);
        // Leaves dirtyFlags at 0x200 and also invalidates both includes, so the first pass rebinds
        // everything.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final PracticeTestViewModel viewModel = this.viewModel;
        @Nullable
        ResultBannerState headerStyle = null;
        @Nullable
        Drawable iconField = null;
        @Nullable
        String resultTextField = null;
        int loaderVisField = 0;
        @Nullable
        ColorStateList buttonTintField = null;
        @Nullable
        Drawable feedbackIconField = null;
        int visibility = 0;
        int loadingVisField = 0;

        // 0x3B7 covers every observable bit plus 0x100 and 0x200. The include bits 0x8 and 0x40
        // are left out because an include change needs no value read here, only the flush at the
        // end.
        if ((dirty & 0x3B7L) != 0) {
            if ((dirty & 0x301L) != 0) {
                final var isLoadingField = viewModel != null ? viewModel.isLoadingVisible : null;
                this.updateRegistration(0, isLoadingField);
                var pred = isLoadingField != null && isLoadingField.value;
                if ((dirty & 0x301L) != 0) {
                    dirty = pred ? dirty | 0x2800L : dirty | 0x1400L;
                }
                // Example: isLoadingVisible true makes the shimmer VISIBLE and the RecyclerView
                // GONE. False, or a missing observable, does the reverse and shows the list.
                visibility = pred ? View.VISIBLE : View.GONE;
                loadingVisField = pred ? View.GONE : View.VISIBLE;
            }
            if ((dirty & 0x302L) != 0) {
                final var textField = viewModel != null ? viewModel.resultText : null;
                this.updateRegistration(1, textField);
                resultTextField = textField != null ? (String) textField.value : null;
            }
            if ((dirty & 0x304L) != 0) {
                final var iconObs = viewModel != null ? viewModel.feedbackIcon : null;
                this.updateRegistration(2, iconObs);
                iconField = iconObs != null ? (Drawable) iconObs.value : null;
            }
            if ((dirty & 0x310L) != 0) {
                final var loaderObs = viewModel != null ? viewModel.loaderVisibility : null;
                this.updateRegistration(4, loaderObs);
                // A null observable leaves 0, which is View.VISIBLE, so the title text stays
                // shown.
                loaderVisField = loaderObs != null ? loaderObs.value : 0;
            }
            if ((dirty & 0x320L) != 0) {
                final var tintObs = viewModel != null ? viewModel.buttonTint : null;
                this.updateRegistration(5, tintObs);
                buttonTintField = tintObs != null ? (ColorStateList) tintObs.value : null;
            }
            // headerState is read directly and not registered, so it is picked up only when the
            // view model is replaced or everything is invalidated.
            if ((dirty & 0x300L) != 0 && viewModel != null) {
                headerStyle = viewModel.headerState;
            }
            if ((dirty & 0x380L) != 0) {
                final var iconText = (viewModel != null ? viewModel.feedbackText : null);
                this.updateRegistration(7, iconText);
                feedbackIconField = (iconText != null ? (Drawable) iconText.value : null);
            }
        }

        // The includes get new input only on 0x100 or 0x200; the toolbar include takes the whole
        // view model, and the header takes only its headerState.
        if ((dirty & 0x300L) != 0) {
            this.toolbarInclude.setViewModel(viewModel);
            this.header.setViewModel(headerStyle);
        }
        if ((dirty & 0x302L) != 0) {
            // Each title update has its own mask, so, for example, dirty = 0x20 changes only the
            // text color.
            TextViewBindingAdapter.setText(this.titleText, resultTextField);
        }
        if ((dirty & 0x310L) != 0) {
            this.titleText.setVisibility(loaderVisField);
        }
        if ((dirty & 0x380L) != 0) {
            // feedbackText's value is drawn at the start of the title, while feedbackIcon's value
            // becomes the title's background.
            TextViewBindingAdapter.setDrawableStart(this.titleText, feedbackIconField);
        }
        if ((dirty & 0x304L) != 0) {
            this.titleText.setBackground(iconField);
        }
        if ((dirty & 0x320L) != 0) {
            this.titleText.setTextColor(buttonTintField);
        }
        if ((dirty & 0x301L) != 0) {
            this.recyclerView.setVisibility(loadingVisField);
            this.shimmerLayout.setVisibility(visibility);
        }
        // Both includes are flushed on every pass, even when only an include's own bit (0x8 or
        // 0x40) was set. Their pending changes are therefore applied after the parent has pushed
        // its latest input.
        this.header.executePendingBindings();
        this.toolbarInclude.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Counts as pending if this binding has dirty bits or either include still has work, so a
        // check on the whole screen covers the children.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.header.hasPendingBindings()) return true;
        if (this.toolbarInclude.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public final boolean setFieldValue(@Nullable LifecycleOwner value) {
        // Routed through setViewModel so that bit 0x100, notifyChange and the rebind request all
        // happen. A non-null value of another type throws ClassCastException.
        setViewModel((PracticeTestViewModel) (Object) value);
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x200 is in every mask, so assigning instead of OR-ing loses no pending change.
            this.dirtyFlags = 0x200L;
        }
        this.header.invalidateAll();
        this.toolbarInclude.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localIndex, int fieldId, Observable obj) {
        switch (localIndex) {
            case 0:
                return onChangeViewModelIsLoadingVisible((ObservableBoolean) obj, fieldId);
            case 1:
                return onChangeViewModelResultText((ObservableString) obj, fieldId);
            case 2:
                return onChangeViewModelFeedbackIcon((ObservableString) obj, fieldId);
            case 3:
                return onChangeHeader((ListItemBindingBase) obj, fieldId);
            case 4:
                return onChangeViewModelLoaderVisibility((ObservableInt) obj, fieldId);
            case 5:
                return onChangeViewModelButtonTint((ObservableString) obj, fieldId);
            case 6:
                return onChangeToolbarInclude((BaseItemBinding) obj, fieldId);
            case 7:
                return onChangeViewModelFeedbackText((ObservableString) obj, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelIsLoadingVisible(ObservableBoolean boolField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelResultText(ObservableString strField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFeedbackIcon(ObservableString strField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeader(ListItemBindingBase binding, int fieldId) {
        // As in every handler here, only fieldId 0 marks the bit; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoaderVisibility(ObservableInt intField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelButtonTint(ObservableString strField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeToolbarInclude(BaseItemBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFeedbackText(ObservableString strField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(@Nullable PracticeTestViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x100 is in every mask, so a new view model rereads all observables and re-feeds
            // both includes.
            this.dirtyFlags |= 0x100L;
        }
        this.notifyChange();
        this.requestRebind();
    }
}
