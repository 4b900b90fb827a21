/*
 * Keeps sticker image rows in the emoticon table through the content resolver, keyed by the symbol
 * column. saveEmotion splits a sticker's comma-separated path list, and for animation stickers its
 * thumbnail list, into one Emoticon per entry. insertOrUpdateItem then picks the stored path,
 * using the sticker's local file when one exists. Lookups by path or by symbol turn the first
 * matching row into an Emoticon through getEmoticon.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import co.elnolin.commons.http.chat.Sticker;

import com.quadara.elnolin.android.bean.Emoticon;
import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableEmoticon;
import com.quadara.elnolin.android.tools.utils.FileCreateUtil;
import com.quadara.elnolin.android.utils.ConstantChat;

import java.io.File;

public class EmoticonDBHelper extends BaseDbHelper {

    private static EmoticonDBHelper mInstance;

    private EmoticonDBHelper(Context mContext) {
        super(mContext);
    }

    public static EmoticonDBHelper getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new EmoticonDBHelper(mContext);
        }
        return mInstance;
    }

    @Override
    public Uri getURL() {
        return TableEmoticon.CONTENT_URI;
    }

    /**
     * Returns false when the query yields a null cursor.
     */
    @Override
    protected boolean isExistId(String key) {
        boolean isExist = false;
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(),
                getSelect(key), null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }

    @Override
    protected boolean isNotExistId(String key) {
        boolean isNotExist = false;
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(),
                getSelect(key), null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                isNotExist = true;
            }
            cursor.close();
        }
        return isNotExist;
    }

    public void saveEmotion(Sticker sticker) {
        // Thumbnails and paths are paired by index, and the loop runs over path.length, so the
        // thumbnail list must have at least as many entries. For example thumbnail "a, b" and path
        // "x, y" give rows (a, x) and (b, y) after trimming.
        if (ConstantChat.isAnimationSticker(sticker.getId())) {
            if (TextUtils.isEmpty(sticker.getThumbnail()) || TextUtils.isEmpty(sticker.getPath())) {
                return;
            }
            String[] thumb = sticker.getThumbnail().split(",");
            String[] path = sticker.getPath().split(",");
            int i = 0;
            int length = path.length;
            for (int j = i; j < length; j++) {
                Emoticon emoticon = new Emoticon();
                emoticon.setType(sticker.getId());
                emoticon.setThumbnail(thumb[j].trim());
                emoticon.setPath(path[j].trim());
                emoticon.setSymbol(path[j].trim());
                insertOrUpdateItem(emoticon);
            }

        } else {
            if (TextUtils.isEmpty(sticker.getPath())) {
                return;
            }
            // Plain stickers store each untrimmed path as both path and symbol, with no thumbnail.
            String[] path = sticker.getPath().split(",");
            int i = 0;
            int length = path.length;
            for (int j = i; j < length; j++) {
                Emoticon emoticon = new Emoticon();
                emoticon.setType(sticker.getId());
                emoticon.setPath(path[j]);
                emoticon.setSymbol(path[j]);
                insertOrUpdateItem(emoticon);
            }


        }
    }

    /**
     * For type 0 the given path is stored. For any other type, a null local sticker file drops the
     * row, and an existing file replaces the path with its absolute path. The row is then handed
     * to the base insertOrUpdateItem keyed by symbol.
     */
    public void insertOrUpdateItem(Emoticon emoticon) {
        ContentValues values = new ContentValues();
        values.put("package", emoticon.getPackage());
        values.put("symbol", emoticon.getSymbol());
        values.put("type", emoticon.getType());
        values.put("thumbnail", emoticon.getThumbnail());
        if (emoticon.getType() != 0) {
            File temp = FileCreateUtil.getStickerLocalPath(mApplicationContext, emoticon.getSymbol());
            if (null == temp) {
                return;
            }
            if (temp.exists()) {
                values.put("path", temp.getAbsolutePath());
            } else {
                values.put("path", emoticon.getPath());
            }
        } else {
            values.put("path", emoticon.getPath());
        }
        insertOrUpdateItem(values, emoticon.getSymbol());
    }

    public int update(ContentValues values, String where, String[] selection_args) {
        return resolver.update(getURL(), values, where, selection_args);
    }

    /**
     * Matches rows whose path equals the second argument, named symbol, and notifies even when
     * nothing changed.
     */
    public int update(String pathName, String symbol) {
        ContentValues values = new ContentValues();
        values.put("path", pathName);
        int count = resolver.update(getURL(), values,
                "path = ?", new String[]{symbol});
        resolver.notifyChange(getURL(), null);
        return count;
    }

    /**
     * Exceptions from notifyChange are swallowed, so the delete count is still returned.
     */
    public int deleteByType(int typeId) {
        int count = resolver.delete(getURL(), "type = ?", new String[]{"" + typeId});
        if (count > 0) {
            try {
                resolver.notifyChange(getURL(), null);
            } catch (Exception e) {

            }
        }
        return count;
    }

    /**
     * Counts rows of this type, giving 0 when the query returns a null cursor.
     */
    public int getEmojiCount(int type) {
        int count = 0;
        Cursor cursor = resolver.query(getURL(), null, "type = ?", new String[]{"" + type}, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

    @Override
    public String getKeyColumn() {
        return "symbol";
    }

    /**
     * Returns the symbol of the first row with this path, or null when none matches.
     */
    public String getEmoticonSymbol(String src) {
        Cursor cursor = resolver.query(getURL(), null, "path = ?  ", new String[]{src}, null);
        String name = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("symbol"));

            }
            cursor.close();
        }
        return name;
    }

    public Emoticon getEmoticonByPath(String src) {
        Cursor cursor = resolver.query(getURL(), null, "path = ?  ", new String[]{src}, null);
        Emoticon emoticon = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                emoticon = getEmoticon(cursor);

            }
            cursor.close();
        }
        return emoticon;
    }

    public Emoticon getEmoticonByUri(String uri) {
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(uri), null);
        Emoticon emoticon = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                emoticon = getEmoticon(cursor);
            }
            cursor.close();
        }
        return emoticon;
    }

    /**
     * Reads the row the cursor is already on, so the caller must position it first. The recent
     * column is stored into the Emoticon's duration.
     */
    public Emoticon getEmoticon(Cursor cursor) {
        Emoticon emoticon = new Emoticon();
        int id;
        String packages;
        String path;
        int type;
        String name;
        long timestamp;
        String thumbnail;
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        packages = cursor.getString(cursor.getColumnIndex("package"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        type = cursor.getInt(cursor.getColumnIndex("type"));
        name = cursor.getString(cursor.getColumnIndex("symbol"));
        timestamp = cursor.getLong(cursor.getColumnIndex("recent"));
        thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
        emoticon.setId(id);
        emoticon.setPackage(packages);
        emoticon.setPath(path);
        emoticon.setType(type);
        emoticon.setSymbol(name);
        emoticon.setDuration(timestamp);
        emoticon.setThumbnail(thumbnail);
        return emoticon;
    }

}
