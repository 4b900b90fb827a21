/*
 * Wraps three separate SharedPreferences files: one holds a JSON string with a count, one holds a
 * single sn value, and a common store holds arbitrary string and boolean keys. The first two take
 * the caller's context. The common-store methods reach their file through
 * LiveCloudApplication.getInstance(), so that instance must exist. Each write commits
 * synchronously before returning.
 */
package com.qihoo.livecloudrefactor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.livecloudrefactor.LiveCloudApplication;

public class SharedPreferencesUtils {

    /**
     * Writes the JSON and its count in one commit, so getData and getLen see a matching pair. n is
     * stored as given and is not checked against json.
     */
    public static void setResapwn(Context context, String json, int n) {
        SharedPreferences sp = context.getApplicationContext()
                                      .getSharedPreferences("resapwn", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("data", json);
        editor.putInt("len", n);
        editor.commit();
    }

    /**
     * @see #getSn(Context)
     */
    public static void setSn(Context context, String key) {
        SharedPreferences sp = context.getApplicationContext()
                                      .getSharedPreferences("snSave", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("sn", key);
        editor.commit();
    }

    /**
     * @see #setSn(Context, String)
     */
    public static String getSn(Context context) {
        SharedPreferences sp = context.getApplicationContext()
                                      .getSharedPreferences("snSave", Context.MODE_PRIVATE);

        // Returns null if setSn has never run, unlike getString below, which returns an empty
        // string.
        return sp.getString("sn", null);
    }

    public static String getData(Context context) {
        SharedPreferences sp = context.getApplicationContext()
                                      .getSharedPreferences("resapwn", Context.MODE_PRIVATE);
        return sp.getString("data", null);
    }

    public static int getLen(Context context) {
        SharedPreferences sp = context.getApplicationContext()
                                      .getSharedPreferences("resapwn", Context.MODE_PRIVATE);
        // Returns 0 if nothing was saved.
        return sp.getInt("len", 0);
    }

    public static final String COMMON_PREF_NAME = "comm_data";

    /**
     * Keys here live in comm_data, apart from the resapwn and snSave files, so reusing a key name
     * from those methods does not collide.
     */
    public static void putString(String key, String value) {
        SharedPreferences sp = LiveCloudApplication.getInstance().
                getSharedPreferences(COMMON_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = LiveCloudApplication.getInstance().
                getSharedPreferences(COMMON_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString(String key) {
        SharedPreferences sp = LiveCloudApplication.getInstance().
                getSharedPreferences(COMMON_PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = LiveCloudApplication.getInstance().
                getSharedPreferences(COMMON_PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }


}
