/*
 * Wraps one rewarded full-screen ad and turns its callbacks into start, complete and failed events
 * for the delegate. The complete event carries whether the reward callback fired during that
 * showing, and each close starts the next load. Failures reach the delegate both from show with no
 * ready ad and from any failed load, including loads started by preload.
 */
package com.cocos.game.TD;

import android.util.Log;

import com.cocos.game.AppActivity;
import com.transsion.gamead.AdListener;
import com.transsion.gamead.FullScreenAd;

/**
 * 激励视频: 把广告SDK的回调转成 DelegateReward 的事件
 */
public class AdReward {

    private String TAG = "AdReward";

    private AppActivity mActivity;
    private DelegateReward mDelegate;
    private FullScreenAd mRewardAd = null;
    // 本次播放是否拿到奖励 (看完)
    private boolean mRewarded = false;

    public AdReward(AppActivity activity, DelegateReward delegate) {
        mActivity = activity;
        mDelegate = delegate;
    }

    public void initialize() {
        mRewardAd = new FullScreenAd(mActivity, true);
        mRewardAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int code, String message) {
                Log.d(TAG, "onAdFailedToLoad: " + code + " " + message);
                mDelegate.onRewardAdFailed();
            }

            @Override
            public void onAdShow() {
                // Reset on every showing so that a reward earned earlier does not mark this one
                // complete; closing early, as hideReward does in the tests, leaves it false.
                mRewarded = false;
                mDelegate.onRewardAdStart();
            }

            @Override
            public void onRewarded() {
                mRewarded = true;
            }

            @Override
            public void onAdClosed() {
                mDelegate.onRewardAdComplete(mRewarded);
                preload();
            }
        });
    }

    public void preload() {
        if (mRewardAd != null && !mRewardAd.isReady()) {
            mRewardAd.loadAd();
        }
    }

    public boolean available() {
        return mRewardAd != null && mRewardAd.isReady();
    }

    public void show() {
        if (available()) {
            mRewardAd.show();
        } else {
            // This is the same event a failed load sends, so the script cannot tell the two cases
            // apart.
            mDelegate.onRewardAdFailed();
            preload();
        }
    }

    public void hide() {
        if (mRewardAd != null) {
            mRewardAd.close();
        }
    }

    public void onDestroy() {
        if (mRewardAd != null) {
            mRewardAd.destroy();
            mRewardAd = null;
        }
    }
}
