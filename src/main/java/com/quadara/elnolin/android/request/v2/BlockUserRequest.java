/*
 * Blocks a user on the server and then mirrors that block locally. setData must run first: it
 * builds the request and, for the signed-in user, a block-table row holding the block flag, both
 * uids, the name and avatar when present, and a timestamp. On a successful reply doRequest writes
 * that row, notifies observers of the block table, and removes the target's chats, message entry,
 * chat list and friend entry before calling success(). On an unsuccessful reply or an IOException
 * it calls failure().
 */
package com.quadara.elnolin.android.request.v2;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.FriendCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.table.TableBlock;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class BlockUserRequest extends BaseRequest {
    private Account.BlockReq req;
    private ContentValues values;
    private String mUid;

    public void setData(long uid, String avatar,String name) {
        req = new Account.BlockReq();
        req.setTarget(uid);

        values = new ContentValues();
        mUid = UtilsFactory.accountUtils().getUid();
        // Row values are filled only when a local uid is known. With no uid, values stays empty
        // and doRequest skips all local database work, but it still calls success() after a good
        // reply.
        if (!TextUtils.isEmpty(mUid)) {
            values = new ContentValues();
            values.put("block", 1);
            values.put("uid", "" + uid);
            values.put("my_uid", mUid);
            if (!TextUtils.isEmpty(name)) {
                values.put("name", name);
            }
            if (!TextUtils.isEmpty(avatar)) {
                values.put("avatar", avatar);
            }
            values.put("timestamp", UtilsFactory.timestampUtils().getTime());
        }
    }

    @Override
    protected void doRequest() {
        // The people cache records the block before the server answers, so this happens even when
        // the call then fails.
        PeopleCache.getInstance(mAppContext).onBlock("" + req.getTarget());
        try {
            if (response(mServiceV2.blockUser(req).execute())) {
                if (!TextUtils.isEmpty(mUid)) {

                    // Looks up an existing row for this target and owner pair. A match is updated
                    // in place and no match leads to an insert, so the pair gets no second row. A
                    // null cursor writes nothing.
                    Cursor blockCursor = BlockDbHelper.getInstance(mAppContext).queryBlock("" + req.getTarget(), mUid, null);
                    if(blockCursor != null) {
                        if (blockCursor.moveToFirst()) {
                            mAppContext.getContentResolver().update(TableBlock.CONTENT_URI, values,
                                    "uid = ? and my_uid = ?",
                                    new String[] {"" + req.getTarget(), mUid});
                        }
                        else {
                            mAppContext.getContentResolver().insert(TableBlock.CONTENT_URI, values);
                        }
                        blockCursor.close();
                    }
                    // Observers are notified even when the cursor was null and no row was written.
                    mAppContext.getContentResolver().notifyChange(TableBlock.CONTENT_URI, null);

                    // Every id here is the target's uid as decimal text, for example 42 becomes
                    // "42", matching how the caches and tables key users.
                    ChatDBHelper.getInstance(mAppContext).deleteByUserId("" + req.getTarget(), mUid);
                    MessageListCache.getInstance(mAppContext, mUid).remove("" + req.getTarget());
                    // A chat list cache may not exist for this pair, so it is cleared only when
                    // found.
                    ChatListCache listCache = ChatListCache.getListCache("" + req.getTarget(), mUid);
                    if (listCache != null) {
                        listCache.clear();
                    }
                    FriendCache.getCache(mAppContext, mUid).remove("" + req.getTarget());
                }
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
