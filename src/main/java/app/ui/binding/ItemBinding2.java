/*
 * Binds a ViewStyle's five observable fields to a list row: the title text and color, the subtitle
 * message, the icon image and the root layout's visibility. Change callbacks and setViewModel only
 * set bits in dirtyFlags under the object lock. executeBindings then takes and clears those bits,
 * rereads just the observables whose bits are set, re-registers them and pushes the values to the
 * views. invalidateAll sets a bit that every mask includes, which forces a full pass.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import app.binding.BindingMapper.IncludedLayouts;
import presentation.ViewStyle;
import ui.list.LifecycleOwner;

public final class ItemBinding2 extends EmptyListBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Bits are 1 title, 2 title color, 4 visibility, 8 icon, 16 message, 32 view model replaced
     * and 64 full invalidate. Each view mask is its own bit plus 32 and 64, for example 97 = 64 +
     * 32 + 1.
     */
    public long dirtyFlags;

    @Nullable
    public ViewStyle viewModel;

    public ItemBinding2(@NonNull View root) {
        // Maps four views from the root in one pass; the private constructor casts slots 0 to 3 to
        // the root layout, icon, title and subtitle.
        this(root, mapBindings(root, 4, (IncludedLayouts) null, (SparseIntArray) null));
    }

    // Receives the views mapped once by the public constructor.
    private ItemBinding2(@NonNull View root, Object[] bindings) {
        super(null, root, 5);

        this.iconImage = (ImageView) bindings[1];
        // The -1 is overwritten with 64 when invalidateAll runs at the end of this constructor, so
        // the first executeBindings does a full pass.
        this.dirtyFlags = -1L;
        this.iconImage.setTag((Object) null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag((Object) null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // Takes and clears the bits under the lock. A change flagged while the views are being
        // updated stays in the fresh dirtyFlags for the next pass instead of being wiped.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String title = null;
        ColorStateList titleColor = null;
        // These are the values used when the view model or an observable is null: text and
        // drawables become null, and visibility is 0, which is View.VISIBLE.
        int visibility = 0;
        Drawable icon = null;
        String message = null;
        ViewStyle viewModel = this.viewModel;
        // 127 covers all seven bits; when none is set, no observable is read.
        if ((dirty & 127L) != 0L) {
            if ((dirty & 97L) != 0L) {
                ObservableString titleObservable = viewModel != null ? viewModel.getTitle() : null;
                // Slot 0 is the local index that onFieldChange routes back to
                // onChangeViewModelTitle; each later block likewise uses the slot its handler
                // expects.
                this.updateRegistration(0, titleObservable);
                if (titleObservable != null) {
                    title = (String) titleObservable.value;
                }
            }

            ObservableString observable;
            if ((dirty & 98L) != 0L) {
                observable = viewModel != null ? viewModel.getDefaultColor() : null;
                this.updateRegistration(1, observable);
                if (observable != null) {
                    titleColor = (ColorStateList) observable.value;
                }
            }

            ObservableInt visibilityObservable;
            if ((dirty & 100L) != 0L) {
                visibilityObservable = viewModel != null ? viewModel.getVisibility() : null;
                this.updateRegistration(2, visibilityObservable);
                if (visibilityObservable != null) {
                    visibility = visibilityObservable.value;
                }
            }

            if ((dirty & 104L) != 0L) {
                observable = viewModel != null ? viewModel.getIcon() : null;
                this.updateRegistration(3, observable);
                if (observable != null) {
                    icon = (Drawable) observable.value;
                }
            }

            if ((dirty & 112L) != 0L) {
                observable = viewModel != null ? viewModel.getMessage() : null;
                this.updateRegistration(4, observable);
                if (observable != null) {
                    message = (String) observable.value;
                }
            }
        }

        // View updates use the same masks as the reads, so a view is touched only in the pass
        // where its value was recomputed. For example, dirty = 8 refreshes just the icon.
        if ((dirty & 104L) != 0L) {
            this.iconImage.setImageDrawable(icon);
        }

        if ((dirty & 100L) != 0L) {
            this.rootLayout.setVisibility(visibility);
        }

        if ((dirty & 97L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }

        // Title text and title color have separate bits, so a color change alone leaves the text
        // untouched.
        if ((dirty & 98L) != 0L) {
            this.titleText.setTextColor(titleColor);
        }

        if ((dirty & 112L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, message);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True from construction until the first executeBindings, and again after any change
        // callback or setViewModel marks a bit.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setFieldValue(@Nullable LifecycleOwner value) {
        // A non-null value that is not a ViewStyle throws ClassCastException here. Null is
        // accepted and clears every bound value on the next pass.
        setViewModel((ViewStyle) value);
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but 64 is in every mask, so no pending change is missed.
            this.dirtyFlags = 64L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localIndex, int fieldId, Observable obj) {
        switch (localIndex) {
            case 0:
                return this.onChangeViewModelTitle((ObservableString) obj, fieldId);
            case 1:
                return this.onChangeViewModelDefaultColor((ObservableString) obj, fieldId);
            case 2:
                return this.onChangeViewModelVisibility((ObservableInt) obj, fieldId);
            case 3:
                return this.onChangeViewModelIcon((ObservableString) obj, fieldId);
            case 4:
                return this.onChangeViewModelMessage((ObservableString) obj, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelTitle(ObservableString observable, int fieldId) {
        // Only fieldId 0 counts as a value change; any other id returns false without marking a
        // bit. The handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelDefaultColor(ObservableString observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelVisibility(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelIcon(ObservableString observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelMessage(ObservableString observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    public final void setViewModel(@Nullable ViewStyle viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 32 is in every mask, so swapping the view model rereads and re-registers all
            // five observables.
            this.dirtyFlags |= 32L;
        }

        this.notifyChange();
        // The bit is set before this call, so any pass it starts sees the swap.
        this.requestRebind();
    }

}
