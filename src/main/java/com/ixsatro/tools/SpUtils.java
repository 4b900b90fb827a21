/*
 * Typed accessors over private SharedPreferences files: "upSp" stores int counters by caller key,
 * "globalConfig" stores string settings under the constants below, and getSP opens any named file,
 * which getGifDown and setGifDown use to keep one record per path. Every setter writes through
 * commit(), so the write finishes before the call returns, and its boolean result is ignored.
 * String getters return "" for a missing key.
 */
package com.ixsatro.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ixsatro.SytaviaAPPManager;
import com.quadara.elnolin.android.gift.GifDown;

public class SpUtils {
    /**
     * Captured once when the class loads. SytaviaAPPManager must already hold its context before any
     * SpUtils member is touched, or every call here throws.
     */
    private static Context mContext = SytaviaAPPManager.getInstance().getContext();


    /**
     * These constants name files and keys that are already stored, so changing a value orphans the
     * data saved under the old one.
     */
    public static final String UPNAME = "upSp";


    public static SharedPreferences getUpSp(){
        return mContext.getSharedPreferences(UPNAME, Context.MODE_PRIVATE);
    }

    public static final String GLOBALCONFIG ="globalConfig";

    /**
     * Keys inside the "globalConfig" file. Some values differ from the constant names
     * (STARTIMAGEURL is "startImageUri"), and only the values are stored.
     */
    public static final String HEADIMAGEURL ="headImageUrl";
    public static final String LIVEIMGURL ="liveImgUrl";//直播列表顶部banner
    public static final String CHANNELID ="channelId";
    public static final String CHANNELNAME ="channelName";
    public static final String STARTIMAGEURL ="startImageUri";
    /**
     * Stored as a String here. GifDown keeps its own int "duration" in a per-path file, so the two
     * never clash.
     */
    public static final String DURATION ="duration";
    public static final String IMAGEHREF ="image_href";//启动图配置

    public static final String LIVEIMGTITLE ="liveImgTitle";
    public static final String LIVEURL ="liveUrl";
    public static final String CDN ="cdn";
    public static final String LIVESHAREDURL ="liveSharedUrl";
    public static final String GIFTLIST ="giftList";


    public static SharedPreferences getGlobalConfig(){
        return mContext.getSharedPreferences(GLOBALCONFIG, Context.MODE_PRIVATE);
    }



    /**
     * The name is the preferences file name, so each distinct path string gets its own file.
     */
    public static SharedPreferences getSP(String name){
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 直播列表banner
     * @return
     */
    public static String getLiveImgUrl() {
        return getGlobalConfig().getString(LIVEIMGURL, "");
    }

    public static void setLiveImgUrl(String liveImgUrl) {
        Editor editor = getGlobalConfig().edit();
        editor.putString(LIVEIMGURL, liveImgUrl);
        editor.commit();
    }

    public static void setChannel(String channelId, String channelName) {
        // Both channel values go into one commit, so they are saved together.
        Editor editor = getGlobalConfig().edit();
        editor.putString(CHANNELID, channelId);
        editor.putString(CHANNELNAME, channelName);
        editor.commit();
    }

    /**
     * startImageUrl is stored as the start image URL and read back by
     * getStartImageUrL.
     */
    public static void setStartBgConfig(String startImageUrl, String duration, String image_href) {
        // The three start-image values share one commit, so a reader never sees only part of the
        // update.
        Editor editor = getGlobalConfig().edit();
        editor.putString(STARTIMAGEURL, startImageUrl);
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

    public static String getLiveImgTitle() {
        return getGlobalConfig().getString(LIVEIMGTITLE, "");
    }

    public static void setLiveImgTitle(String liveImgTitle) {
        Editor editor = getGlobalConfig().edit();
        editor.putString(LIVEIMGTITLE, liveImgTitle);
        editor.commit();
    }

    public static String getLiveUrl() {
        return getGlobalConfig().getString(LIVEURL, "");
    }

    public static void setLiveUrl(String liveUrl) {
        Editor editor = getGlobalConfig().edit();
        editor.putString(LIVEURL, liveUrl);
        editor.commit();
    }

    public static void setCdn(String cdn) {
        Editor editor = getGlobalConfig().edit();
        editor.putString(CDN, cdn);
        editor.commit();
    }

    public static String getCdn() {
        return getGlobalConfig().getString(CDN,"");
    }

    public static String getLiveSharedUrl() {
        return getGlobalConfig().getString(LIVESHAREDURL,"");
    }

    public static void setLiveSharedUrl(String liveSharedUrl) {
        Editor editor = getGlobalConfig().edit();
        editor.putString(LIVESHAREDURL, liveSharedUrl);
        editor.commit();
    }

    public static String getGiftList() {
        return getGlobalConfig().getString(GIFTLIST,"");
    }

    public static void setGiftList(String giftList) {
        Editor editor = getGlobalConfig().edit();
        editor.putString(GIFTLIST, giftList);
        editor.commit();
    }

    public static void setUpNum(String key, int num) {
        Editor editor = getUpSp().edit();
        editor.putInt(key, num);
        editor.commit();
    }

    public static int getUpNum(String key) {

        // -1 marks a key that was never set, which keeps it apart from a stored 0.
        return getUpSp().getInt(key, -1);
    }

    /**
     * A path that was never written gives a GifDown with empty strings and duration 0.
     */
    public static GifDown getGifDown(String path) {
        SharedPreferences sp = getSP(path);
        GifDown gifDown = new GifDown();
        gifDown.gifPath = sp.getString("gifPath","");
        gifDown.zipPath = sp.getString("zipPath","");
        gifDown.id = sp.getString("id","");
        gifDown.url = sp.getString("url","");
        gifDown.modified = sp.getString("modified","");
        gifDown.duration = sp.getInt("duration",0);
        return gifDown;
    }

    /**
     * Writes the same six keys that getGifDown reads, so a record saved here reads back complete.
     */
    public static void setGifDown(String path,GifDown gifDown) {
        SharedPreferences.Editor editor = getSP(path).edit();
        editor.putString("gifPath", gifDown.gifPath);
        editor.putString("zipPath", gifDown.zipPath);
        editor.putString("url", gifDown.url);
        editor.putString("modified", gifDown.modified);
        editor.putInt("duration", gifDown.duration);
        editor.putString("id", gifDown.id);
        editor.commit();
    }

}
