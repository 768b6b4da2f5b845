/*
 * Binds a PracticeQuestionItemVM to a question detail screen: title, caption, error and action
 * texts, two lists and their adapters, two web views loaded with HTML and CSS, and the visibility
 * of several sections. Each of the item's thirteen observable fields has its own id, and
 * onFieldChange sets bit 1 << id in mDirtyFlags when that field changes. setVariable sets bit 8192
 * and requestRebind sets bit 16384. executeBindings takes and clears the flags under the lock,
 * reads only the fields whose bits are set and writes only the views those bits cover. A report
 * button click sends an ItemQuestionReportFlagClick for the current question through the item's
 * stateLiveData.
 */
package app.ui.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.TextHelper;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.callback.OnClickListener;
import app.binding.BindingMapper;
import app.observable.ObservableBoolean;
import app.observable.ObservableString;
import app.observable.ObservableString;
import app.quiz.events.ItemQuestionReportFlagClick;
import app.binding.callback.TextChangeListener;
import app.binding.callback.TextChangeListener;
import ui.list.LifecycleOwner;
import app.question.adapter.MultiChoiceAdapter;
import app.question.adapter2.MultiTypeAdapter;
import app.profile2.ApiClient;
import app.practicetest.ui.PracticeQuestionItemVM;

public final class DetailContentBinding extends ScreenBindingBase implements TextChangeListener {
    /**
     * Keys are resource ids and values are slots 16, 17 and 18 of the 19-slot array that
     * mapBindings is given; the static block fills it before any constructor runs.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Created with this binding and the number 2, and handed with the secondary web view to
     * TextHelper.attachTouchListener on every full rebind.
     */
    public final ApiClient mCallback2;
    /**
     * Created with ids 1, 1 and this binding; set as the report button's click listener on every
     * full rebind.
     */
    public final OnClickListener mCallback1;
    // 16384: full rebind, 8192: view model replaced, 1..4096: observable fields 0..12
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131297204, 16);
        sViewsWithIds.put(2131296424, 17);
        sViewsWithIds.put(2131297250, 18);
    }

    public DetailContentBinding(View root) {
        // The private constructor casts each of the 19 slots to a fixed view type, so the layout
        // must supply those types in those slots or a ClassCastException is thrown.
        this(root, BindingMapper.mapBindings(root, 19, null, sViewsWithIds));
    }

    // Views are looked up once and handed to the base class constructor
    private DetailContentBinding(View root, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout, which gets its tag cleared separately below; slots
        // 1 to 15 and slot 18 become base-class fields, in the order the ScreenBindingBase
        // constructor expects.
        super(null, root, (ImageButton) bindings[4], (ConstraintLayout) bindings[9], (RecyclerView) bindings[8],
                (WebView) bindings[7], (RecyclerView) bindings[15], (WebView) bindings[13], (TextView) bindings[3],
                (TextView) bindings[5], (TextView) bindings[14], (TextView) bindings[6], (TextView) bindings[1],
                (TextView) bindings[11], (TextView) bindings[10], (TextView) bindings[2], (FrameLayout) bindings[18],
                (FrameLayout) bindings[12]);
        // Every bound view's tag is reset to null, except the two web views, which are tagged with
        // a string resource instead.
        this.reportButton.setTag((Object) null);
        this.contentLayout.setTag((Object) null);
        this.primaryList.setTag((Object) null);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.primaryWebView.setTag(this.primaryWebView.getResources().getString(2131952069));
        this.secondaryList.setTag((Object) null);
        this.secondaryWebView.setTag(this.secondaryWebView.getResources().getString(2131952134));
        this.titleView.setTag((Object) null);
        this.subtitleView.setTag((Object) null);
        this.secondaryLabel.setTag((Object) null);
        this.primaryTextView.setTag((Object) null);
        this.captionView.setTag((Object) null);
        this.secondaryTitleView.setTag((Object) null);
        this.actionLabelView.setTag((Object) null);
        this.errorText.setTag((Object) null);
        this.secondaryContainer.setTag((Object) null);
        this.setRootTag(root);
        // The callbacks are built before requestRebind, so they already exist when the first full
        // pass attaches them.
        this.mCallback2 = new ApiClient(this, 2);
        this.mCallback1 = new OnClickListener(1, 1, this);
        // Replaces the initial -1 with the full-rebind bit alone, so the first executeBindings
        // attaches the listeners and reads every field.
        requestRebind();
    }

    /**
     * sourceId and view are ignored, so every call behaves the same. With no view model nothing
     * happens; otherwise the event carries the item's questionEntity and goes out through
     * stateLiveData.send.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        PracticeQuestionItemVM item = this.viewModel;
        if (item != null) {
            ItemQuestionReportFlagClick event = new ItemQuestionReportFlagClick(item.questionEntity);
            item.stateLiveData.send(event);
        }
    }

    /**
     * Field ids match the updateRegistration calls in executeBindings: 0 rootVisible, 1
     * primaryHtml, 2 caption, 3 optionsVisible, 4 secondaryStyle, 5 errorMessage, 6 actionLabel, 7
     * secondaryVisible, 8 primaryCss, 9 subtitleVisible, 10 primaryWebVisible, 11 title, 12
     * secondaryTitle. Field n sets bit 1 << n, for example field 9 sets 512.
     */
    @Override
    public final boolean onFieldChange(int fieldId, int status, androidx.databinding.Observable observable) {
        boolean ret = true;
        switch(fieldId) {
            case 0: {
                // Only status 0 marks the field and returns true; any other status returns false
                // and leaves the flags as they were.
                if (status == 0) {
                    // The lock is the one executeBindings takes. A bit set while a pass runs
                    // therefore lands after that pass's reset and is kept for the next pass.
                    synchronized (this) {
                        mDirtyFlags |= 1;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 1: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 2: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 4;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 3: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 8;
                    }
                }
                else {
                    ret = false;
                }
                return ret;
            }
            case 4: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 16;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 5: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 32;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 6: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 64;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 7: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 128;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 8: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 256;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 9: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 512;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 10: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1024;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 11: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2048;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            case 12: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 4096;
                        return ret;
                    }
                }

                ret = false;
                return ret;
            }
            // Ids above 12 are not this binding's fields, so they mark nothing.
            default: {
                return false;
            }
        }
    }

    @Override
    public final void onUnbind() {}

    /**
     * Each view write is guarded by a mask. Every mask except the listener one includes 24576
     * (8192 view-model bit plus 16384 rebind bit), so a rebind or a view-model swap refreshes
     * every view, while a field change refreshes only the views that use that field.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed in one locked step, so a change reported during the pass
        // sets a fresh bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        PracticeQuestionItemVM item = this.viewModel;
        MultiTypeAdapter secondaryAdapter;
        int optionsShownVisibility;
        int optionsHiddenVisibility;
        int primaryWebVisibility;
        String caption;
        MultiChoiceAdapter primaryAdapter;
        String errorMessage;
        String secondaryStyle;
        String actionLabel;
        int secondaryVisibility;
        int subtitleVisibility;
        String primaryCss;
        String primaryHtml;
        int rootVisibility;
        int primaryTextVisibility;
        SpannableString title;
        String secondaryTitle;
        // 32767 covers bits 0 to 14, which are all field bits plus the view-model and rebind bits.
        // With none set, the else branch fills defaults that no later mask lets through to a view.
        if ((dirtyFlags & 32767L) != 0L) {
            // 24577 is 24576 + 1, the field 0 bit. Example: rootVisible turns false, so
            // onFieldChange sets bit 1. Here rootFlags is then 1, shown is false and
            // rootVisibility is 8. Of the later masks only 24577 contains bit 1, so contentLayout
            // is the only view written.
            long rootFlags = dirtyFlags & 24577L;
            if (rootFlags != 0L) {
                ObservableBoolean rootVisible;
                if (item != null) {
                    rootVisible = item.rootVisible;
                }
                else {
                    rootVisible = null;
                }

                // The id passed here is the one onFieldChange switches on. It is registered with
                // whatever the current item holds, which may be null.
                this.updateRegistration(0, rootVisible);
                boolean shown;
                // A missing item or field counts as false, so the content layout is hidden.
                if (rootVisible != null) {
                    shown = rootVisible.value;
                }
                else {
                    shown = false;
                }

                if (rootFlags != 0L) {
                    dirtyFlags |= shown ? 65536L : 32768L;
                }

                // 0 is View.VISIBLE and 8 is View.GONE.
                rootVisibility = shown ? 0 : 8;
            }
            else {
                rootVisibility = 0;
            }

            // 24834 is 24576 + 256 + 2, so a change to primaryHtml (field 1) or primaryCss (field
            // 8) recomputes both strings for loadHtml.
            if ((dirtyFlags & 24834L) != 0L) {
                ObservableString htmlField;
                ObservableString cssField;
                if (item != null) {
                    htmlField = item.primaryHtml;
                    cssField = item.primaryCss;
                }
                else {
                    htmlField = null;
                    cssField = null;
                }

                this.updateRegistration(1, htmlField);
                this.updateRegistration(8, cssField);
                if (htmlField != null) {
                    // Objects.toString turns a non-String value into text and keeps null as null.
                    // The CSS below is cast instead, so it must already be a String or null.
                    primaryHtml = java.util.Objects.toString(htmlField.value, null);
                }
                else {
                    primaryHtml = null;
                }

                if (cssField != null) {
                    primaryCss = (String) cssField.value;
                }
                else {
                    primaryCss = null;
                }
            }
            else {
                primaryHtml = null;
                primaryCss = null;
            }

            // 24580 adds only the caption bit, field 2.
            if ((dirtyFlags & 24580L) != 0L) {
                ObservableString captionField;
                if (item != null) {
                    captionField = item.caption;
                }
                else {
                    captionField = null;
                }

                this.updateRegistration(2, captionField);
                if (captionField != null) {
                    caption = (String) captionField.value;
                }
                else {
                    caption = null;
                }
            }
            else {
                caption = null;
            }

            // The adapters are plain fields, not observables. They are read only on a rebind or a
            // view-model swap, so replacing item.primaryAdapter shows up only after one of those.
            if ((dirtyFlags & 24576L) != 0L && item != null) {
                primaryAdapter = item.primaryAdapter;
                secondaryAdapter = item.secondaryAdapter;
            }
            else {
                primaryAdapter = null;
                secondaryAdapter = null;
            }

            // 24584 adds field 3. The one flag gives opposite results: when shown, the secondary
            // title view gets 0 and the secondary web view and container get 8; when not shown,
            // these values swap.
            long optionsFlags = dirtyFlags & 24584L;
            if (optionsFlags != 0L) {
                ObservableBoolean optionsVisible;
                if (item != null) {
                    optionsVisible = item.optionsVisible;
                }
                else {
                    optionsVisible = null;
                }

                this.updateRegistration(3, optionsVisible);
                boolean shown;
                if (optionsVisible != null) {
                    shown = optionsVisible.value;
                }
                else {
                    shown = false;
                }

                if (optionsFlags != 0L) {
                    dirtyFlags |= shown ? 1310720L : 655360L;
                }

                optionsShownVisibility = shown ? 0 : 8;
                optionsHiddenVisibility = shown ? 8 : 0;
            }
            else {
                optionsShownVisibility = 0;
                optionsHiddenVisibility = 0;
            }

            // 28688 is 24576 + 4096 + 16, for secondaryTitle (field 12) or secondaryStyle (field
            // 4). Both values are recomputed, but the secondary title text view uses mask 28672,
            // so a style-only change reloads the web view and leaves that text view alone.
            if ((dirtyFlags & 28688L) != 0L) {
                ObservableString styleField;
                ObservableString secondaryTitleField;
                if (item != null) {
                    styleField = item.secondaryStyle;
                    secondaryTitleField = item.secondaryTitle;
                }
                else {
                    styleField = null;
                    secondaryTitleField = null;
                }

                this.updateRegistration(4, styleField);
                this.updateRegistration(12, secondaryTitleField);
                if (styleField != null) {
                    secondaryStyle = (String) styleField.value;
                }
                else {
                    secondaryStyle = null;
                }

                if (secondaryTitleField != null) {
                    secondaryTitle = java.util.Objects.toString(secondaryTitleField.value, null);
                }
                else {
                    secondaryTitle = null;
                }
            }
            else {
                secondaryStyle = null;
                secondaryTitle = null;
            }

            // 24608 adds the errorMessage bit, field 5.
            if ((dirtyFlags & 24608L) != 0L) {
                ObservableString errorField;
                if (item != null) {
                    errorField = item.errorMessage;
                }
                else {
                    errorField = null;
                }

                this.updateRegistration(5, errorField);
                if (errorField != null) {
                    errorMessage = (String) errorField.value;
                }
                else {
                    errorMessage = null;
                }
            }
            else {
                errorMessage = null;
            }

            // 24640 adds the actionLabel bit, field 6.
            if ((dirtyFlags & 24640L) != 0L) {
                ObservableString actionField;
                if (item != null) {
                    actionField = item.actionLabel;
                }
                else {
                    actionField = null;
                }

                this.updateRegistration(6, actionField);
                if (actionField != null) {
                    actionLabel = (String) actionField.value;
                }
                else {
                    actionLabel = null;
                }
            }
            else {
                actionLabel = null;
            }

            // 24704 adds field 7. The one visibility value is applied to both secondaryList and
            // secondaryLabel.
            long secondaryFlags = dirtyFlags & 24704L;
            if (secondaryFlags != 0L) {
                ObservableBoolean secondaryVisible;
                if (item != null) {
                    secondaryVisible = item.secondaryVisible;
                }
                else {
                    secondaryVisible = null;
                }

                this.updateRegistration(7, secondaryVisible);
                boolean shown;
                if (secondaryVisible != null) {
                    shown = secondaryVisible.value;
                }
                else {
                    shown = false;
                }

                if (secondaryFlags != 0L) {
                    dirtyFlags |= shown ? 67108864L : 33554432L;
                }

                secondaryVisibility = shown ? 0 : 8;
            }
            else {
                secondaryVisibility = 0;
            }

            // 25088 adds the subtitleVisible bit, field 9.
            long subtitleFlags = dirtyFlags & 25088L;
            if (subtitleFlags != 0L) {
                ObservableBoolean subtitleVisible;
                if (item != null) {
                    subtitleVisible = item.subtitleVisible;
                }
                else {
                    subtitleVisible = null;
                }

                this.updateRegistration(9, subtitleVisible);
                boolean shown;
                if (subtitleVisible != null) {
                    shown = subtitleVisible.value;
                }
                else {
                    shown = false;
                }

                if (subtitleFlags != 0L) {
                    dirtyFlags |= shown ? 16777216L : 8388608L;
                }

                subtitleVisibility = shown ? 0 : 8;
            }
            else {
                subtitleVisibility = 0;
            }

            // 25600 adds field 10. Unlike the other flags, true here hides primaryWebView (8) and
            // shows primaryTextView (0). False, or a missing item, shows the web view and hides
            // the text view.
            long primaryWebFlags = dirtyFlags & 25600L;
            if (primaryWebFlags != 0L) {
                ObservableBoolean primaryWebVisible;
                if (item != null) {
                    primaryWebVisible = item.primaryWebVisible;
                }
                else {
                    primaryWebVisible = null;
                }

                this.updateRegistration(10, primaryWebVisible);
                boolean flag;
                if (primaryWebVisible != null) {
                    flag = primaryWebVisible.value;
                }
                else {
                    flag = false;
                }

                if (primaryWebFlags != 0L) {
                    dirtyFlags |= flag ? 272629760L : 136314880L;
                }

                primaryWebVisibility = flag ? 8 : 0;
                primaryTextVisibility = flag ? 0 : 8;
            }
            else {
                primaryWebVisibility = 0;
                primaryTextVisibility = 0;
            }

            // 26624 adds field 11. The value is cast to SpannableString, so the field must hold
            // one or null.
            if ((dirtyFlags & 26624L) != 0L) {
                ObservableString titleField;
                if (item != null) {
                    titleField = item.title;
                }
                else {
                    titleField = null;
                }

                this.updateRegistration(11, titleField);
                if (titleField != null) {
                    title = (SpannableString) titleField.value;
                }
                else {
                    title = null;
                }
            }
            else {
                title = null;
            }
        }
        else {
            primaryTextVisibility = 0;
            secondaryVisibility = 0;
            primaryWebVisibility = 0;
            title = null;
            rootVisibility = 0;
            primaryAdapter = null;
            primaryHtml = null;
            primaryCss = null;
            secondaryAdapter = null;
            optionsShownVisibility = 0;
            optionsHiddenVisibility = 0;
            secondaryTitle = null;
            secondaryStyle = null;
            subtitleVisibility = 0;
            caption = null;
            actionLabel = null;
            errorMessage = null;
        }

        // Listeners are attached only on a full rebind; a view-model swap alone keeps the ones
        // already set.
        if ((dirtyFlags & 16384L) != 0L) {
            this.reportButton.setOnClickListener(this.mCallback1);
            TextHelper.attachTouchListener(this.secondaryWebView, this.mCallback2);
        }

        if ((dirtyFlags & 24577L) != 0L) {
            this.contentLayout.setVisibility(rootVisibility);
        }

        // With a null item, both lists are given a null adapter.
        if ((dirtyFlags & 24576L) != 0L) {
            this.primaryList.setAdapter(primaryAdapter);
            this.secondaryList.setAdapter(secondaryAdapter);
        }

        if ((dirtyFlags & 25600L) != 0L) {
            this.primaryWebView.setVisibility(primaryWebVisibility);
            this.primaryTextView.setVisibility(primaryTextVisibility);
        }

        // HTML and CSS are passed together, and both are null when the item or its fields are
        // missing.
        if ((dirtyFlags & 24834L) != 0L) {
            TextHelper.loadHtml(this.primaryWebView, primaryHtml, primaryCss);
        }

        if ((dirtyFlags & 24704L) != 0L) {
            this.secondaryList.setVisibility(secondaryVisibility);
            this.secondaryLabel.setVisibility(secondaryVisibility);
        }

        if ((dirtyFlags & 24584L) != 0L) {
            this.secondaryWebView.setVisibility(optionsHiddenVisibility);
            this.secondaryTitleView.setVisibility(optionsShownVisibility);
            this.secondaryContainer.setVisibility(optionsHiddenVisibility);
        }

        if ((dirtyFlags & 28688L) != 0L) {
            TextHelper.loadHtml(this.secondaryWebView, secondaryTitle, secondaryStyle);
        }

        if ((dirtyFlags & 26624L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }

        if ((dirtyFlags & 25088L) != 0L) {
            this.subtitleView.setVisibility(subtitleVisibility);
        }

        // 24578 uses only field 1, so the primary text view shows the raw primaryHtml string and
        // is not rewritten by a CSS-only change.
        if ((dirtyFlags & 24578L) != 0L) {
            TextViewBindingAdapter.setText(this.primaryTextView, primaryHtml);
        }

        if ((dirtyFlags & 24580L) != 0L) {
            TextViewBindingAdapter.setText(this.captionView, caption);
        }

        if ((dirtyFlags & 28672L) != 0L) {
            TextViewBindingAdapter.setText(this.secondaryTitleView, secondaryTitle);
        }

        if ((dirtyFlags & 24640L) != 0L) {
            TextHelper.setTextOrHide(this.actionLabelView, actionLabel);
        }

        if ((dirtyFlags & 24608L) != 0L) {
            TextViewBindingAdapter.setText(this.errorText, errorMessage);
        }
    }

    /**
     * True while any bit is set; executeBindings clears them all.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }

    /**
     * The assignment drops any pending field bits. Every view mask contains 16384, though, so the
     * next pass still rewrites every view and re-attaches the listeners.
     */
    @Override
    public final void requestRebind() {
        synchronized(this) {
            this.mDirtyFlags = 16384;
        }

        this.invalidateRoot();
    }

    /**
     * The cast is unchecked, so any other type throws ClassCastException, while null is accepted.
     * Bit 8192 makes the next pass re-read every field and adapter but, unlike requestRebind, does
     * not re-attach listeners. The method always returns true.
     */
    @Override
    public final boolean setVariable(Object variable) {
        this.viewModel = (PracticeQuestionItemVM) variable;
        synchronized(this) {
            this.mDirtyFlags |= 8192;
        }

        this.invalidateAll();
        this.invalidateRoot();
        return true;
    }
}
