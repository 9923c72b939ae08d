/*
 * Static holder for remotely loaded values. gameList is turned into GameItem entries by
 * GameManager.readGameList and is null until something sets it.
 */
package com.example.hello.config;

import org.json.JSONArray;

public class RemoteConfig {
    public static String stateCode = "0|0|0|0|0";
    public static double totalBytes;
    public static double downloadedBytes;
    public static double progress;
    public static double startTime;
    public static double endTime;
    public static double ratio = 10;
    // 游戏列表
    public static JSONArray gameList;
    public static int version = 1;
    public static String gameRes = "";
}
