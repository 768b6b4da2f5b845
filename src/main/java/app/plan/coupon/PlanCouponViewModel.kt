/*
 * Holds the coupon screen's state: the coupon list, cart amount and payment details restored from
 * the bundle, plus observable input, error and loading fields that ApplyCouponAction reads and
 * writes.
 */
package app.plan.coupon

import android.os.Bundle
import app.interactor.InteractorWrapper
import app.database.migration.ResourceProvider
import app.plan.event.SetCouponList
import com.mimevel.app.plan.data.remote.request.PaymentLineItemDto
import com.mimevel.app.plan.data.remote.response.CouponDto
import presentation.ResourceViewModel
import app.observable.ObservableBoolean as ObservableFlag
import app.observable.ObservableString

class PlanCouponViewModel(
    resourceProvider: ResourceProvider,
    val planInteractor: InteractorWrapper
) : ResourceViewModel(resourceProvider) {

    var coupons: List<CouponDto> = emptyList()
    /**
     * Stays at 0.0, and paymentDetails stays null, until restoreState runs with a bundle; both
     * feed the payable amount ApplyCouponAction computes and sends.
     */
    var cartAmount: Double = 0.0
    var paymentDetails: PaymentLineItemDto? = null
    val couponCodeInput = ObservableString()
    val errorMessage = ObservableString()
    val couponStatus = ObservableFlag()
    val isLoading = ObservableFlag()

    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // A non-null bundle must carry the coupon list: a missing one makes its non-null cast
            // throw. Missing payment details (no plan loaded yet) stay null.
            coupons = bundle.getSerializable(BUNDLE_KEY_COUPONS) as List<CouponDto>
            cartAmount = bundle.getDouble(BUNDLE_KEY_CART_AMOUNT, 0.0)
            paymentDetails =
                bundle.getSerializable(BUNDLE_KEY_PAYMENT_DETAILS) as PaymentLineItemDto?
            val event = SetCouponList(coupons, cartAmount)
            stateLiveData.setValue(event)
        }
    }

    companion object {
        const val BUNDLE_KEY_COUPONS = "BUNDLE_COUPONS"
        const val BUNDLE_KEY_CART_AMOUNT = "BUNDLE_CART_AMOUNT"
        const val BUNDLE_KEY_PAYMENT_DETAILS = "BUNDLE_PAYMENT_DETAILS"
    }
}
