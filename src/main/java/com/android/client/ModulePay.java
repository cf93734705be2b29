/*
 * Passes the host's billing calls to the BillingManager singleton, keyed by price point. Of the
 * lifecycle hooks only onCreate does anything: it is where the listener that hears of the payment
 * system is handed over.
 */
package com.android.client;

import android.app.Activity;
import android.content.Intent;

import com.support.google.billing.BillingManager;

/**
 * The glue between AndroidSdk and the billing manager.
 */
public class ModulePay {
    public static void onCreate(Activity activity, PaymentSystemListener listener) {
        BillingManager.getInstance().onCreate(activity, listener);
    }

    /**
     * Start, stop, pause, resume and activity results are not forwarded to billing.
     */
    public static void onStart() { }
    public static void onStop() { }
    public static void onPause() { }
    public static void onResume(Activity activity) { }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public static boolean isValid() {
        return BillingManager.getInstance().isValid();
    }

    /**
     * Returns the manager's SkuInfo, the object that SKUDetail wraps for the host.
     */
    public static BillingManager.SkuInfo getDetail(int pricePoint) {
        return BillingManager.getInstance().getDetail(pricePoint);
    }

    public static void query(int pricePoint, PaymentSystemListener listener) {
        BillingManager.getInstance().query(pricePoint, listener);
    }

    public static String getPrices() {
        return BillingManager.getInstance().getPrices();
    }

    /** Runs one purchase from the activity that Unity3dPlayerActivity.launch started. */
    public static void pay(Activity activity, int pricePoint, PaymentSystemListener listener) {
        BillingManager.getInstance().pay(activity, pricePoint, listener);
    }
}
