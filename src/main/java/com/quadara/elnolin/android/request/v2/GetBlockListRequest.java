/*
 * Pulls block-list changes made since a stored timestamp and applies them to the local block
 * table. A user blocked in either direction is saved to the people database and upserted with both
 * flags. Any other user has its row deleted. The newest updated time seen becomes the cursor.
 * While the server reports more data, doRequest calls itself with the advanced cursor. success()
 * fires only after the last page, and failure() fires on any bad reply or IOException.
 */
package com.quadara.elnolin.android.request.v2;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableBlock;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class GetBlockListRequest extends BaseRequest {

    /**
     * Cursor for the incremental fetch. Zero means it is not loaded yet, so the first run reads it
     * from SharedPref for the current uid.
     */
    private long lastBlockTime;

    @Override
    protected void doRequest() {
        if (lastBlockTime == 0) {
            lastBlockTime = SharedPref.getLastBlockUserTime(mAppContext, UtilsFactory.accountUtils().getUid());
        }
        try {
            Response<DataResponse<Account.ListBlockRsp>> response = mServiceV2.updateBlockList(lastBlockTime).execute();
            if (response(response)) {
                String uid = UtilsFactory.accountUtils().getUid();

                List<Account.BlockUser> blockUsers = response.body().getData().getBlockList();
                // lastTime only moves forward. It starts at the cursor and takes any larger
                // updated time, so a cursor of 100 with users at 150 and 120 ends at 150.
                long lastTime = lastBlockTime;
                if (blockUsers.size() > 0) {
                    for (Account.BlockUser user : blockUsers) {
                        // A row is kept if the current user blocked this user or this user blocked
                        // the current user.
                        if (user.isBlocked() || user.isBlockYou()) {
                            if (!TextUtils.isEmpty(uid)) {
                                ContentValues values;
                                Cursor blockCursor = BlockDbHelper.getInstance(mAppContext).queryBlock("" + user.getUid(), uid, null);
                                values = new ContentValues();
                                // The name and avatar go to the people database before the block
                                // row is written.
                                PeopleDBHelper.getInstance(mAppContext).insertOrUpdateItem(false, "" + user.getUid(), user.getName(), user.getAvatar());
                                values.put("block_you", user.isBlockYou() ? 1 : 0);
                                values.put("block", user.isBlocked() ? 1 : 0);
                                if (user.getUpdatedTime() > lastTime) {
                                    lastTime = user.getUpdatedTime();
                                }

                                if (blockCursor != null) {
                                    // For an existing row only the two flags change. A new row
                                    // also gets the owner and target uids so the insert carries
                                    // its keys.
                                    if (blockCursor.getCount() > 0) {
                                        mAppContext.getContentResolver().update(TableBlock.CONTENT_URI, values,
                                                "uid = ? and my_uid = ?",
                                                new String[] {"" + user.getUid(), uid});

                                    } else {
                                        values.put("my_uid", uid);
                                        values.put("uid", user.getUid());
                                        mAppContext.getContentResolver().insert(TableBlock.CONTENT_URI, values);
                                    }
                                    // BlockDbHelper.clearDatabaseByBlock runs for every kept user,
                                    // after its row is written, whenever a cursor was returned.
                                    BlockDbHelper.getInstance(mAppContext).clearDatabaseByBlock("" + user.getUid(), uid, false);
                                    blockCursor.close();
                                }

                            }

                        } else {
                            // With neither flag set, the pair's row is deleted, and its updated
                            // time still advances the cursor.
                            mAppContext.getContentResolver().delete(TableBlock.CONTENT_URI,
                                    "uid = ? and my_uid = ?",
                                    new String[] {"" + user.getUid(), uid});
                            if (user.getUpdatedTime() > lastTime) {
                                lastTime = user.getUpdatedTime();
                            }
                        }
                    }
                }

                if (!response.body().getData().isHasMore()) {
                    lastBlockTime = lastTime;
                    success();
                } else {
                    lastBlockTime = lastTime;
                    // The recursive call runs before this call's save and notify lines. Saves
                    // therefore happen from the last page back to the first. Each one stores the
                    // same final cursor, because lastBlockTime is a field that the deeper calls
                    // have already advanced.
                    doRequest();
                }

                SharedPref.setLastBlockUserTime(mAppContext, uid, lastBlockTime);
                BlockDbHelper.getInstance(mAppContext).notifyDatabaseByBlock();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
