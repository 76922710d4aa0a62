/*
 * Creates one banner view pinned to the bottom of the activity's content and keeps it hidden until
 * an ad loads into it. show only asks for an ad; the view becomes visible, and the delegate hears
 * of it, in the load callback, while a failed load is just logged. initialize must run first,
 * because every other method does nothing while the view is null.
 */
package com.cocos.game.TD;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos.game.AppActivity;
import com.transsion.gamead.AdListener;
import com.transsion.gamead.BannerView;

/**
 * Banner广告: 屏幕底部的一个 view, 加载成功后显示
 */
public class AdBanner {

    private String TAG = "AdBanner";

    private static final int BANNER_HEIGHT_DP = 50;

    private AppActivity mActivity;
    private DelegateBanner mDelegate;
    private BannerView mBannerView = null;

    public AdBanner(AppActivity activity, DelegateBanner delegate) {
        mActivity = activity;
        mDelegate = delegate;
    }

    public void initialize() {
        mBannerView = new BannerView(mActivity);
        mBannerView.setVisibility(View.GONE);
        mBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mBannerView.setVisibility(View.VISIBLE);
                mDelegate.onBannerShowEvent();
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                Log.d(TAG, "onAdFailedToLoad: " + code + " " + message);
            }
        });
        // Converts the 50 dp height to pixels, so density 2.0 gives 100 px; the cast drops any
        // fraction.
        int height = (int) (BANNER_HEIGHT_DP * mActivity.getResources().getDisplayMetrics().density);
        mActivity.addContentView(mBannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    public void show() {
        if (mBannerView != null) {
            mBannerView.loadAd();
        }
    }

    /**
     * Only hides the view, so a load still in progress that later succeeds makes it visible again.
     */
    public void hide() {
        if (mBannerView != null) {
            mBannerView.setVisibility(View.GONE);
        }
    }

    public void onDestroy() {
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
    }
}
