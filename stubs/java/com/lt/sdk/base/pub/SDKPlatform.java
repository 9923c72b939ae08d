/*
 * Stand-in for the ad and analytics SDK's platform (not rebuilt): lifecycle calls do nothing,
 * reportEvent and exit log what they got, exit runs its callback and ends the app.
 */
package com.lt.sdk.base.pub;

import android.content.Intent;
import android.os.Process;
import android.util.Log;

import org.json.JSONObject;

public class SDKPlatform {
    private static final String TAG = "SDKPlatform";
    private static final SDKPlatform instance = new SDKPlatform();

    public static SDKPlatform getInstance() {
        return instance;
    }

    public void reportEvent(int type, String name, JSONObject params) {
        Log.d(TAG, "reportEvent " + type + " " + name + " " + params);
    }

    public void exit(Runnable callback) {
        Log.d(TAG, "exit");
        callback.run();
        Process.killProcess(Process.myPid());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
