/*
 * Callbacks from AdReward; onRewardAdComplete receives whether the reward was earned before the ad
 * closed.
 */
package com.cocos.game.TD;

/**
 * AdReward 的事件回调
 */
public interface DelegateReward {
    void onRewardAdStart();

    void onRewardAdComplete(boolean isComplete);

    void onRewardAdFailed();
}
