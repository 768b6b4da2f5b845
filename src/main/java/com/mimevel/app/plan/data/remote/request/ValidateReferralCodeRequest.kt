/*
 * Serializable referral-code check payload, shaped like ValidateCouponRequest but with
 * referralCode in place of coupon.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ValidateReferralCodeRequest(
    val referralCode: String,
    val amount: Long,
    val items: List<PaymentLineItemDto>,
    val clientType: String = "android",
    val clientVersion: Int = 45
) : Serializable
