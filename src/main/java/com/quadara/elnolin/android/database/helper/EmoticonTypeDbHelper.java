/*
 * Stores sticker package metadata in the emoticon type table, one row per sticker id, keyed by
 * type_id. saveEmoticonType writes a Sticker through the base insertOrUpdateItem, and cursorTo
 * maps a row back to EmotionType.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import co.elnolin.commons.http.chat.Sticker;

import com.quadara.elnolin.android.bean.EmotionType;
import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableEmoticonType;

public class EmoticonTypeDbHelper extends BaseDbHelper {

    private static EmoticonTypeDbHelper mInstance;

    private EmoticonTypeDbHelper(Context mContext) {
        super(mContext);
    }

    public static EmoticonTypeDbHelper getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new EmoticonTypeDbHelper(mContext);
        }
        return mInstance;
    }

    @Override
    public Uri getURL() {
        return TableEmoticonType.CONTENT_URI;
    }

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

    /**
     * Reads the row the cursor is already on. The state and timestamp columns that
     * saveEmoticonType writes are not read back here.
     */
    public EmotionType cursorTo(Cursor cursor) {
        EmotionType emotionType = new EmotionType();
        emotionType.setDetailAbout(cursor.getString(cursor.getColumnIndex("detail_about")));
        emotionType.setDetailImage(cursor.getString(cursor.getColumnIndex("detail_imge")));
        emotionType.setIconUrl(cursor.getString(cursor.getColumnIndex("icon")));
        emotionType.setName(cursor.getString(cursor.getColumnIndex("type_name")));
        // is_new is stored as text. Boolean.parseBoolean gives true only for "true" in any letter
        // case, and false for null or any other value.
        emotionType.setNew(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_new"))));
        emotionType.setPaste(cursor.getString(cursor.getColumnIndex("paste")));
        emotionType.setTypeId(cursor.getInt(cursor.getColumnIndex("type_id")));
        emotionType.setTinyIcon(cursor.getString(cursor.getColumnIndex("tiny_icon")));
        return emotionType;
    }

    /**
     * The row is keyed by the sticker id as a string, so saving the same id again updates or
     * inserts through the base helper.
     */
    public void saveEmoticonType(Sticker sticker) {
        ContentValues values = new ContentValues();
        values.put("type_id", sticker.getId());
        values.put("detail_about", sticker.getDescription());
        values.put("detail_imge", sticker.getImage());
        values.put("icon", sticker.getIcon());
        // Stores the flag as the text "true" or "false", which cursorTo parses back.
        values.put("is_new", "" + sticker.isNew());
        values.put("type_name", sticker.getName());
        values.put("paste", sticker.getPaste());
        values.put("state", sticker.getStatus());
        values.put("timestamp", sticker.getTimestamp());
        values.put("tiny_icon", sticker.getTinyIcon());

        insertOrUpdateItem(values, "" + sticker.getId());
    }

    @Override
    public String getKeyColumn() {
        return "type_id";
    }
}
