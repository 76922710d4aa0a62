/*
 * Starts the game activity and wires its services together: analytics and ads through TDSdk, the
 * script bridge, and Google Play billing. It then forwards resume and destroy to them.
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.game.TD.TDSdk;
import com.cocos.game.googlePay.GooglePayManager;
import com.cocos.lib.CocosActivity;

public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TDSdk.i().init(getApplication());
        SdkBrigde.init();
        // 启动时可带配方id, 上报 DP_game
        TDSdk.i().initialize(this, getIntent().getStringExtra("recipeId"));
        GooglePayManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GooglePayManager.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TDSdk.i().onDestroy();
    }
}
