/*
 * Posts a comment on a charm optimistically. createComment builds both the server request and a
 * local row flagged 1, meaning not yet sent. run inserts that row and raises the charm's comment
 * count before the network call. On success the row is rewritten with the server id and flag 0; on
 * failure the count increase is undone and the row is deleted. createComment must be called before
 * run, since run and doRequest both use the request and values it builds.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.CommentDetail;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.table.TableCharmComment;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.charm.AddComment;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CharmCommentAddRequest extends BaseRequest{
    private AddComment.Request mRequest;
    /**
     * Set in createComment and reused twice: as the local row's create_time, and as part of the
     * key passed with the server call.
     */
    private long timestamp;
    private ContentValues values;
    /**
     * The comment text, mention name and type are serialized to JSON as a CommentDetail for the
     * server. The local row keeps them as separate columns, with charmUid stored as the given
     * string.
     */
    public void createComment(String charmUid, String content,String atname, int type, long toUid, String compressPic) {
        mRequest = new AddComment.Request();
        mRequest.setCharmUid(NumberUtils.getLong(charmUid));
        mRequest.setAtUid(toUid);
        CommentDetail commentDetail = new CommentDetail();
        commentDetail.content = content;
        commentDetail.atName = atname;
        commentDetail.type = type;
        mRequest.setContent(UtilsFactory.elnolinMapsUtils().toJson(commentDetail));

        values = new ContentValues();
        timestamp = UtilsFactory.timestampUtils().getTime();
        values.put("to_profile_name", atname);
        String uid = UtilsFactory.accountUtils().getUid();
        // Without a logged-in uid the row is stored with uid 0.
        if (!TextUtils.isEmpty(uid))
            values.put("uid", NumberUtils.getLong(uid));
        else {
            values.put("uid", 0);
        }

        values.put("create_time", timestamp);
        values.put("type", type);
        values.put("content", content);
        values.put("to_user", toUid);


        values.put("charm_uid", charmUid);
        //没有发送 先加到本地显示
        values.put("flag", 1);
    }


    /**
     * When true, run skips the local insert and the count increase, and failure skips the count
     * decrease.
     */
    boolean createFromDb = false;
    /**
     * Local row id, or -1 when no row was inserted or its id could not be parsed. With -1, the
     * success update matches no row and failure deletes nothing.
     */
    long db_id = -1;

    @Override
    public void run() {
        Uri uri = null;
        if (!createFromDb) {
            uri = mAppContext.getContentResolver().insert(TableCharmComment.CONTENT_URI, values);
            if (null != uri) {
                try {
                    // The inserted row's id is the last path segment of the returned URI; for
                    // example, ".../17" gives 17.
                    db_id = Long.parseLong(uri.getLastPathSegment());
                }catch (Exception e) {

                }
            }
            // The +1 here is reversed by the -1 in failure, so the shown count stays in step with
            // the local rows.
            CharmDbHelper.getInstance(mAppContext).updateCommentNumByOffset("" + mRequest.getCharmUid(), 1);
            mAppContext.getContentResolver().notifyChange(TableCharmComment.CONTENT_URI, null);
        }
        super.run();
    }

    @Override
    protected void doRequest() {
        // The first argument joins the account uid and the creation timestamp, for example "1001"
        // and 1500 give "10011500".
        mService.addCharmComment(UtilsFactory.accountUtils().getUid()+timestamp, mRequest,
                new retrofit.Callback<DataResponse<AddComment.Response>>() {
                    @Override
                    public void success(DataResponse<AddComment.Response> dataResponse, Response response) {
                        if (dataResponse(dataResponse)) {

                            ContentValues values = new ContentValues();
                            values.put("flag", 0);
                            values.put("charm_comment_id", dataResponse.getData().getId());
                            // The server timestamp is multiplied by 1000 to get milliseconds, so
                            // 1500 becomes 1500000.
                            values.put("create_time", dataResponse.getData().getCreatedTimestamp() * 1000L);
                            // The row is matched by its local charm_id, not by the new server
                            // comment id.
                            mAppContext.getContentResolver().update(TableCharmComment.CONTENT_URI, values, "charm_id"
                                    + " = " + db_id, null);
                            mAppContext.getContentResolver().notifyChange(TableCharmComment.CONTENT_URI, null);
                            CharmCommentAddRequest.this.success();
                        } else {
                            CharmCommentAddRequest.this.failure();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CharmCommentAddRequest.this.failure();
                    }
                });
    }

    @Override
    protected void success() {
        super.success();
    }

    @Override
    protected void failure() {
        super.failure();
        // A toast is shown on every failure, whether the server rejected the call or the network
        // failed.
        UtilsFactory.tools().showToast(R.string.failed_and_try_resend);
        if (!createFromDb) {
            CharmDbHelper.getInstance(mAppContext).updateCommentNumByOffset("" + mRequest.getCharmUid(), -1);
        }
        // The optimistic row is removed only if its id was obtained in run.
        if (db_id >= 0) {
            mAppContext.getContentResolver().delete(TableCharmComment.CONTENT_URI, "charm_id"
                    + " = " + db_id, null);
            mAppContext.getContentResolver().notifyChange(TableCharmComment.CONTENT_URI, null);
        }

    }
}
