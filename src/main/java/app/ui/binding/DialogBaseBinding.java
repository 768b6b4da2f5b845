package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import app.binding.BindingMapper;
import app.plan.cart.PlanViewModel;

/**
 * Base for dialog layouts bound to a PlanViewModel. The two CardItemBinding fields are nested
 * bindings passed in by the subclass.
 */
public abstract class DialogBaseBinding extends BindingMapper {

    public static final int dialogBindingCount;

    static {
        dialogBindingCount = 0;
    }

    public PlanViewModel viewModel;

    public final AppCompatButton okButton;
    public final AppCompatButton cancelButton;
    public final LinearLayout buttonsLayout;
    public final CardItemBinding firstItemBinding;
    public final CardItemBinding secondItemBinding;
    public final FrameLayout contentFrame;
    public final ProgressBar progressBar;
    public final View divider;

    public DialogBaseBinding(Object bindingComponent, View root,
                             AppCompatButton okButton,
                             AppCompatButton cancelButton,
                             LinearLayout buttonsLayout,
                             CardItemBinding firstItemBinding,
                             CardItemBinding secondItemBinding,
                             FrameLayout contentFrame,
                             ProgressBar progressBar,
                             View divider) {
        // Reserves 20 observable slots for subclass field ids.
        super(bindingComponent, root, /* count= */ 20);

        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.buttonsLayout = buttonsLayout;

        this.firstItemBinding = firstItemBinding;
        this.secondItemBinding = secondItemBinding;

        this.contentFrame = contentFrame;
        this.progressBar = progressBar;
        this.divider = divider;
    }

    public abstract void setViewModel(PlanViewModel viewModel);

}
