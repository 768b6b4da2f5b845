/*
 * Holds the state of the coupon entry form: the typed code, a message text, a loading flag, the
 * cart amount and optional payment details. ValidateCouponCoroutine reads cartAmount,
 * paymentDetails, codeInput and the interactor, then writes messageEvent, loadingState and
 * stateLiveData. The cart amount and payment details can be restored from a saved bundle.
 */
package plan.coupon

import android.os.Bundle
import app.interactor.InteractorWrapper
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.database.migration.ResourceProvider
import com.mimevel.app.R
import com.mimevel.app.plan.data.remote.request.PaymentLineItemDto
import com.mimevel.app.plan.data.remote.response.CouponDto
import presentation.BaseViewModel

class CouponViewModel(
    resourceProvider: ResourceProvider,
    planInteractor: InteractorWrapper
) : BaseViewModel(resourceProvider) {
    /**
     * This field is public because ValidateCouponCoroutine reaches the repository through it.
     */
    val planInteractor: InteractorWrapper
    val codeInput: ObservableField<String>
    val messageEvent: ObservableField<String>
    val loadingState: ObservableBoolean
    private val isImmediateOfferEnabled: ObservableBoolean
    private val immediateOfferCouponCode: ObservableField<String>
    /**
     * When null, the validation request sends an empty list and no discounts are subtracted from
     * the cart amount.
     */
    var paymentDetails: PaymentLineItemDto? = null
    var cartAmount = 0.0

    init {
        this.planInteractor = planInteractor
        codeInput = ObservableField()
        messageEvent = ObservableField()
        loadingState = ObservableBoolean()
        // The immediate offer starts enabled, with its title taken from a string resource at
        // construction.
        isImmediateOfferEnabled = ObservableBoolean(true)
        immediateOfferCouponCode = ObservableField(
            resourceProvider.getString(
                R.string.common_str_immediate_coupon_code_title
            )
        )
    }

    /**
     * A null bundle leaves the current values untouched. A missing cart key yields 0.0, and a
     * missing details key yields null. A stored value of another type makes the cast throw.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        cartAmount = savedInstanceState.getDouble(BUNDLE_CART_AMOUNT, 0.0)
        paymentDetails = savedInstanceState.getSerializable(BUNDLE_PAYMENT_DETAILS) as PaymentLineItemDto?
    }

    /**
     * A null DTO yields null, which the validation flow treats as an invalid coupon.
     */
    fun getStatus(referralDto: CouponDto?): String? {
        return if (referralDto == null) null else referralDto.status
    }

    companion object {
        private const val BUNDLE_CART_AMOUNT = "BUNDLE_CART_AMOUNT"
        private const val BUNDLE_PAYMENT_DETAILS = "BUNDLE_PAYMENT_DETAILS"
    }
}
