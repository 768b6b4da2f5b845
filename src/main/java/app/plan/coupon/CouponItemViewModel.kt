/*
 * Works out the display state of one coupon row once, at construction, from the coupon and the
 * cart amount it is given, so later cart changes do not update it. An expired coupon, or one whose
 * eligibility amount exceeds the cart, is disabled with a message and no description. Any other
 * coupon is enabled with its description and no message. The checks follow the valid branch of
 * ApplyCouponAction.
 */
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
import ui.list.LifecycleOwner

class CouponItemViewModel(
    resourceProvider: ResourceProvider,
    @JvmField
    val coupon: CouponDto,
    @JvmField
    val event: ActionEvent,
    cartAmount: Double
) : LifecycleOwner {

    @JvmField
    val isEnabled = ObservableFlag()
    @JvmField
    val couponId = ObservableString()
    @JvmField
    val description = ObservableString()
    @JvmField
    val message = ObservableString()
    /** [isEnabled] under the name the coupon row's binding (PlanItemBinding) reads. */
    @JvmField
    val enabled = isEnabled

    init {
        couponId.set(coupon.id)
        if (!JsonUtils.isValidTill(coupon.validTill)) {
            description.set(null)
            isEnabled.set(false)
            message.set(resourceProvider.getString(R.string.coupon_expired_text))
        } else {
            // Example: eligibilityAmount 300 and cartAmount 250 disable the row and show
            // eligibilityText with "%s" replaced by the formatted 50.
            if (cartAmount < coupon.eligibilityAmount) {
                description.set(null)
                isEnabled.set(false)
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
                // Enabled rows clear the message, so the row shows only the description.
                description.set(coupon.description)
                isEnabled.set(true)
                message.set(null)
            }
        }
    }
}
