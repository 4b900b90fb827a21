/*
 * Pages the signed-in account's block list down from the server and mirrors it into the local
 * block table. run skips the request when the saved sync time is close to the current time,
 * otherwise it asks for rows after that time. success deletes rows that no longer block in either
 * direction and updates or inserts the others. It then either asks for the next page from the
 * newest time seen, or finishes, and stores the sync time after each page.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableBlock;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;

import java.util.List;

import retrofit.RetrofitError;

public class GetBlockUsersListRequest extends BaseRequest implements retrofit.Callback<DataResponse<GetBlockUsersListRequest.Response>> {

    private String mUid;
    private Request mRequest;
    /**
     * Start of the window being fetched: the saved sync time on entry, moved forward to each
     * page's newest updatedTime while paging.
     */
    private long mLastRequestTime;

    @Override
    public void run() {
        // The uid is read on every run, and an empty uid makes run return without a request and
        // without calling success or failure.
        mUid = UtilsFactory.accountUtils().getUid();
        if(!TextUtils.isEmpty(mUid)) {
            mLastRequestTime = SharedPref.getLastBlockUserTime(mAppContext, mUid);
            // Example: saved time 10000 and current time 11500 give 1500, which is not above 2000,
            // so no request is sent.
            if (UtilsFactory.timestampUtils().getTime() - mLastRequestTime > 2000) {
                mRequest = new Request();
                mRequest.exclisiveStartTime = mLastRequestTime;
                super.run();
            }else{
                // A recent sync is reported as success, so listeners continue as if the list were
                // current.
                success();
            }
        }
    }

    @Override
    protected void doRequest() {
        mService.syncBlockUsersList(mRequest, this);
    }

    @Override
    public void success(DataResponse<Response> dataResponse, retrofit.client.Response response) {
        if(dataResponse(dataResponse)){
            if(dataResponse.getData().blockList != null){
                List<Response.BlockUser> list = dataResponse.getData().blockList;
                // Starts at the window start, so a page with no newer rows leaves the time
                // unchanged; rows updated at 150 and 120 after a start of 100 end at 150.
                long lastEvaluatedTime = mLastRequestTime;
                if(list.size() > 0){
                    Uri uri;
                    for(Response.BlockUser blockUser : list){
                        // neither side blocks any more: drop the local block row
                        if(!(blockUser.blocked || blockUser.blockYou)){
                            mAppContext.getContentResolver().delete(TableBlock.CONTENT_URI,
                                    "uid = ? and my_uid = ?",
                                    new String[]{blockUser.uid + "", mUid});
                            // Unblocked rows also move the time forward, so the next page starts
                            // after them.
                            if(blockUser.updatedTime > lastEvaluatedTime){
                                lastEvaluatedTime = blockUser.updatedTime;
                            }
                        }else {
                            if (!TextUtils.isEmpty(mUid)) {
                                // The cursor only decides between update and insert below, and it
                                // is closed once the row is written.
                                Cursor cursor = BlockDbHelper.getInstance(mAppContext).
                                        queryBlock(blockUser.uid + "", mUid, null);
                                ContentValues cv = new ContentValues();
                                // add uid-->name,image, in people table
                                PeopleDBHelper.getInstance(mAppContext).insertOrUpdateItem(
                                        false, blockUser.uid + "", blockUser.name, blockUser.profileImageUrl);
                                // blockYou is stored in block_you and blocked in block.
                                int youCanSend = (blockUser.blockYou) ? 1 : 0;
                                int youCanReceive = (blockUser.blocked) ? 1 : 0;
                                cv.put("block_you", youCanSend);
                                cv.put("block", youCanReceive);
                                if(blockUser.updatedTime > lastEvaluatedTime){
                                    lastEvaluatedTime = blockUser.updatedTime;
                                }
                                if (cursor != null) {
                                    // An existing row for this uid and my_uid pair is updated;
                                    // otherwise my_uid and uid are added so the new row has its
                                    // keys.
                                    if (cursor.getCount() > 0) {
                                        // UPDATE
                                        uri = TableBlock.CONTENT_URI;
                                        mAppContext.getContentResolver().update(uri, cv,
                                                "uid = ? and my_uid = ?",
                                                new String[]{blockUser.uid + "", mUid});
                                    } else {
                                        // INSERT
                                        cv.put("my_uid", mUid);
                                        cv.put("uid", blockUser.uid);
                                        mAppContext.getContentResolver().insert(TableBlock.CONTENT_URI, cv);
                                    }
                                    BlockDbHelper.getInstance(mAppContext).clearDatabaseByBlock(blockUser.uid+"",
                                            mUid,false);
                                    cursor.close();
                                }
                            }
                        }
                    }
                }
                boolean hasMore = dataResponse.getData().hasMore;
                if(hasMore){
                    // The next page starts after the newest updatedTime seen, and the field is
                    // kept in step so later pages compare against it.
                    mRequest.exclisiveStartTime = lastEvaluatedTime;
                    mLastRequestTime = lastEvaluatedTime;
                    doRequest();
                }else{
                    // On the last page the server's lastEvaluatedTime replaces the locally
                    // computed maximum.
                    lastEvaluatedTime = dataResponse.getData().lastEvaluatedTime;
                    success();
                }
                // Saved right after the next page is requested, so progress from this page remains
                // even if that page later fails.
                SharedPref.setLastBlockUserTime(mAppContext, mUid, lastEvaluatedTime);
                // Observers are notified once per page, not once per row.
                BlockDbHelper.getInstance(mAppContext).notifyDatabaseByBlock();
            }else{
                // A null blockList is reported as success(), and nothing is saved.
                success();
            }
            return;
        }
        // Reached only when dataResponse rejects the envelope; a page that passes returns above.
        failure();
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        failure();
    }

    public class Response{
        public List<BlockUser> blockList;
        public long lastEvaluatedTime;
        public boolean hasMore;

        public class BlockUser{
            /**
             * True when the local user blocks this uid.
             */
            boolean blocked;
            /**
             * True when this uid blocks the local user.
             */
            boolean blockYou;
            long uid;
            long updatedTime;
            String profileImageUrl;
            String name;
        }
    }
    public class Request{
        /**
         * Rows strictly after this time are requested; run and the paging step set it.
         */
        long exclisiveStartTime;
        int limit;
    }
}
