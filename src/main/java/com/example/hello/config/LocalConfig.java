/*
 * Static settings that LocalManager loads and saves: the popup-ad switch, the start count and the
 * list of downloaded pack names.
 */
package com.example.hello.config;

import org.json.JSONArray;

public class LocalConfig {
    public static boolean popupAdSwitch = true;
    public static int appStartCount = 0;
    public static JSONArray downList = new JSONArray();
}
