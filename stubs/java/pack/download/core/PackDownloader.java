/*
 * Stand-in for the pack downloader library: fetches a pack zip in the background and unpacks it
 * into the pack root + pack name, reporting to the listener on the UI thread.
 */
package pack.download.core;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PackDownloader {
    private static final PackDownloader instance = new PackDownloader();
    private PackDownloadListener listener;
    private Activity activity;

    public static PackDownloader getInstance() {
        return instance;
    }

    public void init(PackDownloadListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /** Ends with a separator. */
    public String getPackRootDir() {
        return new File(activity.getFilesDir(), "packs") + File.separator;
    }

    public void download(String url, String packName) {
        listener.onStart(0);
        File packDir = new File(getPackRootDir() + packName);
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... voids) {
                try (ZipInputStream zip = new ZipInputStream(new URL(url).openStream())) {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        File file = new File(packDir, entry.getName());
                        if (entry.isDirectory()) {
                            file.mkdirs();
                            continue;
                        }
                        file.getParentFile().mkdirs();
                        Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                if (error == null) {
                    listener.onProgress(200, 100);
                } else {
                    listener.onError(-100, error.toString());
                }
            }
        }.execute();
    }
}
