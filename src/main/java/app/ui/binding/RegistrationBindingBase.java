/*
 * Base for the registration screen binding. It holds two included bindings, the registration form
 * and the OTP entry, plus the RegistrationViewModel that the implementation hands on to both.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevel.app.R;

import app.practicetest.RegistrationViewModel;

public abstract class RegistrationBindingBase extends BindingMapper {

    public static final int DEFAULT_ID_PLACEHOLDER = 0;

    public final PhoneInputBindingBase otpLayout;
    public final FormBinding registrationLayout;
    public RegistrationViewModel viewModel;

    public RegistrationBindingBase(
            Object bindingComponent, View root, FormBinding registrationLayout
            , PhoneInputBindingBase otpLayout
    ) {
        super(bindingComponent, root, 4);
        this.registrationLayout = registrationLayout;
        this.otpLayout = otpLayout;
    }

    public abstract void setViewModel(RegistrationViewModel viewModel);

    public static RegistrationBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The result is returned without a cast, so the result type of m must fit
        // RegistrationBindingBase; the last argument is null.
        return BindingMapper.m(inflater, R.layout.fragment_registration, root, attachToRoot, null);
    }
}
