package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's JsbBridge: the engine and its scripts are not rebuilt here.
 * Java side: setCallback and sendToScript. Script side: sendToNative plays a script command into the
 * registered callback, and onNative receives what Java sends to the script.
 */
public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback = null;

    /** The script side: receives each sendToScript. */
    public static ICallback onNative = (arg0, arg1) -> Log.d("JsbBridge", "to script: " + arg0 + " " + arg1);

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void sendToScript(String arg0, String arg1) {
        onNative.onScript(arg0, arg1);
    }

    public static void sendToScript(String arg0) {
        sendToScript(arg0, null);
    }

    /** The script side: sends a command to Java. */
    public static void sendToNative(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }
}
