// Stand-in for the client of Google Play Billing, which cannot run here. Nothing is bought unless a
// test's own call completes a purchase; only a test's calls fill the catalog or drop the connection.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<SkuDetails> catalog = new ArrayList<>();
    private static final List<BillingClient> connected = new ArrayList<>();
    private static int orders = 0;

    private final PurchasesUpdatedListener listener;
    private BillingClientStateListener stateListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, whereas the real builder needs it to reach Google Play.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * The stub reports setup finished with OK at once, on the calling thread. Play Billing's
     * client connects asynchronously and can report other codes.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        this.stateListener = stateListener;
        connected.add(this);
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * The stub answers synchronously from its static test catalog instead of querying Google Play.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : catalog) {
            if (details.getType().equals(params.values.type) && params.values.skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public static void addProduct(String sku, String type, String price, String originalPrice, String currencyCode) {
        catalog.add(new SkuDetails(sku, type, price, originalPrice, currencyCode));
    }

    public static void purchase(String... skus) {
        Purchase purchase = new Purchase("GPA." + ++orders, System.currentTimeMillis(), new ArrayList<>(Arrays.asList(skus)));
        for (BillingClient client : connected) {
            client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Arrays.asList(purchase));
        }
    }

    public static void failPurchase(int responseCode) {
        for (BillingClient client : connected) {
            client.listener.onPurchasesUpdated(new BillingResult(responseCode), null);
        }
    }

    public static void disconnect() {
        for (BillingClient client : connected) {
            client.stateListener.onBillingServiceDisconnected();
        }
        connected.clear();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, whereas in Play Billing this opts the client in to pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
