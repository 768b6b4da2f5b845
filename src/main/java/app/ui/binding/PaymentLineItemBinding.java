/*
 * Binds the checkout summary to a PaymentViewModel. onFieldChange marks which of the 35 observed
 * slots changed. executeBindings then writes all thirty texts, the progress bar, the pay button's
 * enabled state and the visibility of four panels from the model. onClick routes the three
 * listeners' clicks to the model's pay, coupon and referral handlers. mDirtyFlags is shared by
 * these methods and is read and zeroed under the object's lock. The texts array and textFields
 * must keep the same order, since index i of one is bound to index i of the other.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;

import app.binding.callback.OnClickListener;
import app.binding.callback.TextChangeListener;
import app.observable.ObservableBoolean;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import app.plan.payment.PaymentViewModel;

/**
 * Binding of fragment_plan_checkout (PlanCheckoutFragment): the checkout summary of a plan bound to
 * PaymentViewModel. Slots 1..10 are the pay button, the coupon icon, the media frame, the four
 * panels, the plan card, the pay-button frame and the progress bar; slots 11..40 are the summary
 * texts, handed to DetailScreenBinding's first thirty text views in order; slots 41..50 are its last
 * seven text views and three dividers, which nothing binds. Each text shows the view-model value of the same
 * meaning (plan, price, discount, coupon, charges, total, status); the pay button pays, the coupon
 * icon opens the coupon list and the coupon panel the referral-code dialog.
 */
public final class PaymentLineItemBinding extends DetailScreenBinding implements TextChangeListener {

    // Bit n (0..34) marks observable slot n; bit 35 a new view model; bit 36 a full rebind.
    private long mDirtyFlags = -1L;

    /**
     * Thirty views. Index i is the view for textFields(vm)[i] and also observable slot i.
     */
    private final TextView[] texts;
    private final OnClickListener payListener;
    private final OnClickListener couponListener;
    private final OnClickListener referralListener;

    public PaymentLineItemBinding(View root) {
        // There are 51 slots: the root scroll view at 0 and fifty views after it.
        this(root, mapBindings(root, 51, null, null));
    }

    private PaymentLineItemBinding(View root, Object[] b) {
        super(null, root, (AppCompatButton) b[1], (ImageView) b[2], (FrameLayout) b[3], (ConstraintLayout) b[4],
                (ConstraintLayout) b[5], (ConstraintLayout) b[6], (MaterialCardView) b[7], (ConstraintLayout) b[8],
                (FrameLayout) b[9], (ProgressBar) b[10],
                (TextView) b[11], (TextView) b[12], (TextView) b[13], (TextView) b[14], (TextView) b[15],
                (TextView) b[16], (TextView) b[17], (TextView) b[18], (TextView) b[19], (TextView) b[20],
                (TextView) b[21], (TextView) b[22], (TextView) b[23], (TextView) b[24], (TextView) b[25],
                (TextView) b[26], (TextView) b[27], (TextView) b[28], (TextView) b[29], (TextView) b[30],
                (TextView) b[31], (TextView) b[32], (TextView) b[33], (TextView) b[34], (TextView) b[35],
                (TextView) b[36], (TextView) b[37], (TextView) b[38], (TextView) b[39], (TextView) b[40],
                (TextView) b[41], (TextView) b[42], (TextView) b[43], (TextView) b[44], (TextView) b[45],
                (TextView) b[46], (TextView) b[47], (View) b[48], (View) b[49], (View) b[50]);
        ((ScrollView) b[0]).setTag(null);
        // Clears the tags of all fifty mapped views, including the seven texts and three dividers
        // that are never bound.
        for (int i = 1; i <= 50; i++) {
            ((View) b[i]).setTag(null);
        }
        this.texts = new TextView[] {
                titleText, subtitleText, owner, headerText, statusText,
                priceText, quantityText, discountText, labelText, amountText,
                recordTitleText, sourceText, rateText, targetText,
                codeText, descriptionText, valueText,
                dateText, timeText, nameText,
                messageText, infoText,
                taxText, balanceText, categoryText,
                typeText, totalText, unitText,
                durationText, noteText };
        setRootTag(root);
        this.payListener = new OnClickListener(1, 1, this);
        this.couponListener = new OnClickListener(2, 1, this);
        this.referralListener = new OnClickListener(3, 1, this);
        // Starting with a full rebind makes the first executeBindings install the click listeners.
        invalidateAll();
    }

    /** The view model's texts, in the order of {@link #texts}. */
    private static ObservableString[] textFields(PaymentViewModel vm) {
        return new ObservableString[] {
                vm.getPlanTitle(), vm.getPlanSubtitle(), vm.getPlanName(), vm.getHeaderTitle(), vm.getPaymentStatus(),
                vm.getPlanPrice(), vm.getPlanPriceValue(), vm.getDiscountText(), vm.getDiscountLabel(), vm.getAmountText(),
                vm.getCouponDiscountTitle(), vm.getCouponDiscount(), vm.getCouponDiscountValue(), vm.getCouponDiscountAmount(),
                vm.getCoupon1Id(), vm.getCoupon1Description(), vm.getCoupon1DiscountAmountValue(),
                vm.getCoupon2Id(), vm.getCoupon2Description(), vm.getCoupon2DiscountAmountValue(),
                vm.getCoupon3Description(), vm.getCoupon3DiscountAmountValue(),
                vm.getTotalCharges(), vm.getTotalChargesValue(), vm.getTotalChargesLabel(),
                vm.getTotalLabel(), vm.getTotalAmount(), vm.getTotalAmountValue(),
                vm.getValidTillText(), vm.getFooterTitle() };
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because bit 36 alone makes executeBindings set the
            // listeners as well as every value.
            mDirtyFlags = 1L << 36;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(Object variable) {
        setViewModel((PaymentViewModel) variable);
        return true;
    }

    public void setViewModel(PaymentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L << 35;
        }
        notifyPropertyChanged(0);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        // Slots 0 to 29 are the texts, 30 to 33 the four booleans and 34 the status int. For
        // example, a change to isDiscountVisible sets 1L << 32; the 1L keeps the shift in a long,
        // since an int shift by 32 would wrap.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 34) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    /** Any change re-reads every value: the screen is one summary and rebinding it whole is cheap. */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // With nothing pending there is nothing to write. Any single bit, though, leads to all 35
        // values being re-read.
        if (dirtyFlags == 0L) {
            return;
        }
        PaymentViewModel vm = viewModel;
        // Without a view model, every slot is registered with null and every text is set to null.
        ObservableString[] fields = vm != null ? textFields(vm) : null;
        for (int i = 0; i < texts.length; i++) {
            ObservableString field = fields != null ? fields[i] : null;
            updateRegistration(i, field);
            Object value = field != null ? field.get() : null;
            // A value that is not a CharSequence is set as null rather than shown through its
            // toString.
            TextViewBindingAdapter.setText(texts[i], value instanceof CharSequence ? (CharSequence) value : null);
        }
        ObservableBoolean progress = vm != null ? vm.isProgressVisible() : null;
        ObservableBoolean planCard = vm != null ? vm.isPlanSelectionVisible() : null;
        ObservableBoolean discount = vm != null ? vm.isDiscountVisible() : null;
        ObservableBoolean coupon = vm != null ? vm.isCouponVisible() : null;
        ObservableInt status = vm != null ? vm.getVisibility() : null;
        updateRegistration(30, progress);
        updateRegistration(31, planCard);
        updateRegistration(32, discount);
        updateRegistration(33, coupon);
        updateRegistration(34, status);
        // When a flag is missing, the defaults are: progress hidden, pay button enabled, plan card
        // shown, discount and coupon panels hidden, and status panel gone.
        progressBar.setVisibility(progress != null && progress.get() ? View.VISIBLE : View.GONE);
        // The pay button cannot be pressed while the progress bar is showing.
        middleButton.setEnabled(progress == null || !progress.get());
        cardView.setVisibility(planCard == null || planCard.get() ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(discount != null && discount.get() ? View.VISIBLE : View.GONE);
        footerLayout.setVisibility(coupon != null && coupon.get() ? View.VISIBLE : View.GONE);
        // The int is used as the visibility itself, so it must be View.VISIBLE, INVISIBLE or GONE.
        statusLayout.setVisibility(status != null ? status.get() : View.GONE);
        // This runs only on a full rebind. The listeners read the view model at click time, so a
        // new view model (bit 35) needs no new listeners.
        if ((dirtyFlags & (1L << 36)) != 0L) {
            middleButton.setOnClickListener(payListener);
            reloadButton.setOnClickListener(couponListener);
            // footerLayout is hidden unless isCouponVisible is true, so the referral click can
            // only be reached while it is shown.
            footerLayout.setOnClickListener(referralListener);
        }
    }

    @Override
    public void onClick(int sourceId, View view) {
        PaymentViewModel vm = viewModel;
        // Clicks made before a view model is set are dropped.
        if (vm == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                vm.onPayClicked();
                return;
            case 2:
                vm.onSelectCouponClicked();
                return;
            case 3:
                vm.onEnterReferralClicked();
                return;
            default:
                return;
        }
    }
}
