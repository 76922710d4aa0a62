/*
 * Sends analytics events through the reportEvent overloads. Each overload logs the event and
 * passes an action and exactly two parameter strings to a_2.f, filling any missing parameter with
 * an empty string. Recipe ids and in-app purchases go down the same path. For a purchase, the
 * public key, signature, original JSON, price and currency are serialized by mapToJson into one
 * JSON object, which becomes the first parameter. The only state is the constant tag and action
 * names.
 */
package com.cocos.game.TD;

import android.text.TextUtils;
import android.util.JsonWriter;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.transsion.game.analytics.a_2;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class TDReport {

    private static String TAG = "TDReport";


    private static String RECIPE_ACTION = "DP_game";//配方

    //上报应用启动事件
    public static void reportAppstart(){
        reportEvent("app_start");
    }

    public static void reportEvent(String action) {
        // Every overload funnels into a_2.f with three arguments, so a one-argument call becomes
        // f(action, "", "").
        Log.d(TAG, "reportEvent: "+action);
        a_2.f(action,"","");
    }

    public static void reportEvent(String action, String eventParam) {
        Log.d(TAG, "reportEvent: "+action+ " eventParam:"+eventParam);

        a_2.f(action, eventParam,"");
    }
    public static void reportEvent(String action, String eventParam1, String eventParam2) {
        Log.d(TAG, "reportEvent: "+action+ " eventParam1:"+eventParam1+"eventParam2:"+eventParam2);

        a_2.f(action, eventParam1,eventParam2);
    }
    public static void reportEventRecipeId(String code) {
       // A null or empty code sends no event at all.
       if(!TextUtils.isEmpty(code)){
           reportEvent(RECIPE_ACTION,code);
       }
    }

    /**
     *  上报内购统计数据
     * @param purchase
     * @param price
     * @param currency
     * @param publickey
     */
    public static void handlePurchase(Purchase purchase, String price, String currency,String publickey) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("publicKey", publickey);
        map.put("signature",purchase.getSignature());
        map.put("original", purchase.getOriginalJson());
        map.put("price", price);
        map.put("currency", currency);
        // If mapToJson throws IOException, no purchase event is sent and only the stack trace is
        // printed.
        String result = null;
        try {
            result = mapToJson(map);
            reportEvent("CO_TD_Hexa_Purchase",result);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Only String, Integer and Boolean values are accepted, so a Long or Double raises
     * IOException. Values must be non-null, because a null matches no instanceof check and falls
     * to the else branch. HashMap iteration order decides the key order in the output, for example
     * {"price":"0.99","currency":"USD",...} in whatever order entrySet yields.
     */
    public static String mapToJson(HashMap<String, Object> map) throws IOException {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            writer.name(entry.getKey());
            if (entry.getValue() instanceof String) {
                writer.value((String) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                writer.value((int) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                writer.value((boolean) entry.getValue());
            } else {
                throw new IOException("Unsupported type: " + entry.getValue().getClass().getName());
            }
        }
        writer.endObject();
        writer.close();
        return out.toString();
    }
}
