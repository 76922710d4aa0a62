package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's PendingPurchasesParams (the billing service is not rebuilt here):
 * newBuilder() hands out the params themselves, and build() returns them. The setting is taken and not used.
 */
public final class PendingPurchasesParams {

    public static PendingPurchasesParams newBuilder() {
        return new PendingPurchasesParams();
    }

    public PendingPurchasesParams enableOneTimeProducts() {
        return this;
    }

    public PendingPurchasesParams build() {
        return this;
    }
}
