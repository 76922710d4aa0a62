package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's PendingPurchasesParams (the billing service is not rebuilt here):
 * newBuilder() hands out the params themselves, and build() returns them.
 */
public final class PendingPurchasesParams {

    boolean oneTimeProducts = false;

    public static PendingPurchasesParams newBuilder() {
        return new PendingPurchasesParams();
    }

    public PendingPurchasesParams enableOneTimeProducts() {
        oneTimeProducts = true;
        return this;
    }

    public PendingPurchasesParams build() {
        return this;
    }
}
