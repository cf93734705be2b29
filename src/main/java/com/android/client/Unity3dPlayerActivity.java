/*
 * Serves as the app's entry activity and as a short-lived helper started by the static launch
 * methods. An instance started with neither extra becomes the host: it calls AndroidSdk.onCreate
 * and forwards start, resume, pause, stop and destroy to AndroidSdk. A "pay" instance runs
 * ModulePay.pay and finishes on success, failure or cancel, while a "uc" instance acts on its code
 * and finishes at once. Any instance forwards new intents and activity results.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.common.SdkEnv;

/**
 * The app's launcher, which starts the SDK and hands it its lifecycle. Started again with an
 * extra, it runs one purchase ("pay") or one user-center call ("uc") and finishes.
 */
public class Unity3dPlayerActivity extends Activity {
    /**
     * Carries the listener from launch to the started activity's onCreate, because an Intent extra
     * cannot hold it; a second launch before that onCreate replaces it.
     */
    private static PaymentSystemListener purchaseListener;
    /**
     * True only in the host instance, so the helper instances never drive the SDK's lifecycle.
     */
    private boolean host;

    public static void launch(Context context, int pricePoint, PaymentSystemListener listener) {
        purchaseListener = listener;
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this activity.
        context.startActivity(new Intent(context, Unity3dPlayerActivity.class)
                .putExtra("pay", pricePoint).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void launchUserCenter(Context context, int code, String data) {
        context.startActivity(new Intent(context, Unity3dPlayerActivity.class)
                .putExtra("uc", code).putExtra("data", data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("pay")) {
            // Taken and cleared at once, so the static field no longer holds the listener after
            // this purchase has begun.
            final PaymentSystemListener listener = purchaseListener;
            purchaseListener = null;
            // The wrapper passes each purchase result on and then finishes the helper;
            // payment-system errors reach the inherited onPaymentSystemError, which only logs.
            ModulePay.pay(this, intent.getIntExtra("pay", 0), new PaymentSystemListener() {
                @Override
                public void onPaymentSuccess(int pricePoint) {
                    if (listener != null) {
                        listener.onPaymentSuccess(pricePoint);
                    }
                    finish();
                }

                @Override
                public void onPaymentFail(int pricePoint) {
                    if (listener != null) {
                        listener.onPaymentFail(pricePoint);
                    }
                    finish();
                }

                @Override
                public void onPaymentCanceled(int pricePoint) {
                    if (listener != null) {
                        listener.onPaymentCanceled(pricePoint);
                    }
                    finish();
                }
            });
        } else if (intent.hasExtra("uc")) {
            String data = intent.getStringExtra("data");
            int code = intent.getIntExtra("uc", 0);
            // Code 5 shares data as plain text, code 6 hands it to AndroidSdk.shareVideo_, and any
            // other code does nothing before finish.
            if (code == 5) {
                SdkEnv.shareMessage(data, true);
            } else if (code == 6) {
                AndroidSdk.shareVideo_(data);
            }
            finish();
        } else {
            host = true;
            AndroidSdk.onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (host) {
            AndroidSdk.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (host) {
            AndroidSdk.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (host) {
            AndroidSdk.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (host) {
            AndroidSdk.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // launched the activity.
        setIntent(intent);
        AndroidSdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (host) {
            AndroidSdk.onDestroy();
        }
    }
}
