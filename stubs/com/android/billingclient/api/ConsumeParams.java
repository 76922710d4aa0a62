package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's ConsumeParams (the billing service is not rebuilt here):
 * newBuilder() hands out the params themselves, and build() returns them.
 */
public final class ConsumeParams {

    String purchaseToken;

    public static ConsumeParams newBuilder() {
        return new ConsumeParams();
    }

    public ConsumeParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public ConsumeParams build() {
        return this;
    }
}
