/*
 * Buy-tap plan event with the chosen plan, its coupons and current plan id.
 */
package app.plan.event

import app.plan.entity.PlanEntity
import com.mimevel.app.plan.data.remote.response.CouponDto

data class BuyClick(
    val planEntity: PlanEntity,
    val coupons: List<CouponDto>,
    val currentPlanId: String
) : PlanEvent(false, "")
