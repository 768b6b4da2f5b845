/*
 * Plan event carrying cart amount and an optional payment line item.
 */
package app.plan.event

import com.mimevel.app.plan.data.remote.request.PaymentLineItemDto

data class EnterReferralClick(val cartAmount: Double, val paymentLineItem: PaymentLineItemDto?) : PlanEvent(false, "")
