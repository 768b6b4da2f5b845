package coupon.event

import app.lifecycle.NamedEvent

/**
 * The coupon or referral code was refused: [code] is the message to show (the server's, or the
 * generic one).
 */
data class CouponCodeEvent(val code: String) : NamedEvent(false, "CouponCodeEvent")
