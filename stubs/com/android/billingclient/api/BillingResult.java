package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingResult (the billing service is not rebuilt here).
 */
public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
