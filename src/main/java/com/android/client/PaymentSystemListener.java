/*
 * A callback base for billing in which every method is empty except onPaymentSystemError, which
 * logs the code and message; subclasses override what they need.
 */
package com.android.client;

import com.android.common.SdkLog;

/**
 * Hears of the payment system and of each purchase.
 */
public class PaymentSystemListener {
    public void onPaymentSystemValid() {
    }

    public void onPaymentSystemError(int code, String msg) {
        SdkLog.log("payment system error " + code + " " + msg);
    }

    public void onPaymentSuccess(int pricePoint) {
    }

    public void onPaymentFail(int pricePoint) {
    }

    public void onPaymentCanceled(int pricePoint) {
    }
}
