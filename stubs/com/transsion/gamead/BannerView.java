package com.transsion.gamead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view: no network, a plain dark grey bar in place of the ad.
 * It loads once the SDK is initialized.
 */
public class BannerView extends View {

    private AdListener listener = new AdListener() {};

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdListener.load(listener);
    }

    public void destroy() {
        listener = new AdListener() {};
    }
}
