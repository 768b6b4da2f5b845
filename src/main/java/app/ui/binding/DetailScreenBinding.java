/*
 * Abstract binding for the plan checkout screen that stores a PaymentViewModel slot and final
 * references to its views. These are one button, one image view, two frame containers, four
 * constraint layouts, a card, a progress bar, thirty-seven text views and three divider views. The
 * constructor copies each view argument into the field of the same name and forwards
 * bindingComponent and root to BindingMapper. Concrete subclasses supply setViewModel, and inflate
 * builds one through the mapper's inflateInternal.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import app.plan.payment.PaymentViewModel;

public abstract class DetailScreenBinding extends BindingMapper {

    /**
     * Holds 0, assigned once in the static initializer.
     */
    public static final int sNone;

    /**
     * Starts null and, unlike the view fields below, is not final, so it can be replaced after
     * construction.
     */
    public PaymentViewModel viewModel;

    /**
     * The view fields are final and set exactly once by the constructor. This class never touches
     * the views after storing them, so showing, hiding and filling them happens outside it.
     */
    public final AppCompatButton middleButton;

    public final ImageView reloadButton;

    public final FrameLayout mediaContainer;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout footerLayout;

    public final ConstraintLayout headerLayout;

    public final MaterialCardView cardView;

    public final ConstraintLayout statusLayout;

    public final FrameLayout middleButtonLayout;

    public final ProgressBar progressBar;

    /**
     * Thirty-seven TextView fields follow, in the same order as the constructor's parameter list.
     */
    public final TextView amountText;

    public final TextView balanceText;

    public final TextView categoryText;

    public final TextView codeText;

    public final TextView discountText;

    public final TextView durationText;

    public final TextView owner;

    public final TextView priceText;

    public final TextView quantityText;

    public final TextView rateText;

    public final TextView recordTitleText;

    public final TextView sourceText;

    public final TextView targetText;

    public final TextView taxText;

    public final TextView titleText;

    public final TextView totalText;

    public final TextView typeText;

    public final TextView unitText;

    public final TextView headerText;

    public final TextView subtitleText;

    public final TextView descriptionText;

    public final TextView labelText;

    public final TextView valueText;

    public final TextView noteText;

    public final TextView statusText;

    public final TextView dateText;

    public final TextView timeText;

    public final TextView nameText;

    public final TextView messageText;

    public final TextView infoText;

    public final TextView hintText;

    public final TextView captionText;

    public final TextView summaryText;

    public final TextView footerText;

    public final TextView periodText;

    public final TextView planText;

    public final TextView termsText;

    /**
     * The dividers are kept as plain View references without a more specific type.
     */
    public final View divider;

    public final View topDivider;

    public final View bottomDivider;

    static {
        sNone = 0;
    }

    /**
     * Parameters are positional and most share the TextView type, so swapping two arguments still
     * compiles but binds text to the wrong view; callers must pass them in exactly this order.
     */
    public DetailScreenBinding(Object bindingComponent, View root,
                               AppCompatButton middleButton,
                               ImageView reloadButton,
                               FrameLayout mediaContainer,
                               ConstraintLayout contentLayout,
                               ConstraintLayout footerLayout,
                               ConstraintLayout headerLayout,
                               MaterialCardView cardView,
                               ConstraintLayout statusLayout,
                               FrameLayout middleButtonLayout,
                               ProgressBar progressBar,
                               TextView amountText, TextView balanceText,
                               TextView categoryText, TextView codeText,
                               TextView discountText, TextView durationText,
                               TextView owner, TextView priceText,
                               TextView quantityText, TextView rateText,
                               TextView recordTitleText, TextView sourceText,
                               TextView targetText, TextView taxText,
                               TextView titleText, TextView totalText,
                               TextView typeText, TextView unitText,
                               TextView headerText, TextView subtitleText,
                               TextView descriptionText, TextView labelText,
                               TextView valueText, TextView noteText,
                               TextView statusText, TextView dateText,
                               TextView timeText, TextView nameText,
                               TextView messageText, TextView infoText,
                               TextView hintText, TextView captionText,
                               TextView summaryText, TextView footerText,
                               TextView periodText, TextView planText,
                               TextView termsText,
                               View divider, View topDivider, View bottomDivider) {
        super(bindingComponent, root, 35);
        // The assignment order mirrors the field declarations; because every field is final, the
        // compiler rejects any field left unassigned.
        this.middleButton = middleButton;
        this.reloadButton = reloadButton;
        this.mediaContainer = mediaContainer;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.cardView = cardView;
        this.statusLayout = statusLayout;
        this.middleButtonLayout = middleButtonLayout;
        this.progressBar = progressBar;
        this.amountText = amountText;
        this.balanceText = balanceText;
        this.categoryText = categoryText;
        this.codeText = codeText;
        this.discountText = discountText;
        this.durationText = durationText;
        // The field keeps the name owner rather than the Text suffix used by its neighbours; it is
        // still the TextView passed in that position.
        this.owner = owner;
        this.priceText = priceText;
        this.quantityText = quantityText;
        this.rateText = rateText;
        this.recordTitleText = recordTitleText;
        this.sourceText = sourceText;
        this.targetText = targetText;
        this.taxText = taxText;
        this.titleText = titleText;
        this.totalText = totalText;
        this.typeText = typeText;
        this.unitText = unitText;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.noteText = noteText;
        this.statusText = statusText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.nameText = nameText;
        this.messageText = messageText;
        this.infoText = infoText;
        this.hintText = hintText;
        this.captionText = captionText;
        this.summaryText = summaryText;
        this.footerText = footerText;
        this.periodText = periodText;
        this.planText = planText;
        this.termsText = termsText;
        this.divider = divider;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Subclasses decide how storing the view model leads to a rebind; this class declares only the
     * signature.
     */
    public abstract void setViewModel(PaymentViewModel viewModel);

    /** Inflates fragment_plan_checkout (the mapper builds the concrete binding). */
    public static DetailScreenBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // inflateInternal receives the layout id, the parent, the attach flag and null as its last
        // argument, and its result is returned unchanged.
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_plan_checkout, parent, attachToParent, null);
    }
}
