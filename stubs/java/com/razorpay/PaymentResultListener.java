// Stand-in for the Razorpay checkout (not served here): the activity that pays gets the outcome here.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
