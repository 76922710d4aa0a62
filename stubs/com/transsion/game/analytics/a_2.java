package com.transsion.game.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's event call: no network; it logs each event it is given, tab-separated.
 */
public class a_2 {

    public static void f(String action, String param1, String param2) {
        Log.i("a_2", action + "\t" + param1 + "\t" + param2);
    }
}
