package com.example.hello;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.example.hello.manager.DownloadManager;
import com.example.hello.manager.GameManager;
import com.example.hello.manager.HallNavigator;
import com.example.hello.manager.LocalManager;
import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

/**
 * The bridge between the page and the native side, added to the web view as "ExcPlug". Page
 * requests arrive on the web view's JavaScript thread and are handed on on the UI thread.
 */
public class ExcPlug {
    private static final String TAG = "ExcPlug";
    private static final ExcPlug instance = new ExcPlug();

    /**
     * Set once init has run. MainActivity.onKeyDown handles Back only after that.
     */
    public static boolean initFlag = false;

    /**
     * True once the loaded page has called webInit. Each page load resets it.
     */
    public boolean webInitFlag = false;

    private MainActivity activity;

    /**
     * The page function that native callbacks call, or null until the page hands one.
     */
    private String callbackName;

    public static ExcPlug getInstance() {
        return instance;
    }

    public void init(MainActivity mainActivity) {
        activity = mainActivity;
        initFlag = true;
        webView().addJavascriptInterface(this, "ExcPlug");
    }

    private WebView webView() {
        return (WebView) activity.b.getView();
    }

    /**
     * Calls the page's callback function with name and value. Dropped when the page has handed
     * none since the last load.
     */
    public void sendCallback(String name, String value) {
        String function = callbackName;
        if (function == null) {
            Log.w(TAG, "sendCallback: no callback for " + name);
            return;
        }
        String script = function + "(" + JSONObject.quote(name) + "," + JSONObject.quote(value) + ")";
        activity.runOnUiThread(() -> webView().evaluateJavascript(script, null));
    }

    public void clearCallBack() {
        callbackName = null;
    }

    public void callExitGame() {
        sendCallback("exitGame", "");
    }

    @JavascriptInterface
    public void webInit(String callback) {
        activity.runOnUiThread(() -> {
            callbackName = callback;
            webInitFlag = true;
        });
    }

    @JavascriptInterface
    public void loadGame(String gameName, String loadType) {
        activity.runOnUiThread(() -> GameManager.loadGame(gameName, loadType));
    }

    @JavascriptInterface
    public void hideLoadView() {
        activity.runOnUiThread(GameManager::hideLoadView);
    }

    @JavascriptInterface
    public void download(String packName) {
        activity.runOnUiThread(() -> DownloadManager.download(packName));
    }

    @JavascriptInterface
    public String getPackDir(String packName) {
        return DownloadManager.getPackDir(packName);
    }

    @JavascriptInterface
    public void showToast(String text, String duration) {
        activity.runOnUiThread(() -> MainActivity.showToast(text, duration));
    }

    @JavascriptInterface
    public void shareText(String text) {
        activity.runOnUiThread(() -> activity.shareText(text));
    }

    @JavascriptInterface
    public void setPopupAdSwitch(boolean popupAdSwitch) {
        activity.runOnUiThread(() -> LocalManager.setPopupAdSwitch(popupAdSwitch));
    }

    @JavascriptInterface
    public String getHallTab() {
        return HallNavigator.tab;
    }
}
