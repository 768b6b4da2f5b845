/*
 * Abstract base binding that holds a MaterialButton, an AppCompatButton and a replaceable
 * QuizStateBinder view model. ButtonRowBinding extends it and supplies setViewModel, while inflate
 * hands the dialog_back_confirmation layout to the mapper's inflateInternal.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;

import app.practicetest.ui.QuizStateBinder;

public abstract class ActionButtonBinding extends BindingMapper {

    public static final int sNone;

    public QuizStateBinder viewModel;

    public final MaterialButton primaryButton;

    public final AppCompatButton buttonLayout;

    static {
        sNone = 0;
    }

    public ActionButtonBinding(Object bindingComponent, View root, MaterialButton primaryButton,
            AppCompatButton buttonLayout) {
        super(bindingComponent, root, 0);
        this.primaryButton = primaryButton;
        this.buttonLayout = buttonLayout;
    }

    /**
     * Implementations store the view model, then set a dirty bit and request a rebind, as
     * ButtonRowBinding does.
     */
    public abstract void setViewModel(QuizStateBinder viewModel);

    /** Inflates dialog_back_confirmation (the mapper builds the concrete binding). */
    public static ActionButtonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.dialog_back_confirmation, parent, attachToParent, null);
    }
}
