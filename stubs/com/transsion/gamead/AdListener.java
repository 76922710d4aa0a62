package com.transsion.gamead;

/**
 * Stand-in for the ad SDK's ad listener: override the events wanted.
 */
public abstract class AdListener {

    /** The code of a load made before the SDK is initialized. */
    public static final int ERROR_NOT_INITIALIZED = 400;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int code, String message) {
    }

    public void onAdShow() {
    }

    public void onRewarded() {
    }

    public void onAdClosed() {
    }

    /** Loads for a unit: fails before the SDK is initialized. */
    static boolean load(AdListener listener) {
        if (!AdInitializer.isInitialized()) {
            listener.onAdFailedToLoad(ERROR_NOT_INITIALIZED, "SDK not initialized");
            return false;
        }
        listener.onAdLoaded();
        return true;
    }
}
