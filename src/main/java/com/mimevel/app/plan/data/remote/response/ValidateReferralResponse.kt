/*
 * Reuses CouponDto to carry the discount a validated referral gives.
 */
package com.mimevel.app.plan.data.remote.response

import androidx.annotation.Keep

@Keep
class ValidateReferralResponse(
    val referral: CouponDto
)
