/*
 * Callbacks from AdInterstitial: no ad to show, ad shown, and ad closed.
 */
package com.cocos.game.TD;

/**
 * AdInterstitial 的事件回调
 */
public interface DelegateInterstitial {
    void onInterstitialAdFailedEvent();

    void onInterstitialAdClose();

    void onInterstitialAdStart();
}
