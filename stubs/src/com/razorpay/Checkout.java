/*
 * Stand-in for the Razorpay checkout SDK (com.razorpay:checkout; billing, not rebuilt). It answers
 * unpaid: open() never takes a payment and reports PAYMENT_CANCELED to the host activity's
 * PaymentResultWithDataListener.onPaymentError, so the app's payment-failed path runs.
 * Only test code may call setTestOutcome(...), which makes the next open() answer paid; nothing in
 * the app calls it, so no plan purchase in the app can pass without a test asking for it.
 * Only the members that the app calls are here.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.BiFunction;

import org.json.JSONObject;

/** Opens checkout for an order; the result goes to the activity passed to open(), as with the real SDK. */
public class Checkout {

    /** Error code the stand-in reports: checkout closed without a payment. */
    public static final int PAYMENT_CANCELED = 0;

    private static String testPaymentId;
    private static BiFunction<String, String, String> testSigner;

    /**
     * TESTS ONLY. Makes the next open() answer paid with this payment id and the signature
     * {@code signer.apply(orderId, paymentId)} (e.g. the replacement server's signPayment); one use.
     * Passing null clears it. Without it the stand-in always answers unpaid.
     */
    public static synchronized void setTestOutcome(String paymentId, BiFunction<String, String, String> signer) {
        testPaymentId = paymentId;
        testSigner = signer;
    }

    /** Nothing to fetch: the stand-in has no checkout page to preload. */
    public static void preload(Context context) {
    }

    /** Nothing to check: the stand-in needs no manifest entries. */
    public static void sdkCheckIntegration(Activity activity) {
    }

    /** There is no gateway to name the merchant to, so the key is not used. */
    public void setKeyID(String keyId) {
    }

    /**
     * Takes no payment. After the caller returns (as when the real checkout screen closes) the host
     * activity's listener hears onPaymentError(PAYMENT_CANCELED, ...), or onPaymentSuccess when a
     * test asked for a paid answer through setTestOutcome.
     */
    public void open(Activity activity, JSONObject options) {
        String orderId = options.optString("order_id", "");
        String paymentId;
        BiFunction<String, String, String> signer;
        synchronized (Checkout.class) {
            paymentId = testPaymentId;
            signer = testSigner;
            testPaymentId = null;
            testSigner = null;
        }
        if (!(activity instanceof PaymentResultWithDataListener)) {
            Log.e("Checkout", "onPaymentSuccess/onPaymentError not implemented in " + activity.getClass().getName());
            return;
        }
        PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paymentId != null && signer != null) {
                listener.onPaymentSuccess(paymentId, new PaymentData(paymentId, signer.apply(orderId, paymentId)));
            } else {
                listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled: no payment was taken for order " + orderId,
                        new PaymentData(null, null));
            }
        });
    }
}
