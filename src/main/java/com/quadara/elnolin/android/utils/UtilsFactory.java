/*
 * Keeps the Application and a fixed array of helper objects that are built once, and gives typed
 * static access to each helper by its position in that array. setApplication must run before any
 * accessor. Under a class lock it starts the SDK, builds the helpers and asks for a location. Only
 * in the process named after the package does it also set up fonts, live and chat modules,
 * analytics, lifecycle tracking, ads and crash keys. The class also hands out a main-thread
 * Handler, runs a profile fetch once for the first screen, and computes HMAC-SHA1 digests.
 */
package com.quadara.elnolin.android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.live.presenter.LiveChatPresenter;
import com.quadara.elnolin.android.live.presenter.LivePresenter;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.manager.GoogleAdsPresenter;
import com.quadara.elnolin.android.push.NotificationTools;
import com.quadara.elnolin.android.reporting.CrashHandler;
import com.quadara.elnolin.android.server.ServerSyncData;
import com.quadara.elnolin.android.support.ElnolinSdk;
import com.quadara.elnolin.android.utils.entity.AccountUtils;
import com.quadara.elnolin.android.utils.entity.AnalyticsUtils;
import com.quadara.elnolin.android.utils.entity.Build;
import com.quadara.elnolin.android.utils.entity.ChooseUtils;
import com.quadara.elnolin.android.utils.entity.DialogUtils;
import com.quadara.elnolin.android.utils.entity.FileUtils;
import com.quadara.elnolin.android.utils.entity.GoogleUtils;
import com.quadara.elnolin.android.utils.entity.LocationUtils;
import com.quadara.elnolin.android.utils.entity.PointUtils;
import com.quadara.elnolin.android.utils.entity.ResponseUtils;
import com.quadara.elnolin.android.utils.entity.SpannableUtils;
import com.quadara.elnolin.android.utils.entity.TimestampUtils;
import com.quadara.elnolin.android.utils.entity.Tools;
import com.quadara.elnolin.android.utils.entity.ElnolinMapsUtils;
import com.facebook.FacebookSdk;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixsatro.SytaviaAPPManager;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UtilsFactory {
    private static Application mApplication;
    /**
     * Position in this array is the contract used by every accessor below; reordering or inserting
     * an entry in setApplication shifts the index each accessor must use.
     */
    private static Base[] bases;
    /**
     * Replaced by "Retrofit" only in the process whose name equals the package name; other
     * processes keep this default.
     */
    public static String RETROFIT_TAG = "Retrofit:push";

    public static Application getApplication() {
        return mApplication;
    }

    private static final String AK = "YOUR_ACCESS_KEY";
    private static final String SK = "YOUR_SECRET_KEY";

    /**
     * Double-checked under the class lock, so the SDK and helpers are created at most once and
     * later calls return at the first null check.
     */
    public static void setApplication(Application application) {
        if (mApplication == null) {
            synchronized (UtilsFactory.class) {
                if (mApplication == null) {
                    // Runs before the helpers are built and before mApplication is set, so the SDK
                    // is ready when the helper constructors run.
                    ElnolinSdk.init(application);
                    mApplication = application;
                    bases = new Base[]{new Build(mApplication),
                            new DialogUtils(mApplication),
                            new FileUtils(mApplication),
                            new AccountUtils(mApplication),
                            new ResponseUtils(mApplication),
                            new SpannableUtils(mApplication),
                            new TimestampUtils(mApplication),
                            new Tools(mApplication),
                            new AnalyticsUtils(mApplication),
                            new LocationUtils(mApplication),
                            new ElnolinMapsUtils(mApplication),
                            new NotificationTools(mApplication),
                            new GoogleUtils(mApplication),
                            new ChooseUtils(mApplication),
                            new PointUtils(mApplication)

                    };
                    // Must come after the array assignment, because locationUtils() reads the
                    // array.
                    locationUtils().requestLocation();

                }
                Logger.initLogEnabled(mApplication);
                String curProcessName = UtilsFactory.getCurProcessName(mApplication);
                // Comparing this process's name with the package name limits fonts, live modules,
                // analytics, ads and crash keys to the main process; a null name, as when the
                // process list is unavailable, skips all of them.
                if (!TextUtils.isEmpty(curProcessName) && curProcessName.equals(UtilsFactory.build().getPackageInfo().packageName)) {
                    RETROFIT_TAG = "Retrofit";
                    ViewPump.init(ViewPump.builder()
                            .addInterceptor(new CalligraphyInterceptor(
                                    new CalligraphyConfig.Builder()
                                            .setDefaultFontPath("fonts/bold.ttf")
                                            .setFontAttrId(R.attr.fontPath)
                                            .build()))
                            .build());

                    LivePresenter.getInstance().init(mApplication);
                    LiveChatPresenter.getInstance().init(mApplication);
                    SytaviaAPPManager.getInstance().init(mApplication, new LiveCallback(mApplication));

                    UtilsFactory.analyticsUtils().initUmeng();
                    UtilsFactory.analyticsUtils().initAdjust(mApplication);
                    // From here ActivityManager gets lifecycle callbacks, which lets SysSetting
                    // find the top fragment activity for its update dialog.
                    mApplication.registerActivityLifecycleCallbacks(ActivityManager.getInstance());
                    FacebookSdk.sdkInitialize(mApplication, null);
                    GoogleAdsPresenter.getInstance().initSdk(mApplication);
                    // The user id is attached to crash reports only when an account is signed in
                    // at start-up.
                    if (!TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
                        FirebaseCrashlytics.getInstance().setCustomKey("uid",
                                UtilsFactory.accountUtils().getUid());
                    }
                }
                // Installed in every process, including ones that skip the main-process setup
                // above.
                CrashHandler.setUp(mApplication);

            }
        }

    }

    /**
     * Returns the array as is; before setApplication it is null, so any accessor called earlier
     * throws NullPointerException.
     */
    private static Base[] init() {
        return bases;
    }

    /**
     * Finds the running process whose pid matches this one; returns null when the system lists no
     * processes or none matches.
     */
    private static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        android.app.ActivityManager mActivityManager = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (mActivityManager.getRunningAppProcesses() == null) {
            return null;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    private static Handler mHandler;

    /**
     * Creates one Handler on the main looper on first use and returns it afterwards, so anything
     * posted to it runs on the UI thread.
     */
    public static Handler getHandler() {
        synchronized (UtilsFactory.class) {
            if (mHandler == null) {
                synchronized (UtilsFactory.class) {
                    if (mHandler == null) {
                        mHandler = new Handler(Looper.getMainLooper());
                    }
                }
            }
            return mHandler;
        }
    }

    public static Build build() {

        // Index 0 matches the Build entry created first in setApplication; each accessor below
        // relies on the same fixed order.
        return (Build) init()[0];
    }

    public static DialogUtils dialogUtils() {
        return (DialogUtils) init()[1];
    }

    public static FileUtils fileUtils() {
        return (FileUtils) init()[2];
    }

    public static AccountUtils accountUtils() {
        return (AccountUtils) init()[3];
    }

    public static ResponseUtils responseUtils() {
        return (ResponseUtils) init()[4];
    }

    public static SpannableUtils spannableUtils() {
        return (SpannableUtils) init()[5];
    }

    public static TimestampUtils timestampUtils() {
        return (TimestampUtils) init()[6];
    }

    public static Tools tools() {
        return (Tools) init()[7];
    }

    public static AnalyticsUtils analyticsUtils() {
        return (AnalyticsUtils) init()[8];
    }

    public static LocationUtils locationUtils() {
        return (LocationUtils) init()[9];
    }

    public static ElnolinMapsUtils elnolinMapsUtils() {
        return (ElnolinMapsUtils) init()[10];
    }

    public static NotificationTools notificationTools() {
        return (NotificationTools) init()[11];
    }

    public static GoogleUtils googleUtils() {
        return (GoogleUtils) init()[12];
    }

    public static ChooseUtils chooseUtils() {
        return (ChooseUtils) init()[13];
    }

    public static PointUtils PointUtils() {
        return (PointUtils) init()[14];
    }
    /**
     * Makes registerActivity fetch the profile only once per process lifetime.
     */
    private static boolean isFirstScreen = true;

    static class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mFinalCount++;
            Log.i("LifecycleCallbacks", mFinalCount + "onActivityCreated");
            if (mFinalCount == 1) {
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mFinalCount--;
            Log.i("LifecycleCallbacks", mFinalCount + "onActivityStopped");
            if (mFinalCount == 0) {
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static int mFinalCount = 0;

    /**
     * On the first call only, fetches the profile if a user id exists. The flag is cleared even
     * when no one is signed in, so a later sign-in does not trigger this fetch.
     */
    public static void registerActivity(final BaseActivity versionFragmentActivity) {
        if (isFirstScreen) {

            if (!TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
                ServerSyncData.getInstance(mApplication)
                        .getMyProfile();
            }
            isFirstScreen = false;
        }


    }

    public static void unregisterActivity(BaseActivity baseActivity) {
    }

    private static String getSign(Context mContext, String AK, String key, String type, String userId, boolean isHumanFace) {

        String rawKey;
        if (isHumanFace) {
            rawKey = AK + "humanface" + mContext.getPackageName() + "android" + userId + type;
        } else {
            rawKey = AK + "meiyan" + mContext.getPackageName() + "android" + userId + type;
        }

        byte[] signBytes = hmacSha1(rawKey, key);

        String signrst = Base64.encodeToString(signBytes, Base64.NO_WRAP);

        return signrst;
    }

    /**
     * Encodes both strings with the platform default charset and returns the 20-byte HMAC-SHA1
     * digest; any failure, such as an empty key, is rethrown as an unchecked RuntimeException.
     */
    public static byte[] hmacSha1(String value, String key) {
        try {
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(value.getBytes());
            return rawHmac;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
