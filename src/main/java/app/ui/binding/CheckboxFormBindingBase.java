/*
 * Base for a form binding that keeps a submit button, four check boxes, an input layout and a
 * progress bar, together with the ReportIssueViewModel variable. A subclass supplies the views and
 * implements setViewModel.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import app.reportissue.viewmodel.ReportIssueViewModel;

import com.google.android.material.textfield.TextInputLayout;

public abstract class CheckboxFormBindingBase extends BindingMapper {

    public static final int DEFAULT_ID_PLACEHOLDER = 0;

    public final AppCompatButton submitButton;
    public final CheckBox ageCheckBox;
    public final CheckBox newsCheckBox;
    public final CheckBox rememberCheckBox;
    public final CheckBox termsCheckBox;
    public final TextInputLayout inputLayout;
    public final ProgressBar progressBar;
    public ReportIssueViewModel viewModel;

    /**
     * The parameters come in a different order from the field declarations (remember, terms, news,
     * then age), and each is stored under its matching name. Callers must follow this signature,
     * not the order of the field list.
     */
    public CheckboxFormBindingBase(Object _bindingComponent, View root
            , AppCompatButton submitButton, CheckBox rememberCheckBox, CheckBox termsCheckBox, CheckBox newsCheckBox
            , CheckBox ageCheckBox, ProgressBar progressBar
            , TextInputLayout inputLayout
    ) {
        super(_bindingComponent, root, 10);
        this.submitButton = submitButton;
        this.rememberCheckBox = rememberCheckBox;
        this.termsCheckBox = termsCheckBox;
        this.newsCheckBox = newsCheckBox;
        this.ageCheckBox = ageCheckBox;
        this.progressBar = progressBar;
        this.inputLayout = inputLayout;
    }

    public abstract void setViewModel(ReportIssueViewModel viewModel);
}
