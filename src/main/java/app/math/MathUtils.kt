package app.math

import kotlin.math.roundToLong

/**
 * Rounding of money amounts: [round] gives the nearest whole number, halves rounding up (as
 * Math.round), e.g. the amount sent in a coupon or payment request, or a price times 100 before it is
 * cut to two decimals.
 */
object MathUtils {

    fun round(value: Double): Long = value.roundToLong()
}
