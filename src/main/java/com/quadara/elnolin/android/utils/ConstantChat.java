/*
 * Constants for emoticon and sticker handling: asset names, type codes, and the two delimiters
 * used by emoticon metadata files.
 */
package com.quadara.elnolin.android.utils;

/**
 * 常量
 */

public class ConstantChat {

    /**
     * 默认的表情folder位置
     */
    public final static String DEFAULT_ASSET_FOLDER = "emoticon/";

    public final static String METADA_NAME = "/metadata.txt";

    public final static String DEFAULT_NAME_EMOTICON = "default.zip";

    public final static String DEFAULT_NM_EMOTICON = "default";

    public final static int TYPE_EMOTICON = 0;

    public final static int TYPE_STICKER_YOBBY = 4;


    public final static int TYPE_STICKER_ANIM_DEFAULT = 10000;
    public final static int TYPE_STICKER_ANIM_FIRST = 10002;


    /**
     * Separates one emoticon record from the next in the metadata text.
     */
    public final static String METADA_SPLITTER = "!###!";

    public final static String SYMBOL_SPLITTER = "!#-#!";


    public final static String DEFAULT_PACKAGE_STICKER = "sticker";


    public final static int TYPE_STICKER_CHRISTMAS = 2;
    public final static int TYPE_STICKER_VALENTINE = 3;
    public final static int TYPE_STICKER_VALENTINE_ANIMATION = 10001;


    public static boolean isAnimationSticker(int type){
        // All codes from 10000 up count as animated, so 10001 is animated and 4 is not.
        return type >= 10000;
    }

}
