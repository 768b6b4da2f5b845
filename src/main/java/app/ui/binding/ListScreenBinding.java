/*
 * Binds the onboarding screen's support button and progress view to an OnboardingViewModel and
 * passes two RecyclerViews to TwoListBinding. Three observables are registered through u():
 * progressVisibility as field 0, messageState as field 1 and loadingFlag as field 2. q() turns
 * their changes into dirty bits 1, 2 and 4, setViewModel adds bit 8, and n() sets bit 16 for the
 * first bind. h() then refreshes only the views whose masks intersect the taken bits, and a click
 * on the button calls validateAndProceed.
 */
package app.ui.binding;

import app.observable.ObservableString;
import app.observable.ObservableInt;
import app.observable.ObservableBoolean;
import app.binding.callback.OnClickListener;
import app.binding.BindingMapper;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.Observable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.callback.TextChangeListener;
import app.onboarding2.OnboardingViewModel;

public final class ListScreenBinding extends TwoListBinding implements TextChangeListener {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    public final OnClickListener mCallback4;

    static {
        // Eight view ids fill indices 3 to 10 of the 11-slot lookup; indices 8 and 10 are the
        // RecyclerViews handed to the superclass.
        sViewsWithIds.put(2131296970, 3);
        sViewsWithIds.put(2131296685, 4);
        sViewsWithIds.put(2131297252, 5);
        sViewsWithIds.put(2131297216, 6);
        sViewsWithIds.put(2131297201, 7);
        sViewsWithIds.put(2131296934, 8);
        sViewsWithIds.put(2131297202, 9);
        sViewsWithIds.put(2131296937, 10);
    }

    public ListScreenBinding(View root) {
        this(root, BindingMapper.p(root, 11, null, sViewsWithIds));
    }

    // The looked-up views are handed straight to the superclass constructor
    private ListScreenBinding(View root, Object[] bindings) {
        super(null, root,
                (AppCompatButton) bindings[1],
                (ProgressBar) bindings[2],
                (RecyclerView) bindings[8],
                (RecyclerView) bindings[10]);
        this.supportButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.progressText.setTag(null);
        s(root);
        // onClick ignores its id, so the 1 given here does not affect routing.
        this.mCallback4 = new OnClickListener(1, 1, this);
        n();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // A null view model means the click is dropped.
        OnboardingViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.validateAndProceed();
        }
    }

    @Override
    public final void h() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        OnboardingViewModel viewModel = this.viewModel;
        ObservableBoolean loadingFlag = null;
        String text = null;
        int visibility;
        boolean enabled;
        // Mask 0x1f covers all five bits. Each of 0x19, 0x1a and 0x1c combines bits 8 and 16 with
        // one observable bit, so a new view model or the first bind refreshes every value.
        if ((0x1fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L) {
                ObservableInt progressVisibility;
                if (viewModel != null) {
                    progressVisibility = viewModel.progressVisibility;
                } else {
                    progressVisibility = null;
                }
                u(0, progressVisibility);
                if (progressVisibility != null) {
                    // With a null view model or observable, the visibility falls back to 0, which
                    // is View.VISIBLE.
                    visibility = progressVisibility.b;
                } else {
                    visibility = 0;
                }
            } else {
                visibility = 0;
            }
            if ((dirtyFlags & 0x1aL) != 0L) {
                ObservableString messageState;
                if (viewModel != null) {
                    messageState = viewModel.messageState;
                } else {
                    messageState = null;
                }
                u(1, messageState);
                if (messageState != null) {
                    text = (String) messageState.b;
                } else {
                    text = null;
                }
            } else {
                text = null;
            }
            if ((dirtyFlags & 0x1cL) != 0L) {
                if (viewModel != null) {
                    loadingFlag = viewModel.loadingFlag;
                }
                u(2, loadingFlag);
                if (loadingFlag != null) {
                    // A missing loadingFlag yields false, which leaves the button disabled.
                    enabled = loadingFlag.b;
                } else {
                    enabled = false;
                }
            } else {
                enabled = false;
            }
        } else {
            visibility = 0;
            enabled = false;
        }
        // When loadingFlag changes, q() sets bit 4, and among the writes below only 0x1c & 4 is
        // non-zero. Just setEnabled runs, and the text and visibility keep their previous values.
        if ((0x1cL & dirtyFlags) != 0L) {
            this.supportButton.setEnabled(enabled);
        }
        if ((0x10L & dirtyFlags) != 0L) {
            // The listener is attached only on the first bind, which is bit 16.
            this.supportButton.setOnClickListener(this.mCallback4);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            TextViewBindingAdapter.setText(this.supportButton, text);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            this.progressText.setVisibility(visibility);
        }
    }

    @Override
    public final boolean l() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void n() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending observable bits are dropped; bit 16 alone
            // already refreshes everything.
            mDirtyFlags = 16L;
        }
        r();
    }

    @Override
    public final boolean q(int localFieldId, int fieldId, Observable observable) {
        boolean changed = false;
        // Local fields 0, 1 and 2 map to bits 1, 2 and 4; any other local field, or a fieldId
        // other than 0, reports no change.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 4L;
                        changed = true;
                    }
                }
                return changed;
            }
            if (fieldId == 0) {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final boolean t(Object variable) {
        setViewModel((OnboardingViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(OnboardingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 makes h() re-read all three observables from the new view model and register
            // them again.
            mDirtyFlags |= 8L;
        }
        g();
        r();
    }
}
