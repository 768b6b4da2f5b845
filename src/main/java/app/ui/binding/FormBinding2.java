/*
 * Declares the views of the profile editing layout, plus the ProfileViewModel variable. The views
 * are a submit button, a reset button, a country AutoCompleteTextView and ten TextInputLayouts. A
 * concrete binding obtained through inflate and inflateInternal must implement setFormState.
 * getFormState only returns what that setter stored, which is null before the first call. Every
 * view field is final and is set once from the constructor's arguments.
 */
package app.ui.binding;

import android.view.View;

import app.profile.edit.ProfileViewModel;
import app.binding.BindingMapper;

public abstract class FormBinding2 extends BindingMapper {

    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }

    // views
    public final com.google.android.material.button.MaterialButton submitButton;
    public final androidx.appcompat.widget.AppCompatButton resetButton;
    public final android.widget.AutoCompleteTextView countryInput;
    public final com.google.android.material.textfield.TextInputLayout nameLayout;
    public final com.google.android.material.textfield.TextInputLayout surnameLayout;
    public final com.google.android.material.textfield.TextInputLayout phoneLayout;
    public final com.google.android.material.textfield.TextInputLayout addressLayout;
    public final com.google.android.material.textfield.TextInputLayout cityLayout;
    public final com.google.android.material.textfield.TextInputLayout zipLayout;
    public final com.google.android.material.textfield.TextInputLayout stateLayout;
    public final com.google.android.material.textfield.TextInputLayout countryLayout;
    public final com.google.android.material.textfield.TextInputLayout extraLayout;
    public final com.google.android.material.textfield.TextInputLayout notesLayout;
    // variables
    public ProfileViewModel mFormState;

    public ProfileViewModel getFormState() { return mFormState; }

    /**
     * Ten parameters of the same type sit side by side, so the compiler cannot catch a caller that
     * passes cityLayout where zipLayout belongs. Each field simply takes the argument in its
     * position, so the views must be passed in this exact order.
     */
    public FormBinding2(Object _bindingComponent, View _root
        , com.google.android.material.button.MaterialButton submitButton, androidx.appcompat.widget.AppCompatButton resetButton
        , android.widget.AutoCompleteTextView countryInput, com.google.android.material.textfield.TextInputLayout nameLayout
        , com.google.android.material.textfield.TextInputLayout surnameLayout, com.google.android.material.textfield.TextInputLayout phoneLayout
        , com.google.android.material.textfield.TextInputLayout addressLayout, com.google.android.material.textfield.TextInputLayout cityLayout
        , com.google.android.material.textfield.TextInputLayout zipLayout, com.google.android.material.textfield.TextInputLayout stateLayout
        , com.google.android.material.textfield.TextInputLayout countryLayout, com.google.android.material.textfield.TextInputLayout extraLayout
        , com.google.android.material.textfield.TextInputLayout notesLayout
    ) {
        super(_bindingComponent, _root, 30);
        this.submitButton = submitButton;
        this.resetButton = resetButton;
        this.countryInput = countryInput;
        this.nameLayout = nameLayout;
        this.surnameLayout = surnameLayout;
        this.phoneLayout = phoneLayout;
        this.addressLayout = addressLayout;
        this.cityLayout = cityLayout;
        this.zipLayout = zipLayout;
        this.stateLayout = stateLayout;
        this.countryLayout = countryLayout;
        this.extraLayout = extraLayout;
        this.notesLayout = notesLayout;
    }

    public abstract void setFormState(ProfileViewModel FormState);

    /** Inflates fragment_edit_profile (the mapper builds the concrete binding). */
    public static FormBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_edit_profile, parent, attachToParent, null);
    }
}
