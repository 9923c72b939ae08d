/*
 * Checks how the home, back and more controls leave or switch games. Each test starts the app,
 * often opens a game through the bridge, and inspects the loaded URL, the view tree and the SDK
 * log lines.
 */
package com.example.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hello.config.MainGameConfig;
import com.example.hello.manager.GameManager;
import com.example.hello.manager.HallNavigator;
import com.example.hello.manager.LocalManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

import stubs.PacksServer;

public class GameControlsTest extends AppTestBase {

    /**
     * A fresh folder per test, so configs served by one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The newest splash: showSplash adds each one on top. */
    private static View topView(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view was added most recently, which is where the splash
        // goes.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Serves a remote config holding only this game list. */
    private void serveGameList(String games) throws Exception {
        // The file lies at the path that RemoteLoader requests, so the server answers with it.
        File config = new File(folder.getRoot(), "HallGameCymcdv/RemoteConfig/config.json");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "{\"gameList\":[" + games + "]}");
        // Restarts the server over this folder, replacing the sample data that newProcess served.
        PacksServer.serve(folder.getRoot().toPath());
    }

    /**
     * The home button reloads the hall page and puts a splash on top. It removes the game
     * container, reports use and exit from "back_home_btn" and moves the hall to tab "2".
     */
    @Test
    public void homeButtonReturnsToHall() {
        MainActivity activity = launch();
        page(activity).loadGame("spaceRace", "pad");

        activity.findViewById(R.id.top_left_button).performClick();

        assertEquals(activity.f_2, loadedUrl(activity));
        assertTrue(topView(activity) instanceof ImageView);
        assertEquals(View.VISIBLE, topView(activity).getVisibility());
        assertNull(activity.findViewById(R.id.wv_container));
        assertTrue(sdkCalls().contains("game_use {\"game\":\"spaceRace\",\"from\":\"back_home_btn\"}"));
        // The assertion stops before the play_time value, because that value depends on elapsed
        // time.
        assertTrue(sdkCalls().contains("game_exit {\"game\":\"spaceRace\",\"from\":\"back_home_btn\",\"play_time\":"));
        assertEquals("2", HallNavigator.tab);
    }

    @Test
    public void backKeyInGameReturnsToHall() {
        MainActivity activity = launch();
        page(activity).loadGame("spaceRace", "pad");

        // In a game, Back takes the same route as the home button, but is reported from
        // "back_home_keyBack".
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(activity.f_2, loadedUrl(activity));
        assertTrue(topView(activity) instanceof ImageView);
        assertTrue(sdkCalls().contains("game_use {\"game\":\"spaceRace\",\"from\":\"back_home_keyBack\"}"));
        assertTrue(sdkCalls().contains("game_exit {\"game\":\"spaceRace\",\"from\":\"back_home_keyBack\""));
    }

    /**
     * In the hall, Back calls the page's exitGame callback, then the SDK exit ends the process.
     * ShadowProcess records the kill instead of performing it.
     */
    @Test
    public void backKeyInHallTellsPageAndExits() throws Exception {
        MainActivity activity = launch();
        page(activity).webInit("onNative");

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals("exitGame", lastCallback(activity).getString(0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void moreButtonLoadsAnotherListedPackInSameContainer() {
        MainActivity activity = launch();
        page(activity).loadGame("jiJiaTeGongDui", "local");
        String mainGameUrl = loadedUrl(activity);
        View more = activity.findViewById(R.id.top_right_button);

        more.performClick();
        // With only one pack in downList, the more button leaves the game as it is.
        assertEquals(mainGameUrl, loadedUrl(activity));

        LocalManager.addToDownList("spaceRace");
        Object container = webView(activity).getParent();
        more.performClick();

        assertTrue(loadedUrl(activity).endsWith("spaceRace/index.html?gameName=spaceRace"));
        // The new game reuses the same container. Only the page inside it changes.
        assertSame(container, webView(activity).getParent());
        assertEquals("Space Race", ((TextView) activity.findViewById(R.id.game_title)).getText().toString());
        assertTrue(sdkCalls().contains("game_use {\"game\":\"spaceRace\",\"from\":\"top_more_btn\"}"));
    }

    /**
     * The remote list here holds only spaceRace, so the more button falls back to the built-in
     * main game. The test checks that by instance.
     */
    @Test
    public void moreButtonOpensMainGameMissingFromRemoteList() throws Exception {
        // This entry has every field that readGameList reads. The next test's entry lacks only
        // "msg".
        serveGameList("{\"id\":11,\"res\":\"spaceRace\",\"name\":\"Space Race\",\"msg\":\"\"}");
        MainActivity activity = launch();
        page(activity).loadGame("spaceRace", "pad");

        activity.findViewById(R.id.top_right_button).performClick();

        assertTrue(loadedUrl(activity).startsWith("https://localhost/pack/jiJiaTeGongDui/index.html"));
        assertSame(MainGameConfig.mainGame, GameManager.currentGame);
    }

    @Test
    public void remoteGameMissingFieldLeavesListEmptyAndReportsError() throws Exception {
        serveGameList("{\"id\":11,\"res\":\"spaceRace\",\"name\":\"Space Race\"}");

        MainActivity activity = launch();

        // One bad entry drops the whole list rather than skipping that entry, and the start falls
        // back to the main game.
        assertNull(GameManager.gameList);
        assertTrue(sdkCalls().contains("\"where\":\"readGameList\""));
        assertTrue(loadedUrl(activity).startsWith("https://localhost/pack/jiJiaTeGongDui/index.html"));
    }
}
