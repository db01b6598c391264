/*
 * Robolectric tests of AndroidPurchaseService against the billing stub. Before each test the
 * service is built on a fresh activity, with a listener that collects success and failure JSON
 * into this test's lists. The stub's static calls then act as the store. The tests check that a
 * completed purchase reports its order id, time, product and prices, that purchases arrive in the
 * order bought, and that a failed purchase and a lost connection each produce one failure report.
 */
package com.cydavan.cougar;

import static org.junit.Assert.*;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidPurchaseServiceTest {

    /**
     * JUnit makes a new test instance for each test method, so both lists start empty every time.
     */
    private final List<String> successes = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    @Before
    public void gameCreatesService() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        // The billing stub finishes connecting synchronously, so the assert below already sees
        // anything that connecting alone reported.
        new AndroidPurchaseService(new IAndroidPurchasesUpdatedListener() {
            @Override
            public void onSuccess(String json) { successes.add(json); }

            @Override
            public void onFail(String json) { failures.add(json); }
        });
        // Connecting must not report a purchase by itself.
        assertEquals(List.of(), successes);
    }

    @Test
    public void purchasesAreReportedInAppFirstThenSubscription() throws Exception {
        // The stub takes price before originalPrice, so the report must give "$0.99" as price and
        // "$1.99" as originalPrice.
        BillingClient.addProduct("chips_1000", BillingClient.SkuType.INAPP, "$0.99", "$1.99", "USD");
        BillingClient.addProduct("vip_month", BillingClient.SkuType.SUBS, "4,99 €", "5,99 €", "EUR");
        BillingClient.purchase("chips_1000");
        BillingClient.purchase("vip_month");

        assertEquals(2, successes.size());
        JSONObject report = new JSONObject(successes.get(0));
        // The stub numbers its orders "GPA." plus a counter and stamps them with the current time,
        // hence these two checks.
        assertTrue(report.getString("orderId").startsWith("GPA."));
        assertTrue(report.getLong("purchaseTime") > 0);
        assertEquals("chips_1000", report.getString("productId"));
        assertEquals("$1.99", report.getString("originalPrice"));
        assertEquals("$0.99", report.getString("price"));
        assertEquals("USD", report.getString("priceCurrencyCode"));
        assertEquals("vip_month", new JSONObject(successes.get(1)).getString("productId"));
        assertEquals(List.of(), failures);
    }

    @Test
    public void failedPurchaseAndLostConnectionAreReported() throws Exception {
        // The response code passed to the stub must appear unchanged as billingResponseCode in the
        // first failure. The disconnect must produce the second failure.
        BillingClient.failPurchase(1);
        BillingClient.disconnect();

        assertEquals(List.of(), successes);
        assertEquals(2, failures.size());
        JSONObject failed = new JSONObject(failures.get(0));
        assertEquals("onPurchasesUpdated", failed.getString("error"));
        assertEquals(1, failed.getInt("billingResponseCode"));
        assertEquals("onBillingServiceDisconnected", new JSONObject(failures.get(1)).getString("error"));
    }
}
