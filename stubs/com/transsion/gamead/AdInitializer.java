package com.transsion.gamead;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's initializer: no network. init() starts an initialization that finishes on
 * the main looper, then tells the listener state 200. The builder's settings are taken and not used.
 */
public class AdInitializer {

    private static boolean initialized = false;
    private static InitListener initListener = null;

    public static class Builder {
        public Builder(Application application) {
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public Builder setEnv(String env) {
            return this;
        }

        public Builder setTotalSwitch(boolean totalSwitch) {
            return this;
        }
    }

    public static void init(Builder builder) {
        initialized = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (initListener != null) {
                initListener.onStateChange(200, null);
            }
        });
    }

    public static void setInitListener(InitListener listener) {
        initListener = listener;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
