/*
 * Event carrying a CouponDto, extending NamedEvent through its NullLogEvent import alias.
 */
package coupon.event

import app.lifecycle.NamedEvent as NullLogEvent
import com.mimevel.app.plan.data.remote.response.CouponDto

data class ReferralCodeEntered(
    val couponDto: CouponDto
) : NullLogEvent(false, "")
