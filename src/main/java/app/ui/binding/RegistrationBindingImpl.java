/*
 * Binds the registration screen, which wraps two child bindings, to a RegistrationViewModel. Two
 * ObservableInt fields of the model and the two child bindings report changes through q into
 * dirtyFlags. h then reads the visibilities, hands the model to both children when the model or a
 * full rebind is pending, and calls i on each child at the end of every pass. l and n also reach
 * into the children, so pending work and full rebinds pass down to them.
 */
package app.ui.binding;

import app.observable.ObservableInt;
import androidx.databinding.Observable;
import android.view.View;

import app.practicetest.RegistrationViewModel;

public final class RegistrationBindingImpl extends RegistrationBindingBase {

    /**
     * The two include names map to slots 2 and 3, the same slots that q routes to the registration
     * child and the OTP child.
     */
    public static final IncludedLayouts includedLayouts =
            new IncludedLayouts(4);
    /**
     * Bits are 0x1 formVisibility, 0x2 otpVisibility, 0x4 the registration child, 0x8 the OTP
     * child, 0x10 the view model and 0x20 a full rebind.
     */
    public long dirtyFlags;

    static {
        includedLayouts.w(
                1,
                new String[]{
                        "layout_registration",
                        "layout_otp"
                },
                new int[]{
                        2,
                        3
                },
                new int[]{
                        2131493021,
                        2131493015
                });
    }

    @Override
    public final void h() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes reported during the pass
            // stay pending for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ObservableInt formVisibility = null
                , otpVisibility = null;
        int viewModelFormVisibility = 0
                , viewModelOtpVisibility = 0;

        RegistrationViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x33L) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) formVisibility = viewModel.formVisibility;
                u(0, formVisibility);

                // With no model or no field, the value falls back to 0, which is View.VISIBLE.
                viewModelFormVisibility = formVisibility != null ? formVisibility.value : 0;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) otpVisibility = viewModel.otpVisibility;
                u(1, otpVisibility);
                viewModelOtpVisibility = otpVisibility != null ? otpVisibility.value : 0;
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.registrationLayout.e.setVisibility(viewModelOtpVisibility);
        }
        // Both children get the same model whenever it changes or a full rebind is pending (0x10
        // or 0x20).
        if ((dirtyFlags & 0x30L) != 0) {
            this.registrationLayout.setViewModel(viewModel);
            this.otpLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.otpLayout.e.setVisibility(viewModelFormVisibility);
        }
        // These calls run on every pass, whatever bits were set.
        otpLayout.i();
        registrationLayout.i();
    }
    @Override
    public final boolean l() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (otpLayout.l()) {
            return true;
        }
        if (registrationLayout.l()) {
            return true;
        }
        return false;
    }
    @Override
    public final void n() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        otpLayout.n();
        registrationLayout.n();
        r();
    }
    @Override
    public final boolean q(int index, int localFieldId, Observable observable) {
        switch (index) {
            case 0:
                return onChangeFormVisibility((ObservableInt) observable, localFieldId);
            case 1:
                return onChangeOtpVisibility((ObservableInt) observable, localFieldId);
            case 2:
                return onChangeRegistrationLayout((FormBinding) observable, localFieldId);
            case 3:
                return onChangeOtpLayout((PhoneInputBindingBase) observable, localFieldId);
        }
        return false;
    }
    private boolean onChangeFormVisibility(ObservableInt object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOtpVisibility(ObservableInt object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeRegistrationLayout(FormBinding object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOtpLayout(PhoneInputBindingBase object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public final boolean t(Object variable) {
        setViewModel((RegistrationViewModel) (Object) variable);
        return true;
    }
    @Override
    public final void setViewModel(RegistrationViewModel variable) {
        this.viewModel = variable;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        g();
        r();
    }
    public RegistrationBindingImpl(
            Object bindingComponent, View root
            , FormBinding registrationLayout
            , PhoneInputBindingBase otpLayout
    ) {
        super(bindingComponent, root, registrationLayout, otpLayout);
    }
}
