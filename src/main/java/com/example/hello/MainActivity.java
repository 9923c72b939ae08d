/*
 * Hosts the main screen and keeps itself in the static instance field, which the static toast and
 * splash helpers and the manager classes use, so they need onCreate to have run first. onCreate
 * lets the window draw under cutouts, then either takes the offline path or initialises the
 * manager classes and starts a RemoteLoader task. k() places the view it gets from b in one of two
 * ways: straight into the content view when GameManager reports the hall, or inside an inflated
 * portrait or landscape game layout that has two top buttons. A back press opens the hall from a
 * game, or calls exitGame from the hall. Lifecycle and activity-result callbacks are passed on to
 * the SDKPlatform singleton.
 */
package com.example.hello;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.hello.manager.DownloadManager;
import com.example.hello.manager.GameManager;
import com.example.hello.manager.HallNavigator;
import com.example.hello.manager.LocalManager;
import com.example.hello.manager.RemoteLoader;
import com.example.hello.manager.StatReporter;
import com.example.hello.manager.UsageTracker;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;

import org.apache.cymcdv.i;
import org.json.JSONObject;

public class MainActivity extends i {

    /**
     * When true, onCreate skips initModules and the remote load, and GameManager is the only
     * manager that gets the activity.
     */
    public static boolean offlineMode = false;

    public static String TAG = "MainActivity";
    /**
     * Read at the start of k(): false returns before any view is moved. Only
     * GameManager.loadGameUrl sets it, so its value carries over into later hall and main-game
     * loads.
     */
    public boolean attachWebView = true;
    /** The game layout that k() last added to the content view. */
    private View gameLayout;

    /**
     * Set before super.onCreate, so code run from the base class's onCreate can already use the
     * static helpers.
     */
    public static MainActivity instance;

    /**
     * Each showSplash call replaces it, and hideSplash fades whichever view was created last.
     */
    private static ImageView splashView; // 全局变量，用于存储启动图视图


    static int splashViewId = 101;

    /**
     * Attaches the web view, either directly in the hall or inside the game layout.
     */
    @Override
    protected void k() {
        // webView is refreshed from b on every call, even when attachWebView is false, so onPause
        // and clearWebViewData act on the latest view.
        webView = (WebView) b.g().getView();

        if(!attachWebView){
            return;
        }
        ViewGroup contentView = findViewById(android.R.id.content);
        // A view can have only one parent, so it is detached from its old one before the addView
        // calls below.
        if (b.getView().getParent() != null) {
            ((ViewGroup) b.getView().getParent()).removeView(b.getView());
        }
        // The last game layout goes, so it can't stay above the hall or the next game's layout.
        contentView.removeView(gameLayout);
        // In the hall the view goes in at index 0, under views added later with addContentView,
        // such as the splash image.
        if (GameManager.isInHall()) {
            contentView.addView(b.getView(), 0);
            return;
        }

        // Any requested orientation other than portrait, including unspecified, picks the
        // landscape layout.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            gameLayout = getLayoutInflater().inflate(R.layout.custom_layout, contentView, false);
        } else {
            gameLayout = getLayoutInflater().inflate(R.layout.custom_layout_land, contentView, false);
        }
        contentView.addView(gameLayout, 0);

        // The container belongs to the layout that was just inflated, so findViewById only finds
        // it after the addView above.
        FrameLayout container = findViewById(R.id.wv_container);
        container.setVisibility(View.VISIBLE);
        container.addView(b.getView());
        b.getView().requestFocusFromTouch();
        Button btn = findViewById(R.id.top_left_button);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GameManager.loadHallUrl("back_home_btn");
                HallNavigator.navigate("2");
            }
        });
        final Button topRightButton = findViewById(R.id.top_right_button);
        // Hidden here; hideLoadView shows it after the load view fades, but only if downList has
        // two or more entries.
        topRightButton.setVisibility(View.GONE);
        topRightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GameManager.clickTopMoreGame();
                HallNavigator.navigate("2");
            }
        });
    }

    /**
     * Does nothing until k() has set webView; otherwise the clearing is posted to the UI thread.
     */
    private void clearWebViewAsync() {
        if (webView != null) {
            runOnUiThread(this::clearWebViewData);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private WebView webView;

    /**
     * GameManager.init must run before anything calls a GameManager load method, because those use
     * its activity field. DownloadManager.init reads version info over the network before it
     * returns, so the modules after it wait for that read.
     */
    private void initModules() {
        ExcPlug.getInstance().init(this);
        DownloadManager.init(this);
        LocalManager.init(this);
        HallNavigator.init(this);
        HallNavigator.prepare();
        RemoteLoader.init(this);
        GameManager.init(this);

        UsageTracker.start();
    }

    /**
     * Clears the cache, including files on disk, then the back history and saved form data;
     * webView must be non-null.
     */
    private void clearWebViewData() {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setFullscreen();
        Bundle extras = getIntent().getExtras();
        // A launch intent with cdvStartInBackground set to true sends the task to the back, and
        // the rest of onCreate still runs.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        Log.d(TAG, "onCreate: ");
        // hallActive is still false at this point, so isInHall() returns true and hideLoadView
        // takes its hall branch: it fades the splash and hides the game views.
        if (offlineMode) {
            GameManager.init(this);
            d(f_2);
            GameManager.hideLoadView();
            return;
        }
        initModules();

        new RemoteLoader.RemoteLoadTask().execute();

        Log.e(TAG, "complete load remote onPostExecute");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKPlatform.getInstance().onRestart();
    }

    /**
     * On Android 9 and later the window may draw into cutouts on the short edges. The flags lay
     * content out behind the status bar with stable insets, and they don't hide the bars.
     */
    public void setFullscreen() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(layoutParams);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // Closing from inside a game is reported as a game exit; closing from the hall reports
        // nothing.
        if (!GameManager.isInHall()) {
            StatReporter.reportGameExit(GameManager.currentGame, "apptivity_ondestroy");
        }
        SDKPlatform.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * GameManager calls this before each page load, so ExcPlug callbacks and the old page's cache,
     * history and form data are cleared.
     */
    public void resetCallbacks() {
        ExcPlug.getInstance().clearCallBack();
        clearWebViewAsync();
    }

    /**
     * Only one toast is kept, so each new showToast cancels the one that may still be on screen.
     */
    static Toast toast;

    public static void showToast(String text, String duration) {
        // Any duration other than "long" gives short, and a null duration throws.
        int length = Toast.LENGTH_SHORT;
        if (duration.equals("long")) {
            length = Toast.LENGTH_LONG;
        }

        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(instance, text, length);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Safe to call from any thread because it posts to the UI thread. It fades the last splash
     * over 500 ms, then sets it to GONE but leaves it in the hierarchy, and does nothing if
     * showSplash never ran.
     */
    public static void hideSplash() {
        instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (splashView != null) {
                    // 启动动画，使视图逐渐变为透明
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(splashView, "alpha", 1f, 0f);
                    fadeOut.setDuration(500); // 动画持续时间
                    fadeOut.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            splashView.setVisibility(View.GONE);
                        }
                    });
                    fadeOut.start();
                }
            }
        });
    }

    /**
     * Each call creates a new full-screen ImageView and adds it on top of the content. It touches
     * views directly, unlike hideSplash, so callers must already be on the UI thread.
     */
    public static void showSplash(boolean app_start) {
        Log.d(TAG, "showSplash: ");
        splashView = new ImageView(instance);
        splashView.setId(splashViewId);
        splashView.setImageResource(R.drawable.loading_slogan);
        // 设置裁剪模式
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        instance.addContentView(splashView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        if(app_start){
            // The view was just created, so it is non-null and visible and the zoom starts.
            if (splashView != null && splashView.getVisibility() == View.VISIBLE) {
                // Both axes grow from 1x to 1.25x over 4000 ms, so the image zooms in slowly and
                // keeps its aspect ratio.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(splashView, "scaleX", 1f, 1.25f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(splashView, "scaleY", 1f, 1.25f);
                scaleX.setDuration(4000);
                scaleY.setDuration(4000);
                scaleX.start();
                scaleY.start();
            }else {
                Log.e(TAG, "loading_slogan view is null or not visible");
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: " + event.getKeyCode() + "  action:" + event.getAction());
        // A back ACTION_DOWN is consumed here without calling super. ACTION_UP and other keys
        // still go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (GameManager.isInHall()) { // 当前页面为大厅
                exitGame();
            } else { // 非大厅地址,加载大厅
                GameManager.loadHallUrl("back_home_keyBack");
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && ExcPlug.initFlag) {
            exitGame();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ExcPlug is told first; SDKPlatform then gets an empty callback, so nothing more runs here
     * when the exit completes.
     */
    public void exitGame() {
        ExcPlug.getInstance().callExitGame();
        SDKPlatform.getInstance().exit(() -> {
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKPlatform.getInstance().onPause();
        Log.d(TAG, "onPause: ----");
        // Before k() has run, webView is null and only the SDK is paused.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKPlatform.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        SDKPlatform.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKPlatform.getInstance().onStop();
    }

    /**
     * true opens the hall with "app_start", which skips exit stats and zooms the splash; false
     * loads the main game from MainGameConfig.
     */
    public void loadStartPage(boolean isFirstInstance) {
        if (isFirstInstance) {
            GameManager.loadHallUrl("app_start");
        } else {
            GameManager.loadMainGameUrl();
        }
    }

    public void shareText(String txt) {
        Log.d(TAG, "shareTextAndImage:" + txt);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The app's store page link, built from the package name, is added after the text.
        sendIntent.putExtra(Intent.EXTRA_TEXT, (txt + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName()));

        // The share event is reported only if the chooser started and the JSON was built;
        // otherwise the error is logged and sent to StatReporter.
        try {
            startActivity(Intent.createChooser(sendIntent, "How would you like to share?"));
            JSONObject params = new JSONObject();
            params.put("scene", "hall");
            params.put("ue_action", "share");
            SDKPlatform.getInstance().reportEvent(9, "ue", params);
        } catch (Exception e) {
            Log.e(TAG, "shareTextAndImage" + e);
            StatReporter.reportError(TAG, "shareTextAndImage", e.toString());
        }
    }
}
