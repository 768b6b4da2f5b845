package app.plan.coupon

import com.mimevel.app.R
import app.lifecycle.ActionEvent
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import com.mimevel.app.plan.data.remote.response.CouponDto
import com.mimevel.core.utility.internalization.NumberFormatUtility
import app.observable.ObservableBoolean as ObservableFlag
import app.observable.ObservableString
import text.StringMatcher
import item.ItemViewModel

/**
 * One coupon row. It is enabled only when the coupon is unexpired and cartAmount is at least
 * eligibilityAmount.
 */
class CouponItemViewModel(
    resourceProvider: ResourceProvider,
    val coupon: CouponDto,
    val event: ActionEvent,
    cartAmount: Double
) : ItemViewModel {

    val isEnabled = ObservableFlag()
    val couponId = ObservableString()
    val description = ObservableString()
    val message = ObservableString()

    init {
        couponId.set(coupon.id)
        // Expiry is checked first, so an expired coupon shows the expired text even when the cart
        // is also too small.
        if (!JsonUtils.isValidTill(coupon.validTill)) {
            description.set(null)
            isEnabled.set(false)
            message.set(resourceProvider.getString(R.string.coupon_expired_text))
        } else {
            if (cartAmount < coupon.eligibilityAmount) {
                description.set(null)
                isEnabled.set(false)
                // Example: eligibilityAmount 300 with cart 250 puts the formatted 50 in place of
                // "%s" in eligibilityText.
                val amount = coupon.eligibilityAmount - cartAmount
                if (amount > 0.0) {
                    message.set(
                        StringMatcher.replace(
                            coupon.eligibilityText,
                            "%s",
                            NumberFormatUtility.formatAmount(
                                amount
                            )
                        )
                    )
                } else {
                    message.set(resourceProvider.getString(R.string.coupon_inapplicable_text))
                }
            } else {
                // A cart exactly equal to eligibilityAmount counts as eligible.
                description.set(coupon.description)
                isEnabled.set(true)
                message.set(null)
            }
        }
    }
}
