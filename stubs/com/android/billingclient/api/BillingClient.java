// Stand-in for the billing service's client library (outside code). It connects, describes the
// products of the app's "billing" settings (their display price and currency) and answers UNPAID:
// a purchase is cancelled and nothing is owned. Only a test's own call to setNextPurchasePaid
// makes one purchase succeed. Answers come through the listeners on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class BillingClient {
    private static final String TAG = "BillingClient";
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";

    public interface SetupListener {
        void onSetupFinished(int code);
    }

    public interface SkuDetailsListener {
        void onSkuDetails(int code, List<SkuDetails> details);
    }

    /** Purchases made (launchBillingFlow) or owned (queryPurchases), by product id. */
    public interface PurchasesListener {
        void onPurchases(int code, List<String> skus);
    }

    private static String nextPaidSku;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private final List<String> owned = new ArrayList<>();
    private final Context context;
    private final PurchasesListener updates;
    private boolean ready;

    /** Test hook: the next purchase of this product succeeds (once). */
    public static void setNextPurchasePaid(String sku) {
        Log.i(TAG, "setNextPurchasePaid " + sku);
        nextPaidSku = sku;
    }

    public BillingClient(Context context, PurchasesListener updates) {
        this.context = context;
        this.updates = updates;
    }

    /**
     * In this stub the products come from the app's settings.json asset, and setup fails when that
     * file cannot be read; the real client connects to the Play Store service instead.
     */
    public void startConnection(final SetupListener listener) {
        Log.i(TAG, "startConnection");
        try (InputStream in = context.getAssets().open("settings.json")) {
            JSONObject billing = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .optJSONObject("billing");
            for (Iterator<String> it = billing == null ? null : billing.keys(); it != null && it.hasNext(); ) {
                JSONObject p = billing.getJSONObject(it.next());
                String sku = p.getString("sku");
                catalogue.put(sku, new SkuDetails(sku, p.optString("type", INAPP), p.optString("price"),
                        p.optString("currency"), Math.round(p.optDouble("amount", 0) * 1000000),
                        p.optString("title"), p.optString("description")));
            }
            ready = true;
        } catch (Exception e) {
            Log.w(TAG, "no store catalogue: " + e);
        }
        handler.post(() -> listener.onSetupFinished(ready ? OK : SERVICE_UNAVAILABLE));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetails(List<String> skus, final SkuDetailsListener listener) {
        Log.i(TAG, "querySkuDetails " + skus);
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            if (catalogue.containsKey(sku)) {
                found.add(catalogue.get(sku));
            }
        }
        handler.post(() -> listener.onSkuDetails(ready ? OK : SERVICE_UNAVAILABLE, found));
    }

    /** Starts the purchase screen; its outcome reaches the PurchasesListener given at construction. */
    public int launchBillingFlow(Activity activity, SkuDetails details) {
        Log.i(TAG, "launchBillingFlow " + details.getSku());
        if (!ready || !catalogue.containsKey(details.getSku())) {
            return ready ? ITEM_UNAVAILABLE : SERVICE_UNAVAILABLE;
        }
        final String sku = details.getSku();
        // No purchase screen appears here. Unless setNextPurchasePaid named this product, the
        // purchase always reports USER_CANCELED, whereas the real flow's outcome comes from the
        // user in Google Play.
        final boolean paid = sku.equals(nextPaidSku);
        if (paid) {
            nextPaidSku = null;
            owned.add(sku);
        }
        handler.post(() -> {
            List<String> bought = new ArrayList<>();
            if (paid) {
                bought.add(sku);
            }
            Log.i(TAG, "purchase of " + sku + (paid ? " paid" : " cancelled"));
            updates.onPurchases(paid ? OK : USER_CANCELED, bought);
        });
        return OK;
    }

    public void queryPurchases(final String type, final PurchasesListener listener) {
        Log.i(TAG, "queryPurchases " + type);
        final List<String> skus = new ArrayList<>();
        for (String sku : owned) {
            if (catalogue.get(sku).getType().equals(type)) {
                skus.add(sku);
            }
        }
        handler.post(() -> listener.onPurchases(ready ? OK : SERVICE_UNAVAILABLE, skus));
    }
}
