/*
 * Stores string settings as key/value rows behind a settings content URI, with a 50-entry
 * in-memory LruCache in front. set writes through the ContentResolver and then updates the cache.
 * get serves from the cache and falls back to a provider query, caching what it finds.
 * updateFromSharedPref is a one-way import of two SharedPreferences files into the profile_setting
 * table that never overwrites keys already there. clear and clearMute evict only cache entries, so
 * the next get for those keys re-reads the provider.
 */
package com.quadara.elnolin.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.LruCache;

import com.quadara.elnolin.android.database.table.TableSetting;

import java.util.Map;

public class SettingsManager {
    /**
     * The file order matters: if both files hold the same key, the value from "elnolin_pref" is
     * kept, because the second pass skips any key already inserted.
     */
    public static void updateFromSharedPref(final Context context, final SQLiteDatabase db) {
        movSharedPrefToDb(context, "elnolin_pref",  db);

        movSharedPrefToDb(context, "elnolin_settings_pref",  db);
    }

    private static void movSharedPrefToDb(final Context context, final String perfName, final SQLiteDatabase db){
        SharedPreferences preferences = context.getSharedPreferences(perfName, Context.MODE_MULTI_PROCESS);
        Map<String, ?>  map = preferences.getAll();
        // An empty or missing preference file inserts nothing.
        if (map != null && map.size() >0 ){
            for (Map.Entry<String, ?> entry : map.entrySet()){
                // Entries with a null key or value are skipped. Other values are stored as their
                // toString(), so a boolean true becomes "true" and an int 5 becomes "5".
                if (entry.getKey() != null && entry.getValue() != null){
                    // copy only keys that are not already in the settings table
                    String sql = "INSERT INTO profile_setting (key, value) " +
                            "SELECT ? , ? "+
                            "WHERE NOT EXISTS (select 1 from profile_setting where key=?) ;";
                    // The key is bound twice: once as the inserted value and once for the NOT
                    // EXISTS check that keeps existing rows unchanged.
                    db.execSQL(sql, new Object[]{entry.getKey(), entry.getValue().toString(), entry.getKey()});
                }
            }
        }

    }

    /**
     * Created lazily by the first get or set. Its capacity of 50 counts entries, because LruCache
     * sizes each entry as 1 by default. It holds only values read or written through this class.
     */
    public static LruCache<String, String> mLruCache;

    public static void set(Context context,String key, String value){
        try {

            String selection = "key = ? ";
            String[] selectArg = new String[]{key};
            if (mLruCache == null) {
                mLruCache = new LruCache<>(50);
            }
            // A null or empty value means delete. The cache entry is dropped too, so a later get
            // queries the provider, finds no row and returns null.
            if (TextUtils.isEmpty(value)){
                context.getContentResolver().delete(TableSetting.CONTENT_URI, selection, selectArg);
                mLruCache.remove(key);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("key", key);
                contentValues.put("value", value);
                // Update-then-insert: update returns the number of rows changed, and 0 means the
                // key had no row yet. For example, a first set of "uid" inserts, and a second set
                // updates.
                int update = context.getContentResolver().update(TableSetting.CONTENT_URI, contentValues, selection, selectArg);
                if (update <= 0){
                    context.getContentResolver().insert(TableSetting.CONTENT_URI, contentValues);
                }
                // This is reached only if the provider calls did not throw. On an exception, the
                // catch below skips both the cache update and notifyChange.
                mLruCache.put(key, value);
            }
            // Observers of the settings URI are notified after a delete and after a write alike.
            context.getContentResolver().notifyChange(TableSetting.CONTENT_URI, null);

        } catch (Exception e) {// ignore content resolver errors


        }

    }

    public static String get(Context context, String key){
        String str = null;
        String selection = "key = ? ";
        String[] selectArgs = new String[]{key};
        if (mLruCache == null) {
            mLruCache = new LruCache<>(50);
        }

        str = mLruCache.get(key);
        // Both a cache miss (null) and an empty cached string fall through to the provider query.
        if (TextUtils.isEmpty(str)) {
            Cursor cursor = context.getContentResolver().query(TableSetting.CONTENT_URI, new String[]{"value"}, selection, selectArgs, null);
            // With a null cursor or no matching row, the value from the cache is returned
            // unchanged, normally null.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    str = cursor.getString(0);
                    mLruCache.put(key, str);
                }
                cursor.close();
            }
        }
        return str;
    }

    /**
     * Only the cache entries are evicted; the table rows remain. The next get for "uid", "token"
     * or "email" reloads from the provider, which picks up values changed outside this cache.
     */
    public static void clear(){
        if (mLruCache != null){
            mLruCache.remove("uid");
            mLruCache.remove("token");
            mLruCache.remove("email");
        }
    }

    /**
     * Like clear, this forces the next get of these notification keys to re-read the provider
     * rather than return a cached value.
     */
    public static void clearMute(){
        if (mLruCache != null){
            mLruCache.remove("timeline_notif");
            mLruCache.remove("like_notif");
            mLruCache.remove("follow_notif");
            mLruCache.remove("chat_notif");
            mLruCache.remove("nonfriends_notif");
        }
    }
}
