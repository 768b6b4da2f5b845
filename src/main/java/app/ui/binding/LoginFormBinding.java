/*
 * Abstract holder for the referral code dialog's views: a submit button, the code input with its
 * TextInputLayout, a clear icon, and a progress FrameLayout with its ProgressBar, plus a
 * CouponViewModel slot. A concrete subclass from inflateInternal fills the final fields through
 * the constructor and implements setCouponViewModel. getEtCode returns the same input view under a
 * second name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.binding.BindingMapper;
import plan.coupon.CouponViewModel;

public abstract class LoginFormBinding extends BindingMapper {
   public static final int NO_ID;
   public final AppCompatButton submitButton;
   /**
    * The same view that getEtCode returns; both names refer to one TextInputEditText.
    */
   public final TextInputEditText emailInput;
   public final ImageView clearIcon;
   public final FrameLayout progressContainer;
   public final ProgressBar loadingBar;
   public final TextInputLayout inputLayout;
   public CouponViewModel viewModel;

   static {
      NO_ID = 0;
   }

   public LoginFormBinding(Object bindingComponent, View root, AppCompatButton submitButton, TextInputEditText emailInput, ImageView clearIcon, FrameLayout progressContainer, ProgressBar loadingBar, TextInputLayout inputLayout) {
      super(bindingComponent, root, 3);
      this.submitButton = submitButton;
      this.emailInput = emailInput;
      this.clearIcon = clearIcon;
      this.progressContainer = progressContainer;
      this.loadingBar = loadingBar;
      this.inputLayout = inputLayout;
   }

   /**
    * Implemented by the concrete subclass; the view model field is declared here but never written
    * in this class.
    */
   public abstract void setCouponViewModel(CouponViewModel viewModel);

   /** The code input under the name the dialog reads it by. */
   public TextInputEditText getEtCode() {
      return emailInput;
   }

   /** Inflates dialog_referral_code (the mapper builds the concrete binding). */
   public static LoginFormBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
      // parent and attachToParent are forwarded unchanged, and the last argument is null.
      return inflateInternal(inflater, com.mimevel.app.R.layout.dialog_referral_code, parent, attachToParent, null);
   }
}
