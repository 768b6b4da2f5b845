/*
 * Keeps one question row of a study list in step with its StudyQuestionItem through a bit set of
 * pending changes. setItem, invalidateAll and onFieldChange each set bits in mDirtyFlags under the
 * object's lock, and all but onFieldChange then ask for a rebind. executeBindings then takes and
 * clears those bits and refreshes only the views whose masks they hit. The WebView content is
 * chosen from four observable fields read together, and a row click goes through onClick to the
 * item's event.
 */
package binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.BindingMapper;
import app.binding.callback.OnClickListener;
import app.binding.callback.TextChangeListener;
import app.callbacks.TextHelper;
import app.observable.ObservableBoolean;
import app.observable.ObservableString;
import app.studylist.StudyQuestionEvent;
import app.studylist.viewmodel.StudyQuestionItem;

/**
 * Binding of item_study_question_list (one question of a study list, app.list.adapter.MultiTypeAdapter
 * type 3): the topic name, the question in a WebView and the likes text of a StudyQuestionItem. A
 * formatted question (showFormatted) is loaded as it is; otherwise the joined content is loaded with
 * the item's Base64 style sheet (rawContent). A click on the row posts a StudyQuestionEvent.
 */
public final class StudyQuestionItemBinding extends BindingMapper implements TextChangeListener {

    // Bit n (0..5) marks observable slot n; 64 a new item; 128 a full rebind.
    private long mDirtyFlags = -1L;

    public final ConstraintLayout rootLayout;
    public final TextView topicView;
    public final WebView contentView;
    public final TextView likesView;

    public StudyQuestionItem mItem;

    private final OnClickListener mCallback1;

    public StudyQuestionItemBinding(View root) {
        // Four views are mapped, and the private constructor takes them by index 0 to 3 as root
        // layout, topic, content and likes.
        this(root, mapBindings(root, 4, null, null));
    }

    private StudyQuestionItemBinding(View root, Object[] bindings) {
        // 6 matches the six observable slots, 0 to 5, that onFieldChange accepts and
        // executeBindings registers.
        super(null, root, 6);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topicView = (TextView) bindings[1];
        this.topicView.setTag(null);
        this.contentView = (WebView) bindings[2];
        this.contentView.setTag(null);
        this.likesView = (TextView) bindings[3];
        this.likesView.setTag(null);
        setRootTag(root);
        // Created once here, but attached to the row only when executeBindings sees a full rebind
        // (bit 128).
        this.mCallback1 = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than adds to the pending bits: 128 alone matches every mask in
            // executeBindings (0xc1, 0xe0, 0xde and 0x80), so all views and the click listener are
            // redone.
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    /** The item is any StudyQuestionItem; another type throws ClassCastException. */
    @Override
    public boolean setVariable(Object variable) {
        setItem((StudyQuestionItem) variable);
        return true;
    }

    public void setItem(StudyQuestionItem item) {
        this.mItem = item;
        synchronized (this) {
            // Bit 64 hits the topic, likes and content masks but not 0x80, so a new item refreshes
            // every view yet keeps the listener attached earlier.
            mDirtyFlags |= 64L;
        }
        notifyPropertyChanged(0);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        // Only property id 0 and slots 0 to 5 count; anything else is reported as not handled and
        // sets no bit.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 5) {
            return false;
        }
        synchronized (this) {
            // Example: a change in slot 4, the display switch, sets bit 16, which only the content
            // mask 0xde contains, so the next pass reloads the WebView and leaves topic and likes
            // alone.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits for the next one rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        StudyQuestionItem item = mItem;
        String topic = null;
        String likes = null;
        String content = null;
        String css = null;
        // 0xc1 is slot 0 (bit 1), a new item (64) and a full rebind (128); with no item, topic
        // stays null and the topic view is given null text.
        if ((dirtyFlags & 0xc1L) != 0L) {
            ObservableString field = item != null ? item.getTopicName() : null;
            updateRegistration(0, field);
            if (field != null) {
                topic = (String) field.get();
            }
        }
        // 0xe0 is slot 5 (bit 32) plus the new-item and full-rebind bits.
        if ((dirtyFlags & 0xe0L) != 0L) {
            ObservableString field = item != null ? item.getLikes() : null;
            updateRegistration(5, field);
            if (field != null) {
                likes = (String) field.get();
            }
        }
        // The content depends on the display switch and on the three content fields together.
        boolean contentChanged = (dirtyFlags & 0xdeL) != 0L;
        if (contentChanged) {
            ObservableBoolean formatted = item != null ? item.getShowFormatted() : null;
            ObservableString formattedContent = item != null ? item.getFormattedContent() : null;
            ObservableString rawContent = item != null ? item.getRawContent() : null;
            ObservableString combinedContent = item != null ? item.getCombinedContent() : null;
            // All four slots are re-registered together even when only one changed, since the one
            // mask 0xde covers slots 1 to 4 (bits 2, 4, 8 and 16).
            updateRegistration(4, formatted);
            updateRegistration(1, formattedContent);
            updateRegistration(2, rawContent);
            updateRegistration(3, combinedContent);
            // When formatted, no style sheet is passed and css stays null; when the switch is off
            // or missing, the combined content is loaded with the raw content as its style.
            if (formatted != null && formatted.get()) {
                content = formattedContent != null ? (String) formattedContent.get() : null;
            } else {
                content = combinedContent != null ? (String) combinedContent.get() : null;
                css = rawContent != null ? (String) rawContent.get() : null;
            }
        }
        if ((dirtyFlags & 0x80L) != 0L) {
            rootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            TextViewBindingAdapter.setText(topicView, topic);
        }
        // A null content skips the load, so the WebView keeps what it showed before, for example
        // after the item is cleared.
        if (contentChanged && content != null) {
            TextHelper.INSTANCE.loadHtml(contentView, content, css);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            TextViewBindingAdapter.setText(likesView, likes);
        }
    }

    /** A row click with no item does nothing. */
    @Override
    public void onClick(int sourceId, View view) {
        StudyQuestionItem item = mItem;
        if (item != null) {
            // The entity is read from the current mItem at click time, not from the item that was
            // bound when the listener was attached.
            item.getEvent().post(new StudyQuestionEvent(item.getStudyQuestionEntity()));
        }
    }
}
