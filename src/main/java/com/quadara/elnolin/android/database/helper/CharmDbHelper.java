/*
 * Caches per-user charm figures (coins, popularity, comment count, fans worth, background picture
 * and a new-gift flag) in the charm table, keyed by charm_uid. It reads and writes them through
 * the inherited content resolver and the getColumnSelect and getSelect helpers. Most writers check
 * whether the row exists and then update it or insert a minimal row, and most notify the charm URI
 * so observers reload. The coin methods and changeMyCharmPicture act on the signed-in account's
 * uid from UtilsFactory.accountUtils(), while the other methods take the uid as an argument.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.bean.CharmBean;
import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableCharm;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class CharmDbHelper extends BaseDbHelper{

    /**
     * Lazily created singleton: the first context passed to getInstance is the one kept.
     */
    private static CharmDbHelper mInstance;

    private CharmDbHelper(final Context context) {
        super(context);
    }

    public static CharmDbHelper getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new CharmDbHelper(context);
        }
        return mInstance;
    }
    @Override
    public Uri getURL() {
        return TableCharm.CONTENT_URI;
    }

    @Override
    public String getKeyColumn() {
        return "charm_uid";
    }

    @Override
    protected boolean isExistId(final String mKey) {
        final Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(mKey), null);
        boolean result = false;
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;
    }

    @Override
    protected boolean isNotExistId(final String mKey) {
        // Returns false when the cursor is null, so it is not simply the opposite of isExistId.
        final Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(mKey), null);
        boolean result = false;
        if (cursor != null) {
            result = cursor.getCount() <= 0;
            cursor.close();
        }
        return result;
    }

    /**
     * Only uid, coins and popularity are taken from the profile extension. The numeric uid is
     * turned into the string key with +"" before the base insert-or-update.
     */
    public void insertOrUpdateItem(Profile.Extend extend){
        final ContentValues values = new ContentValues();
        values.put("charm_uid", extend.getUid());
        values.put("coins", extend.getCoin());
        values.put("popularity", extend.getPopularity());

        insertOrUpdateItem(values, extend.getUid()+"");
    }




    /**
     * The cursor must sit on a row that contains all six columns read here; new_gift is not read.
     */
    public CharmBean cursorToCharm(Cursor cursor){
        CharmBean charmBean = new CharmBean();
        charmBean.setUid(cursor.getString(cursor.getColumnIndex("charm_uid")));
        charmBean.setCoins(cursor.getInt(cursor.getColumnIndex("coins")));
        charmBean.setPopularity(cursor.getInt(cursor.getColumnIndex("popularity")));
        charmBean.setCharmBackgroundUrl(cursor.getString(cursor.getColumnIndex("charmBackgroundUrl")));
        charmBean.setComment_num(cursor.getInt(cursor.getColumnIndex("comment_num")));
        charmBean.setTotal_fans_worth(cursor.getInt(cursor.getColumnIndex("fans_worth")));
        return charmBean;
    }

    /**
     * Does nothing when no row exists. Otherwise it reads the current count (0 if the cursor is
     * empty or null) and adds offset, so 5 with offset -1 stores 4. Nothing stops the result going
     * below zero.
     */
    public void updateCommentNumByOffset(String uid, int offset) {
        boolean exist = isExistId(uid);
        if(!exist) {
            return;
        }
        final Cursor cursor = resolver.query(getURL(), new
                String[]{"comment_num"}, getColumnSelect(), getSelect(uid), null);
        int oldCommentNum = 0;
        if (cursor != null) {
            if(cursor.moveToFirst()){
                oldCommentNum = cursor.getInt(0);
            }
            cursor.close();
        }
        int newCommentNum = oldCommentNum + offset;
        final ContentValues values = new ContentValues();
        values.put("comment_num", newCommentNum);
        resolver.update(getURL(), values , getColumnSelect(), getSelect(uid));
        resolver.notifyChange(getURL(), null);
    }


    /**
     * Sets an absolute count. A missing row is inserted holding only charm_uid and comment_num.
     */
    public void updateCommentNum(String uid, int num) {
        boolean exist = isExistId(uid);
        if(exist) {
            final ContentValues values = new ContentValues();
            values.put("comment_num", num);
            resolver.update(getURL(), values , getColumnSelect(), getSelect(uid));
            resolver.notifyChange(getURL(), null);
        } else {
            final ContentValues values1 = new ContentValues();
            values1.put("charm_uid", uid);
            values1.put("comment_num", num);
            resolver.insert(getURL(), values1);
            resolver.notifyChange(getURL(), null);
        }

    }

    /**
     * Written to fans_worth, which cursorToCharm exposes as the total fans worth; a missing row is
     * inserted with just this value.
     */
    public void updateFansSend(String uid, int totalFansSent) {
        boolean exist = isExistId(uid);
        if(exist) {
            final ContentValues values = new ContentValues();
            values.put("fans_worth", totalFansSent);
            resolver.update(getURL(), values , getColumnSelect(), getSelect(uid));
            resolver.notifyChange(getURL(), null);
        } else {
            final ContentValues values1 = new ContentValues();
            values1.put("charm_uid", uid);
            values1.put("fans_worth", totalFansSent);
            resolver.insert(getURL(), values1);
            resolver.notifyChange(getURL(), null);
        }

    }

    /**
     * The flag is stored as the text "true" or "false". Setting it creates the row if needed,
     * while clearNewGift only changes an existing row.
     */
    public void updateNewGift(String uid) {
        boolean exist = isExistId(uid);
        if(exist) {
            final ContentValues values = new ContentValues();
            values.put("new_gift", Boolean.toString(true));
            resolver.update(getURL(), values , getColumnSelect(), getSelect(uid));
            resolver.notifyChange(getURL(), null);
        } else {
            final ContentValues values1 = new ContentValues();
            values1.put("charm_uid", uid);
            values1.put("new_gift", Boolean.toString(true));
            resolver.insert(getURL(), values1);
            resolver.notifyChange(getURL(), null);
        }

    }

    public void clearNewGift(String uid) {
        boolean exist = isExistId(uid);
        if(exist) {
            final ContentValues values = new ContentValues();
            values.put("new_gift", Boolean.toString(false));
            resolver.update(getURL(), values , getColumnSelect(), getSelect(uid));
            resolver.notifyChange(getURL(), null);
        }

    }



    /**
     * Skipped when no account uid is available; otherwise only the background URL and key go
     * through insert-or-update.
     */
    public void changeMyCharmPicture(String url) {
        String uid = UtilsFactory.accountUtils().getUid();
        if(TextUtils.isEmpty(uid)) {
            return;
        }
        final ContentValues values1 = new ContentValues();
        values1.put("charmBackgroundUrl", url);
        values1.put("charm_uid", uid);
        insertOrUpdateItem(values1, uid);
    }


    /**
     * Returns 0 when there is no account uid, no row, or a null cursor.
     */
    public int getMyCoins(){
        String uid = UtilsFactory.accountUtils().getUid();
        if(TextUtils.isEmpty(uid)) {
            return 0;
        }
        int result = 0;
        final Cursor cursor = resolver.query(getURL(), new String[]{"coins"}, getColumnSelect(),
               getSelect(uid), null);
        if (cursor != null) {
            if(cursor.moveToFirst()){
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    public void updateCoins(long coins){
        String uid = UtilsFactory.accountUtils().getUid();
        if(TextUtils.isEmpty(uid)) {
            return;
        }
        final ContentValues values = new ContentValues();
        values.put("coins", coins);
        // An update count of 0 means no row matched, so the key is added and a new row is
        // inserted. Observers are notified in both cases.
        final boolean update = resolver.update(TableCharm.CONTENT_URI, values, getColumnSelect(), getSelect(uid)) > 0;
        if(!update) {
            values.put("charm_uid", uid);
            resolver.insert(TableCharm.CONTENT_URI, values);
        }
        resolver.notifyChange(TableCharm.CONTENT_URI, null);
    }


    /**
     * Reads the stored coins, adds offset and writes the sum back. For example, 100 with offset 25
     * stores 125. The write is an update only, so when no row exists it matches nothing and no row
     * is created.
     */
    public void addCoins(long offset){
        String uid = UtilsFactory.accountUtils().getUid();
        if(TextUtils.isEmpty(uid)) {
            return;
        }
        long coins = -1;
        final Cursor cursor = resolver.query(getURL(), null, getColumnSelect(),
                getSelect(uid), null);
        if (cursor != null) {
            if(cursor.moveToFirst()){
                coins = cursor.getLong(cursor.getColumnIndex("coins"));
            }
            cursor.close();
        }

        coins +=offset;
        final ContentValues values = new ContentValues();
        values.put("coins", coins);
        resolver.update(TableCharm.CONTENT_URI, values, getColumnSelect(), getSelect(uid));
        resolver.notifyChange(TableCharm.CONTENT_URI, null);

    }

    public void subtractCoins(long offset){
        // Negates the amount, so subtracting 30 is addCoins(-30).
        addCoins(-offset);
    }

    /**
     * Uses the given uid rather than the account's. It adds ten times offset, so popularity 120
     * with offset 3 becomes 150. A missing row is not created, because only an update is issued.
     */
    public void addPopularity(long offset, String uid){
        if(TextUtils.isEmpty(uid)) {
            return;
        }
        long popularity = 0;
        final Cursor cursor = resolver.query(getURL(), null, getColumnSelect(),
                getSelect(uid), null);
        if (cursor != null) {
            if(cursor.moveToFirst()){
                popularity = cursor.getLong(cursor.getColumnIndex("popularity"));
            }
            cursor.close();
        }

        popularity +=offset * 10;
        final ContentValues values = new ContentValues();
        values.put("popularity", popularity);
        resolver.update(TableCharm.CONTENT_URI, values, getColumnSelect(), getSelect(uid));
        resolver.notifyChange(TableCharm.CONTENT_URI, null);

    }

}
