/*
 * Routes each command the game script sends through JsbBridge to the billing manager, the ad
 * wrapper or analytics, by matching the command name. The three availability queries answer at
 * once through sendToScript, with the command name as the event and "true" or "false" as the data.
 * Every other command returns nothing here, and any reply reaches the script later from the
 * service it called.
 */
package com.cocos.game;

import android.util.Log;

import com.cocos.game.TD.TDReport;
import com.cocos.game.TD.TDSdk;
import com.cocos.game.googlePay.GooglePayManager;
import com.cocos.lib.JsbBridge;

import java.util.Map;

/**
 * 脚本与 Java 之间的桥: 脚本发来 arg0 (方法名) 和 arg1 (参数), Java 用 sendToScript 回复脚本
 */
public class SdkBrigde {

    private static final String TAG = "SdkBrigde";

    public static void init() {
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String arg0, String arg1) {
                Log.d(TAG, "onScript: " + arg0 + " arg1:" + arg1);
                callJava(arg0, arg1);
            }
        });
    }

    public static void sendToScript(String event) {
        JsbBridge.sendToScript(event);
    }

    /**
     * Every reply that callJava sends uses this two-argument form.
     */
    public static void sendToScript(String event, String data) {
        JsbBridge.sendToScript(event, data);
    }

    /**
     * An unknown name is only logged, so the script receives no reply for it.
     */
    private static void callJava(String method, String param) {
        GooglePayManager pay = GooglePayManager.getInstance();
        TDSdk sdk = TDSdk.i();
        switch (method) {
            case "initScript": pay.initScript(param); break;
            case "isConnectedToGooglePlay": sendToScript(method, String.valueOf(pay.isConnectedToGooglePlay())); break;
            case "queryProductDetails": pay.queryProductDetails(); break;
            case "purchaseProduct": pay.purchaseProduct(param); break;
            case "restorePurchases": pay.restorePurchases(); break;
            case "handlePurchases": pay.handlePurchases(); break;
            case "showInterstitial": sdk.showInterstitial(); break;
            case "hideInterstitial": sdk.hideInterstitial(); break;
            case "preloadInterstitial": sdk.preloadInterstitial(); break;
            case "interstitialAvailable": sendToScript(method, String.valueOf(sdk.interstitialAvailable())); break;
            case "preloadVideo": sdk.preloadVideo(); break;
            case "showReward": sdk.showReward(); break;
            case "hideReward": sdk.hideReward(); break;
            case "rewardAvailable": sendToScript(method, String.valueOf(sdk.rewardAvailable())); break;
            case "showBanner": sdk.showBanner(); break;
            case "hideBanner": sdk.hideBanner(); break;
            case "reportEvent": reportEvent(param); break;
            default: Log.e(TAG, "callJava unknown method:" + method);
        }
    }

    // 参数: {action, eventParam1, eventParam2}
    private static void reportEvent(String params) {
        // Absent keys and bad JSON both turn into empty strings, so
        // {"action":"level_end","eventParam1":"3"} reports ("level_end", "3", "").
        Map<String, String> paramsMap = Utils.ParseJsonParam(params);
        TDReport.reportEvent(Utils.getMapValue(paramsMap, "action", ""),
                Utils.getMapValue(paramsMap, "eventParam1", ""),
                Utils.getMapValue(paramsMap, "eventParam2", ""));
    }
}
