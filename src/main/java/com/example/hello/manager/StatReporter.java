/*
 * Builds one JSON parameter object per event and hands it to SDKPlatform.reportEvent with type 9.
 * Every method catches all exceptions and only logs them, so a failed report never reaches the
 * caller.
 */
package com.example.hello.manager;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;

import org.json.JSONObject;

import java.util.Date;

/**
 * Game loads, game exits and errors, reported to the SDK.
 */
public class StatReporter {

    public static void reportGameLoad(GameItem game, String loadType) {
        try {
            JSONObject params = new JSONObject();
            // A null game throws here. The exception is caught below, so no event is sent.
            params.put("game", game.res);
            params.put("load_type", loadType);
            SDKPlatform.getInstance().reportEvent(9, "game_load", params);
        } catch (Exception e) {
            Log.e("StatReporter", "reportGameLoad:" + e);
        }
    }

    /**
     * The play time counts from the last game load, in milliseconds.
     */
    public static void reportGameExit(GameItem game, String from) {
        try {
            JSONObject params = new JSONObject();
            params.put("game", game.res);
            params.put("from", from);
            // For example, with lastLoadTime at 1,000,000 and now at 1,045,000, play_time is
            // 45,000 ms. The value is only correct if loadGame set lastLoadTime for this game.
            params.put("play_time", new Date().getTime() - GameManager.lastLoadTime);
            SDKPlatform.getInstance().reportEvent(9, "game_exit", params);
        } catch (Exception e) {
            Log.e("StatReporter", "reportGameExit:" + e);
        }
    }

    /**
     * RemoteLoader passes its class name, the failing step and the exception text. The tests find
     * these reports by the "where" value.
     */
    public static void reportError(String tag, String where, String msg) {
        try {
            JSONObject params = new JSONObject();
            params.put("tag", tag);
            params.put("where", where);
            params.put("msg", msg);
            SDKPlatform.getInstance().reportEvent(9, "error", params);
        } catch (Exception e) {
            Log.e("StatReporter", "reportError:" + e);
        }
    }
}
