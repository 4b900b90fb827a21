/*
 * Typed accessors over SettingsManager. Each getter builds a string key, often a fixed prefix
 * joined to a user id, post id or version, reads the stored string, and turns it into a boolean,
 * long, int or default. Each setter formats its value as a string and writes it through
 * SettingsManager.set. read never returns null, because a missing key comes back as "", and
 * getters map that to false, 0 or a fallback. Writing null or "" deletes the row, so remove and
 * write(key, "") have the same effect. The class keeps no state of its own; everything lives in
 * the settings table and SettingsManager's cache.
 */
package com.quadara.elnolin.android.db;

import android.content.Context;
import android.text.TextUtils;

import com.quadara.elnolin.android.utils.NumberUtils;

public class SharedPref {
    /**
     * Passed as defValue to read. Because the one-argument read already yields "" for a missing
     * key, read(key, cx, EMPTY) gives the same result.
     */
    public static String EMPTY = "";

    /**
     * Read the string value stored in the settings table with the given key.
     *
     * @return stored value, or an empty string if none
     */
    public static String read(String key, Context context) {
        String string = SettingsManager.get(context, key);
        // A null result from SettingsManager.get becomes "", so callers can use string methods
        // without a null check.
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public static void remove(String key, Context context) {
        // A null value takes the delete branch of SettingsManager.set: the row is removed, the
        // cache entry is dropped and observers are notified.
        SettingsManager.set(context, key, null);
    }

    /**
     * Read the string value stored in the settings table with the given key.
     *
     * @return stored value, or defValue if none
     */
    public static String read(String key, Context context, String defValue) {

        String string = read(key, context);
        // defValue covers both a missing key and a stored empty string. Since set deletes rather
        // than storing "", in practice this means a missing key.
        if (TextUtils.isEmpty(string)) return defValue;
        return string;
    }

    /**
     * Write a string value into the settings table with the given key.
     *
     * @return always true
     */
    public static boolean write(String key, String value, Context context) {
        // Always returns true, because SettingsManager.set catches provider exceptions internally
        // and reports no outcome.
        SettingsManager.set(context, key, value);
        return true;
    }

    public static void setLastEmail(Context context, String email){
        // "email" is one of the keys SettingsManager.clear evicts from the cache.
        SettingsManager.set(context, "email", email);
    }

    public static void setEmotionUnzipState(Context context, int version, boolean state) {
        // The version is part of the key, so each version keeps its own flag. For example, version
        // 3 uses "unzip_state_1_2-3".
        SettingsManager.set(context, "unzip_state_1_2-" + version, Boolean.toString(state));
    }

    public static boolean getEmotionUnzipState(Context context, int version) {
        String unzip = read("unzip_state_1_2-" + version, context);
        // Boolean.valueOf returns true only for "true", ignoring case. Any other stored text reads
        // as false.
        return TextUtils.isEmpty(unzip) ? false : Boolean.valueOf(unzip);
    }

    public static void setEmotionListUserInit(Context context, String uid, boolean init) {
        // Per-user flag. For example, uid "42" gives the key "emoticon_init-42".
        write("emoticon_init-" + uid, Boolean.toString(init), context);
    }

    public static boolean getEmotionListUserInit(Context context, String uid) {
        String init = read("emoticon_init-" + uid, context);
        return TextUtils.isEmpty(init) ? false : Boolean.valueOf(init);
    }

    public static void setEmotionUserInit(Context context, boolean init) {
        // A single flag not tied to any user, stored under one fixed key.
        write("emoticon_init-emoticon", Boolean.toString(init), context);
    }

    public static boolean getEmotionUserInit(Context context) {
        String init = read("emoticon_init-emoticon", context);
        return TextUtils.isEmpty(init) ? false : Boolean.valueOf(init);
    }

    public static String getLastSplashImgUrl(Context context) {
        // Returns "" when no URL has been stored.
        return read("splash_img_url", context);
    }

    public static void setLastSplashImgUrl(Context context, String url) {
        write("splash_img_url", url, context);
    }

    public static long getLastUpdateMatchsTimestamp(Context context, String uid) {
        String time = read("last_open_matches-" + uid, context);
        // An empty value returns 0 without calling the parser. A stored value such as "1500" is
        // handed to NumberUtils.getLong.
        if (!TextUtils.isEmpty(time)) return NumberUtils.getLong(time);
        return 0;
    }

    public static void setLastUpdateMatchsTimestamp(Context context, String uid, long time) {
        // Concatenating with "" writes the long as a decimal string, so 1500 is stored as "1500".
        write("last_open_matches-" + uid, "" + time, context);
    }

    /**
     * Get the latest sticker update time stamp
     * @return latest update time stamp
     */
    public static long getLastUpdateStickerTimestamp(Context context) {
        // The key "sticker_timestamp" is global, unlike the per-user overload below.
        String time = read("sticker_timestamp", context, EMPTY );
        if(!TextUtils.isEmpty(time)) return NumberUtils.getLong(time);
        return 0;
    }


    /**
     * Set the latest update time stamp of sticker pack
     */
    public static void setLastUpdateStickerTimestamp(Context context, long time) {
        write("sticker_timestamp", "" + time, context);
    }

    /**
     * Get the time stamp of the last sticker opening for the given user
     */
    public static long getLastUpdateStickerTimestamp(Context context, String uid) {
        // Same parsing as the global overload, but the key is per user: "last_open_sticker-"
        // followed by the uid.
        String time = read("last_open_sticker-" + uid, context, EMPTY );
        if(!TextUtils.isEmpty(time)) return NumberUtils.getLong(time);
        return 0;
    }

    public static long getLastUpdateChallengeHistoryTimestamp(Context context, String uid) {
        // The key spelling "challenage" must stay as it is to match the setter below and any rows
        // already stored.
        String time = read("last_open_challenage_history-" + uid, context, EMPTY );
        if (!TextUtils.isEmpty(time)) return NumberUtils.getLong(time);
        return 0;
    }

    public static void setLastUpdateChallengeHistoryTimestamp(Context context, String uid, long time) {
        write("last_open_challenage_history-" + uid, "" + time, context);
    }

    public static long getLastUpdateLikeHistoryTimestamp(Context context, String uid) {
        String time = read("last_open_like_history-" + uid, context, EMPTY );
        if (!TextUtils.isEmpty(time)) return NumberUtils.getLong(time);
        return 0;
    }

    public static void setLastUpdateLikeHistoryTimestamp(Context context, String uid, long time) {
        write("last_open_like_history-" + uid, "" + time, context);
    }

    public static boolean isShowTutorial(Context context) {
        // Unlike the Boolean.valueOf getters, parsing is left to NumberUtils.getBoolean, including
        // the "" that a missing key produces.
        return NumberUtils.getBoolean(read("is_first_register", context));
    }

    public static boolean setIsShowTutorial(Context context, boolean show) {
        // Returns write's result, which is always true.
        return write("is_first_register", Boolean.toString(show), context);
    }

    public static long getLastTimestampSyncQuizNew(Context context) {
        // The raw string, "" if missing, goes straight to NumberUtils.getLong with no empty check
        // beforehand.
        return NumberUtils.getLong(read("last_timestamp_sync_quiz_new", context));
    }

    public static void setLastTimestampSyncQuizNew(Context context, long timestamp) {
        // The long is stored in decimal form, matching what the getter parses.
        write("last_timestamp_sync_quiz_new", timestamp + "", context);
    }

    public static long getLastTimestampSyncQuizPlayTimestampNew(Context context) {
        return NumberUtils.getLong(read("last_timestamp_sync_quiz_playtimes_new", context));
    }

    public static void setLastTimestampSyncQuizPlayTimestampNew(Context context, long timestamp) {
        write("last_timestamp_sync_quiz_playtimes_new", timestamp + "", context);
    }


    public static void setIsInitSticker(Context context, boolean init) {
        write("is_init_sticker", Boolean.toString(init), context);
    }

    public static boolean getIsInitSticker(Context context) {
        return NumberUtils.getBoolean(read("is_init_sticker", context));
    }

    public static String getLastSysSetting(Context context) {
        // Returns "" when the key is missing.
        return read("last_sys_setting", context, EMPTY);
    }


    public static void setLastSysSetting(Context context, String sysInfo) {
        write("last_sys_setting", sysInfo, context);
    }


    public static boolean haveLikedSomeone(Context context) {
        // Stored by the setter below as "true" or "false" through Boolean.toString.
        return NumberUtils.getBoolean(read("have_liked_someone", context));
    }

    public static void setHaveLikedSomeone(Context context, boolean liked) {
        write("have_liked_someone", Boolean.toString(liked), context);
    }

    public static void setQuizTime(Context context, String time) {
        write("quiz_old_timestamp", time, context);
    }

    public static void setGameTime(Context context,String time){
        write("game_old_timestamp", time, context);
    }

    public static void setStickerTime(Context context, String time) {
        write("quiz_old_timestamp", time, context);
    }

    public static void setNotifyCount(Context context, String count){
        write("profile_notify_count", count, context);
    }

    public static String getNotifyCount(Context context){
        // The count is kept and returned as a plain string; no numeric parsing happens here.
        return read("profile_notify_count", context,"");
    }

    public static String getQuizTime(Context context) {
        return read("quiz_old_timestamp", context, "");
    }

    public static String getGameTime(Context context){
        // Returns "" if no game time was stored.
        return read("game_old_timestamp", context, "");
    }

    public static String getStickerTime(Context context) {
        return read("quiz_old_timestamp", context, "");
    }

    public static String getLastFakeLocRegion(Context context) {
        // The region, latitude and longitude below are three separate keys, each stored and
        // returned as a raw string.
        return read("last_fake_loc_region", context, "");
    }

    public static void setLastFakeRegion(Context context, String region) {
        write("last_fake_loc_region", region, context);
    }

    public static String getLastFakeLocLatitude(Context context) {
        return read("last_fake_loc_latitude", context, "");
    }

    public static String getLastFakeLocLongitude(Context context) {
        return read("last_fake_loc_longitude", context, "");
    }

    public static void setLastFakeLocLatitude(Context context, String latitude) {
        write("last_fake_loc_latitude", latitude, context);
    }

    public static void setLastFakeLocLongitude(Context context, String longitude) {
        write("last_fake_loc_longitude", longitude, context);
    }

    public static void setLastBlockUserTime(Context context, String uid, long time) {
        // The prefix and uid are joined with no separator. For example, uid "7" gives
        // "last_sync_block_timestamp7".
        write("last_sync_block_timestamp" + uid, "" + time, context);
    }

    public static long getLastBlockUserTime(Context context, String uid) {
        return NumberUtils.getLong(read("last_sync_block_timestamp" + uid, context));
    }

    public static void setResendTime(Context context, String postid, long time) {
        // The post id is appended directly to the prefix, so each post keeps its own resend time.
        write("resend_timestamp" + postid, "" + time, context);
    }

    public static long getResendTime(Context context, String postid) {
        return NumberUtils.getLong(read("resend_timestamp" + postid, context));
    }

    public static void setResendCount(Context context, String postid, int count) {
        // The int is stored as a decimal string. getResendCount parses it back with
        // NumberUtils.getInt.
        write("resend_count" + postid, "" + count, context);
    }

    public static int getResendCount(Context context, String postid) {
        return NumberUtils.getInt(read("resend_count" + postid, context));
    }


    public static void setGameTimeStampe(Context context, String gameTimestamp) {
        write("game_timestamp", gameTimestamp, context);
    }

    public static String getGameTimeStampe(Context context) {
        // Returned as the raw stored string, "" if absent.
        return read("game_timestamp", context);
    }

    public static void setGameName(Context context, String gameName){
        write("game_name", gameName, context);
    }

    public static String getGameName(Context context){
        return read("game_name", context);
    }

    public static void setGameIcon(Context context, String gameIcon){
        write("game_icon", gameIcon, context);
    }

    public static String getGameIcon(Context context){
        return read("game_icon", context);
    }

    public static void setSetGameExist(Context context, String exist){
        // Stores the given string as is. Null or "" deletes the key.
        write("game_exist", exist, context);
    }

    public static String getSetGameExist(Context context){
        return read("game_exist", context);
    }



    public static void setSplashLink(Context context, String link){
        // Same string-in, string-out pattern as the splash image URL above.
        write("splash_link", link, context);
    }
    public static String getSplashLink(Context context){
        return read("splash_link", context);
    }

    public static void setCreatePostTutorial(Context context, boolean s){
        write("create_post_tutorial", Boolean.toString(s), context);
    }
    public static boolean getCreatePostTutorial(Context context){
        // Stored as "true" or "false" and read back through NumberUtils.getBoolean.
        return NumberUtils.getBoolean(read("create_post_tutorial", context));
    }

    public static void setShowLog(Context context, boolean s){
        write("show_log", Boolean.toString(s), context);
    }
    public static boolean getShowLog(Context context){
        return NumberUtils.getBoolean(read("show_log", context));
    }

    public static void setChatBkgImageID(Context context, String userId, int id){
        // The int id is stored per user under "chat_background_id" followed by the userId.
        write("chat_background_id" + userId, id + "", context);
    }

    public static int getChatBkgImageID(Context context, String useId){
        return NumberUtils.getInt(read("chat_background_id" + useId, context));
    }


    public static void setLastShareGroupDay(Context context, String userId, long day){
        // SharedPref.write is the same static write used elsewhere in this class.
        SharedPref.write("share_group_day" + userId, day + "", context);
    }
    public static long getLastShareGroupDay(Context context, String useId){
        return NumberUtils.getLong(read("share_group_day" + useId, context));
    }
    public static void setShareGroupCount(Context context, String userId, int count){
        SharedPref.write("share_group_count" + userId, count + "", context);
    }


    public static void setDeveloperPermission(Context context, boolean permission){
        SharedPref.write("developer_permission", permission + "", context);
    }
    public static boolean getDeveloperPermission(Context context){
        // Parsing of the stored "true"/"false", or of "" when missing, is left to
        // NumberUtils.getBoolean.
        return  NumberUtils.getBoolean(read("developer_permission", context));
    }

    public static void setDeveloperRct(Context context, boolean permission){
        SharedPref.write("rct_enble", permission + "", context);
    }
    public static boolean getDeveloperRct(Context context){
        // The "false" default means NumberUtils.getBoolean receives "false" instead of "" when the
        // key is missing.
        return  NumberUtils.getBoolean(read("rct_enble", context, String.valueOf(false)));
    }

    public static void setDeveloperApi(Context context, boolean permission){
        SharedPref.write("api_enble", permission + "", context);
    }
    public static boolean getDeveloperApi(Context context){
        return  NumberUtils.getBoolean(read("api_enble", context, String.valueOf(false)));
    }

    public static void setServerMode(Context context, int mode){
        SharedPref.write("server_mode", mode + "", context);
    }
    public static int getServerMode(Context context){
        // The int mode is read back from its decimal string form.
        return NumberUtils.getInt(SharedPref.read("server_mode",context));
    }

    public static void setDeveloperHMS(Context context, String device){
        SharedPref.write("developer_hms", device, context);
    }
    public static String getDeveloperHMS(Context context){
        // Returns the raw string, "" if unset.
        return SharedPref.read("developer_hms", context);
    }

    public static void setDeveloperLive(Context context, String live){
        SharedPref.write("developer_live", live, context);
    }
    public static String getDeveloperLive(Context context){
        return SharedPref.read("developer_live", context);
    }

    public static void setDeveloperHB(Context context, String hb){
        SharedPref.write("developer_hb", hb, context);
    }
    public static String getDeveloperHB(Context context){
        return SharedPref.read("developer_hb", context);
    }

    public static void setDeveloperAcc(Context context, String acc){
        SharedPref.write("developer_acc", acc, context);
    }
    public static String getDeveloperAcc(Context context){
        return SharedPref.read("developer_acc", context);
    }

    public static void setDeveloperLogger(Context context, boolean logger){
        SharedPref.write("developer_logger", logger + "", context);
    }
    public static String getDeveloperLogger(Context context){
        String write = SharedPref.read("developer_logger", context);
        // Returns a string rather than a boolean. A missing key yields "false".
        return TextUtils.isEmpty(write) ? "false" : write;
    }

    public static void setLivePermission(Context context, boolean enble){
        SharedPref.write("live_enble", enble + "", context);
    }
    public static boolean getLivePermission(Context context){
        String write = SharedPref.read("live_enble", context);
        // An empty value short-circuits to false. Otherwise Boolean.valueOf accepts only "true",
        // ignoring case.
        return TextUtils.isEmpty(write) ? false : Boolean.valueOf(write);
    }



    public static int getShareGroupCount(Context context, String useId){
        // Pairs with setShareGroupCount, using the same "share_group_count" plus id key.
        return NumberUtils.getInt(read("share_group_count" + useId, context));
    }

    public static void setShareGroupTutorial(Context context, boolean show){
        write("share_group_tutorial", Boolean.toString(show), context);
    }
    public static boolean getShareGroupTutorial(Context context){
        return NumberUtils.getBoolean(read("share_group_tutorial", context));
    }

    public static String getLastLocationName(Context cx, String id) {
        // The id is joined directly to the prefix, so each id has its own stored name, defaulting
        // to "".
        return SharedPref.read("last_location_name" + id, cx, "");
    }

    public static void setLastLocationName(Context cx, String id, String str) {
        SharedPref.write("last_location_name" + id, str, cx);
    }

    public static void setTakeGiftTime(Context context, String userID, long time) {
        write("resend_timestamp" + userID, "" + time, context);
    }

    public static long getTakeGiftTime(Context context, String userID) {
        return NumberUtils.getLong(read("resend_timestamp" + userID, context));
    }


    public static void setPeopleCharmTutorial(Context cx, boolean show){
        write("people_charm_tutorial", Boolean.toString(show), cx);
    }
    public static boolean getPeopleCharmTutorial(Context cx){
        // Stored as "true" or "false" by the setter and parsed through NumberUtils.getBoolean.
        return NumberUtils.getBoolean(read("people_charm_tutorial", cx));
    }

    public static void setMyCharmTutorial(Context cx , boolean show){
        write("my_charm_tutorial", Boolean.toString(show), cx);
    }
    public static boolean getMyCharmTutorial(Context cx){
        return NumberUtils.getBoolean(read("my_charm_tutorial", cx));
    }

    public static void setLevelTutorial(Context cx, boolean show){
        write("level_tutorial", Boolean.toString(show), cx);
    }
    public static boolean getLevelTutorial(Context cx){
        return NumberUtils.getBoolean(read("level_tutorial", cx));
    }

    public static boolean getChatGiftHit(Context cx){
        // Pairs with setChatGiftHit below, which stores Boolean.toString(hit).
        return NumberUtils.getBoolean(read("chat_gift_hit", cx));
    }
    public static void setChatGiftHit(Context cx, boolean hit){
        write("chat_gift_hit", Boolean.toString(hit), cx);
    }


    public static boolean getLiveHit(Context cx){
        // Pairs with setLiveHit below, which stores Boolean.toString(hit).
        return NumberUtils.getBoolean(read("live_hit", cx));
    }
    public static void setLiveHit(Context cx, boolean hit){
        write("live_hit", Boolean.toString(hit), cx);
    }

    public static boolean isAllow3GPlayVideo(Context cx){
        String allow =  read("allow_3g_play_video", cx, "");
        if (TextUtils.isEmpty(allow)) return false;
        // Only "1" counts as allowed, matching the "1"/"0" encoding used by the setter. A missing
        // key or any other text reads as false.
        if (allow.equalsIgnoreCase("1")) return true;
        return false;
    }
    public static void setAllow3GPlayVideo(Context cx, boolean allow){
        write("allow_3g_play_video", allow ? "1" : "0", cx);
    }

    public static boolean isShowLiveDialog(Context cx, String userID){
        String show =  read("show_live_dialog" + userID, cx);
        if (TextUtils.isEmpty(show)) return false;
        return Boolean.parseBoolean(show);
    }

    public static void setShowLiveDialog(Context cx, String userID){
        // Only ever writes "true". remove deletes the key, which then reads back as false.
        write("show_live_dialog" + userID, "true", cx);
    }

    public static void activatePoint(Context cx){
        // Writes "true" unconditionally; getActivatePoint reads it back.
        write("activate_point", "true", cx);
    }
    public static boolean getActivatePoint(Context cx){
        String activate_value = read("activate_point", cx);
        if (TextUtils.isEmpty(activate_value)){
            return false;
        }
        // Boolean.parseBoolean returns true only for "true", ignoring case.
        return Boolean.parseBoolean(activate_value);
    }

    public static void setLastActionTime(Context cx, long time){
        write("action_time", time + "", cx);
    }
    public static long getLastActionTime(Context cx){
        String activate_value = read("action_time", cx);
        if (TextUtils.isEmpty(activate_value)){
            return 0;
        }
        // Long.valueOf throws NumberFormatException on non-numeric text. setLastActionTime stores
        // only decimal digits.
        return Long.valueOf(activate_value);
    }
    public static void setShowPointDialog(Context cx){
        write("show_point_dialog", "true", cx);
    }
    public static boolean isShowPointDialog(Context cx){
        // Set only to "true" by setShowPointDialog. A missing key reads as false.
        String activate_value = read("show_point_dialog", cx);
        if (TextUtils.isEmpty(activate_value)){
            return false;
        }
        return Boolean.parseBoolean(activate_value);
    }

    // for newer version
    public static void setMinVersion(Context cx, String minVersion){
        write("show_min_version", minVersion, cx);
    }

    public static String getMinVersion(Context cx){
        String minVersion = read("show_min_version", cx);
        if (!TextUtils.isEmpty(minVersion)){
            return minVersion;
        }
        // "0.0.0" is returned when no version has been stored.
        return "0.0.0";
    }

    public static void setNewVersion(Context cx, String minVersion){
        // Despite the parameter name, this writes the "show_new_version" key.
        write("show_new_version", minVersion, cx);
    }

    public static String getNewVersion(Context cx){
        String minVersion = read("show_new_version", cx);
        if (!TextUtils.isEmpty(minVersion)){
            return minVersion;
        }
        return "0.0.0";
    }

    public static void setIgnoreVersion(Context cx, boolean isShow){
        // Boolean.valueOf(isShow).toString() yields "true" or "false".
        write("show_ignore_version", Boolean.valueOf(isShow).toString(), cx);
    }

    public static boolean isIgnoreVersion(Context cx){
        // A missing key reads as false. Otherwise the stored text is parsed with
        // Boolean.parseBoolean.
        String isShow = read("show_ignore_version", cx);
        if (!TextUtils.isEmpty(isShow)){
            return Boolean.parseBoolean(isShow);
        }
        return false;
    }

    public static void setChangeNid(Context context, String nid){
        // Each nid gets its own key, "key_change_nid" followed by the nid, and the value written
        // is always "true".
        write("key_change_nid" + nid, Boolean.valueOf(true).toString(), context);
    }

    public static boolean isChangeNid(Context context, String nid){
        String str = read("key_change_nid" + nid, context);
        // Short-circuit evaluation returns false for a missing key before any parsing happens.
        return !TextUtils.isEmpty(str) && Boolean.parseBoolean(str);
    }
}
