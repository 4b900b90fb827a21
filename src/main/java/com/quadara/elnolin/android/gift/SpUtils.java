/*
 * Static access to the app's SharedPreferences: a "globalConfig" file of string settings for live
 * streams, channels, start images and the gift list; an "upSp" file of integer counters; and one
 * file per gift id holding that gift's download record. Each setter writes with commit, and each
 * getter returns "" (or 0 or -1 for numbers) when a key is missing.
 */
package com.quadara.elnolin.android.gift;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadara.elnolin.android.utils.UtilsFactory;

public class SpUtils {

    public static final String UPNAME = "upSp";
    /**
     * Captured once when the class loads, so the application object must exist before any method
     * here is first used.
     */
    private static Context mContext = UtilsFactory.getApplication();

    public static SharedPreferences getUpSp() {
        return mContext.getSharedPreferences(UPNAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getGlobalConfig() {
        return mContext.getSharedPreferences(GLOBALCONFIG, Context.MODE_PRIVATE);
    }

    /**
     * Opens a preferences file named by the caller; getGifDown and setGifDown pass the gift id,
     * giving one file per gift.
     */
    public static SharedPreferences getSP(String spName) {
        return mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static final String LIVEIMGURL = "liveImgUrl";

    public static final String LIVEIMGTITLE = "liveImgTitle";

    public static final String CHANNELNAME = "channelName";
    public static final String CHANNELID = "channelId";
    public static final String LIVEURL = "liveUrl";
    public static final String CDN = "cdn";
    public static final String LIVESHAREDURL = "liveSharedUrl";
    public static final String GIFTLIST = "giftList";

    public static final String STARTIMAGEURL = "startImageUri";
    public static final String DURATION = "duration";
    public static final String IMAGEHREF = "image_href";


    public static final String HEADIMAGEURL = "headImageUrl";
    public static final String GLOBALCONFIG = "globalConfig";

    public static String getLiveImgUrl() {
        return getGlobalConfig().getString(LIVEIMGURL, "");
    }

    public static void setLiveImgUrl(String liveImgUrl) {
        SharedPreferences.Editor editor = getGlobalConfig().edit();
        editor.putString(LIVEIMGURL, liveImgUrl);
        editor.commit();

    }

    /**
     * Both values go in one editor, so a single commit writes the id and name together.
     */
    public static void setChannel(String channelId, String channelName) {
        SharedPreferences.Editor editor = getGlobalConfig().edit();
        editor.putString(CHANNELID, channelId);
        editor.putString(CHANNELNAME, channelName);
        editor.commit();
    }

    /**
     * All three start-screen values are written in one commit.
     */
    public static void setStartBgConfig(String startImageUri, String duration, String image_href) {
        SharedPreferences.Editor editor = getGlobalConfig().edit();
        editor.putString(STARTIMAGEURL, startImageUri);
        editor.putString(DURATION, duration);
        editor.putString(IMAGEHREF, image_href);
        editor.commit();
    }

    public static String getStartImageUrL() {
        return getGlobalConfig().getString(STARTIMAGEURL, "");
    }

    public static String getDuration() {
        return getGlobalConfig().getString(DURATION, "");
    }

    public static String getImageHref() {
        return getGlobalConfig().getString(IMAGEHREF, "");
    }

    public static void setLiveImgTitle(String liveImgTitle) {
        SharedPreferences.Editor editor = getGlobalConfig().edit();
        editor.putString(LIVEIMGTITLE, liveImgTitle);
        editor.commit();
    }

    public static String getLiveImgTitle() {
        return getGlobalConfig().getString(LIVEIMGTITLE, "");
    }

    public static String getLiveUrl() {
        return getGlobalConfig().getString(LIVEURL, "");

    }

    public static void setLiveUrl(String liveUrl) {
        SharedPreferences.Editor editor = getGlobalConfig().edit();
        editor.putString(LIVEURL, liveUrl);
        editor.commit();
    }

    public static void setCdn(String cdn) {
        SharedPreferences.Editor editor = getGlobalConfig().edit();
        editor.putString(CDN, cdn);
        editor.commit();
    }

    public static String getCdn() {
        return getGlobalConfig().getString(CDN, "");
    }

    public static String getLiveSharedUrl() {
        return getGlobalConfig().getString(LIVESHAREDURL, "");
    }


    public static void setLiveSharedUrl(String liveSharedUrl) {
        SharedPreferences.Editor editor = getGlobalConfig().edit();
        editor.putString(LIVESHAREDURL, liveSharedUrl);
        editor.commit();

    }

    public static String getGiftList() {
        return getGlobalConfig().getString(GIFTLIST, "");
    }

    public static void setGiftList(String giftList) {
        SharedPreferences.Editor editor = getGlobalConfig().edit();
        editor.putString(GIFTLIST, giftList);
        editor.commit();
    }


    public static void setUpNum(String isUped, int num) {
        SharedPreferences.Editor edit = getUpSp().edit();
        edit.putInt(isUped, num);
        edit.commit();
    }

    /**
     * Returns -1 for a key never stored, which callers can tell apart from a stored 0.
     */
    public static int getUpNum(String isUped) {
        SharedPreferences sp = getUpSp();
        return sp.getInt(isUped, -1);
    }


    /**
     * Never returns null: a gift with no stored file yields a record of empty strings and duration
     * 0.
     */
    public static GifDown getGifDown(String id) {
        SharedPreferences sp = getSP(id);
        GifDown object = new GifDown();
        object.gifPath = sp.getString("gifPath", "");
        object.zipPath = sp.getString("zipPath", "");
        object.id = sp.getString("id", "");
        object.url = sp.getString("url", "");
        object.modified = sp.getString("modified", "");
        object.duration = sp.getInt("duration", 0);
        return object;
    }


    /**
     * Writes all six fields in one commit; a null field clears its key, which getGifDown then
     * reads back as "", so a null gifPath from downFile erases any earlier one.
     */
    public static void setGifDown(String id, GifDown object) {
        SharedPreferences.Editor edit = getSP(id).edit();
        edit.putString("gifPath", object.gifPath);
        edit.putString("zipPath", object.zipPath);
        edit.putString("url", object.url);
        edit.putString("modified", object.modified);
        edit.putInt("duration", object.duration);
        edit.putString("id", object.id);
        edit.commit();
    }


}
