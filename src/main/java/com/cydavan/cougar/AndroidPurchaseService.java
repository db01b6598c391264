/*
 * Connects to Google Play Billing when constructed and turns purchase updates into JSON strings
 * for the listener's onSuccess or onFail. onPurchasesUpdated takes each purchase in the PURCHASED
 * state and looks up its in-app product details. If that list comes back empty, it tries
 * subscription details instead, and sendSuccessMessage then combines order data with the first
 * product's pricing. A lost service connection or a non-OK purchase result becomes an error JSON
 * sent to onFail. The constructor reads UnityPlayer.currentActivity, so it must run while an
 * activity is set.
 */
package com.cydavan.cougar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidPurchaseService implements PurchasesUpdatedListener {
    private BillingClient mBillingClient = null;
    private IAndroidPurchasesUpdatedListener androidPurchasesUpdatedListener = null;

    public AndroidPurchaseService(IAndroidPurchasesUpdatedListener listener) {
        androidPurchasesUpdatedListener = listener;
        // Registers this object as the purchase-update listener, so onPurchasesUpdated below
        // receives every purchase result. The application context is used rather than the activity
        // itself.
        mBillingClient = BillingClient.newBuilder(UnityPlayer.currentActivity.getApplicationContext()).setListener(AndroidPurchaseService.this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Sends {"error":"onBillingServiceDisconnected"} to onFail; the error key is the
                // same one onPurchasesUpdated uses for its failures.
                JSONObject purchaseJSON = new JSONObject();
                try {
                    purchaseJSON.put("error", "onBillingServiceDisconnected");
                } catch (JSONException e) {
                }
                androidPurchasesUpdatedListener.onFail(purchaseJSON.toString());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // A non-OK code, such as a user cancel, and an OK code with a null list both take the else
        // branch. For example, a cancel sends
        // {"error":"onPurchasesUpdated","billingResponseCode":1} with the library's numeric code.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase_ : purchases) {
                // Purchases in any other state, such as pending, are passed over without any
                // message to the listener.
                if (purchase_.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    queryInappSkuDetailsAsync(purchase_);
                }
            }
        } else {
            JSONObject purchaseJSON = new JSONObject();
            try {
                purchaseJSON.put("error", "onPurchasesUpdated");
                purchaseJSON.put("billingResponseCode", responseCode);
            } catch (JSONException e) {
            }
            androidPurchasesUpdatedListener.onFail(purchaseJSON.toString());
        }
    }

    /**
     * Asks for in-app product details for every SKU of the purchase; the answer arrives later on
     * the callback, not before this method returns.
     */
    private void queryInappSkuDetailsAsync(final Purchase purchase) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(purchase.getSkus())
                .setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        // A non-OK or null result ends the chain here, so neither onSuccess nor
                        // onFail is called for this purchase.
                        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            // An empty list means no SKU matched an in-app product, so the same
                            // SKUs are tried again as subscriptions.
                            if (!skuDetailsList.isEmpty()) {
                                sendSuccessMessage(purchase, skuDetailsList);
                            } else {
                                // No in-app product found; try subscriptions
                                querySubsSkuDetailsAsync(purchase);
                            }
                        }
                    }
                });
    }

    /**
     * Second lookup for the same purchase with type SUBS. An empty result still reaches
     * sendSuccessMessage, whose size check then sends nothing.
     */
    private void querySubsSkuDetailsAsync(final Purchase purchase) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(purchase.getSkus())
                .setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            sendSuccessMessage(purchase, skuDetailsList);
                        }
                    }
                });
    }

    /**
     * Only the first SkuDetails supplies productId and prices, even when the purchase carries
     * several SKUs. orderId and purchaseTime come from the purchase itself.
     */
    private void sendSuccessMessage(Purchase purchase_, List<SkuDetails> skuDetailList) {
        JSONObject purchaseJSON = new JSONObject();
        try {
            purchaseJSON.put("orderId", purchase_.getOrderId());
            purchaseJSON.put("purchaseTime", purchase_.getPurchaseTime());
            if (skuDetailList.size() > 0) {
                SkuDetails skuDetail = skuDetailList.get(0);
                purchaseJSON.put("productId", skuDetail.getSku());
                purchaseJSON.put("originalPrice", skuDetail.getOriginalPrice());
                purchaseJSON.put("price", skuDetail.getPrice());
                purchaseJSON.put("priceCurrencyCode", skuDetail.getPriceCurrencyCode());
                // onSuccess is called only inside the size check, so an empty detail list produces
                // no message at all.
                androidPurchasesUpdatedListener.onSuccess(purchaseJSON.toString());
            }
        } catch (JSONException e) {
        }
    }
}
