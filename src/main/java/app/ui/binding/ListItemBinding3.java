/*
 * Binds one study-list row in one of two layouts chosen by the variant argument. Variant 1 maps a
 * ConstraintLayout with an ImageView and a TextView; any other value maps a CardView with a
 * TextView. Variant 0 takes a StudyListItemState model, shows its observed text and, in onClick,
 * posts a StudyListEvent for the row's item to the state's event bus; the default branches observe
 * two fields and take no model. Each change sets bits in dirtyFlags under the lock, and
 * executeBindings takes and clears them, updating only the views whose bit group is set.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.BindingMapper;
import app.observable.ObservableString;
import app.observable.ObservableString;
import kotlin.jvm.internal.Intrinsics;
import app.binding.callback.TextChangeListener;
import app.study.list.event.StudyListEvent;
import studylist.StudyListItemState;
import ui.list.LifecycleOwner;

public final class ListItemBinding3 extends BindingMapper implements TextChangeListener {

    public int variant;

    public long dirtyFlags;

    public final ViewGroup rootLayout;

    public final TextView textView;

    public final OnClickListener clickListener;

    // Variant 1 keeps its ImageView here, variant 0 the bound StudyListItemState.
    public Object boundObject;

    public ListItemBinding3(View view, int variant) {
        // Variant 1 maps three slots (root, image, text); the others map two (root, text).
        this(view, variant, mapBindings(view, variant == 1 ? 3 : 2, null, null));
    }

    // The views are mapped before the superclass constructor runs.
    private ListItemBinding3(View view, int variant, Object[] bindings) {
        // The count passed here matches the local field ids onFieldChange accepts: two for variant
        // 1 and one for variant 0.
        super(null, view, variant == 1 ? 2 : 1);
        this.variant = variant;
        switch (variant) {
            case 1:
                this.boundObject = (ImageView) bindings[1];
                this.textView = (TextView) bindings[2];
                // Every bit is set until invalidateAll at the end of the constructor overwrites
                // it.
                this.dirtyFlags = -1L;
                ((ImageView) this.boundObject).setTag(null);
                (this.rootLayout = (ConstraintLayout) bindings[0]).setTag(null);
                this.textView.setTag(null);
                break;
            default:
                this.dirtyFlags = -1L;
                (this.rootLayout = (CardView) bindings[0]).setTag(null);
                (this.textView = (TextView) bindings[1]).setTag(null);
                break;
        }
        setRootTag(view);
        this.clickListener = new OnClickListener(1, 1, this);
        // Runs last, so the first pass sees the full-rebind bit and attaches the clickListener
        // created just above.
        invalidateAll();
    }

    private void ignoreClick(int sourceId, View view) {}

    @Override
    public final void onClick(int sourceId, View view) {
        switch (variant) {
            case 0: {
                // With no model bound, the click is dropped; sourceId and view are not consulted.
                StudyListItemState studyListItemState = (StudyListItemState) boundObject;
                if (studyListItemState != null) {
                    StudyListEvent studyListEvent = new StudyListEvent(studyListItemState.item);
                    studyListItemState.eventBus.post(studyListEvent);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void executeBindings() {
        switch (variant) {
            case 0: {
                long j;
                synchronized (this) {
                    j = this.dirtyFlags;
                    this.dirtyFlags = 0L;
                }

                StudyListItemState studyListItemState = (StudyListItemState) boundObject;
                // Value 1 marks a resourceHelper change, 2 a new model and 4 a full rebind; any of
                // them re-reads the text.
                long j2 = j & 7L;
                String value = null;
                if (j2 != 0L) {

                    ObservableString resourceHelper = null;
                    if (studyListItemState != null) {
                        resourceHelper = studyListItemState.resourceHelper;
                    }

                    // Registration index 0 pairs with localFieldId 0 in onFieldChange and is
                    // redone with the current model's observable on every text refresh.
                    updateRegistration(0, resourceHelper);

                    if (resourceHelper != null) {
                        value = (String) resourceHelper.value;
                    }
                }

                // Only a full rebind attaches the listener; a new model (2) refreshes the text but
                // leaves the existing listener in place.
                if ((j & 4L) != 0L) {
                    ((CardView) rootLayout).setOnClickListener(this.clickListener);
                }

                if (j2 != 0L) {

                    // value stays null when there is no model or no resourceHelper.
                    TextViewBindingAdapter.setText(textView, value);
                }
                return;
            }
            default: {
                long j;
                synchronized (this) {
                    j = this.dirtyFlags;
                    this.dirtyFlags = 0L;
                }
                if ((0xfL & j) != 0L) {
                    // 0xd is 1|4|8 and 0xe is 2|4|8: field 0 (1) drives the image branch, field 1
                    // (2) the text branch, and a full rebind (8) drives both.
                    if ((j & 0xdL) != 0L) {
                        u(0, null);
                    }
                    if ((j & 0xeL) != 0L) {
                        u(1, null);
                    }
                }
                if ((0xdL & j) != 0L) {
                    ((ImageView) boundObject).setImageDrawable(null);
                }
                // The cast to ConstraintLayout matches the root type that variant 1 maps.
                if ((8L & j) != 0L) {
                    ((ConstraintLayout) rootLayout).setOnClickListener(this.clickListener);
                }
                if ((j & 0xeL) != 0L) {
                    TextViewBindingAdapter.setText(textView, null);
                }
                return;
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        switch (variant) {
            case 0:
                synchronized (this) {
                    if (this.dirtyFlags == 0L) {
                        return false;
                    }
                    return true;
                }
            default:
                synchronized (this) {
                    if (this.dirtyFlags == 0L) {
                        return false;
                    }
                    return true;
                }
        }
    }

    @Override
    public final void invalidateAll() {
        switch (variant) {
            case 0:
                synchronized (this) {
                    // 4 here and 8 in the default branch are each branch's full-rebind bit,
                    // matching the masks executeBindings tests.
                    this.dirtyFlags = 4L;
                }
                requestRebind();
                return;
            default:
                synchronized (this) {
                    this.dirtyFlags = 8L;
                }
                requestRebind();
                return;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, androidx.databinding.Observable observable) {
        switch (variant) {
            case 0: {
                // Only local field 0 with fieldId 0 marks work (value 1); everything else returns
                // false.
                if (localFieldId == 0) {
                    ObservableString text = (ObservableString) observable;
                    if (fieldId == 0) {
                        synchronized (this) {
                            this.dirtyFlags |= 1L;
                        }
                        return true;
                    }
                }
                return false;
            }
            default: {
                // Local ids 0 and 1 map to values 1 and 2, the bits executeBindings splits between
                // the image and the text.
                if (localFieldId != 0) {
                    if (localFieldId != 1) {
                        return false;
                    }
                    ObservableString secondText = (ObservableString) observable;
                    if (fieldId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                    }
                } else {
                    ObservableString firstText = (ObservableString) observable;
                    if (fieldId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                    }
                }
                return true;
            }
        }
    }

    @Override
    public final boolean setModel(Object viewModel) {
        switch (variant) {
            case 0:
                // An argument of any other type throws ClassCastException. Null is stored; clicks
                // then do nothing and null goes to setText.
                this.boundObject = (StudyListItemState) viewModel;
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                notifyModelChanged();
                requestRebind();
                return true;
            default:
                // Variant 1 takes no model.
                Intrinsics.checkNotNull(viewModel);
                return false;
        }
    }
}
