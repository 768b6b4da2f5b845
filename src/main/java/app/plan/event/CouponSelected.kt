/*
 * Plan event raised with the single coupon that was selected.
 */
package app.plan.event

import com.mimevel.app.plan.data.remote.response.CouponDto

data class CouponSelected(val coupon: CouponDto) : PlanEvent(false, "")
