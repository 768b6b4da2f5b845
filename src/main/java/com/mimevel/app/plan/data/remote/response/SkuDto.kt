/*
 * One SKU inside a plan: an id, a type string and a list of data strings.
 */
package com.mimevel.app.plan.data.remote.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SkuDto(
    val id: String,
    val type: String,
    val data: List<String>
) : Serializable
