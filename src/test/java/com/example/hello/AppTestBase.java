package com.example.hello;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.example.hello.config.LocalConfig;
import com.example.hello.config.RemoteConfig;
import com.example.hello.manager.GameManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.stream.Collectors;

import stubs.PacksServer;

/**
 * Starts the app as its launcher does, with the packs server stand-in up. Background tasks run
 * inline, and each test begins with the app's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void newProcess() throws Exception {
        PacksServer.serve(PacksServer.SAMPLE);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MainActivity.offlineMode = false;
        GameManager.init(null);
        GameManager.currentKey = "";
        GameManager.hallActive = false;
        GameManager.currentGame = null;
        GameManager.gameList = null;
        RemoteConfig.gameList = null;
        LocalConfig.popupAdSwitch = true;
        LocalConfig.downList = new JSONArray();
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(0);
        return activity;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static WebView webView(MainActivity activity) {
        return (WebView) activity.b.getView();
    }

    static String loadedUrl(MainActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** The bridge object as the page sees it. */
    static ExcPlug page(MainActivity activity) {
        return (ExcPlug) shadowOf(webView(activity)).getJavascriptInterface("ExcPlug");
    }

    /** The two arguments of the last page callback called: its name and its value. */
    static JSONArray lastCallback(MainActivity activity) throws Exception {
        String script = shadowOf(webView(activity)).getLastEvaluatedJavascript();
        return new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.length() - 1) + "]");
    }

    /** What the SDK stand-ins were handed, a line each. */
    static String sdkCalls() {
        return ShadowLog.getLogs().stream()
                .filter(log -> log.tag.startsWith("SDK"))
                .map(log -> log.msg)
                .collect(Collectors.joining("\n"));
    }
}
