// Stand-in for Razorpay's checkout callback (see Checkout): the activity that opens the checkout
// hears the answer through it.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
