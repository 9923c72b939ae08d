/*
 * Fetches a JSON config over HTTPS on an AsyncTask's background thread and stores its gameList
 * array in RemoteConfig. Back on the UI thread, it has GameManager build its list and tells the
 * activity which start page to load. init must run before the task finishes, because onPostExecute
 * reads the stored activity.
 */
package com.example.hello.manager;

import android.os.AsyncTask;

import com.example.hello.MainActivity;
import com.example.hello.config.RemoteConfig;
import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Reads the remote config at start. The hall opens when it gives a usable game list, the main
 * game otherwise.
 */
public class RemoteLoader {
    static MainActivity activity;

    public static void init(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public static class RemoteLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try (InputStream in = new URL("https://packs.example/HallGameCymcdv/RemoteConfig/config.json").openStream()) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token. An empty body throws here and is caught below.
                String config = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // On any failure this assignment is skipped, so RemoteConfig.gameList keeps its
                // earlier value, which is null in a new process.
                RemoteConfig.gameList = new JSONObject(config).getJSONArray("gameList");
            } catch (Exception e) {
                Log.e("RemoteLoader", "loadRemoteConfig:" + e);
                StatReporter.reportError("RemoteLoader", "loadRemoteConfig", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            GameManager.initGameList();
            // The task's result is ignored. The choice rests on GameManager's list being non-null
            // and non-empty after initGameList.
            activity.loadStartPage(GameManager.gameList != null && GameManager.gameList.length > 0);
        }
    }
}
