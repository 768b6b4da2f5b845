/*
 * Base for the coupon list binding. It keeps a submit button, a code input with its layout, a
 * clear image, a progress bar, a recycler view and the PlanCouponViewModel variable, and it offers
 * a static inflate plus a getter for the input.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.plan.coupon.PlanCouponViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class RecyclerInputBindingBase extends BindingMapper {

    public static final int DEFAULT_ID_PLACEHOLDER = 0;

    public final AppCompatButton submitButton;
    public final TextInputEditText inputEdit;
    public final ImageView clearImage;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextInputLayout inputLayout;
    public PlanCouponViewModel viewModel;

    /**
     * Each view is stored as passed, in the order button, input, clear image, progress bar,
     * recycler view and input layout.
     */
    public RecyclerInputBindingBase(
            Object bindingComponent, View root
            , AppCompatButton submitButton, TextInputEditText inputEdit
            , ImageView clearImage, ProgressBar progressBar, RecyclerView recyclerView
            , TextInputLayout inputLayout
    ) {
        super(bindingComponent, root, 4);
        this.submitButton = submitButton;
        this.inputEdit = inputEdit;
        this.clearImage = clearImage;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.inputLayout = inputLayout;
    }

    public abstract void setViewModel(PlanCouponViewModel viewModel);

    /** Inflates fragment_coupon_list (the mapper builds the concrete binding). */
    public static RecyclerInputBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The last argument is always null here. The result is returned without a cast, so the
        // return type of inflateInternal must fit RecyclerInputBindingBase.
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_coupon_list, parent, attachToParent, null);
    }

    /** The coupon-code input under the name CouponListFragment reads. */
    public TextInputEditText getEtApplyCode() {
        return inputEdit;
    }
}
