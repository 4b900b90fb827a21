package com.mirotor.mfun.sdk.ui.share;

/**
 * Holds the one screen that wants to hear how a share ended, and tells it.
 */
public class SocailShareManager {

    public static final int PLATFORM_FACEBOOK = 1;
    /** The system share sheet; its outcome cannot be seen, so opening it counts as shared. */
    public static final int PLATFORM_SYSTEM = 2;

    private static final SocailShareManager mInstance = new SocailShareManager();
    private ShareCallBack mShareCallBack;

    public interface ShareCallBack {
        void onShareResult(int platform);

        /** throwable is null for a cancelled share. */
        void onShareCancelOrError(Throwable throwable);
    }

    public static SocailShareManager getInstance() {
        return mInstance;
    }

    public void registerShareCallBack(ShareCallBack callBack) {
        mShareCallBack = callBack;
    }

    public void unregisterShareCallBack() {
        mShareCallBack = null;
    }

    void onShareResult(int platform) {
        if (mShareCallBack != null) {
            mShareCallBack.onShareResult(platform);
        }
    }

    void onShareCancelOrError(Throwable throwable) {
        if (mShareCallBack != null) {
            mShareCallBack.onShareCancelOrError(throwable);
        }
    }
}
