package com.transsion.gamead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's full-screen ad unit (interstitial, or rewarded video): no network and nothing
 * drawn. It loads once the SDK is initialized. A shown ad plays for PLAY_MILLIS on the main looper, gives
 * its reward there if it is rewarded, then closes; close() before that ends it early, with no reward.
 */
public class FullScreenAd {

    public static final long PLAY_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean rewarded;
    private AdListener listener = new AdListener() {};
    private boolean loaded = false;
    private boolean showing = false;

    private final Runnable playedToEnd = this::playedToEnd;

    public FullScreenAd(Activity activity, boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = AdListener.load(listener);
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        if (!loaded || showing) {
            return;
        }
        loaded = false;
        showing = true;
        listener.onAdShow();
        handler.postDelayed(playedToEnd, PLAY_MILLIS);
    }

    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        handler.removeCallbacks(playedToEnd);
        listener.onAdClosed();
    }

    private void playedToEnd() {
        if (rewarded) {
            listener.onRewarded();
        }
        close();
    }

    public void destroy() {
        listener = new AdListener() {};
        close();
        loaded = false;
    }
}
