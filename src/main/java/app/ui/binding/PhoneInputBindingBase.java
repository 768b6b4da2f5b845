/*
 * Base for a phone and code entry binding. It keeps a submit button, a country code picker, two
 * text inputs with their layouts, a progress bar, a divider, three text views and the
 * RegistrationViewModel variable. Getters expose the views under the names other screens use, and
 * subclasses implement both setViewModel and setModel.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModel;

import app.practicetest.RegistrationViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public abstract class PhoneInputBindingBase extends BindingMapper {

    public RegistrationViewModel viewModel;
    public final AppCompatButton submitButton;
    public final CountryCodePicker countryPicker;
    public final TextInputEditText codeInput;
    public final TextInputEditText phoneInput;
    public final ProgressBar progressBar;
    public final View divider;
    public final TextInputLayout codeLayout;
    public final TextInputLayout phoneLayout;
    public final TextView subtitleText;
    public final TextView timerText;
    public final TextView titleText;

    /**
     * Each view is stored as passed. Callers must follow the parameter order: button, picker, code
     * input, phone input, progress bar, divider, code layout and phone layout, then the subtitle,
     * timer and title texts.
     */
    public PhoneInputBindingBase(
            Object bindingComponent, View root
            , AppCompatButton submitButton, CountryCodePicker countryPicker, TextInputEditText codeInput
            , TextInputEditText phoneInput, ProgressBar progressBar, View divider
            , TextInputLayout codeLayout, TextInputLayout phoneLayout
            , TextView subtitleText, TextView timerText, TextView titleText
    ) {
        super(bindingComponent, root, 11);
        this.submitButton = submitButton;
        this.countryPicker = countryPicker;
        this.codeInput = codeInput;
        this.phoneInput = phoneInput;
        this.progressBar = progressBar;
        this.divider = divider;
        this.codeLayout = codeLayout;
        this.phoneLayout = phoneLayout;
        this.subtitleText = subtitleText;
        this.timerText = timerText;
        this.titleText = titleText;
    }

    // The registration screen and the form binding name the views by their layout ids.
    public TextInputEditText getEtName() { return codeInput; }
    public TextInputEditText getEmailInput() { return codeInput; }
    public TextInputLayout getEmailLayout() { return codeLayout; }
    public TextInputEditText getEtPhoneNumber() { return phoneInput; }
    public TextInputLayout getTilPhoneNumber() { return phoneLayout; }
    public CountryCodePicker getCountryCodePicker() { return countryPicker; }
    public AppCompatButton getBtnSend() { return submitButton; }
    public ProgressBar getProgressSend() { return progressBar; }
    public TextView getTvTerms() { return subtitleText; }

    public abstract void setViewModel(RegistrationViewModel viewModel);

    /**
     * Unlike setViewModel, it takes the general ViewModel type and returns a boolean, so a caller
     * holding only that base type can pass a model in.
     */
    public abstract boolean setModel(ViewModel model);
}
