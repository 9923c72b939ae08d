/*
 * Sends the app-start and game-use events to SDKPlatform.reportEvent with type 9. Any exception is
 * logged and not thrown.
 */
package com.example.hello.manager;

import com.example.hello.config.LocalConfig;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;

import org.json.JSONObject;

/**
 * Reports app starts and which game was used, and whence the user left it, to the SDK.
 */
public class UsageTracker {

    public static void start() {
        try {
            JSONObject params = new JSONObject();
            // Sends the counter as LocalConfig holds it at call time. StartTest expects it to
            // already count the current launch.
            params.put("start_count", LocalConfig.appStartCount);
            SDKPlatform.getInstance().reportEvent(9, "app_start", params);
        } catch (Exception e) {
            Log.e("UsageTracker", "start:" + e);
        }
    }

    public static void record(String gameKey, String from) {
        try {
            JSONObject params = new JSONObject();
            params.put("game", gameKey);
            params.put("from", from);
            SDKPlatform.getInstance().reportEvent(9, "game_use", params);
        } catch (Exception e) {
            Log.e("UsageTracker", "record:" + e);
        }
    }
}
