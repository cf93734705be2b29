/*
 * A read-only view of one BillingManager.SkuInfo, with each getter reading one of its fields.
 */
package com.android.client;

import com.support.google.billing.BillingManager;

/**
 * What the host reads of one product.
 */
public class SKUDetail {
    private final BillingManager.SkuInfo info;

    /**
     * The reference is held, not copied, so each getter reads the field's value at the time of the
     * call.
     */
    public SKUDetail(BillingManager.SkuInfo info) {
        this.info = info;
    }

    public String getSku() {
        return info.sku;
    }

    public String getPrice() {
        return info.price;
    }

    public String getCurrency() {
        return info.currency;
    }

    public String getTitle() {
        return info.title;
    }

    public String getDescription() {
        return info.description;
    }

    /**
     * priceAmountMicros divided by one million; for example 990000 becomes 0.99.
     */
    public double getPriceAmount() {
        return info.priceAmountMicros / 1000000.0;
    }
}
