/*
 * Deletes a charm comment, both locally and on the server. create(cursor) builds a request from an
 * existing table row and sets createFromDb, while setRequest supplies the uid, local row id and
 * server request for a fresh delete. If the comment has a server id, a background task marks the
 * row with flag 2, lowers the count unless createFromDb is set, and calls the server. The row is
 * removed only when the server confirms. Without a server id, the local row is removed straight
 * away. Every path ends in success, including network failure.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;
import android.database.Cursor;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.table.TableCharmComment;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.charm.DeleteComment;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CharmCommentDeleteRequest extends BaseRequest{
    private DeleteComment.Request mRequest;
    /**
     * Local charm_id of the row; it is used only when there is no server id. create(cursor) leaves
     * it at 0.
     */
    private int db_id;
    private String mUid;
    /**
     * Becomes part of the server call's key. It is taken from the row's create_time in create, or
     * refreshed to the current time for a fresh delete.
     */
    private long time;
    boolean createFromDb ;
    /**
     * The cursor must already be positioned on a row that has the charm_comment_id, create_time
     * and charm_uid columns.
     */
    public static CharmCommentDeleteRequest create(Cursor cursor) {
        long comment_id =  cursor.getLong(cursor.getColumnIndex("charm_comment_id"));
        long create_time =  cursor.getLong(cursor.getColumnIndex("create_time"));
        String uid = cursor.getString(cursor.getColumnIndex("charm_uid"));


        CharmCommentDeleteRequest request = new CharmCommentDeleteRequest();
        request.createFromDb = true;
        request.mRequest = new DeleteComment.Request();
        request.mRequest.setId(comment_id);
        request.time = create_time;
        request.mUid = uid;


        return request;
    }

    public void setRequest(String mUid, int db_id, DeleteComment.Request request) {
        mRequest = request;
        this.db_id = db_id;
        this.mUid = mUid;
    }


    @Override
    protected void doRequest() {

        // A positive id means the comment exists on the server. Otherwise it was never sent, and
        // only the local row needs removing.
        if (null != mRequest && mRequest.getId() > 0) {
            ExecutorCreator.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    //be delete
                    if (!createFromDb) {
                        // Flag 2 keeps the row in the table, marked as deleted, until the server
                        // confirms. The new create_time is stored alongside it.
                        ContentValues values = new ContentValues();
                        values.put("flag", 2);
                        // Refreshing time here makes the stored create_time and the key sent below
                        // use the same value.
                        time = UtilsFactory.timestampUtils().getTime();
                        values.put("create_time", time);
                        mAppContext.getContentResolver().update(TableCharmComment.CONTENT_URI, values,
                                "charm_comment_id" + " = " + mRequest.getId(), null);

                        CharmDbHelper.getInstance(mAppContext).updateCommentNumByOffset(mUid, -1);
                        mAppContext.getContentResolver().notifyChange(TableCharmComment.CONTENT_URI, null);
                    }


                    // The key is the account uid followed by time, for example "1001" and 1500
                    // give "10011500".
                    mService.deleteCharmComment(UtilsFactory.accountUtils().getUid()+time, mRequest,
                            new retrofit.Callback<DataResponse<DeleteComment.Response>>() {
                                @Override
                                public void success(DataResponse<DeleteComment.Response> updatePasswordResponseDataResponse, Response response) {
                                    // responseNToast from BaseRequest judges the response. If it
                                    // rejects it, the row stays flagged 2 but success is still
                                    // signalled.
                                    if (responseNToast(updatePasswordResponseDataResponse)) {
                                        mAppContext.getContentResolver().delete(TableCharmComment.CONTENT_URI,
                                                "charm_comment_id" + " = " + mRequest.getId(), null);
                                        mAppContext.getContentResolver().notifyChange(TableCharmComment.CONTENT_URI, null);
                                    }
                                    CharmCommentDeleteRequest.this.success();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // A network failure is also reported as success, leaving the
                                    // row flagged 2.
                                    CharmCommentDeleteRequest.this.success();
                                }
                            });
                }
            });

        }else {
            // This path runs synchronously on the calling thread: it deletes by local charm_id,
            // lowers the count and signals success.
            mAppContext.getContentResolver().delete(TableCharmComment.CONTENT_URI, "charm_id"
                    + " = " + db_id, null);
            mAppContext.getContentResolver().notifyChange(TableCharmComment.CONTENT_URI, null);
            CharmDbHelper.getInstance(mAppContext).updateCommentNumByOffset(mUid, -1);
            success();
        }
    }
}
