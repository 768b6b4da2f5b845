/*
 * Holds the coupons that an add-to-cart reply lists as applicable.
 */
package com.mimevel.app.plan.data.remote.response

import androidx.annotation.Keep

@Keep
class AddToCartResponse(
    val applicableCoupons: List<CouponDto>
)
