/*
 * Receives purchase outcomes from AndroidPurchaseService, each as JSON text.
 */
package com.cydavan.cougar;

public interface IAndroidPurchasesUpdatedListener {
    void onSuccess(String json);

    void onFail(String json);
}
