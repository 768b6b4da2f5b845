/*
 * Binds one practice test section row to a PracticeTestSectionItem supplied through setVariable.
 * Dirty bits 0 to 4 belong to the item's observed title, score, current-flag, status and colour
 * fields; 32 marks a new item and 64 a full invalidation. executeBindings re-reads a field only
 * when its own bit, 32 or 64 is set. The current flag chooses the divider's visibility and the
 * colours of the divider and card. A click on the row posts an ItemGoToQuestionClick built from
 * the item's section entity and current index.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.practicetest2.PracticeTestSectionItem;
import app.quiz.events.ItemGoToQuestionClick;
import ui.list.LifecycleOwner;

public final class RowItemBinding extends BaseContentBinding implements app.binding.callback.TextChangeListener {

    /**
     * Slots 6 to 8 hold views located by id rather than by binding tag.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;
    public final LinearLayout rowContainer;
    public final View divider;
    public final ConstraintLayout cardRoot;
    public final TextView titleText;
    public final TextView subtitleText;
    public final OnClickListener clickListener;

    static {
        viewIdMap.put(2131296626, 6);
        viewIdMap.put(2131297203, 7);
        viewIdMap.put(2131296627, 8);
    }

    public RowItemBinding(View root) {
        // Nine slots; slot 4 becomes the base class's contentView, which shows the score text.
        this(root, app.binding.BindingMapper.mapBindings(root, 9, null, viewIdMap));
    }

    private RowItemBinding(View root, Object[] out) {
        super(null, root, (TextView) out[4]);
        Guideline leftGuideline = (Guideline) out[6];
        Guideline rightGuideline = (Guideline) out[8];
        TextView labelText = (TextView) out[7];
        
        LinearLayout rowContainer = (LinearLayout) out[0];
        this.rowContainer = rowContainer;
        rowContainer.setTag(null);
        
        View divider = (View) out[1];
        this.divider = divider;
        divider.setTag(null);
        
        ConstraintLayout cardRoot = (ConstraintLayout) out[2];
        this.cardRoot = cardRoot;
        cardRoot.setTag(null);
        
        TextView titleText = (TextView) out[3];
        this.titleText = titleText;
        titleText.setTag(null);
        
        TextView subtitleText = (TextView) out[5];
        this.subtitleText = subtitleText;
        subtitleText.setTag(null);
        
        ((TextView) this.contentView).setTag(null);
        setRootTag(root);
        // Source id 1 is returned as sourceId; there is one clickable view, so handleClick ignores
        // it.
        this.clickListener = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg0) {
        // The item is read at click time, so nothing is posted while no item is set; postValue
        // allows the event to be sent from any thread.
        PracticeTestSectionItem sectionItem = (PracticeTestSectionItem) this.mExtraView;
        if (sectionItem != null) {
            sectionItem.onSectionClick.postValue(new ItemGoToQuestionClick(
                    sectionItem.practiceTestSectionEntity,
                    sectionItem.currentIndex
            ));
        }
    }

    @Override
    public final void executeBindings() {
        int dividerVisibility;
        PracticeTestSectionItem sectionItem;
        String textValue;
        String text;
        String statusText;
        ColorStateList textColor;
        int dividerColor;
        int cardColor;
        long flags;

        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // mExtraView holds the item as a plain reference, so it is cast back on every pass.
        sectionItem = (PracticeTestSectionItem) this.mExtraView;

        // 127 covers bits 0 to 6; with none set, every value keeps its neutral default.
        if ((flags & 127L) != 0) {
            // 97 = 64 + 32 + 1, the title field at local id 0 plus the invalidation and new-item
            // bits; the masks below add 2, 4, 8 and 16 in the same way.
            if ((flags & 97L) != 0) {
                app.observable.ObservableString titleState = sectionItem != null ? sectionItem.titleState : null;
                updateRegistration(0, titleState);
                textValue = titleState != null ? (String) titleState.value : null;
            } else {
                textValue = null;
            }

            if ((flags & 98L) != 0) {
                app.observable.ObservableString scoreState = sectionItem != null ? sectionItem.scoreState : null;
                updateRegistration(1, scoreState);
                text = scoreState != null ? (String) scoreState.value : null;
            } else {
                text = null;
            }

            long currentFlags = flags & 100L;
            if (currentFlags != 0) {
                app.observable.ObservableBoolean isCurrent = sectionItem != null ? sectionItem.isCurrent : null;
                updateRegistration(2, isCurrent);
                boolean current = isCurrent != null ? isCurrent.value : false;

                if (currentFlags != 0) {
                    flags |= current ? 5376L : 2688L;
                }

                // Current and non-current rows use different divider colours, and a non-current
                // row gives the divider and the card the same colour.
                dividerColor = current
                        ? this.divider.getContext().getColor(2131034231)
                        : this.divider.getContext().getColor(2131034993);

                // INVISIBLE keeps the divider's space in the layout when the row is not current.
                dividerVisibility = current ? View.VISIBLE : View.INVISIBLE;
                cardColor = current
                        ? this.cardRoot.getContext().getColor(2131034232)
                        : this.cardRoot.getContext().getColor(2131034993);
            } else {
                dividerVisibility = 0;
                dividerColor = 0;
                cardColor = 0;
            }

            if ((flags & 104L) != 0) {
                app.observable.ObservableString statusState = sectionItem != null ? sectionItem.statusState : null;
                updateRegistration(3, statusState);
                statusText = statusState != null ? (String) statusState.value : null;
            } else {
                statusText = null;
            }

            if ((flags & 112L) != 0) {
                app.observable.ObservableString colorState = sectionItem != null ? sectionItem.colorState : null;
                updateRegistration(4, colorState);
                textColor = colorState != null ? (ColorStateList) colorState.value : null;
            } else {
                textColor = null;
            }
        } else {
            cardColor = 0;
            textValue = null;
            dividerColor = 0;
            dividerVisibility = 0;
            textColor = null;
            statusText = null;
            text = null;
        }

        if ((flags & 64L) != 0) {
            // Set only on invalidation; handleClick reads the current item itself, so a new item
            // needs no new listener.
            this.rowContainer.setOnClickListener(this.clickListener);
        }

        if ((flags & 100L) != 0) {
            // Fresh ColorDrawables are created each time the current flag, the item or an
            // invalidation marks these views dirty.
            this.divider.setBackground(new ColorDrawable(dividerColor));
            this.divider.setVisibility(dividerVisibility);
            this.cardRoot.setBackground(new ColorDrawable(cardColor));
        }

        if ((flags & 97L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, textValue);
        }

        if ((flags & 104L) != 0) {
            // The subtitle view shows the status text and takes its text colour from the colour
            // field, each refreshed by its own bit.
            TextViewBindingAdapter.setText(this.subtitleText, statusText);
        }

        if ((flags & 112L) != 0) {
            this.subtitleText.setTextColor(textColor);
        }

        if ((flags & 98L) != 0) {
            // contentView, the view from slot 4, shows the score string.
            TextViewBindingAdapter.setText((TextView) this.contentView, text);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops pending field bits, but 64 is in every mask, so all views are
            // recomputed anyway.
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, androidx.databinding.Observable object) {
        // Ids 0 to 4 are the fields registered in executeBindings; only fieldId 0 sets their bit,
        // and anything else returns false.
        switch (localFieldId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                if (fieldId != 0) {
                    return false;
                }
                // Each observed field owns the dirty bit at its local id.
                synchronized (this) {
                    dirtyFlags |= 1L << localFieldId;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(Object variable) {
        // The cast throws ClassCastException for objects that are not a PracticeTestSectionItem;
        // bit 32 then makes the next pass re-read and re-register every field for the new item.
        this.mExtraView = (PracticeTestSectionItem) variable;
        synchronized (this) {
            dirtyFlags |= 32L;
        }
        notifyChange();
        requestRebind();
        return true;
    }
}
