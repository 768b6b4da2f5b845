/*
 * Immutable result of a payment verification call, pairing a status string with a retry delay
 * value.
 */
package com.mimevel.app.plan.data.remote.response;

import androidx.annotation.Keep;

@Keep
public final class VerifyPaymentResponse {
    /**
     * A primitive long, so unlike status it can never be null.
     */
    private final long retryAfter;
    private final String status;

    /**
     * Arguments come status first, then retryAfter, which is the reverse of the field order.
     */
    public VerifyPaymentResponse(String status, long retryAfter) {
        this.status = status;
        this.retryAfter = retryAfter;
    }

    public final long getRetryAfter() {
        return this.retryAfter;
    }

    public final String getStatus() {
        return this.status;
    }
}
