/*
 * Returns the coupon the server confirms after a coupon code is validated.
 */
package com.mimevel.app.plan.data.remote.response

import androidx.annotation.Keep

@Keep
class ValidateCouponResponse(
    val coupon: CouponDto
)
