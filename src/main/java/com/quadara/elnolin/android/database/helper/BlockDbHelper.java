/*
 * Keeps this account's block records in the block table, one row per friend uid and owner uid,
 * through the inherited content resolver and selection helpers. The helper answers whether a pair
 * is blocked in either direction, using the block flag for a block this account set and block_you
 * for a block the friend set. setBlockYou records an incoming block from a notification entity.
 * When a block is set, clearDatabaseByBlock removes that friend's data from the other tables
 * through their own singleton helpers. notifyDatabaseByBlock then signals observers of those
 * tables.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quadara.elnolin.android.bean.NotifycationEntity;
import com.quadara.elnolin.android.database.helper.base.BaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableBlock;
import com.quadara.elnolin.android.database.table.TableChat;
import com.quadara.elnolin.android.database.table.TableFollowHistory;
import com.quadara.elnolin.android.database.table.TableMatchesList;
import com.quadara.elnolin.android.database.table.TableMessageList;
import com.quadara.elnolin.android.database.table.TableNotifycation;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.database.table.TablePost;

public class BlockDbHelper extends BaseMyDbHelper {

    /**
     * Created on the first getInstance call and reused afterwards, so context arguments passed on
     * later calls are ignored.
     */
    private static BlockDbHelper mInstance;
    private static Uri URI = TableBlock.CONTENT_URI;

    private BlockDbHelper(final Context context) {
        super(context);
    }

    public static BlockDbHelper getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new BlockDbHelper(context);
        }
        return mInstance;
    }

    @Override
    public String getKeyColumn() {
        return TableBlock.getQueryColumn("uid");
    }
    @Override
    public String getMyUidColumn() {
        return TableBlock.getQueryColumn("my_uid");
    }

    @Override
    protected void insertOrUpdateItem(final ContentValues mValues, String uid, String myUid, boolean isBlock) {
        boolean result = false;
        if (isExistId(uid, myUid)) {
            final String select = getSelectColumn();
            final String[] selectArgs = getSelect(uid, myUid);
            result = resolver.update(URI, mValues, select, selectArgs) > 0;
        } else {
            result = resolver.insert(URI, mValues) != null;
        }
        if (result && isBlock) {
            resolver.notifyChange(URI, null);
        }
    }

    @Override
    protected boolean isExistId(final String id, final String myUid) {
        final Cursor cursor = resolver.query(URI, null, getSelectColumn(), getSelect(id, myUid), null);
        boolean result = false;
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;
    }

    @Override
    protected boolean isNotExistId(final String id, final String myUid) {
        // A null cursor gives false here as well as in isExistId, so this is not just the negation
        // of isExistId.
        final Cursor cursor = resolver.query(URI, null, getSelectColumn(), getSelect(id, myUid), null);
        boolean result = false;
        if (cursor != null) {
            result = cursor.getCount() <= 0;
            cursor.close();
        }
        return result;
    }

    /**
     * Returns null when myUid is empty. The extra condition keeps only pairs this account blocked
     * itself, unlike queryBlock, which returns the row whatever its flags.
     */
    public Cursor query(final String id, final String myUid, final String[] projection) {
        if (TextUtils.isEmpty(myUid))
            return null;
        final String selection = getSelectColumn() + " and block = 1";
        return resolver.query(URI, projection, selection, getSelect(id, myUid), null);
    }


    public Cursor queryBlock(final String friendUid, final String myUid, final String[] projection) {
        if (TextUtils.isEmpty(myUid))
            return null;
        return resolver.query(URI, projection, getSelectColumn(), getSelect(friendUid, myUid), null);
    }

    /**
     * False when myUid is empty, the cursor is null, or no row matches; otherwise the first row
     * decides through hasBlock.
     */
    public boolean isBlockOrBlocked(final String friendUid, final String myUid) {
        boolean result = false;
        final Cursor cursor = queryBlock(friendUid, myUid, null);
        if (cursor != null) {
            result = cursor.moveToFirst() && hasBlock(cursor);
            cursor.close();
        }
        return result;
    }

    /**
     * The cursor must be positioned on a row that has both columns. For example, block 0 with
     * block_you 2 still counts as blocked.
     */
    public boolean hasBlock(final Cursor cursor) {
        final int block = cursor.getInt(cursor.getColumnIndex(TableBlock.getQueryColumn("block")));
        final int blockYou = cursor.getInt(cursor.getColumnIndex(TableBlock.getQueryColumn("block_you")));
        return block == 1 || blockYou >= 1;
    }


    /**
     * Example traces: a row with block 1 and block false sets block_you to 0 and keeps the row,
     * because this account's own block still holds. A row with block 0 and block false is deleted,
     * since neither side blocks any more. With no row and block false, nothing is written.
     */
    public void setBlockYou(final NotifycationEntity entity, final String myUid, final boolean block) {
        if (TextUtils.isEmpty(myUid))
            return;
        boolean blocked = false;
        boolean has = false;
        final Cursor cursor = queryBlock(entity.userid, myUid, new String[]{TableBlock.getQueryColumn("block")});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 0 is the block flag, because the projection asks only for that column.
                blocked = cursor.getInt(0) == 1;
                has = true;
            }
            cursor.close();
        }
        if(has){
            if(block || blocked){
                final ContentValues values = new ContentValues();
                values.put("block_you", block ? 1 : 0);
                resolver.update(URI, values, getSelectColumn(), getSelect(entity.userid, myUid));
                resolver.notifyChange(URI, null);
            }else{
                resolver.delete(URI, getSelectColumn(), getSelect(entity.userid, myUid));
                resolver.notifyChange(URI, null);
            }
        }else if(block){
            // The new row marks only the friend's block of this account and copies the friend's
            // name, avatar and timestamp from the notification.
            final ContentValues values = new ContentValues();
            values.put("block", 0);
            values.put("block_you", 1);
            values.put("my_uid", myUid);
            values.put("uid", entity.userid);
            values.put("timestamp", entity.timestamp);
            values.put("name", entity.name);
            values.put("avatar", entity.avatar);
            resolver.insert(URI, values);
            resolver.notifyChange(URI, null);
        }
        // Passes false for clearNotify, a value that only reaches PeopleDBHelper.clearLike.
        if (block)
            clearDatabaseByBlock(entity.userid, myUid, true, false);
    }


    /**
     * Same clearing with clearNotify set to true.
     */
    public void clearDatabaseByBlock(String friendUid, String myUid, boolean deleteAll) {
        clearDatabaseByBlock(friendUid, myUid, deleteAll, true);
    }

    public void clearDatabaseByBlock(String friendUid, String myUid, boolean deleteAll, boolean clearNotify) {
        // deleteAll is forwarded to the matches, messages, people and follow helpers; posts, chat
        // and notifications are deleted by uid without it. Follow history is deleted twice, with a
        // final argument of 1 and then of 0.
        MatchesListDBHelper.getInstance(mApplicationContext).deleteByUid(deleteAll, friendUid, myUid);
        MessagesListDBHelper.getInstance(mApplicationContext).deleteByUid(deleteAll, friendUid, myUid);
        PeopleDBHelper.getInstance(mApplicationContext).clearLike(deleteAll, friendUid, clearNotify);
        FollowDbHelper.getInstance(mApplicationContext).delete(deleteAll, friendUid, myUid, 1);
        FollowDbHelper.getInstance(mApplicationContext).delete(deleteAll, friendUid, myUid, 0);
        PostDBHelper.getInstance(mApplicationContext).delete(friendUid);
        ChatDBHelper.getInstance(mApplicationContext).deleteByUserId(friendUid ,myUid);
        NotificationDBHelper.getInstance(mApplicationContext).deleteByUid(friendUid ,myUid);
    }


    public void notifyDatabaseByBlock() {
        // Notifies the URIs of the seven tables that clearDatabaseByBlock touches, but not the
        // block table itself.
        resolver.notifyChange(TableMatchesList.CONTENT_URI, null);
        resolver.notifyChange(TableMessageList.CONTENT_URI, null);
        resolver.notifyChange(TablePeople.CONTENT_URI, null);
        resolver.notifyChange(TableFollowHistory.CONTENT_URI, null);
        resolver.notifyChange(TablePost.CONTENT_URI, null);
        resolver.notifyChange(TableChat.CONTENT_URI, null);
        resolver.notifyChange(TableNotifycation.CONTENT_URI, null);

    }


}
