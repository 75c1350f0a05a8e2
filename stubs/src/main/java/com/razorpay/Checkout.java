// Stand-in for Razorpay's checkout, a payment host that is not rebuilt here (the served 1.5.12
// starts its web checkout under Robolectric, but cannot give an answer back offline). open() keeps
// the options it was given and answers the activity, a PaymentResultListener, that the payment was
// not made; only a test's own call to payNextWith makes the next answer a paid one.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    private static JSONObject lastOptions;
    private static String nextPaymentId;
    private String keyId;

    public static void preload(Context context) {
    }

    public final void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public final void setImage(int image) {
    }

    public final void open(Activity activity, JSONObject options) {
        lastOptions = options;
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final String paymentId = nextPaymentId;
        nextPaymentId = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed");
                }
            }
        });
    }

    /** The options of the last checkout opened, or null. */
    public static JSONObject lastOptions() {
        return lastOptions;
    }

    /** A test's own call: the next checkout answers paid, with this payment id. */
    public static void payNextWith(String paymentId) {
        nextPaymentId = paymentId;
    }
}
