/*
 * Base binding of the six-digit code form. It holds the views that the registration screen reads
 * and fills, passes eleven observed slots to BindingMapper, and leaves setViewModel and
 * bindViewModel to the implementing class. The constructor takes the digit inputs in the layout's
 * binding order (5, 1, 4, 2, 6, 3) rather than digit order, and the getters give them back in
 * digit order.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.practicetest.RegistrationViewModel;
import androidx.lifecycle.ViewModel;

/**
 * Base for the one-time-code form binding (layout_otp) included by the registration screen:
 * back button, the six code digits, verify button with its progress, hint, error, resend and
 * timer texts. The registration screen names the views by their layout ids (etFirst ..
 * etSixth, btnVerify, progressVerify) and firstOtpInput; the getters below give those names.
 */
public abstract class FormBinding extends BindingMapper {

    /**
     * This field is not final, so the implementing class can store the view model here when it is
     * set.
     */
    public RegistrationViewModel viewModel;
    public final ImageView backButton;
    public final AppCompatButton verifyButton;
    public final TextView errorText;
    public final EditText otpDigit5Input;
    public final EditText otpDigit1Input;
    public final EditText otpDigit4Input;
    public final EditText otpDigit2Input;
    public final EditText otpDigit6Input;
    public final EditText otpDigit3Input;
    public final ProgressBar progressVerify;
    public final TextView hintText;
    public final TextView resendButton;
    public final TextView timerText;

    /**
     * Callers must pass the inputs in exactly this order. If two are swapped, the digits land in
     * the wrong boxes; for example, passing the first box first would make getEtFifth return it.
     */
    public FormBinding(
            Object bindingComponent, View root
            , ImageView backButton, AppCompatButton verifyButton, TextView errorText
            , EditText otpDigit5Input, EditText otpDigit1Input, EditText otpDigit4Input
            , EditText otpDigit2Input, EditText otpDigit6Input, EditText otpDigit3Input
            , ProgressBar progressVerify, TextView hintText, TextView resendButton, TextView timerText
    ) {
        super(bindingComponent, root, 11);
        this.backButton = backButton;
        this.verifyButton = verifyButton;
        this.errorText = errorText;
        this.otpDigit5Input = otpDigit5Input;
        this.otpDigit1Input = otpDigit1Input;
        this.otpDigit4Input = otpDigit4Input;
        this.otpDigit2Input = otpDigit2Input;
        this.otpDigit6Input = otpDigit6Input;
        this.otpDigit3Input = otpDigit3Input;
        this.progressVerify = progressVerify;
        this.hintText = hintText;
        this.resendButton = resendButton;
        this.timerText = timerText;
    }

    /**
     * getEtFirst and getFirstOtpInput both return the first digit's input, under the two names the
     * screen uses.
     */
    public EditText getEtFirst() { return otpDigit1Input; }
    public EditText getEtSecond() { return otpDigit2Input; }
    public EditText getEtThird() { return otpDigit3Input; }
    public EditText getEtFourth() { return otpDigit4Input; }
    public EditText getEtFifth() { return otpDigit5Input; }
    public EditText getEtSixth() { return otpDigit6Input; }
    public EditText getFirstOtpInput() { return otpDigit1Input; }
    public AppCompatButton getBtnVerify() { return verifyButton; }

    public abstract void setViewModel(RegistrationViewModel viewModel);

    public abstract boolean bindViewModel(ViewModel viewModel);
}
