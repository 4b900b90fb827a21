/*
 * Lazily creates one process-wide cache that maps sticker paths to Emoticon objects and fills it
 * from EmoticonDBHelper on a miss. Only emoticons that are found get stored, so an unknown path
 * queries the database on every call, and clear empties only the in-memory map.
 */
package com.quadara.elnolin.android.cache;

import android.content.Context;

import com.quadara.elnolin.android.bean.Emoticon;
import com.quadara.elnolin.android.database.helper.EmoticonDBHelper;

import java.util.HashMap;

public class StickerCache {
    private static volatile StickerCache mStickerCache;
    private Context mApplicationContext;
    private HashMap<String, Emoticon> mCache;

    StickerCache(Context context) {
        mCache = new HashMap<>();
        // The application context is kept so the long-lived singleton does not hold on to an
        // activity.
        mApplicationContext = context.getApplicationContext();
    }

    public static StickerCache getCache(Context context) {
        if (mStickerCache == null) {
            synchronized (StickerCache.class) {
                if (mStickerCache == null) {
                    mStickerCache = new StickerCache(context);
                }
            }
        }
        return mStickerCache;
    }

    public Emoticon getEmotion(String path) {
        Emoticon emoticon = mCache.get(path);
        if (emoticon == null) {
            emoticon = EmoticonDBHelper.getInstance(mApplicationContext).getEmoticonByPath(path);
            if (emoticon != null) {
                mCache.put(path, emoticon);
            }
        }
        return emoticon;
    }

    public void clear(){
        mCache.clear();
    }
}
