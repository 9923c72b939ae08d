/*
 * Covers the start-page choice and state kept across launches. The hall opens when the served
 * config gives a list, and the main game opens when the fetch fails. Offline mode skips the bridge
 * and the fetch. A second launch in the same process reads the counter and switch back from
 * storage.
 */
package com.example.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.example.hello.config.LocalConfig;
import com.example.hello.config.RemoteConfig;
import com.example.hello.manager.GameManager;

import org.junit.Test;

import stubs.PacksServer;

public class StartTest extends AppTestBase {

    @Test
    public void startWithRemoteListOpensHallWithSplash() {
        MainActivity activity = launch();

        assertEquals(activity.f_2, loadedUrl(activity));
        // The sample config holds three games, and spaceRace is second.
        assertEquals(3, GameManager.gameList.length);
        assertEquals("spaceRace", GameManager.gameList[1].res);
        View splash = activity.findViewById(MainActivity.splashViewId);
        assertTrue(splash instanceof ImageView);
        assertEquals(View.VISIBLE, splash.getVisibility());
    }

    @Test
    public void startWithoutAnswerOpensMainGame() {
        // With no server the fetch throws, so the catch reports "loadRemoteConfig" and the main
        // game opens.
        PacksServer.stop();
        MainActivity activity = launch();

        assertEquals("https://localhost/pack/jiJiaTeGongDui/index.html?gameName=jiJiaTeGongDui"
                + "&engineUrl=https://localhost/eg/2.4.9", loadedUrl(activity));
        assertNull(GameManager.gameList);
        assertTrue(sdkCalls().contains("loadRemoteConfig"));
    }

    @Test
    public void offlineStartLoadsStartPageOnly() {
        MainActivity.offlineMode = true;
        MainActivity activity = launch();

        assertEquals(activity.f_2, loadedUrl(activity));
        // Offline start adds no bridge, so the page lookup returns null.
        assertNull(page(activity));
        assertNull(RemoteConfig.gameList);
    }

    @Test
    public void secondLaunchKeepsCounterAndPopupSwitch() {
        launch();
        int firstCount = LocalConfig.appStartCount;
        page(MainActivity.instance).setPopupAdSwitch(false);

        // The static field is set back to true so that only the stored value can make it false
        // after the second launch.
        LocalConfig.popupAdSwitch = true;
        launch();

        // Each launch raises the counter by one, here from the value left by the first launch.
        assertEquals(firstCount + 1, LocalConfig.appStartCount);
        assertEquals(false, LocalConfig.popupAdSwitch);
        assertTrue(sdkCalls().contains("app_start {\"start_count\":" + (firstCount + 1) + "}"));
    }
}
