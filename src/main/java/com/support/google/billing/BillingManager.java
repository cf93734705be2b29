package com.support.google.billing;

/**
 * Price points of the settings, their products, and the billing service.
 */
public class BillingManager {
    /** One product's details. */
    public static class SkuInfo {
        public int pricePoint;
        public String sku;
        public String type;
        public String title;
        public String description;
        public String price;
        public String currency;
        public long priceAmountMicros;
    }
}
