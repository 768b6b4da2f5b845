/*
 * Three required strings, paymentId, orderId and sig, sent together in one body.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep

@Keep
class VerifyPaymentRequest(
    val paymentId: String,
    val orderId: String,
    val sig: String
)
