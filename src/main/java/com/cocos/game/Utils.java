/*
 * Holds the ad SDK settings and helpers that turn the script's flat JSON arguments into string
 * maps and back.
 */
package com.cocos.game;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {

    private static final String TAG = "Utils";

    // 广告SDK的调试开关和环境
    public static boolean isDebug = false;
    public static String env = "online";

    /**
     * 把脚本传来的 JSON 参数转成 map, JSON 有误时返回空 map
     */
    public static Map<String, String> ParseJsonParam(String params) {
        // The constructor throws on bad input before any entry is added, so bad input yields an
        // empty map rather than a partial one.
        Map<String, String> paramsMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                paramsMap.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "ParseJsonParam err! params:" + params + " " + e.getMessage());
        }
        return paramsMap;
    }

    public static String getMapValue(Map<String, String> map, String key, String defaultValue) {
        // A key present with an empty string returns that empty string; only an absent key falls
        // back to defaultValue.
        String value = map.get(key);
        return value != null ? value : defaultValue;
    }

    public static JSONObject CreateJsonObjectByMap(Map<String, String> map) {
        return new JSONObject(map);
    }
}
