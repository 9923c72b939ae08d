/* Stand-in for the pack downloader library's listener. */
package pack.download.core;

public interface PackDownloadListener {
    void onStart(int code);

    /** Code 200 with progress 100 when the pack is fetched and unpacked. */
    void onProgress(int code, int progress);

    /** Code -100 when the pack could not be fetched or unpacked. */
    void onError(int code, Object msg);
}
