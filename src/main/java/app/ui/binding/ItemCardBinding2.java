/*
 * Binds a layout holding an image, a progress bar, two text views and two buttons to a
 * ProfileOutcomeHandler, and turns both button clicks into action events posted back to it. Six
 * observable fields of the view model are registered in slots 0 to 5. Their change callbacks,
 * setViewModel and invalidateAll set bits in mDirtyFlags and request a rebind, and executeBindings
 * later consumes those bits to re-read only the affected observables and push their values into
 * the views. Button listeners are attached only on a full rebind.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import action.PrimaryAction;
import action.SecondaryAction;
import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import app.callbacks.TextHelper;
import com.google.android.material.button.MaterialButton;
import app.binding.callback.OnClickListener;
import app.binding.callback.TextChangeListener;
import ui.list.LifecycleOwner;
import app.profile.ProfileOutcomeHandler;

public final class ItemCardBinding2 extends BindingMapper implements TextChangeListener {
  public static final int sUnusedFlag = 0;

  public final MaterialButton primaryButton;

  public final AppCompatButton secondaryButton;

  public final ImageView imageView;

  public final ProgressBar progressBar;

  public final TextView subtitleText;

  public final TextView titleText;

  public ProfileOutcomeHandler viewModel;

  // Bits 0-5: observed view model fields, bit 6: view model replaced, bit 7: full rebind
  public long mDirtyFlags = -1L;

  public ItemCardBinding2(View view) {
    // Seven views are collected: the root LinearLayout plus six children, matching indices 0 to 6
    // read in the private constructor.
    this(view, mapBindings(view, 7, null, null));
  }

  private ItemCardBinding2(View view, Object[] viewbinding) {
    super(null, view, 6);
    ((LinearLayout) viewbinding[0]).setTag(null);
    this.imageView = (ImageView) viewbinding[1]; this.imageView.setTag(null);
    this.progressBar = (ProgressBar) viewbinding[2]; this.progressBar.setTag(null);
    this.titleText = (TextView) viewbinding[3]; this.titleText.setTag(null);
    this.subtitleText = (TextView) viewbinding[4]; this.subtitleText.setTag(null);
    this.primaryButton = (MaterialButton) viewbinding[5]; this.primaryButton.setTag(null);
    this.secondaryButton = (AppCompatButton) viewbinding[6]; this.secondaryButton.setTag(null);
    setRootTag(view);
    // The handlers must exist before invalidateAll, because the first executeBindings sees bit
    // 0x80 and attaches these final fields to the buttons. Ids 1 and 2 match the branches in
    // handleClick.
    firstClickHandler = new OnClickListener(1, 1, this);
    secondClickHandler = new OnClickListener(2, 1, this);
    invalidateAll();
  }
  public final OnClickListener firstClickHandler;
  public final OnClickListener secondClickHandler;
  @Override
  public final void handleClick(int id, View view) {
    if (id == 1) {
      // Reading the field once into a local means the null check and the post use the same
      // reference, even if setViewModel swaps it meanwhile; with no view model a click does
      // nothing.
      ProfileOutcomeHandler localViewModelObject = viewModel;
      if (localViewModelObject != null) {
        localViewModelObject.actionEvent.post(PrimaryAction.INSTANCE);
      }
    } else if (id == 2) {
      ProfileOutcomeHandler localViewModelObject = viewModel;
      if (localViewModelObject != null) {
        localViewModelObject.actionEvent.post(SecondaryAction.INSTANCE);
      }
    }
  }

  @Override
  public final void executeBindings() {
    // The flags are copied and cleared under the lock, so a change arriving while the views are
    // being written sets fresh bits and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ProfileOutcomeHandler viewModelObject1 = viewModel;
    ObservableInt viewModelProgressVisibility = null;
    ObservableString viewModelActionText = null;
    ObservableString viewModelMessageText = null;
    ObservableString viewModelIcon = null;
    java.lang.String viewModelSubtitleTextValue = null;
    android.graphics.drawable.Drawable viewModelIconValue = null;
    java.lang.String viewModelActionTextValue = null;
    java.lang.String viewModelMessageTextValue = null;
    java.lang.String viewModelTitleTextValue = null;
    ObservableString viewModelSubtitleText = null;
    ObservableString viewModelTitleText = null;
    int viewModelProgressVisibilityValue = 0;

    // 0xff covers all eight bits, so any pending change enters the read phase.
    if ((dirtyFlags & 0xffL) != 0) {


        // Each mask joins one field bit with the view-model bit 0x40 and the full-rebind bit 0x80.
        // For example, 0xc1 = 0x80 | 0x40 | 0x01, so messageText is re-read after its own change,
        // a new view model or invalidateAll.
        if ((dirtyFlags & 0xc1L) != 0) {

                if (viewModelObject1 != null) {
                    // read viewModel.messageText
                    viewModelMessageText = viewModelObject1.messageText;
                }
                // Registration runs even when the observable is null, and slot 0 here is the
                // localFieldId that onFieldChange later receives for this observable.
                updateRegistration(0, viewModelMessageText);


                if (viewModelMessageText != null) {
                    // read viewModel.messageText.value
                    viewModelMessageTextValue = (String) viewModelMessageText.value;
                }
        }
        if ((dirtyFlags & 0xc2L) != 0) {

                if (viewModelObject1 != null) {
                    // read viewModel.actionText
                    viewModelActionText = viewModelObject1.actionText;
                }
                updateRegistration(1, viewModelActionText);


                if (viewModelActionText != null) {
                    // read viewModel.actionText.value
                    viewModelActionTextValue = (String) viewModelActionText.value;
                }
        }
        if ((dirtyFlags & 0xc4L) != 0) {

                if (viewModelObject1 != null) {
                    // read viewModel.icon
                    viewModelIcon = viewModelObject1.icon;
                }
                updateRegistration(2, viewModelIcon);


                if (viewModelIcon != null) {
                    // read viewModel.icon.value
                    viewModelIconValue = (Drawable) viewModelIcon.value;
                }
        }
        if ((dirtyFlags & 0xc8L) != 0) {

                if (viewModelObject1 != null) {
                    // read viewModel.subtitleText
                    viewModelSubtitleText = viewModelObject1.subtitleText;
                }
                updateRegistration(3, viewModelSubtitleText);


                if (viewModelSubtitleText != null) {
                    // read viewModel.subtitleText.value
                    viewModelSubtitleTextValue = (String) viewModelSubtitleText.value;
                }
        }
        if ((dirtyFlags & 0xd0L) != 0) {

                if (viewModelObject1 != null) {
                    // read viewModel.titleText
                    viewModelTitleText = viewModelObject1.titleText;
                }
                updateRegistration(4, viewModelTitleText);


                if (viewModelTitleText != null) {
                    // read viewModel.titleText.value
                    viewModelTitleTextValue = (String) viewModelTitleText.value;
                }
        }
        if ((dirtyFlags & 0xe0L) != 0) {

                if (viewModelObject1 != null) {
                    // read viewModel.progressVisibility
                    viewModelProgressVisibility = viewModelObject1.progressVisibility;
                }
                updateRegistration(5, viewModelProgressVisibility);


                // If the view model or this observable is null, the value stays 0, which equals
                // View.VISIBLE, so the progress bar is shown.
                if (viewModelProgressVisibility != null) {
                    // read viewModel.progressVisibility.value
                    viewModelProgressVisibilityValue = viewModelProgressVisibility.value;
                }
        }
    }
    // The write phase reuses the read masks, so a view is touched only when its source was re-read
    // in the same pass.
    if ((dirtyFlags & 0xc4L) != 0) {

        this.imageView.setImageDrawable(viewModelIconValue);
    }
    if ((dirtyFlags & 0xe0L) != 0) {

        this.progressBar.setVisibility(viewModelProgressVisibilityValue);
    }
    if ((dirtyFlags & 0xc1L) != 0) {

        // messageText drives the titleText view and actionText drives the subtitleText view;
        // TextHelper.setTextOrHide receives null when the source is missing.
        TextHelper.setTextOrHide(this.titleText, viewModelMessageTextValue);
    }
    if ((dirtyFlags & 0xc2L) != 0) {

        TextHelper.setTextOrHide(this.subtitleText, viewModelActionTextValue);
    }
    if ((dirtyFlags & 0xd0L) != 0) {

        // The view model's titleText fills the primary button's label, and its subtitleText fills
        // the secondary button further down.
        TextHelper.setTextOrHide(this.primaryButton, viewModelTitleTextValue);
    }
    // Only bit 0x80 reattaches the listeners; setViewModel does not need to, because handleClick
    // reads viewModel at click time.
    if ((dirtyFlags & 0x80L) != 0) {

        this.primaryButton.setOnClickListener(firstClickHandler);
        this.secondaryButton.setOnClickListener(secondClickHandler);
    }
    if ((dirtyFlags & 0xc8L) != 0) {

        TextHelper.setTextOrHide(this.secondaryButton, viewModelSubtitleTextValue);
    }
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts, including 0x80 alone, which only reattaches listeners.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Plain assignment drops other pending bits, but no field changes are lost, because 0x80
        // lies in every mask and forces all six observables to be re-read.
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
    // localFieldId is the slot given to updateRegistration in executeBindings; an unknown slot
    // returns false and marks nothing dirty.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelMessageText((ObservableString) object, fieldId);
        case 1 :
            return onChangeViewModelActionText((ObservableString) object, fieldId);
        case 2 :
            return onChangeViewModelIcon((ObservableString) object, fieldId);
        case 3 :
            return onChangeViewModelSubtitleText((ObservableString) object, fieldId);
        case 4 :
            return onChangeViewModelTitleText((ObservableString) object, fieldId);
        case 5 :
            return onChangeViewModelProgressVisibility((ObservableInt) object, fieldId);
    }
    return false;
  }
  // Field id 0 stands for a change of the whole observable
  private boolean onChangeViewModelMessageText(ObservableString observable, int fieldId) {
    // Only field id 0 sets the dirty bit and returns true; any other id returns false without
    // scheduling a rebind.
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeViewModelActionText(ObservableString observable, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeViewModelIcon(ObservableString observable, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeViewModelSubtitleText(ObservableString observable, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeViewModelTitleText(ObservableString observable, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeViewModelProgressVisibility(ObservableInt observable, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    return false;
  }
  @Override
  public final boolean setLocalVariable(LifecycleOwner variable) {
    // Every LifecycleOwner is cast to ProfileOutcomeHandler; a variable of another type throws
    // ClassCastException, and the method returns true in all other cases.
    setViewModel((ProfileOutcomeHandler) (Object) variable);
    return true;
  }

  public final void setViewModel(ProfileOutcomeHandler viewModel) {
    // Bit 0x40 is in all six field masks, so a new view model re-reads and re-registers every
    // observable on the next executeBindings.
    this.viewModel = viewModel;
    synchronized(this) {
        mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged();
    requestRebind();
  }

  /** Inflates dialog_bottom_sheet_generic_error through the app's binding mapper. */
  public static ItemCardBinding2 inflate(android.view.LayoutInflater inflater) {
    // With a null parent and attachToParent false, the inflated root is not added to any view
    // group, and the caller is left to attach it.
    return inflateInternal(inflater, com.mimevel.app.R.layout.dialog_bottom_sheet_generic_error, null, false, null);
  }
}
