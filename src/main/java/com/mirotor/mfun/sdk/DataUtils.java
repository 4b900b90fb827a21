/*
 * Keeps one static SharedPreferences handle set by init, and every other method uses it, so a call
 * before init throws NullPointerException. put chooses the storage form from the value's runtime
 * class, and get must be given the matching class to read the value back. The typed getters and
 * setters skip that mapping and use the plain preference types.
 */
package com.mirotor.mfun.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

/**
 * The SDK's key-value store, one SharedPreferences file. init must run first (MfunSdk.init does
 * it). Strings and numbers are stored as they are, byte arrays as Base64, other objects as JSON;
 * put with a null value removes the key.
 */
public class DataUtils {

    private static final String PREFS_NAME = "mfun_sdk_data";
    private static SharedPreferences mPreferences;
    private static final Gson GSON = new Gson();

    public static void init(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any class not named below, such as Double or a bean, falls through to the Gson branch and is
     * stored as JSON text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof byte[]) {
            editor.putString(key, Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        // apply writes to disk in the background: get sees the value at once, but it may be lost
        // if the process dies right after.
        editor.apply();
    }

    /**
     * Null when the key is absent or its value cannot be read as clazz.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<T> clazz) {
        // Checked first so that an absent key gives null rather than the 0 or false default the
        // typed getters would return.
        if (!mPreferences.contains(key)) {
            return null;
        }
        // A key stored under another type makes the getter throw ClassCastException, which the
        // catch below turns into null. For example, after put("n", 5), get("n", Long.class)
        // returns null. Asking for String.class on a value stored as JSON returns the raw JSON
        // text.
        try {
            if (clazz == String.class) {
                return (T) mPreferences.getString(key, null);
            } else if (clazz == byte[].class) {
                String value = mPreferences.getString(key, null);
                return value == null ? null : (T) Base64.decode(value, Base64.NO_WRAP);
            } else if (clazz == Integer.class) {
                return (T) Integer.valueOf(mPreferences.getInt(key, 0));
            } else if (clazz == Long.class) {
                return (T) Long.valueOf(mPreferences.getLong(key, 0));
            } else if (clazz == Boolean.class) {
                return (T) Boolean.valueOf(mPreferences.getBoolean(key, false));
            } else if (clazz == Float.class) {
                return (T) Float.valueOf(mPreferences.getFloat(key, 0));
            }
            return GSON.fromJson(mPreferences.getString(key, null), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    /**
     * Written at once; returns whether the write succeeded.
     */
    public static boolean putBoolean(String key, boolean value) {
        return mPreferences.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
