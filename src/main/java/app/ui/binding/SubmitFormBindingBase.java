/*
 * Base for a form binding with a submit button, a logo image, a progress bar and four input
 * layouts named only by position, plus the SignupViewModel variable. Subclasses implement
 * setViewModel.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import app.signup.SignupViewModel;

import com.google.android.material.textfield.TextInputLayout;

public abstract class SubmitFormBindingBase extends BindingMapper {

    public static final int DEFAULT_ID_PLACEHOLDER = 0;

    public final AppCompatButton submitButton;
    public final ImageView logoImage;
    public final ProgressBar progressBar;
    public final TextInputLayout firstInputLayout;
    public final TextInputLayout secondInputLayout;
    public final TextInputLayout thirdInputLayout;
    public final TextInputLayout fourthInputLayout;
    public SignupViewModel viewModel;

    /**
     * Each view is stored as passed. Callers must keep the order button, logo, progress bar, then
     * the four input layouts, because getTilEmailId returns whichever layout arrives third.
     */
    public SubmitFormBindingBase(
            Object bindingComponent, View root
            , AppCompatButton submitButton, ImageView logoImage
            , ProgressBar progressBar, TextInputLayout firstInputLayout
            , TextInputLayout secondInputLayout, TextInputLayout thirdInputLayout, TextInputLayout fourthInputLayout
    ) {
        super(bindingComponent, root, 13);
        this.submitButton = submitButton;
        this.logoImage = logoImage;
        this.progressBar = progressBar;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.thirdInputLayout = thirdInputLayout;
        this.fourthInputLayout = fourthInputLayout;
    }

    public abstract void setViewModel(SignupViewModel viewModel);

    /** The email field's layout (the third input; its error shows the e-mail check) under the name ContactUsFragment reads. */
    public TextInputLayout getTilEmailId() {
        return thirdInputLayout;
    }
}
