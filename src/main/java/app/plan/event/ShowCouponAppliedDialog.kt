/*
 * Plan event with coupon code, discount amount and nudge flag for a dialog.
 */
package app.plan.event

data class ShowCouponAppliedDialog(
    val couponCode: String,
    val discountAmount: Double,
    val isNudge: Boolean
) : PlanEvent(false, "")
