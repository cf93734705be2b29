/*
 * Loads the price points from the settings' "billing" object, connects the billing client, and
 * fills each price point's SkuInfo from the product details the service returns; the manager
 * becomes valid only when that answer is OK. pay runs one purchase at a time, keeping its product
 * and listener in buying and buyingListener until onPurchases, the client's purchase callback,
 * takes them and reports success, cancel or fail. query asks the service which products of one
 * type are owned. All state sits in the one shared instance, and each onCreate resets it.
 */
package com.support.google.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.client.PaymentSystemListener;
import com.android.common.SdkLog;
import com.support.google.AdManager;
import com.support.google.analytics.AnalyticsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Price points of the settings, their products, and the billing service.
 */
public class BillingManager {
    private static final BillingManager instance = new BillingManager();

    /** One product's details. */
    public static class SkuInfo {
        /**
         * The integer value of the settings key, so key "3" gives 3; it is also this entry's key
         * in skus.
         */
        public int pricePoint;
        public String sku;
        public String type;
        public String title;
        public String description;
        public String price;
        public String currency;
        /**
         * Price in millionths of the currency unit; the analytics calls divide it by 1e6f, so
         * 4990000 becomes 4.99.
         */
        public long priceAmountMicros;
    }

    /**
     * A TreeMap keyed by price point, so getPrices and the details loop visit price points in
     * ascending order.
     */
    private final Map<Integer, SkuInfo> skus = new TreeMap<>();
    /**
     * Service details by sku, which launchBillingFlow needs; only skus the service described have
     * an entry.
     */
    private final Map<String, SkuDetails> details = new HashMap<>();
    private BillingClient client;
    /**
     * False until the product query answers OK; query and pay fail at once while it is false.
     */
    private boolean valid;
    /**
     * The purchase in progress; while it is non-null a second pay fails, and onPurchases clears
     * it.
     */
    private SkuInfo buying;
    private PaymentSystemListener buyingListener;

    public static BillingManager getInstance() {
        return instance;
    }

    /** Reads the price points of the "billing" settings and connects the billing service. */
    public void onCreate(Activity activity, final PaymentSystemListener listener) {
        // Resetting lets onCreate run again without stale products; with buying null, a late
        // purchase callback returns without reporting.
        skus.clear();
        details.clear();
        valid = false;
        buying = null;
        JSONObject billing = AdManager.getInstance().settings.optJSONObject("billing");
        final List<String> ids = new ArrayList<>();
        // A missing "billing" object gives a null iterator, so the loop runs zero times and ids
        // stays empty.
        for (Iterator<String> it = billing == null ? null : billing.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            JSONObject p = billing.optJSONObject(key);
            SkuInfo info = new SkuInfo();
            // A key that is not an integer, an entry without a string "sku", or a value that is
            // not an object (p is null, so the call throws) is logged and skipped.
            try {
                info.pricePoint = Integer.parseInt(key);
                info.sku = p.getString("sku");
            } catch (Exception e) {
                SdkLog.log("billing: bad price point " + key);
                continue;
            }
            info.type = p.optString("type", BillingClient.INAPP);
            // Keys "1" and "01" both parse to 1, so the later one replaces the earlier in skus
            // while both skus stay in ids.
            skus.put(info.pricePoint, info);
            ids.add(info.sku);
        }
        // The client gets the application context rather than the activity, and every purchase
        // result goes to onPurchases.
        client = new BillingClient(activity.getApplicationContext(), this::onPurchases);
        client.startConnection(code -> {
            // A failed connection reports an error and leaves valid false, so query and pay fail
            // from then on.
            if (code != BillingClient.OK) {
                listener.onPaymentSystemError(code, "billing service unavailable");
                return;
            }
            client.querySkuDetails(ids, (result, list) -> {
                // Each returned detail is stored by sku and copied onto every SkuInfo with that
                // sku, so two price points sharing a sku both get title and price.
                for (SkuDetails d : list) {
                    details.put(d.getSku(), d);
                    for (SkuInfo info : skus.values()) {
                        if (info.sku.equals(d.getSku())) {
                            info.title = d.getTitle();
                            info.description = d.getDescription();
                            info.price = d.getPrice();
                            info.currency = d.getPriceCurrencyCode();
                            info.priceAmountMicros = d.getPriceAmountMicros();
                        }
                    }
                }
                // Validity follows the result code alone; a sku missing from the list keeps a null
                // price and no details entry, so pay fails for that price point.
                valid = result == BillingClient.OK;
                if (valid) {
                    listener.onPaymentSystemValid();
                } else {
                    listener.onPaymentSystemError(result, "no product details");
                }
            });
        });
    }

    public boolean isValid() {
        return valid;
    }

    public SkuInfo getDetail(int pricePoint) {
        return skus.get(pricePoint);
    }

    /** The display price of each price point whose product the billing service described. */
    public String getPrices() {
        JSONObject prices = new JSONObject();
        for (SkuInfo info : skus.values()) {
            if (info.price != null) {
                try {
                    prices.put(String.valueOf(info.pricePoint), info.price);
                } catch (JSONException ignored) {
                }
            }
        }
        return prices.toString();
    }

    /** Success if the product of the price point is owned, failure otherwise. */
    public void query(final int pricePoint, final PaymentSystemListener listener) {
        final SkuInfo info = skus.get(pricePoint);
        // An unknown price point or an invalid manager fails at once without asking the service.
        if (info == null || !valid) {
            listener.onPaymentFail(pricePoint);
            return;
        }
        // Ownership is checked only within the product's own type, by whether its sku is in the
        // returned list.
        client.queryPurchases(info.type, (code, owned) -> {
            if (code == BillingClient.OK && owned.contains(info.sku)) {
                listener.onPaymentSuccess(pricePoint);
            } else {
                listener.onPaymentFail(pricePoint);
            }
        });
    }

    /** Buys the product of the price point; the outcome reaches the listener once. */
    public void pay(Activity activity, int pricePoint, PaymentSystemListener listener) {
        SkuInfo info = skus.get(pricePoint);
        // Null when the price point is unknown, the manager is invalid, or the service never
        // described this sku.
        SkuDetails d = info == null || !valid ? null : details.get(info.sku);
        // Only one purchase runs at a time: a pay while another is pending fails and leaves the
        // pending one untouched.
        if (d == null || buying != null) {
            SdkLog.log("billing: cannot buy price point " + pricePoint);
            listener.onPaymentFail(pricePoint);
            return;
        }
        AnalyticsManager.getInstance().beginCheckout(info.currency, info.priceAmountMicros / 1e6f, info.sku);
        // The pending state must be set before launch, because onPurchases reads it, including on
        // the direct call below.
        buying = info;
        buyingListener = listener;
        int code = client.launchBillingFlow(activity, d);
        if (code != BillingClient.OK) {
            // A failed launch goes through onPurchases with an empty list, so the listener hears
            // cancel for USER_CANCELED and fail otherwise, once, and buying is cleared.
            onPurchases(code, new ArrayList<String>());
        }
    }

    private void onPurchases(int code, List<String> bought) {
        // Taking and clearing the pending state first means each purchase reaches its listener at
        // most once; a callback with nothing pending is ignored.
        SkuInfo info = buying;
        PaymentSystemListener listener = buyingListener;
        buying = null;
        buyingListener = null;
        if (info == null) {
            return;
        }
        SdkLog.log("billing: purchase of " + info.sku + " answered " + code);
        // Success needs an OK code and the pending sku among those bought; OK with only another
        // sku bought reports fail.
        if (code == BillingClient.OK && bought.contains(info.sku)) {
            float amount = info.priceAmountMicros / 1e6f;
            if (BillingClient.SUBS.equals(info.type)) {
                AnalyticsManager.getInstance().trackSubscribe(info.sku, info.price, info.currency, amount);
            } else {
                AnalyticsManager.getInstance().trackPurchase(info.sku, amount, info.currency);
            }
            listener.onPaymentSuccess(info.pricePoint);
        } else if (code == BillingClient.USER_CANCELED) {
            listener.onPaymentCanceled(info.pricePoint);
        } else {
            listener.onPaymentFail(info.pricePoint);
        }
    }
}
