/*
 * Plan event carrying an untyped coupon list and the cart amount.
 */
package app.plan.event

data class SetCouponList(val couponList: List<Any>, val cartAmount: Double) : PlanEvent(false, "")
