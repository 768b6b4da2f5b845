/*
 * Describes one coupon and works out its discount on a cart total and whether that cart qualifies.
 */
package com.mimevel.app.plan.data.remote.response

import app.callbacks.JsonUtils
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CouponDto(
    val id: String,
    val type: Int,
    val validTill: String,
    val discountPercent: Double,
    val discountAmount: Double,
    val title: String,
    val description: String,
    val eligibilityText: String,
    val eligibilityAmount: Long, //min cart value requirement
    val maxDiscountAmount: Long,
    val position: Int,
    val status: String
) : Serializable {
    fun getCouponDiscount(cartTotal: Double): Double {
        // A positive flat discountAmount wins; otherwise the percent is rounded, e.g. cartTotal
        // 999 at 10 percent gives 99.9, so 100.0.
        return if (discountAmount > 0) discountAmount else Math.round(cartTotal * discountPercent / 100)
            .toDouble()
    }

    /**
     * Needs validTill to pass JsonUtils.isValidDate and cartTotal at least eligibilityAmount; an
     * equal total qualifies.
     */
    fun isEligible(cartTotal: Double) =
        JsonUtils.isValidDate(validTill) && !(cartTotal < eligibilityAmount)
}
