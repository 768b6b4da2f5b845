/*
 * Abstract base binding for a dialog tied to a PlanViewModel that subclasses set through
 * setViewModel. The dialog has two CardItemBinding rows, a button pair, a buttons layout, a
 * content frame, a progress bar and a divider. Every view except the divider is stored under two
 * final field names that point at one object, so a subclass may use either name and reach the same
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import app.binding.BindingMapper;
import app.plan.cart.PlanViewModel;

public abstract class DialogBaseBinding extends BindingMapper {

    public static final int dialogBindingCount;

    static {
        dialogBindingCount = 0;
    }

    public PlanViewModel viewModel;

    public final AppCompatButton okButton;

    public final AppCompatButton actionButton; // = okButton, under the name a subclass uses
    public final AppCompatButton cancelButton;
    public final AppCompatButton btnNegative; // = cancelButton, under the name a subclass uses
    public final LinearLayout buttonsLayout;
    public final LinearLayout plansLayout; // = buttonsLayout, under the name a subclass uses
    /**
     * The two card rows are nested bindings rather than plain views; the first is also reachable
     * as monthlyItem and the second as yearlyItem.
     */
    public final CardItemBinding firstItemBinding;
    public final CardItemBinding monthlyItem; // = firstItemBinding, under the name a subclass uses
    public final CardItemBinding secondItemBinding;
    public final CardItemBinding yearlyItem; // = secondItemBinding, under the name a subclass uses
    public final FrameLayout contentFrame;
    public final FrameLayout container; // = contentFrame, under the name a subclass uses
    public final ProgressBar progressBar;
    public final ProgressBar plansProgress; // = progressBar, under the name a subclass uses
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
        // Each pair below is assigned from one parameter; if one half of a pair were given a
        // different argument, code using the two names would act on different views.
        super(bindingComponent, root, /* count= */ 20);

        this.okButton = okButton;

        this.actionButton = okButton;
        this.cancelButton = cancelButton;
        this.btnNegative = cancelButton;
        this.buttonsLayout = buttonsLayout;
        this.plansLayout = buttonsLayout;

        this.firstItemBinding = firstItemBinding;

        this.monthlyItem = firstItemBinding;
        this.secondItemBinding = secondItemBinding;
        this.yearlyItem = secondItemBinding;

        this.contentFrame = contentFrame;

        this.container = contentFrame;
        this.progressBar = progressBar;
        this.plansProgress = progressBar;
        this.divider = divider;
    }

    /**
     * Implementations receive the model that the public viewModel field holds; this class itself
     * never reads that field.
     */
    public abstract void setViewModel(PlanViewModel viewModel);

}
