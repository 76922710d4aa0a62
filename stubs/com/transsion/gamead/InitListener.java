package com.transsion.gamead;

/**
 * Stand-in for the ad SDK's init listener: state 200 is success, 400 failure.
 */
public interface InitListener {
    void onStateChange(int state, String error);
}
