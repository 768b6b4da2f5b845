/*
 * Serializable payment payload combining planId, Long amount, a nullable coupon list and
 * PaymentLineItemDto items, plus the default client fields.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class InitialisePaymentRequest(
    val planId: String,
    val amount: Long,
    val coupons: List<String>?,
    val items: List<PaymentLineItemDto>,
    val clientType: String = "android",
    val clientVersion: Int = 45
) : Serializable
