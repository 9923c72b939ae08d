/* Stand-in for the ad SDK (not rebuilt): showBanner logs what it got and shows no ad. */
package com.lt.sdk.base.pub;

import android.util.Log;

public class SDKAdPlatform {
    private static final SDKAdPlatform instance = new SDKAdPlatform();

    public static SDKAdPlatform getInstance() {
        return instance;
    }

    public void showBanner(int position) {
        Log.d("SDKAdPlatform", "showBanner " + position);
    }
}
