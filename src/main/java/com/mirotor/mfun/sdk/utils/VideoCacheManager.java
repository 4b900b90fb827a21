package com.mirotor.mfun.sdk.utils;

import android.content.Context;

/**
 * Plain stand-in for the ad video cache (a local caching proxy in the ads SDK, which is not
 * rebuilt): the proxy hands back the video's own URL, so the VideoView streams it directly.
 */
public class VideoCacheManager {

    private static VideoCacheManager mVideoCacheManager;
    private final Proxy mProxy = new Proxy();

    private VideoCacheManager() {
    }

    public static synchronized VideoCacheManager getVideoCacheManager(Context context) {
        if (mVideoCacheManager == null) {
            mVideoCacheManager = new VideoCacheManager();
        }
        return mVideoCacheManager;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    public static class Proxy {
        public String getProxyUrl(String url) {
            return url;
        }
    }
}
