/*
 * Owns one full-screen ad, created with the flag false where AdReward passes true. preload loads
 * only when no ad is ready. show plays a ready ad, or else reports a failure and starts a load,
 * and each close starts the next load. A failed load is only logged and never reaches the
 * delegate.
 */
package com.cocos.game.TD;

import android.util.Log;

import com.cocos.game.AppActivity;
import com.transsion.gamead.AdListener;
import com.transsion.gamead.FullScreenAd;

/**
 * 插屏广告: 把广告SDK的回调转成 DelegateInterstitial 的事件
 */
public class AdInterstitial {

    private String TAG = "AdInterstitial";

    private AppActivity mActivity;
    private DelegateInterstitial mDelegate;
    private FullScreenAd mInterstitialAd = null;

    public AdInterstitial(AppActivity activity, DelegateInterstitial delegate) {
        mActivity = activity;
        mDelegate = delegate;
    }

    public void initialize() {
        mInterstitialAd = new FullScreenAd(mActivity, false);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int code, String message) {
                Log.d(TAG, "onAdFailedToLoad: " + code + " " + message);
            }

            @Override
            public void onAdShow() {
                mDelegate.onInterstitialAdStart();
            }

            @Override
            public void onAdClosed() {
                mDelegate.onInterstitialAdClose();
                // 关闭后加载下一个
                preload();
            }
        });
    }

    public void preload() {
        // Skipping when an ad is ready keeps a loaded ad from being replaced, and calls made
        // before initialize do nothing.
        if (mInterstitialAd != null && !mInterstitialAd.isReady()) {
            mInterstitialAd.loadAd();
        }
    }

    public boolean available() {
        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    public void show() {
        if (available()) {
            mInterstitialAd.show();
        } else {
            // The failure goes out before the load begins, so the script hears of it even if that
            // load then succeeds at once.
            mDelegate.onInterstitialAdFailedEvent();
            preload();
        }
    }

    public void hide() {
        if (mInterstitialAd != null) {
            mInterstitialAd.close();
        }
    }

    public void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }
}
