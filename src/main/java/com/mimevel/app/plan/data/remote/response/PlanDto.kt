/*
 * Describes one plan; price, discount and position arrive as nullable strings rather than numbers,
 * and skus lists its SKU entries.
 */
package com.mimevel.app.plan.data.remote.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PlanDto(
    val id: String,
    val type: String?,
    val name: String?,
    val price: String?,
    val discountAmount: String?,
    val position: String?,
    val validTill: String,
    val skus: List<SkuDto>
) : Serializable
