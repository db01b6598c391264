// Stand-in for the client of Google Play Billing, which cannot run here (see BillingClient).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;
    private final String originalPrice;
    private final String priceCurrencyCode;

    /**
     * Built here from plain fields, whereas Play Billing's SkuDetails is parsed from a JSON
     * string.
     */
    SkuDetails(String sku, String type, String price, String originalPrice, String priceCurrencyCode) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.originalPrice = originalPrice;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() { return sku; }

    public String getType() { return type; }

    public String getPrice() { return price; }

    public String getOriginalPrice() { return originalPrice; }

    public String getPriceCurrencyCode() { return priceCurrencyCode; }
}
