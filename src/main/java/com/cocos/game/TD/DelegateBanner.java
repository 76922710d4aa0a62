/*
 * The callback AdBanner makes once a banner ad has loaded and is visible.
 */
package com.cocos.game.TD;

/**
 * AdBanner 的事件回调
 */
public interface DelegateBanner {
    void onBannerShowEvent();
}
