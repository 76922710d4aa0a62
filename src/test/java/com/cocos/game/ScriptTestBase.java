package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.cocos.game.googlePay.GooglePayManager;
import com.cocos.lib.JsbBridge;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts AppActivity as Android does and plays the engine's script side through the JsbBridge stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScriptTestBase {

    /** What the script side received, each as "event data". */
    protected final List<String> toScript = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        // Each test is a new app process: no GooglePayManager yet, and a store that sells nothing.
        Field instance = GooglePayManager.class.getDeclaredField("googlePayManager");
        instance.setAccessible(true);
        instance.set(null, null);
        BillingClient.setStore(Collections.emptyList());
        JsbBridge.onNative = (event, data) -> toScript.add(event + " " + data);
    }

    /** Launches AppActivity and lets the ad SDK's init finish. */
    protected static ActivityController<AppActivity> launch(String recipeId) {
        Intent intent = new Intent().putExtra("recipeId", recipeId);
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    protected static void script(String command, String arg) {
        JsbBridge.sendToNative(command, arg);
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The events that reached the analytics SDK, each as "action\tparam1\tparam2". */
    protected static List<String> analytics() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("a_2")) {
            events.add(item.msg);
        }
        return events;
    }
}
