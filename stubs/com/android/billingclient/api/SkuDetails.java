// Stand-in for the billing service's client library (outside code): one product as the store
// describes it.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;
    private final String currency;
    private final long priceAmountMicros;
    private final String title;
    private final String description;

    /**
     * The billing library's public constructor parses the store's JSON; this stub's
     * package-private one takes each field directly.
     */
    SkuDetails(String sku, String type, String price, String currency, long priceAmountMicros,
               String title, String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
        this.title = title;
        this.description = description;
    }

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getPriceCurrencyCode() { return currency; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
}
