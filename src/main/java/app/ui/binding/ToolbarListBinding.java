/*
 * Binds the study main layout to a StudyViewModel. The model's timerState int sets the progress
 * bar's visibility, and its title string sets the toolbar title. Its progressTracker becomes the
 * view model of a nested EmptyListBinding. timerState and title are registered as local fields 0
 * and 1, whose changes set bits 0x1 and 0x2; setViewState sets 0x4 and invalidateAll sets 0x8.
 * Each pass applies only the values its pending bits cover and then flushes the nested binding.
 */
package app.ui.binding;

import android.view.View;

import app.binding.BindingMapper.IncludedLayouts;
import presentation.ErrorViewStyle;
import app.viewmodel2.StudyViewModel;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import presentation.BaseViewModel;

public final class ToolbarListBinding extends app.ui.binding.ToolbarFrameBinding {

    public static final IncludedLayouts INCLUDES = new IncludedLayouts(7);
    public static final android.util.SparseIntArray SPARSE_VIEWS;
    static {
        // Registered under index 2 with slot 4, which is the slot the constructor reads the nested
        // binding from.
        INCLUDES.setIncludes(2, 
            new String[] {"empty_list_generic"},
            new int[] {4},
            new int[] {2131492926});
        SPARSE_VIEWS = new android.util.SparseIntArray();
        SPARSE_VIEWS.put(2131296719, 5);
        SPARSE_VIEWS.put(2131296720, 6);
    }
    public long dirtyFlags = -1L;
    // views
    public final app.ui.binding.EmptyListBinding emptyList;
    public final android.widget.ProgressBar progressBar;

    public ToolbarListBinding(View root) {
        this(root, mapBindings(root, 7, INCLUDES, SPARSE_VIEWS));
    }

    /**
     * Slots 5 and 6 are the two frames and slot 1 is the toolbar, all passed up to the superclass.
     * Slot 3 is the progress bar and slot 4 is the nested binding.
     */
    private ToolbarListBinding(View root, Object[] bindings) {
        super(null, root
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[2]).setTag(null);
        this.emptyList = (app.ui.binding.EmptyListBinding) bindings[4];
        if (this.emptyList != null) {
            this.emptyList.containingBinding = this;
        }
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside the masks 0xd, 0xe and 0xc, so a full invalidation reads and
                // applies every value again.
                dirtyFlags = 0x8L;
        }
        emptyList.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(Object variable)  {
        setViewState((StudyViewModel) variable);
        return true;
    }

    @Override
    public final void setViewState(StudyViewModel ViewState) {
        this.mViewState = ViewState;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        // The ids follow the registrations in executeBindings: 0 is timerState and 1 is title. Any
        // other id returns false.
        switch (localFieldId) {
            case 0 :
            {
                return onChangeViewStateTimerState((ObservableInt) object, fieldId);
            }
            case 1 :
            {
                return onChangeViewStateTitle((ObservableString) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeViewStateTimerState(ObservableInt ViewStateTimerState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTitle(ObservableString ViewStateTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableInt viewStateTimerState = null;
        int viewStateTimerStateValue2 = 0;
        StudyViewModel viewState = mViewState;
        String viewStateTitleGet3 = null;
        ErrorViewStyle viewStateProgressTracker = null;
        ObservableString viewStateTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {
                // Mask 0xd combines a timerState change, a new model and an invalidation. A title
                // change alone skips this read: flags 0x2 give 0x2 & 0xd = 0.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewState != null) {
                            // read viewState.timerState
                            viewStateTimerState = viewState.timerState;
                        }
                    // Runs even when the field is null, which keeps registration 0 in step with
                    // the current model.
                    updateRegistration(0, viewStateTimerState);

                    if (viewStateTimerState != null) {
                        // read viewState.timerState.value
                        viewStateTimerStateValue2 = viewStateTimerState.value;
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewState != null) {
                            // read viewState.title
                            viewStateTitle = viewState.title;
                        }
                    updateRegistration(1, viewStateTitle);

                    // The value is cast to String, so any other type held there throws
                    // ClassCastException.
                    if (viewStateTitle != null) {
                        // read viewState.title.value
                        viewStateTitleGet3 = (String) viewStateTitle.value;
                    }
                }
                // progressTracker is not registered, so only a new model or an invalidation (mask
                // 0xc) reads it again.
                if ((dirtyFlags & 0xcL) != 0) {

                        if (viewState != null) {
                            // read viewState.progressTracker
                            viewStateProgressTracker = viewState.progressTracker;
                        }
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.emptyList.setViewModel(viewStateProgressTracker);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The visibility comes straight from timerState. With no model it is 0, which is
            // View.VISIBLE.
            this.progressBar.setVisibility(viewStateTimerStateValue2);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With no model or no title, the toolbar receives a null title.
            this.toolbar.setTitle(viewStateTitleGet3);
        }
        // Runs on every pass, so the nested binding applies whatever setViewModel just gave it.
        emptyList.executePendingBindings();
    }
}
