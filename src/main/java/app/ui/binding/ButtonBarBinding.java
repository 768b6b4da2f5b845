/*
 * Abstract view holder for a dialog's button bar: a MaterialButton, an AppCompatButton and a
 * public QuizStateBinder slot. A concrete subclass, built through inflateInternal, receives both
 * buttons in its constructor and implements setViewModel.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;

import app.practicetest.ui.QuizStateBinder;
import app.binding.BindingMapper;

/**
 * View holder for a two-button bar bound to a QuizStateBinder.
 */
public abstract class ButtonBarBinding extends BindingMapper {
   /**
    * Set to 0 in the static block below, the same way LinearListBinding, LoginFormBinding and
    * RecyclerToolbarBinding set theirs.
    */
   public static final int NO_ID;
   public final MaterialButton primaryButton;
   public final AppCompatButton secondaryButton;
   public QuizStateBinder viewModel;

   static {
      NO_ID = 0;
   }

   public ButtonBarBinding(Object bindingComponent, View root, MaterialButton primaryButton, AppCompatButton secondaryButton) {
      super(bindingComponent, root, 0);
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
   }

   public abstract void setViewModel(QuizStateBinder viewModel);

   /** Inflates dialog_retest_confirmation (the mapper builds the concrete binding). */
   public static ButtonBarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
      // parent and attachToParent are passed to inflateInternal unchanged, with null as the last
      // argument.
      return inflateInternal(inflater, com.mimevel.app.R.layout.dialog_retest_confirmation, parent, attachToParent, null);
   }
}
