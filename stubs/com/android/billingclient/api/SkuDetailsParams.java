// Stand-in for the client of Google Play Billing, which cannot run here (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

/**
 * Builds params that keep the builder itself, holding the SKU list and type unchecked.
 */
public class SkuDetailsParams {
    final Builder values;

    private SkuDetailsParams(Builder values) {
        this.values = values;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        List<String> skus;
        String type;

        public Builder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(this);
        }
    }
}
