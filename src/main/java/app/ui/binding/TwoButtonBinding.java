/*
 * Declares the confirm and cancel buttons and the LogoutViewModel variable of the logout dialog
 * layout. ButtonPairBinding implements setData and attaches the click handling. setViewModel only
 * forwards to setData, so both names store the model in the same way. inflate returns the binding
 * that inflateInternal builds for that layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import logoutviewmodel.LogoutViewModel;
import app.binding.BindingMapper;

public abstract class TwoButtonBinding extends BindingMapper {

    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }

    // views
    public final com.google.android.material.button.MaterialButton confirmButton;
    public final AppCompatButton cancelButton;
    // variables
    public LogoutViewModel mData;

    public TwoButtonBinding(Object _bindingComponent, View _root
        , com.google.android.material.button.MaterialButton confirmButton, AppCompatButton cancelButton
    ) {
        super(_bindingComponent, _root, 0);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    public abstract void setData(LogoutViewModel data);

    /** The same variable under the name LogoutDialogFragment sets it by. */
    public void setViewModel(LogoutViewModel viewModel) {
        setData(viewModel);
    }

    /** Inflates fragment_dialog_logout (the mapper builds the concrete binding). */
    public static TwoButtonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_dialog_logout, parent, attachToParent, null);
    }
}
