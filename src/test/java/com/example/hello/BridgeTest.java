/*
 * Drives the ExcPlug bridge as the page would, through the object registered on the web view.
 * Robolectric runs the tests on the main thread, so each runOnUiThread body runs at once and
 * results can be checked without idling.
 */
package com.example.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hello.config.LocalConfig;
import com.example.hello.manager.LocalManager;
import com.lt.sdk.base.common.utils.StoreUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import pack.download.core.PackDownloader;

public class BridgeTest extends AppTestBase {

    /**
     * webInit stores the page's callback. The test expects a game load to clear it along with
     * webInitFlag.
     */
    @Test
    public void pageReadyGetsCallbacksUntilNextLoad() throws Exception {
        MainActivity activity = launch();
        ExcPlug plug = page(activity);
        assertFalse(plug.webInitFlag);

        plug.webInit("onNative");
        plug.sendCallback("ping", "1");

        assertTrue(plug.webInitFlag);
        // JSONObject.quote wraps each argument in double quotes, so the script is a plain
        // JavaScript call with two string literals.
        assertEquals("onNative(\"ping\",\"1\")", shadowOf(webView(activity)).getLastEvaluatedJavascript());

        plug.loadGame("jiJiaTeGongDui", "local");
        plug.sendCallback("lost", "2");

        assertFalse(plug.webInitFlag);
        // sendCallback found no callback name and dropped "lost", so the last evaluated script is
        // still the ping.
        assertEquals("ping", lastCallback(activity).getString(0));
    }

    /**
     * The "local" load type serves the built-in game from localhost with an engineUrl parameter.
     * "pad" opens a downloaded pack from the pack root folder with no engineUrl.
     */
    @Test
    public void openBuiltInAndDownloadedGames() {
        MainActivity activity = launch();

        page(activity).loadGame("jiJiaTeGongDui", "local");

        assertEquals("https://localhost/pack/jiJiaTeGongDui/index.html?gameName=jiJiaTeGongDui"
                + "&engineUrl=https://localhost/eg/2.4.9", loadedUrl(activity));
        assertEquals(R.id.wv_container, ((View) webView(activity).getParent()).getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_load_view).getVisibility());
        assertEquals("Mecha Squad", ((TextView) activity.findViewById(R.id.game_title)).getText().toString());
        // sdkCalls reads the log lines that the SDK classes write, so this matches reportEvent's
        // text form.
        assertTrue(sdkCalls().contains("game_load {\"game\":\"jiJiaTeGongDui\",\"load_type\":\"local\"}"));
        assertFalse(sdkCalls().contains("showBanner"));

        page(activity).loadGame("spaceRace", "pad");

        assertEquals("file://" + PackDownloader.getInstance().getPackRootDir() + "spaceRace/index.html?gameName=spaceRace",
                loadedUrl(activity));
        assertEquals("Space Race", ((TextView) activity.findViewById(R.id.game_title)).getText().toString());
        // Only the downloaded game asks for a banner. The main game's load must show none.
        assertTrue(sdkCalls().contains("showBanner 0"));
    }

    /**
     * Before any game is loaded, hideLoadView fades the splash. After a game is loaded, it fades
     * the game's load view.
     */
    @Test
    public void gamePageLoadedFadesLoadViewAndShowsMoreWithTwoPacks() {
        MainActivity activity = launch();

        page(activity).hideLoadView();
        // Advances the main looper clock so the fade's delayed steps run.
        idleFor(600);
        assertEquals(View.GONE, activity.findViewById(MainActivity.splashViewId).getVisibility());

        page(activity).loadGame("jiJiaTeGongDui", "local");
        View more = activity.findViewById(R.id.top_right_button);
        page(activity).hideLoadView();
        idleFor(600);
        assertEquals(View.GONE, activity.findViewById(R.id.game_load_view).getVisibility());
        // After launch, downList holds one entry (the download test finds the new pack at index
        // 1). With one pack the more button stays hidden.
        assertEquals(View.GONE, more.getVisibility());

        LocalManager.addToDownList("spaceRace");
        page(activity).hideLoadView();
        idleFor(600);
        // A second pack in downList makes the more button visible on the next hideLoadView.
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void downloadPackUnpacksAndListsIt() throws Exception {
        MainActivity activity = launch();
        ExcPlug plug = page(activity);
        plug.webInit("onNative");
        // A pack that was never downloaded gives an empty directory string.
        assertEquals("", plug.getPackDir("spaceRace"));

        plug.download("spaceRace");
        // The download itself ran inline on the overridden executor. Idling only delivers the
        // results that were posted back to the main thread.
        idleFor(0);

        JSONObject result = new JSONObject(lastCallback(activity).getString(1));
        assertEquals("onPadResult", lastCallback(activity).getString(0));
        assertEquals("4", result.getString("code"));
        assertTrue(result.getString("data").contains("packName=spaceRace, status={5}, isComplete=true"));
        assertEquals("spaceRace", LocalConfig.downList.getString(1));
        // The appended list is persisted as its JSON text under the key "downList".
        assertEquals(LocalConfig.downList.toString(), StoreUtils.getString(activity, "downList"));
        assertTrue(new File(plug.getPackDir("spaceRace"), "index.html").isFile());

        plug.download("towerStack");
        idleFor(0);

        // A pack the server cannot supply gives code -100. It adds no list entry and no directory.
        assertEquals("-100", new JSONObject(lastCallback(activity).getString(1)).getString("code"));
        assertEquals(2, LocalConfig.downList.length());
        assertEquals("", plug.getPackDir("towerStack"));
    }

    /**
     * The duration strings map to Toast constants: "long" to LENGTH_LONG and "short" to
     * LENGTH_SHORT.
     */
    @Test
    public void toastShareAndHallTab() {
        MainActivity activity = launch();
        ExcPlug plug = page(activity);

        plug.showToast("Saved", "long");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        plug.showToast("Hi", "short");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        plug.shareText("Play with me");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text gets a newline and the app's store link appended.
        assertEquals("Play with me\nhttps://play.google.com/store/apps/details?id=com.example.hello",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sdkCalls().contains("reportEvent 9 ue {\"scene\":\"hall\",\"ue_action\":\"share\"}"));

        // HallNavigator.prepare sets "1" during start, and nothing since has navigated.
        assertEquals("1", plug.getHallTab());
    }
}
