/*
 * Tracks what the web view shows and switches between the hall and games. currentKey holds "hall"
 * or the res key of the open game, and currentGame holds that game's GameItem. hallActive stays
 * false until the first loadHallUrl, and until then isInHall() returns true. Each load resets the
 * activity's callbacks, clears ExcPlug.webInitFlag and calls the activity's d with the page. Game
 * loads also show a loading overlay that hideLoadView later fades. Games come from
 * RemoteConfig.gameList through initGameList, and MainGameConfig is the fallback for the main
 * game.
 */
package com.example.hello.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.example.hello.ExcPlug;
import com.example.hello.MainActivity;
import com.example.hello.R;
import com.example.hello.config.LocalConfig;
import com.example.hello.config.MainGameConfig;
import com.example.hello.config.RemoteConfig;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKAdPlatform;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import pack.download.core.PackDownloader;

public class GameManager {

    /**
     * Starts empty rather than "hall"; isInHall() is still true then because hallActive is false.
     */
    public static String currentKey = "";
    public static String hallFrom = "";
    public static GameItem currentGame;
    public static GameItem[] gameList;
    private static long startTime = new Date().getTime();
    public static boolean hallActive;
    /**
     * When true, loadHallUrl doesn't record the game being left with UsageTracker.
     */
    public static boolean skipDownListSave;
    static MainActivity activity;
    static long lastLoadTime;

    /**
     * Picks a random downList entry other than the current game, reports the exit and loads the
     * pick with attachWebView false. Example: downList ["a","b","c"] while "b" is open leaves
     * ["a","c"], and nextInt(2) picks one. If the current game is the only entry, nothing happens.
     * The main game's res loads as "local" and any other as "pad".
     */
    public static void clickTopMoreGame() {
        try {
            if (LocalConfig.downList == null || LocalConfig.downList.length() == 0) {
                Log.w("GameManager", "clickTopMoreGameBtn: downList is empty or null");
                return;
            }
            List<String> links = new ArrayList<String>();
            for (int i = 0; i < LocalConfig.downList.length(); i++) {
                String val = LocalConfig.downList.getString(i);
                if (!val.equals(currentKey)) {
                    links.add(val);
                }
            }
            if (links.isEmpty()) {
                return;
            }
            StatReporter.reportGameExit(currentGame, "top_more_btn");
            int random = new Random().nextInt(links.size());
            String link = links.get(random);
            UsageTracker.record(link, "top_more_btn");
            loadGameUrl(link, link.equals(MainGameConfig.mainGame.res) ? "local" : "pad", false);
        } catch (Exception e) {
            Log.e("GameManager", e.toString());
            StatReporter.reportError("GameManager", "clickTopMoreGameBtn", e.toString());
        }
    }

    /**
     * Linear search on res that returns the first match. If gameList is null, the exception is
     * caught and reported and null is returned.
     */
    public static GameItem getGameByKey(String gameKey) {
        try {
            for (int i = 0; i < gameList.length; i++) {
                if (gameList[i].res.equals(gameKey)) {
                    return gameList[i];
                }
            }
        } catch (Exception e) {
            Log.e("GameManager", "getGameDataByKey:" + gameKey + " Exception:" + e);
            StatReporter.reportError("GameManager", "getGameDataByKey", e.toString());
        }
        return null;
    }

    public static String getGameUrl(GameItem data, String loadType) {
        String host = "https://localhost/pack/";

        if (loadType.equals("pad")) {
            String localPackDir = PackDownloader.getInstance().getPackRootDir();
            if (localPackDir != null && !localPackDir.equals("")) {
                host = "file://" + localPackDir;
            }
        }

        String url = host + data.res + "/index.html?gameName=" + data.res;
        Log.d("GameManager", "getUrlByKey: " + data);
        // An eg that is null or the text "null" adds no engine parameter.
        if (data.eg != null && !data.eg.equals("null")) {
            url += "&engineUrl=https://localhost/eg/" + data.eg;
        }
        Log.d("GameManager", "getUrlByData:" + data.res + " url:" + url);

        return url;
    }

    public static void hideLoadView() {
        Log.d("GameManager", "hideLoadView:" + isInHall());

        Button topRightButton = activity.findViewById(R.id.top_right_button);
        Button topLeftButton = activity.findViewById(R.id.top_left_button);
        View gameLoadView = activity.findViewById(R.id.game_load_view);

        // In the hall k() removes the game layout, so these lookups can be null.
        if(isInHall()){
            MainActivity.hideSplash();
            if(topRightButton != null) topRightButton.setVisibility(View.GONE);
            if(topLeftButton != null) topLeftButton.setVisibility(View.GONE);
            if(gameLoadView != null) gameLoadView.setVisibility(View.GONE);
            return;
        }
        // 启动动画，使视图逐渐变为透明
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(gameLoadView, "alpha", 1f, 0f);
        fadeOut.setDuration(500); // 动画持续时间
        // The top-right button needs two or more downList entries, so clickTopMoreGame has another
        // game to pick when the current one is listed.
        fadeOut.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                gameLoadView.setVisibility(View.GONE);
                if(topRightButton != null && LocalConfig.downList.length() >= 2){
                    topRightButton.setVisibility(View.VISIBLE);
                }
            }
        });
        fadeOut.start();
    }

    public static void init(MainActivity mainActivity) {
        Log.d("GameManager", "init: ");
        activity = mainActivity;
    }

    /**
     * Reads only while gameList is null or empty. If readGameList returns null, gameList stays
     * null and the next call tries again.
     */
    public static void initGameList() {
        if (gameList == null || gameList.length == 0) {
            try {
                gameList = readGameList();
                Log.d("GameManager", "gameList: " + gameList);
            } catch (Exception e) {
                Log.e("GameManager", e.toString());
                StatReporter.reportError("GameManager", "initGameList", e.toString());
            }
        }

    }

    /**
     * True while the hall is open, and also before the first loadHallUrl has set hallActive.
     */
    public static boolean isInHall() {
        return currentKey.equals("hall") || !hallActive;
    }

    public static void loadGame(String gameName, String loadType) {
        loadGameUrl(gameName, loadType, true);
    }

    /**
     * currentKey is set before showLoadView, which checks isInHall(). With hallActive still false,
     * the overlay stays hidden. attachWebView is set before the activity's d is called with the
     * URL.
     */
    public static void loadGameUrl(String gameName, String loadType, boolean attachWebView) {
        Log.d("GameManager", "loadGameUrl:" + gameName);
        GameItem game = getGameByKey(gameName);
        // The main game need not be in the remote list. Like loadMainGameUrl, it then comes from
        // MainGameConfig.
        if (game == null && gameName.equals(MainGameConfig.mainGame.res)) {
            game = MainGameConfig.mainGame;
        }
        // Any other unknown game can't be loaded, and the open page stays.
        if (game == null) {
            Log.e("GameManager", "loadGameUrl: no game " + gameName);
            return;
        }
        currentKey = gameName;
        currentGame = game;
        String url = getGameUrl(currentGame, loadType);
        activity.resetCallbacks();
        Log.d("GameManager", "url:" + url);
        ExcPlug.getInstance().webInitFlag = false;
        activity.attachWebView = attachWebView;
        activity.d(url);
        showLoadView(currentGame);
        lastLoadTime = new Date().getTime();
        StatReporter.reportGameLoad(currentGame, loadType);
        // A banner value of 1 shows a banner; any other value leaves banners as they are.
        if (currentGame.banner == 1) {
            SDKAdPlatform.getInstance().showBanner(0);
        }
    }

    /**
     * Except on "app_start", the game being left is recorded and reported before currentKey
     * becomes "hall", so the trackers still see the old key and game. Every call then adds a new
     * splash, which zooms only on app start.
     */
    public static void loadHallUrl(String from) {
        Log.d("GameManager", "loadHallUrl from：" + from);
        boolean isAppStart = from.equals("app_start");
        hallActive = true;
        if(!isAppStart) {
            if (!skipDownListSave) {
                UsageTracker.record(currentKey, from);
            }
            StatReporter.reportGameExit(currentGame, from);
        }
        hallFrom = from;
        currentKey = "hall";
        activity.resetCallbacks();
        ExcPlug.getInstance().webInitFlag = false;
        activity.d(activity.f_2);
        MainActivity.showSplash(isAppStart);
    }

    /**
     * Unlike loadGameUrl, it always uses the "local" URL, leaves attachWebView and lastLoadTime
     * unchanged, and reports no load stats.
     */
    public static void loadMainGameUrl() {
        GameItem data = MainGameConfig.mainGame;
        Log.d("GameManager", "loadMainGameUrl:" + data.res);
        currentGame = data;
        currentKey = data.res;
        String url = getGameUrl(data, "local");
        activity.resetCallbacks();
        Log.d("GameManager", "url:" + url);
        ExcPlug.getInstance().webInitFlag = false;
        activity.d(url);
        showLoadView(currentGame);
        if (currentGame.banner == 1) {
            SDKAdPlatform.getInstance().showBanner(0);
        }
    }

    /**
     * id, res, name and msg are required. sort defaults to the index, eg to null, src to "local"
     * and banner to 0. One bad entry or a null RemoteConfig.gameList makes the whole result null.
     */
    private static GameItem[] readGameList() {
        try {
            JSONArray gameListArr = RemoteConfig.gameList;

            // 创建GameItem数组
            GameItem[] gameItems = new GameItem[gameListArr.length()];

            // 遍历JSONArray并创建GameItem对象
            for (int i = 0; i < gameListArr.length(); i++) {
                JSONObject gameObj = gameListArr.getJSONObject(i);
                Log.d("GameManager", "getGameDataByKey: " + gameObj);
                gameItems[i] = new GameItem(
                        gameObj.getInt("id"),
                        gameObj.optInt("sort", i),
                        gameObj.getString("res"),
                        gameObj.getString("name"),
                        gameObj.getString("msg"),
                        gameObj.optString("eg", null),
                        gameObj.optString("src", "local"),
                        gameObj.optInt("banner", 0)
                );
            }
            return gameItems;
        } catch (Exception ex) {
            Log.e("GameManager", "GameItem:" + ex);
            StatReporter.reportError("GameManager", "readGameList", ex.toString());
        }

        return null;
    }

    public static void onLoadStart(String url) {

    }

    /**
     * Only runs in a game. It resets the overlay to visible and fully opaque, sets the title, and
     * spins the loading icon for the current orientation once per second with no end.
     */
    private static void showLoadView(GameItem gameData) {
        if (!isInHall()) {
            View gameLoadView = activity.findViewById(R.id.game_load_view);
            gameLoadView.setVisibility(View.VISIBLE);
            gameLoadView.setAlpha(1f);
            Log.e("GameManager", "game-showSplash:R.drawable." + currentKey.toLowerCase() + "_icon");
            TextView gameTitle = activity.findViewById(R.id.game_title);
            gameTitle.setText(gameData.name);
            ObjectAnimator rotate;
            // 获取屏幕方向
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // 竖屏
                rotate = ObjectAnimator.ofFloat(activity.findViewById(R.id.down_loading), "rotation", 0f, 360f);
            } else {
                // 横屏
                rotate = ObjectAnimator.ofFloat(activity.findViewById(R.id.down_loading_land), "rotation", 0f, 360f);
            }
            rotate.setDuration(1000);
            rotate.setRepeatCount(ObjectAnimator.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.start();
        }
    }

}
