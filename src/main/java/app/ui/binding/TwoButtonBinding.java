package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import confirmation.ConfirmationViewModel;
import app.binding.BindingMapper;

/**
 * Base for the confirm/cancel pair. It has zero observed-field slots, so subclasses register no
 * observables.
 */
public abstract class TwoButtonBinding extends BindingMapper {

    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }

    // views
    public final com.google.android.material.button.MaterialButton confirmButton;
    public final AppCompatButton cancelButton;
    // variables
    public ConfirmationViewModel mData;

    public TwoButtonBinding(Object _bindingComponent, View _root
        , com.google.android.material.button.MaterialButton confirmButton, AppCompatButton cancelButton
    ) {
        // The third argument is the observed-field slot count; 0 here.
        super(_bindingComponent, _root, 0);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    /**
     * Subclasses store the model and then request a rebind.
     */
    public abstract void setData(ConfirmationViewModel data);
}
