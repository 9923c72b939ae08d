/*
 * Downloads game packs as zip files through PackDownloader and reports results to the web side as
 * ExcPlug "onPadResult" callbacks. init registers the shared listener, then reads the version JSON
 * on the calling thread. download stores the pack name in a static field that the listener and
 * sendCallback read, so the name of the last download started is what every report carries. A
 * progress code of 200 is reported as complete, and the pack is appended to LocalManager's saved
 * download list.
 */
package com.example.hello.manager;

import pack.download.core.PackDownloadListener;
import pack.download.core.PackDownloader;

import android.util.Log;

import com.example.hello.ExcPlug;
import com.example.hello.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;

import org.json.JSONObject;

public class DownloadManager {
    private static JSONObject versionInfo;

    private static String packName;

    /**
     * Returns the pack's folder under PackDownloader's root if it exists as a directory, otherwise
     * the empty string.
     */
    public static String getPackDir(String packName) {
        String ver = LocalManager.getVersion(packName);
        String packDir = PackDownloader.getInstance().getPackRootDir() + packName;
        File file = new File(packDir);
        if (file.exists() && file.isDirectory()) {
            return packDir;
        }
        return "";
    }

    private static String getZipUrl(String packName) {
        return "https://packs.example/HallGameCymcdv/WebGameZip/" + packName + ".zip";
    }

    public static void init(MainActivity activity) {
        PackDownloader.getInstance().init(callback, activity);
        getVersionInfo();
    }

    /**
     * The timestamp makes each request URL unique, so a cached copy isn't reused. On any failure
     * versionInfo keeps its previous value, which is null on the first run.
     */
    private static void getVersionInfo() {
        BufferedReader reader = null;

        try {
            URL url = new URL("https://packs.example/HallGameCymcdv/HotUpDateVersion/landscape_version.json" + "?time=" + new Date().getTime());
            reader = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

            reader.close();
            versionInfo = new JSONObject(response.toString());


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also on the error path, so the stream is not left open.
            try {
                if (reader != null) reader.close();
            } catch (Exception ignored) {
            }
        }

    }

    static PackDownloadListener callback = new PackDownloadListener() {
        @Override
        public void onError(int errorCode, Object msg) {
            // Only error code -100 is passed on, as code "-100" with empty progress; all other
            // error codes are dropped.
            if (errorCode == -100) {
                sendCallback("-100", "");
            }
        }

        @Override
        public void onStart(int errorCode) {
        }

        /**
         * errorCode 200 marks a finished download; the pack is then added to the download list.
         */
        @Override
        public void onProgress(int errorCode, int progress) {
            if (errorCode == 200) {
                sendCallback("4", progress + "");
                LocalManager.addToDownList(packName);
            }
        }
    };

    public static void download(String packName) {
        DownloadManager.packName = packName;
        String url = getZipUrl(packName);
        PackDownloader.getInstance().download(url, packName);
    }

    private static void sendCallback(String code, String data) {
        JSONObject callBackValue = new JSONObject();
        try {
            String value = "{totalBytesToDownload={0}, bytesDownloaded={1}, transferProgressPercentage={2}, msg={3}, packName={4}, status={5}, isComplete={6}}";
            // Only {2}, {4} and {6} are filled in, and the other placeholders stay as literal
            // text. For example, code "4", data "100" and packName "abc" give
            // "...transferProgressPercentage=100, ... packName=abc, status={5}, isComplete=true}".
            data = value.replace("{2}", data).replace("{4}", packName).replace("{6}", code.equals("4") ? "true" : "false");
            callBackValue.put("code", code);
            callBackValue.put("data", data);
            ExcPlug.getInstance().sendCallback("onPadResult", callBackValue.toString());
        } catch (Exception exception) {
            Log.e("DownLoadManager", "sendCallback-error:" + exception.toString());
        }
    }
}
