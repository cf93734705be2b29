package com.android.client;

import com.support.google.billing.BillingManager;

/**
 * What the host reads of one product.
 */
public class SKUDetail {
    private final BillingManager.SkuInfo info;

    public SKUDetail(BillingManager.SkuInfo info) {
        this.info = info;
    }
}
