/*
 * Coupon check payload sending one coupon, amount and line items; unlike InitialisePaymentRequest
 * it is not Serializable.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep

@Keep
class ValidateCouponRequest(
    val coupon: String,
    val amount: Long,
    val items: List<PaymentLineItemDto>,
    val clientType: String = "android",
    val clientVersion: Int = 45
)
