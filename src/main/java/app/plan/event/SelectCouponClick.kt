/*
 * Plan event with an untyped coupon list, cart amount and optional line item.
 */
package app.plan.event

import com.mimevel.app.plan.data.remote.request.PaymentLineItemDto

data class SelectCouponClick(
    val couponList: List<Any>,
    val cartAmount: Double,
    val paymentLineItem: PaymentLineItemDto?
) : PlanEvent(false, "")
