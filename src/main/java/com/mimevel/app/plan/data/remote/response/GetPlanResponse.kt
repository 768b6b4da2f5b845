/*
 * Carries the user's current plan as a payment line item, plus an optional lastModified value.
 */
package com.mimevel.app.plan.data.remote.response

import androidx.annotation.Keep
import com.mimevel.app.plan.data.remote.request.PaymentLineItemDto

@Keep
class GetPlanResponse(
    val userPlan: PaymentLineItemDto,
    val lastModified: String?
)
