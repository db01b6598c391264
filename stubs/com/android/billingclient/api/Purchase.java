// Stand-in for the client of Google Play Billing, which cannot run here (see BillingClient).
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String orderId;
    private final long purchaseTime;
    private final ArrayList<String> skus;

    Purchase(String orderId, long purchaseTime, ArrayList<String> skus) {
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.skus = skus;
    }

    public String getOrderId() { return orderId; }

    public long getPurchaseTime() { return purchaseTime; }

    public ArrayList<String> getSkus() { return skus; }

    /**
     * Always PURCHASED here, whereas the real Purchase can also report PENDING or
     * UNSPECIFIED_STATE.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
}
