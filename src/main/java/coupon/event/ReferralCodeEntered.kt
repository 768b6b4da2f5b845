package coupon.event

import com.mimevel.app.plan.data.remote.response.CouponDto

/**
 * Equality covers only couponDto, since data class members come from the constructor.
 */
data class ReferralCodeEntered(
    val couponDto: CouponDto
) : NullLogEvent(false, "")
