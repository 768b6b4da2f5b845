/*
 * Binds a QuizChoiceItemVM to one choice row. The row has a clickable ConstraintLayout, a WebView
 * rendering HTML built from the title, subtitle and description, a label showing the subtitle, a
 * tinted icon, a background drawable and a tag on the WebView. The selected state swaps which of
 * the WebView and the label is visible. Change callbacks only mark bits in dirtyFlags;
 * executeBindings takes and clears them, rereads the matching observables and updates the views.
 * onClick and onBack both forward to onChoiceClicked.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mimevel.app.R;
import app.callbacks.TextHelper;
import app.practicetest.ui.QuizChoiceItemVM;
import app.profile2.ApiClient;
import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.observable.ObservableString;
import app.binding.callback.TextChangeListener;
import app.binding.callback.TextChangeListener;
import ui.list.LifecycleOwner;

public final class WebContentBinding extends ContentBindingBase implements TextChangeListener {

    /**
     * Views found by id rather than by binding expression: the dynamic container becomes slot 4
     * and the separator slot 5.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final WebView webView;
    @NonNull
    public final ApiClient webViewListener;
    @NonNull
    public final OnClickListener dataBindingListener;
    /**
     * Bits are 1 title, 2 selected, 4 subtitle, 8 description, 16 icon, 32 background, 64 tint,
     * 128 tag, 256 view model set and 512 full invalidate. 512 is also the only bit that installs
     * listeners.
     */
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.dynamic_container, 4);
        viewIdMap.put(R.id.separator_view, 5);
    }

    public WebContentBinding(@NonNull View root) {
        // Six slots: 0 root, 1 icon, 2 label and 3 WebView come from the layout's bound views,
        // while 4 and 5 come from viewIdMap.
        this(root, mapBindings(root, 6, null, viewIdMap));
    }

    // Receives the views mapped once by the public constructor.
    private WebContentBinding(@NonNull View root, Object[] bindings) {
        super(null, root, (FrameLayout) bindings[4], (ImageView) bindings[1], (TextView) bindings[2], (FrameLayout) bindings[5]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.webView = (WebView) bindings[3];
        this.webView.setTag(null);

        ((ImageView) this.iconView).setTag(null);
        this.labelText.setTag(null);
        this.setRootTag(root);
        // Both listeners are created before invalidateAll because the 512-bit pass in
        // executeBindings attaches them to the root layout and the WebView.
        this.webViewListener = new ApiClient(this, 2);
        this.dataBindingListener = new OnClickListener(1, 1, this);
        this.invalidateAll();
    }

    @Override
    public final void onBack() {
        // Both callbacks ignore the event when no view model is bound.
        final var choiceItem = (QuizChoiceItemVM) this.viewModel;
        if (choiceItem != null) choiceItem.onChoiceClicked();
    }

    @Override
    public final void onClick(int sourceId, android.view.View view) {
        final var vm = (QuizChoiceItemVM) this.viewModel;
        if (vm != null) {
            vm.onChoiceClicked();
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Takes and clears the bits under the lock, so a change flagged during this pass is kept
        // for the next one.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        
        // These are the values used when the view model or a field is null: strings, drawables and
        // tint are null, and the visibility ints are 0, which is View.VISIBLE.
        int selectedInt = 0;
        int dynamicVisInt = 0;
        String textStr = null, subtitleStr = null, descriptionStr = null, tagStr = null;
        Drawable iconDrawable = null, backgroundDrawable = null;
        ColorStateList tintColorList = null;
        
        final var viewModel = (QuizChoiceItemVM) this.viewModel;
        
        if ((flags & 0x3FFL) != 0) {
            // 0x30D is title 1, subtitle 4 and description 8 plus 0x300. The three fields are
            // reread together because loadStyledHtml needs all of them, so a change to any one
            // rebuilds the whole HTML.
            if ((flags & 0x30DL) != 0) {
                final var titleField = viewModel != null ? viewModel.titleField : null;
                final var subtitleField = viewModel != null ? viewModel.subtitleField : null;
                final var descriptionField = viewModel != null ? viewModel.descriptionField : null;
                this.updateRegistration(0, titleField);
                this.updateRegistration(2, subtitleField);
                this.updateRegistration(3, descriptionField);
                if (titleField != null) textStr = (String) titleField.value;
                // Objects.toString keeps null as null and otherwise uses the value's toString,
                // unlike the plain casts on the other fields.
                if (subtitleField != null) subtitleStr = java.util.Objects.toString(subtitleField.value, null);
                if (descriptionField != null) descriptionStr = (String) descriptionField.value;
            }
            
            if ((flags & 0x302L) != 0) {
                final var selectedState = viewModel != null ? viewModel.selectedState : null;
                this.updateRegistration(1, selectedState);
                final boolean selected = selectedState != null && selectedState.value;
                // Example: selected true shows the label and hides the WebView. False, or no
                // selectedState, shows the WebView and hides the label.
                selectedInt = selected ? View.VISIBLE : View.GONE;
                dynamicVisInt = selected ? View.GONE : View.VISIBLE;
                if ((flags & 0x302L) != 0L) {
                    flags |= selected ? 10240L : 5120L;
                }
            }
            
            if ((flags & 0x310L) != 0) {
                final var iconField = viewModel != null ? viewModel.iconField : null;
                this.updateRegistration(4, iconField);
                if (iconField != null) iconDrawable = (Drawable) iconField.value;
            }
            
            if ((flags & 0x320L) != 0) {
                final var backgroundField = viewModel != null ? viewModel.backgroundField : null;
                this.updateRegistration(5, backgroundField);
                if (backgroundField != null) backgroundDrawable = (Drawable) backgroundField.value;
            }
            
            if ((flags & 0x340L) != 0) {
                final var tintField = viewModel != null ? viewModel.tintField : null;
                this.updateRegistration(6, tintField);
                if (tintField != null) tintColorList = (ColorStateList) tintField.value;
            }
            
            if ((flags & 0x380L) != 0) {
                final var tagField = viewModel != null ? viewModel.tagField : null;
                this.updateRegistration(7, tagField);
                if (tagField != null) tagStr = (String) tagField.value;
            }
        }
        
        // Only a full invalidate attaches the click and touch listeners; setting a new view model
        // (256) keeps the ones already attached.
        if ((flags & 0x200L) != 0) {
            this.rootLayout.setOnClickListener(this.dataBindingListener);
            TextHelper.attachTouchListener(this.webView, this.webViewListener);
        }
        if ((flags & 0x320L) != 0) {
            this.rootLayout.setBackground(backgroundDrawable);
        }
        if ((flags & 0x380L) != 0) {
            this.webView.setTag(tagStr);
        }
        if ((flags & 0x302L) != 0) {
            this.webView.setVisibility(dynamicVisInt);
            this.labelText.setVisibility(selectedInt);
        }
        if ((flags & 0x30DL) != 0) {
            TextHelper.loadStyledHtml(this.webView, subtitleStr, descriptionStr, textStr);
        }
        if ((flags & 0x340L) != 0) {
            // Tint and image have separate bits (64 and 16), so changing one does not reapply the
            // other.
            TextHelper.setImageTint((ImageView) this.iconView, tintColorList);
        }
        if ((flags & 0x310L) != 0) {
            ((ImageView) this.iconView).setImageDrawable(iconDrawable);
        }
        // 0x304 is a subset of 0x30D, so subtitleStr is always freshly read whenever the label is
        // set. Example: dirty = 4 rebuilds the HTML and updates the label, while dirty = 1
        // rebuilds only the HTML.
        if ((flags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, subtitleStr);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True until executeBindings clears the bits; any change callback or setFieldValue makes
        // it true again.
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setFieldValue(@Nullable LifecycleOwner value) {
        // A non-null value that is not a QuizChoiceItemVM throws ClassCastException. Null clears
        // every bound value on the next pass, because 256 is in every mask except the listener
        // one.
        this.viewModel = (QuizChoiceItemVM) value;
        synchronized (this) {
            this.dirtyFlags |= 256L;
        }
        this.notifyChange();
        this.requestRebind();
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 512 replaces pending bits, but 512 is in every mask, so the next pass
            // refreshes everything and reattaches the listeners.
            this.dirtyFlags = 512L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localIndex, int observableType, Observable value) {
        switch (localIndex) {
            case 0:
                return this.onChangeViewModelTitleField((ObservableString) value, observableType);
            case 1:
                return this.onChangeViewModelSelectedState((ObservableBoolean) value, observableType);
            case 2:
                return this.onChangeViewModelSubtitleField((ObservableString) value, observableType);
            case 3:
                return this.onChangeViewModelDescriptionField((ObservableString) value, observableType);
            case 4:
                return this.onChangeViewModelIconField((ObservableString) value, observableType);
            case 5:
                return this.onChangeViewModelBackgroundField((ObservableString) value, observableType);
            case 6:
                return this.onChangeViewModelTintField((ObservableString) value, observableType);
            case 7:
                return this.onChangeViewModelTagField((ObservableString) value, observableType);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelTitleField(ObservableString value, int observableType) {
        // Only observableType 0 is a value change; other types leave dirtyFlags alone and return
        // false, as in each handler below.
        if (observableType != 0) return false;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeViewModelSelectedState(ObservableBoolean value, int observableType) {
        if (observableType != 0) return false;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeViewModelSubtitleField(ObservableString value, int observableType) {
        if (observableType != 0) return false;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeViewModelDescriptionField(ObservableString value, int observableType) {
        if (observableType != 0) return false;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onChangeViewModelIconField(ObservableString value, int observableType) {
        if (observableType != 0) return false;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        return true;
    }

    private boolean onChangeViewModelBackgroundField(ObservableString value, int observableType) {
        if (observableType != 0) return false;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        return true;
    }

    private boolean onChangeViewModelTintField(ObservableString value, int observableType) {
        if (observableType != 0) return false;
        synchronized (this) {
            this.dirtyFlags |= 64L;
        }
        return true;
    }

    private boolean onChangeViewModelTagField(ObservableString value, int observableType) {
        if (observableType != 0) return false;
        synchronized (this) {
            this.dirtyFlags |= 128L;
        }
        return true;
    }
}
