/*
 * Stand-in for the Razorpay checkout SDK (com.razorpay:checkout; billing, not rebuilt) that answers
 * unpaid. What a checkout result carries: the payment id and the signature the server verifies.
 */
package com.razorpay;

/** Payment id and signature of a checkout result; both null when nothing was paid. */
public class PaymentData {

    private final String paymentId;
    private final String signature;

    PaymentData(String paymentId, String signature) {
        this.paymentId = paymentId;
        this.signature = signature;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getSignature() {
        return signature;
    }
}
