/*
 * Singleton that connects the ad SDK to the game script. init configures AdInitializer from the
 * Application. initialize(activity, recipeId) then creates the banner, interstitial and reward
 * wrappers with this object as their delegate. It starts them at once if the SDK is ready, or else
 * when the init listener reports state 200. Delegate callbacks forward fixed event names to the
 * script through SdkBrigde.sendToScript. Show, hide and preload calls are posted to the stored
 * activity's UI thread, so initialize must run before any of them.
 */
package com.cocos.game.TD;

import android.app.Application;
import android.util.Log;

import com.cocos.game.AppActivity;
import com.cocos.game.SdkBrigde;
import com.cocos.game.Utils;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.InitListener;

public class TDSdk implements DelegateBanner, DelegateInterstitial, DelegateReward {

    private String TAG = "TDSdk";

    //static class 内部类
    private static class SingletonHolder {
        /**
         * The holder class is only initialized on the first i() call, so the instance is created
         * lazily, and JVM class initialization makes that creation happen once.
         */
        private static final TDSdk INSTANCE = new TDSdk();
    }

    public static TDSdk i(){
        return SingletonHolder.INSTANCE;
    }
    private AppActivity mActivity = null;

    private AdBanner banner = null;
    private AdInterstitial interstitial = null;
    private AdReward reward = null;

    /**
     * 初始化SDK
     */
    public void init(Application appObj) {
        Log.d(TAG, "TDSDK init");
        // Failures from building or starting the SDK are only logged, and later isInitialized()
        // checks keep the ads from being used.
        try {
            AdInitializer.init(new AdInitializer.Builder(appObj)
                    .setDebuggable(Utils.isDebug)
                    .setEnv(Utils.env)
                    .setTotalSwitch(true));
        } catch (Exception e){
            Log.d(TAG, "init: error"+e.getMessage());
        }

    }


    public void onDestroy(){
        banner.onDestroy();
        interstitial.onDestroy();
        reward.onDestroy();
        // Once nulled, the ads and the destroyed activity are released; the show, hide and preload
        // methods again need initialize(), as before the first one.
        banner = null;
        interstitial = null;
        reward = null;
        mActivity = null;
    }

    public void initialize(AppActivity activity, String recipeId) {
        mActivity = activity;
        TDReport.reportAppstart();
        banner = new AdBanner(activity,this);
        interstitial = new AdInterstitial(activity,this);
        reward = new AdReward(activity,this);
        // When the SDK is already ready, no listener is registered and the wrappers start
        // immediately.
        if(AdInitializer.isInitialized()){
            banner.initialize();
            interstitial.initialize();
            reward.initialize();
            // The recipe id event is sent only once ads have started, so an init that fails with
            // state 400 never reports it.
            TDReport.reportEventRecipeId(recipeId);
        }else {
            InitListener initListener = new InitListener() {
                @Override
                public void onStateChange(int state, String error) {
                    // 200: success, 400: failure
                    if (state == 200) {
                        Log.d(TAG, "初始化成功，推荐在这里预加载插屏和激励广告等");
                        banner.initialize();
                        interstitial.initialize();
                        reward.initialize();
                        TDReport.reportEventRecipeId(recipeId);
                    } else if (state == 400) {
                        Log.d(TAG, "初始化失败，失败原因=" + error);
                    }
                }
            };
            // The listener reads the banner, interstitial and reward fields when the callback
            // fires, not when it is created, and it captures recipeId for the report.
            AdInitializer.setInitListener(initListener);
        }

    }

    public boolean interstitialAvailable() {
        // Short-circuit order keeps available() from being called on a null wrapper or before the
        // SDK is ready.
        return interstitial != null && AdInitializer.isInitialized() && interstitial.available();
    }

    @Override
    public void onBannerShowEvent() {
        SdkBrigde.sendToScript("bannerAd_show");
    }

    @Override
    public void onInterstitialAdFailedEvent() {
        SdkBrigde.sendToScript("interstitialAd_failed");
    }

    @Override
    public void onInterstitialAdClose() {
        SdkBrigde.sendToScript("interstitialAd_close");
    }

    @Override
    public void onInterstitialAdStart() {
        SdkBrigde.sendToScript("interstitialAd_start");
    }

    @Override
    public void onRewardAdStart() {
        SdkBrigde.sendToScript("rewardAd_start");
    }

    @Override
    public void onRewardAdComplete(boolean isComplete){
        // The boolean reaches the script as the string "true" or "false".
        SdkBrigde.sendToScript("rewardAd_complete",isComplete ? "true" : "false");
    }

    @Override
    public void onRewardAdFailed() {
        // Load failures and the not-ready branch of showReward both send this same event.
        SdkBrigde.sendToScript("rewardAd_loadfailed");
    }

    //---------------------------------------------------调用Java的方法
    /**
     * 显示插屏广告
     */
    public void showInterstitial() {
        // Runs asynchronously and returns nothing, so the script learns of a failed show only
        // through the interstitialAd_failed event.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null && AdInitializer.isInitialized()) {
                    interstitial.show();
                }else{
                    onInterstitialAdFailedEvent();
                }
            }
        });
    }
    /**
     * 隐藏插屏广告
     */
    public void hideInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike showInterstitial, hiding is not gated on SDK initialization.
                if (interstitial != null) {
                    interstitial.hide();
                }
            }
        });
    }

    /**
     * 预加载插屏广告
     */
    public void preloadInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from preloading is logged and swallowed, so the script gets no
                // failure event.
                try {
                    if (interstitial != null) {
                        interstitial.preload();
                    }
                } catch (Exception e){
                    Log.d(TAG, "preloadInterstitial: "+e.toString());
                }
            }
        });
    }

    /**
     * 预加载视频广告
     */
    public void preloadVideo() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null reward, meaning before initialize or after onDestroy, makes the
                    // preload a silent no-op.
                    if (reward != null) {
                        reward.preload();
                    }
                } catch (Exception e){
                    Log.d(TAG, "preloadVideo: "+e.toString());
                }
            }
        });
    }

    /**
     * Show video ad
     */
    public void showReward() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is not ready, the script gets rewardAd_loadfailed in place of a show.
                if (reward != null && AdInitializer.isInitialized()) {
                    reward.show();
                }else{
                    onRewardAdFailed();
                }
            }
        });
    }

    /**
     * Hide video ad
     */
    public void hideReward() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike hideInterstitial and hideBanner, this hide also requires the SDK to be
                // initialized.
                if (reward != null && AdInitializer.isInitialized()) {
                    reward.hide();
                }
            }
        });
    }
    /**
     * 显示bannerad
     */
    public void showBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "showBanner run: ");
                    // If the banner is not ready, nothing is sent to the script, unlike
                    // interstitial and reward shows.
                    if (banner != null && AdInitializer.isInitialized()) {
                        banner.show();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "show: "+e.toString());
                }
            }
        });
    }
    public void hideBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "hideBanner run: ");
                    // The banner can be hidden whether or not the SDK is initialized, and
                    // exceptions are only logged.
                    if (banner != null  ) {
                        banner.hide();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "hide: "+e.toString());
                }
            }
        });
    }

    /**
     * Query if video ad is available
     *
     * @return true(available) false(unavailable)
     */
    public boolean rewardAvailable() {
        // Same short-circuit order as interstitialAvailable, and it is evaluated synchronously on
        // the caller's thread.
        return reward != null && AdInitializer.isInitialized() && reward.available();
    }

}
