/*
 * Stand-in for the Razorpay checkout SDK (com.razorpay:checkout; billing, not rebuilt) that answers
 * unpaid. The host activity implements this to hear the result of Checkout.open().
 */
package com.razorpay;

/** Result of a checkout, given to the activity that opened it. */
public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
