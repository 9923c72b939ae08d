/*
 * Keeps local settings in LocalConfig and saves them through StoreUtils, using the stored
 * activity. init must run first: it saves the activity, increments the stored start count, and
 * loads the popup-ad switch and the download list. The setters update the static field and storage
 * together.
 */
package com.example.hello.manager;

import android.app.Activity;
import android.util.Log;

import com.example.hello.config.LocalConfig;
import com.example.hello.config.MainGameConfig;
import com.lt.sdk.base.common.utils.StoreUtils;

import org.json.JSONArray;

public class LocalManager {
    public static Activity activity;

    /**
     * Reads the count, increments it and writes it back, so the first start stores 1.
     */
    private static void incrementAppStartCount() {
        LocalConfig.appStartCount = StoreUtils.getInt(activity, "appStartCount", 0);
        LocalConfig.appStartCount++;
        StoreUtils.putInt(activity, "appStartCount", LocalConfig.appStartCount);
    }

    public static String getVersion(String packName) {
        String ver = StoreUtils.getString(activity, "ver_" + packName);
        // A missing version becomes the empty string.
        ver = ver == null ? "" : ver;
        return ver;
    }

    public static void init(Activity mainActivity) {
        activity = mainActivity;
        incrementAppStartCount();
        LocalConfig.popupAdSwitch = StoreUtils.getBoolean(activity, "popupAdSwitch", LocalConfig.popupAdSwitch);
        loadDownList();
    }

    /**
     * If the stored string fails to parse, the previous downList is kept, which is empty at class
     * load. An empty list gets the main game's res, so downList has at least one entry after init.
     */
    private static void loadDownList() {
        String downListStr = StoreUtils.getString(activity, "downList");
        try {
            LocalConfig.downList = new JSONArray(downListStr);

        } catch (Exception e) {
            Log.e("LocalManager", "initDownList-err:" + e);
        }
        if (LocalConfig.downList.length() == 0) {
            LocalConfig.downList.put(MainGameConfig.mainGame.res);
        }
    }

    public static void setPopupAdSwitch(boolean popupAdSwitch) {
        LocalConfig.popupAdSwitch = popupAdSwitch;
        StoreUtils.putBoolean(activity, "popupAdSwitch", popupAdSwitch);
    }

    /**
     * No duplicate check: a pack added twice is listed twice, and clickTopMoreGame then picks it
     * twice as often.
     */
    public static void addToDownList(String packName) {
        LocalConfig.downList.put(packName);
        StoreUtils.putString(activity, "downList", LocalConfig.downList.toString());
    }
}
