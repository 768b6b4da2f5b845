/*
 * Binds a related-question item. A WebView is loaded with HTML built from two observables, a label
 * shows fill-in text, and a separator text shows a header. A loading flag shows either the label
 * or the web view. View-model observables are registered under local ids 0 to 4 and mark bits 0x1
 * to 0x10. Storing a view model sets 0x20, and a full rebind sets 0x40. The two listeners built in
 * the constructor are attached only on a full rebind. Both click callbacks post a NavigationEvent
 * for the view model's related question to its event holder.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.callback.OnClickListener;

import app.callbacks.TextHelper;
import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.observable.ObservableString;
import ui.list.LifecycleOwner;
import app.binding.callback.TextChangeListener;
import app.binding.callback.TextChangeListener;
import navigation.NavigationEvent;
import app.profile2.ApiClient;
import app.question.viewmodel.RelatedQuestionState;

public final class WebContentBinding2 extends ContentBindingBase implements TextChangeListener {

    public final ConstraintLayout rootLayout;

    /**
     * Attached as the root layout's click listener on each full rebind.
     */
    public final OnClickListener changeListener;

    /**
     * Passed with the web view to TextHelper.attachTouchListener on each full rebind.
     */
    public final ApiClient clickListener;

    /**
     * Maps two view ids to slots 4 and 5, which the constructor reads as a FrameLayout and a
     * TextView.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2131297250, 4);
        sViewsWithIds.put(2131297248, 5);
    }

    @Override
    public final boolean setVariableInternal(final LifecycleOwner variable) {
        // A plain cast, so a variable of another type throws ClassCastException; otherwise the
        // view model is stored and always accepted.
        viewModel = (RelatedQuestionState) variable;
        synchronized (this) {
            // Every mask in executeBindings except the listener mask 0x40 includes 0x20, so a new
            // view model refreshes every value but does not reattach the listeners.
            mDirtyFlags |= 0x20L;
        }
        notifyChange();
        scheduleRebind();
        return true;
    }

    @Override
    public final void onItemClick(int i, View view) {

        // The field is read on each click, so whichever view model is current at that moment is
        // used; with none set, the click does nothing.
        final RelatedQuestionState viewModel = (RelatedQuestionState) this.viewModel;
        if (viewModel != null) {
            NavigationEvent event = new NavigationEvent(viewModel.relatedQuestionModel);
            viewModel.event.setValue(event);

        }
    }

    @Override
    public final void onBackClick() {

        // Posts the same event as onItemClick.
        final RelatedQuestionState viewModel = (RelatedQuestionState) this.viewModel;
        if (viewModel != null) {
            NavigationEvent event = new NavigationEvent(viewModel.relatedQuestionModel);
            viewModel.event.setValue(event);

        }
    }

    /**
     * All bits set at first; the constructor's requestRebind replaces this with 0x40.
     */
    public long mDirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            // Assigns 0x40, which every mask in executeBindings includes, so a full rebind reloads
            // every value and reattaches the listeners.
            mDirtyFlags = 0x40L;
        }
        scheduleRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable observable) {
        // Local id n maps to bit 1<<n, counting only fieldId 0. Example: a header change on local
        // id 3 sets 0x8. Only the 0x68 mask matches it, so only the separator text is updated.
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
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        RelatedQuestionState viewModel = (RelatedQuestionState) this.viewModel;
        String viewModelFillBlanksLiveData = null;
        String viewModelHeaderLiveData;
        String viewModelContentLiveData;
        String viewModelTitleLiveData;
        int webVisibility;
        int labelVisibility;

        // 0x7f is the union of the masks below. When it misses, no view is touched, so the
        // else-branch defaults never reach a view.
        if ((dirtyFlags & 0x7fL) != 0L) {
            // Content and title are read together because loadHtml takes both; a change in either
            // one (0x1 or 0x2) reloads the page.
            if ((dirtyFlags & 0x63L) != 0L) {
                ObservableString viewModelContentLiveData1;
                ObservableString viewModelTitleLiveData1;
                if (viewModel != null) {
                    viewModelContentLiveData1 = viewModel.contentLiveData;
                    viewModelTitleLiveData1 = viewModel.titleLiveData;
                } else {
                    viewModelContentLiveData1 = null;
                    viewModelTitleLiveData1 = null;
                }
                updateRegistration(0, viewModelContentLiveData1);
                updateRegistration(1, viewModelTitleLiveData1);
                viewModelContentLiveData = viewModelContentLiveData1 != null ? (String) viewModelContentLiveData1.value : null;
                viewModelTitleLiveData = viewModelTitleLiveData1 != null ? (String) viewModelTitleLiveData1.value : null;
            } else {
                viewModelContentLiveData = null;
                viewModelTitleLiveData = null;
            }
            long loadingDirtyFlags = dirtyFlags & 0x64L;
            if (loadingDirtyFlags != 0L) {
                ObservableBoolean viewModelLoadingFlag1 = null;
                if (viewModel != null) {
                    viewModelLoadingFlag1 = viewModel.loadingFlag;
                }
                // Local id 2 routes loadingFlag changes to bit 0x4.
                updateRegistration(2, viewModelLoadingFlag1);

                boolean viewModelLoadingFlag = false;
                if (viewModelLoadingFlag1 != null) {
                    viewModelLoadingFlag = viewModelLoadingFlag1.value;
                }
                if (loadingDirtyFlags != 0L) {
                    // remember which visibility branch was taken
                    dirtyFlags |= viewModelLoadingFlag ? 1280L : 640L;
                }
                // While loading, the label is shown (0 is View.VISIBLE) and the web view hidden (8
                // is View.GONE); otherwise the reverse.
                labelVisibility = viewModelLoadingFlag ? 0 : 8;
                webVisibility = viewModelLoadingFlag ? 8 : 0;
            } else {
                webVisibility = 0;
                labelVisibility = 0;
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                ObservableString viewModelHeaderLiveData1 = null;
                if (viewModel != null) {
                    viewModelHeaderLiveData1 = viewModel.headerLiveData;
                }
                updateRegistration(3, viewModelHeaderLiveData1);

                if (viewModelHeaderLiveData1 != null) {
                    viewModelHeaderLiveData = (String) viewModelHeaderLiveData1.value;
                } else {
                    viewModelHeaderLiveData = null;
                }
            } else {
                viewModelHeaderLiveData = null;
            }
            if ((dirtyFlags & 0x70L) != 0L) {
                ObservableString viewModelFillBlanksLiveData1 = null;
                if (viewModel != null) {
                    viewModelFillBlanksLiveData1 = viewModel.fillBlanksLiveData;
                }
                updateRegistration(4, viewModelFillBlanksLiveData1);

                if (viewModelFillBlanksLiveData1 != null) {
                    viewModelFillBlanksLiveData = (String) viewModelFillBlanksLiveData1.value;
                }
            }
        } else {
            viewModelFillBlanksLiveData = null;
            viewModelHeaderLiveData = null;
            viewModelContentLiveData = null;
            viewModelTitleLiveData = null;
            webVisibility = 0;
            labelVisibility = 0;
        }
        // The listeners are attached only under 0x40, so they are set once per full rebind rather
        // than on every value change.
        if ((dirtyFlags & 0x40L) != 0L) {
            this.rootLayout.setOnClickListener(changeListener);
            TextHelper.attachTouchListener((WebView) iconView, clickListener);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            // Passes null when the view model or its observable is missing.
            TextViewBindingAdapter.setText(this.labelText, viewModelFillBlanksLiveData);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            this.labelText.setVisibility(labelVisibility);
            ((WebView) this.iconView).setVisibility(webVisibility);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            TextHelper.setTextOrHide((TextView) separatorView, viewModelHeaderLiveData);
        }
        if ((dirtyFlags & 0x63L) != 0L) {
            // Runs for bits 0x1, 0x2, 0x20 or 0x40; with no view model, both arguments are null.
            TextHelper.loadHtml((WebView) iconView, viewModelContentLiveData, viewModelTitleLiveData);
        }
    }

    public WebContentBinding2(final View root) {
        // No includes and six slots; delegating lets the slot array feed the super call.
        this(root, BindingMapper.mapBindings(root, 6, null, sViewsWithIds));
    }

    private WebContentBinding2(final View root, final Object[] bindings) {
        // Slots 2 and 1 are text views, slot 4 is a frame and slot 3 is the web view; slot 0, the
        // root layout, is kept below.
        super(null, root, (TextView) bindings[2], (TextView) bindings[1], (FrameLayout) bindings[4], (WebView) bindings[3]);
        TextView secondaryText = (TextView) bindings[5];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText.setTag(null);
        ((TextView) this.separatorView).setTag(null);
        ((WebView) this.iconView).setTag(null);
        setRootTag(root);
        // Both listeners are created before requestRebind, so they exist when the 0x40 pass
        // attaches them.
        clickListener = new ApiClient(this, 2);
        changeListener = new OnClickListener(1, 1, this);
        requestRebind();
    }

}
