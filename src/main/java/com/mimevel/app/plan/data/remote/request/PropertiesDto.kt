/*
 * Line-item properties: required validTill string, nullable upgrade, and a PlanDto that defaults
 * to null.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep
import com.mimevel.app.plan.data.remote.response.PlanDto
import java.io.Serializable

@Keep
class PropertiesDto(
    val validTill: String,
    val upgrade: String?,
    val plan: PlanDto? = null
) : Serializable
