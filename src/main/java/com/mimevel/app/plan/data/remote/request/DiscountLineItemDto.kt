/*
 * Serializable discount entry with integer type, Long amount, and a discount code that defaults to
 * null.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DiscountLineItemDto(
    val type: Int,
    val amount: Long,
    val discountCode: String? = null
) : Serializable
