/*
 * Serializable line item with Long markedPrice and amountPayable, nested PropertiesDto, discount
 * entries, and type defaulting to 1.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PaymentLineItemDto(
    val value: String,
    val properties: PropertiesDto,
    val markedPrice: Long,
    val amountPayable: Long,
    val discount: List<DiscountLineItemDto>,
    val type: Int = 1
) : Serializable
