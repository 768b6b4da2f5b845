/*
 * Holds the order id, user id and amount returned when a payment is initialised.
 */
package com.mimevel.app.plan.data.remote.response

import androidx.annotation.Keep

@Keep
class InitialisePaymentResponse(
    val orderId: String,
    val userId: String,
    val amount: Double
)
