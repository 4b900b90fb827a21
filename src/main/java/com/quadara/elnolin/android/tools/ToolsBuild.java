/*
 * Holds the server address that transString puts in front of relative image paths, which
 * setServerPicHead can change at runtime, plus relative folder names for media, temporary, sticker
 * and thumbnail files.
 */
package com.quadara.elnolin.android.tools;

public class ToolsBuild {

    /**
     * transString reads this on every call, so a new value affects only URLs transformed after it
     * is set.
     */
    private static String PICTURE_HEAD = "https://pictures.example/";

    /**
     * transString looks for this substring to find Facebook profile images and applies the
     * large-to-normal rewrite instead of the t parameter.
     */
    public static final String FACEBOOK_URL = "https://graph.facebook.com/";

    public static final String FOLDER_ELNOLIN_MEDIA = "elnolin/elnolin";
    public static final String FOLDER_ELNOLIN_VIDEO_MEDIA = "elnolin/elnolin/video";
    public static final String FOLDER_TEMP_NAME = "elnolin/temp";
    public static final String FOLDER_CROP_NAME = "elnolin/temp/crop";
    public static final String FOLDER_FILTER_NAME = "elnolin/picture/filter";

    public static final String FOLDER_AUDIO_NAME = "elnolin/audio";
    public static final String FOLDER_VIDEO_NAME = "elnolin/video";
    public static final String FOLDER_STICKER_NAME_OLD = "elnolin/sticker";
    public static final String FOLDER_STICKER_NAME = "elnolin/sticker1";
    public static final String FOLDER_TEMP_THUMB_NAME = "elnolin/picture/thumb";
    public static final String FOLDER_TMP_NAME = "elnolin/picture/tmp";

    public static void setServerPicHead(String headUrl) {
        PICTURE_HEAD = headUrl;
    }

    public static String getServerPicHead() {
        return PICTURE_HEAD;
    }
}
