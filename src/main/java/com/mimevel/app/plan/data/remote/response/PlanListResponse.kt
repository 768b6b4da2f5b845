/*
 * Wraps the plan list with lastModified, cacheControl and an optional freeTrialExpireDays count.
 */
package com.mimevel.app.plan.data.remote.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PlanListResponse(
    val plans: List<PlanDto>,
    val lastModified: String?,
    val cacheControl: Int,
    val freeTrialExpireDays: Int?
) : Serializable
