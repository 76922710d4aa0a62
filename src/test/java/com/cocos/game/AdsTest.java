/*
 * Checks the ad flows end to end from the script's side. Each test sends commands as the game
 * script would and compares the exact ordered messages the script receives, where an event without
 * data arrives as "null".
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.transsion.gamead.BannerView;
import com.transsion.gamead.FullScreenAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class AdsTest extends ScriptTestBase {

    @Test
    public void interstitialShowsAndCloses() {
        launch(null);
        script("preloadInterstitial", "");
        script("interstitialAvailable", "");
        script("showInterstitial", "");
        // Lets the ad play for its full length, so it closes by itself and the close event is
        // sent.
        idleFor(FullScreenAd.PLAY_MILLIS);
        assertEquals(Arrays.asList("interstitialAvailable true", "interstitialAd_start null", "interstitialAd_close null"), toScript);
    }

    @Test
    public void interstitialFailsWithNothingToShow() {
        // Before the ad SDK's init finishes, then with nothing loaded.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        // available() is false at both points, so each show reports a failure and starts a load
        // instead of playing.
        script("showInterstitial", "");
        controller.start().resume().visible();
        script("showInterstitial", "");
        assertEquals(Arrays.asList("interstitialAd_failed null", "interstitialAd_failed null"), toScript);
    }

    @Test
    public void rewardWatchedToTheEndCompletes() {
        launch(null);
        script("preloadVideo", "");
        script("rewardAvailable", "");
        script("showReward", "");
        idleFor(FullScreenAd.PLAY_MILLIS);
        // Playing to the end fires the reward callback, so complete carries true.
        assertEquals(Arrays.asList("rewardAvailable true", "rewardAd_start null", "rewardAd_complete true"), toScript);
    }

    @Test
    public void rewardClosedEarlyIsNotComplete() {
        launch(null);
        script("preloadVideo", "");
        script("showReward", "");
        // Closing before the play time ends means no reward callback fires, so complete carries
        // false.
        script("hideReward", "");
        idleFor(FullScreenAd.PLAY_MILLIS);
        assertEquals(Arrays.asList("rewardAd_start null", "rewardAd_complete false"), toScript);
    }

    @Test
    public void bannerShowsAndHides() {
        AppActivity activity = launch(null).get();
        script("showBanner", "");
        // The banner loads within the showBanner call, so its show event is already recorded.
        assertEquals(Arrays.asList("bannerAd_show null"), toScript);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // addContentView appends, so the banner is the content's last child.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof BannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        script("hideBanner", "");
        // hideBanner only changes visibility; the view stays attached.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void destroyReleasesTheAds() {
        ActivityController<AppActivity> controller = launch(null);
        script("preloadVideo", "");
        script("preloadInterstitial", "");
        script("showReward", "");
        // Destroying while the reward plays releases both ads, so no complete event follows and
        // the interstitial reports itself unavailable.
        controller.pause().stop().destroy();
        idleFor(FullScreenAd.PLAY_MILLIS);
        script("interstitialAvailable", "");
        assertEquals(Arrays.asList("rewardAd_start null", "interstitialAvailable false"), toScript);
    }
}
