/*
 * Binds a toolbar to an InteractorViewModel: the model's iconTint colours the title text, subtitle
 * becomes the title, icon becomes the navigation icon, and the Drawable held in message becomes
 * the toolbar background. Field bits are 1 for iconTint, 2 subtitle, 4 icon and 8 message, with 16
 * for a new view model and 32 for a full rebind. Changes only set bits under the lock;
 * executeBindings takes and clears them and updates just the toolbar properties whose masks match.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import ui.list.LifecycleOwner;
import presentation.InteractorViewModel;

public final class ToolbarBinding extends ToolbarBindingBase {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Maps two view ids to view slots 2 and 3.
        sparseIntArray.put(2131296415, 2);
        sViewsWithIds.put(2131296772, 3);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        String subTitle;
        Drawable icon;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the flags in one locked step keeps a change that arrives
            // mid-pass for the next pass.
            this.mDirtyFlags = 0;
        }
        InteractorViewModel viewModel = this.viewModel;
        // Default 0 goes to setTitleTextColor when the model or its iconTint field is missing.
        int tint = 0;
        Drawable drawable = null;
        // 63 covers bits 1 through 32; masks 49, 50, 52 and 56 each add 16 and 32 to one field's
        // bit, e.g. 49 = 32 + 16 + 1 for iconTint.
        if ((63 & dirtyFlags) != 0) {
            if ((49 & dirtyFlags) != 0) {
                ObservableInt iconTint;
                if (viewModel != null) {
                    iconTint = viewModel.iconTint;
                } else {
                    iconTint = null;
                }
                updateRegistration(0, iconTint);
                if (iconTint != null) {
                    tint = iconTint.value;
                }
            }
            if ((50 & dirtyFlags) != 0) {
                ObservableString subtitleField;
                if (viewModel != null) {
                    subtitleField = viewModel.subtitle;
                } else {
                    subtitleField = null;
                }
                updateRegistration(1, subtitleField);
                if (subtitleField != null) {
                    subTitle = (String) subtitleField.value;
                } else {
                    subTitle = null;
                }
            } else {
                subTitle = null;
            }
            if ((52 & dirtyFlags) != 0) {
                ObservableString iconField;
                if (viewModel != null) {
                    iconField = viewModel.icon;
                } else {
                    iconField = null;
                }
                updateRegistration(2, iconField);
                if (iconField != null) {
                    icon = (Drawable) iconField.value;
                } else {
                    icon = null;
                }
            } else {
                icon = null;
            }
            // The message field must hold a Drawable or null, since its value is cast to Drawable
            // for the background.
            if ((dirtyFlags & 56) != 0) {
                ObservableString message;
                if (viewModel != null) {
                    message = viewModel.message;
                } else {
                    message = null;
                }
                updateRegistration(3, message);
                if (message != null) {
                    drawable = (Drawable) message.value;
                }
            }
        } else {
            drawable = null;
            subTitle = null;
            icon = null;
        }
        // Example: only icon changed, so dirtyFlags is 4; 4 & 52 is non-zero while 49, 56 and 50
        // miss, so only the navigation icon is set.
        if ((dirtyFlags & 52) != 0) {
            this.toolbar.setNavigationIcon(icon);
        }
        if ((dirtyFlags & 49) != 0) {
            this.toolbar.setTitleTextColor(tint);
        }
        if ((dirtyFlags & 56) != 0) {
            this.toolbar.setBackground(drawable);
        }
        if ((dirtyFlags & 50) != 0) {
            this.toolbar.setTitle(subTitle);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            // Replaces pending bits with 32, which lies in every mask, so the next pass refreshes
            // all four properties.
            this.mDirtyFlags = 32;
        }
        postRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fIn, Observable observable) {
        // localFieldId is the updateRegistration slot, 0 to 3, and sets bit 1, 2, 4 or 8 in turn.
        if (localFieldId == 0) {
            ObservableInt observableInt = (ObservableInt) observable;
            // Only fIn 0 marks a bit; other values return false.
            if (fIn != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (localFieldId == 1) {
            ObservableString observableString = (ObservableString) observable;
            if (fIn != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (localFieldId == 2) {
            ObservableString observableString2 = (ObservableString) observable;
            if (fIn != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (localFieldId != 3) {
            return false;
        } else {
            ObservableString observableString3 = (ObservableString) observable;
            if (fIn != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(Object viewModel) {
        // Any other type throws ClassCastException.
        setViewModel((InteractorViewModel) viewModel);
        return true;
    }

    @Override
    public final void setViewModel(InteractorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 16 is in every field mask, so all four fields are re-read and re-registered
            // against the new model.
            this.mDirtyFlags |= 16;
        }
        notifyChange();
        postRebind();
    }

    public ToolbarBinding(Object _bindingComponent, View _root, FrameLayout frameLayout, Toolbar toolbar) {
        // mDirtyFlags starts at 0, so nothing is applied until requestRebind, setViewModel or a
        // field change sets a bit.
        super(_bindingComponent, _root, frameLayout, toolbar);
    }

    /** The view-id table under the name DataBinderMapperImpl reads. */
    public static final SparseIntArray viewsWithIds = sViewsWithIds;
}
