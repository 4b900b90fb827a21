/*
 * Stores app settings as strings in one private SharedPreferences file that every method here
 * opens by name. initDefaultConfig must run first. It saves the context that put and get depend
 * on, then fills each unset key with a value from string resources, or with a random number for
 * the user id. Later reads and writes go through get and put, which reopen the same file on each
 * call.
 */
package com.qihoo.livecloudrefactor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloudrefactor.R;

import java.util.Random;

/**
 * App 私有配置（SharedPreferences）
 */
public class AppConfig {
    private static final String TAG = AppConfig.class.getSimpleName();
    private static final String PREFERENCES_NAME = "360livecloud";

    /**
     * Only initDefaultConfig sets this. put and get dereference it, so calling them before that
     * throws NullPointerException.
     */
    public static Context mContex;

    public static final String KEY_CID = "cid";
    public static final String KEY_BID = "bid";
    public static final String KEY_URL_D = "durl";
    public static final String KEY_URL_QOS = "qurl";
    public static final String KEY_UID = "uid";
    public static final String KEY_URLCC = "ucpush";
    public static final String KEY_LIVE_URL = "downsn";
    public static final String KEY_PUSH_PROTO = "proto";
    public static final String KEY_PLAY_PROTO = "playproto";
    public static final String KEY_RTMP_PUSH = "rpush";
    public static final String KEY_VIDEO = "videopath";
    public static final String KEY_UPLOAD = "uploadpath";
    public static final String KEY_UPLOAD_DATA = "data";
    // 点播URL
    public static final String KEY_VOD_URL= "upsn";

    public static void initDefaultConfig(Context context) {
        mContex = context;
        SharedPreferences.Editor editor = context.getApplicationContext()
                                                  .getSharedPreferences(PREFERENCES_NAME,
                                                                        Context.MODE_PRIVATE)
                                                  .edit();
        // get reads through mContex, so the assignment above must come first. get returns an empty
        // string for a missing key, so this check treats absent and stored-empty values alike and
        // never overwrites a value that is already set.
        if (TextUtils.isEmpty(get(Constant.CID_PATH))) {
            editor.putString(Constant.CID_PATH, context.getResources().getString(R.string.config_cid));
        }

        if (TextUtils.isEmpty(get(Constant.BID_PATH))) {
            editor.putString(Constant.BID_PATH, context.getResources().getString(R.string.config_bid));
        }

        if (TextUtils.isEmpty(get(Constant.URL_D))) {
            editor.putString(Constant.URL_D, context.getResources().getString(R.string.config_url_d));
        }

        if (TextUtils.isEmpty(get(Constant.URL_QOS))) {
            editor.putString(Constant.URL_QOS, context.getResources().getString(R.string.config_url_qos));
        }

        if (TextUtils.isEmpty(get(Constant.UID_PATH))) {
            editor.putString(Constant.UID_PATH, getUid());
        }

        if (TextUtils.isEmpty(get(Constant.URLCC_PATH))) {
            editor.putString(Constant.URLCC_PATH, context.getResources().getString(R.string.config_urlcc));
        }

        // All values added above are written in one synchronous commit. If every key was already
        // set, the editor holds no changes.
        editor.commit();

        Logger.e(TAG, "------------- default config -------------");
        // Logs the resource defaults, not the values now stored, so the output is the same on
        // every launch.
        Logger.e(TAG, "\n cid: " + context.getResources().getString(R.string.config_cid)
                + "\n bid: " + context.getResources().getString(R.string.config_bid)
                + "\n url_d: " + context.getResources().getString(R.string.config_url_d)
                + "\n url_qos: " + context.getResources().getString(R.string.config_url_qos)
                + "\n uid: " + context.getResources().getString(R.string.config_uid)
                + "\n url_cc: " + context.getResources().getString(R.string.config_urlcc) + "\n");
    }

    private static String getUid() {
        // nextInt(10000) yields 0 to 9999, so the id falls in 10002389..10012388. For example, a
        // draw of 0 gives "10002389".
        int uid = new Random().nextInt(10000) + 10002389;
        return String.valueOf(uid);
    }

    /**
     * Accepts any key, not only the constants above, and commits before returning.
     */
    public static void put(String key, String value) {
        SharedPreferences.Editor editor = mContex.getApplicationContext()
                                                 .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                                                 .edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns an empty string, never null, when the key is absent.
     */
    public static String get(String key) {
        return mContex.getApplicationContext()
                      .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                      .getString(key, "");
    }

}
