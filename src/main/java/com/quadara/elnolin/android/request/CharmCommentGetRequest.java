/*
 * Fetches a page of comments for a charm and mirrors it into the local comment table. On an
 * accepted response the first page (offset 0) clears previously synced rows. The stored comment
 * total is then replaced by the server's, and each comment is updated or inserted by its server
 * id, with its author saved to the people table. Observers of both tables are notified afterwards.
 * After completion, getReturnSum and getHasMore read the kept response to report the page size and
 * whether more pages exist.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.CommentDetail;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableCharmComment;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.charm.Comment;
import com.quadara.elnolin.commons.http.entity.charm.GetCommentList;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CharmCommentGetRequest extends BaseRequest{
    private GetCommentList.Request mRequest;
    /**
     * Holds the last accepted response; it is reset to null whenever the server rejects the call
     * or the network fails.
     */
    private DataResponse<GetCommentList.Response> mResponse;
    public void setRequest(GetCommentList.Request request) {
        mRequest = request;
    }


    /**
     * Returns 0 before any response, after a failure, or when the list is absent. Otherwise it
     * returns the number of comments in this page.
     */
    public int getReturnSum() {
        if (null == mResponse || null == mResponse.getData().getCommentsList()) {
            return 0;
        }
        return mResponse.getData().getCommentsList().size();
    }
    /**
     * Returns false before any response or after a failure, so callers stop paging.
     */
    public boolean getHasMore() {
        if (null == mResponse) {
            return false;
        }
        return mResponse.getData().isHasMore();
    }

    @Override
    protected void doRequest() {
        mService.getCharmCommentLists(mRequest, new retrofit.Callback<DataResponse<GetCommentList.Response>>() {
            @Override
            public void success(DataResponse<GetCommentList.Response> dataResponse, Response response) {
                if (CharmCommentGetRequest.this.dataResponse(dataResponse)) {

                    mResponse = dataResponse;

                    List<Comment> commentList = dataResponse.getData().getCommentsList();
                    if (null != commentList) {
                        // Only rows with flag 0, meaning synced, are removed on the first page.
                        // Unsent rows (flag 1) and rows pending deletion (flag 2) survive the
                        // refresh.
                        if (mRequest.getOffset() == 0) {
                            mAppContext.getContentResolver().delete(TableCharmComment.CONTENT_URI,
                                    "charm_uid" + " = " + mRequest.getCharmUid() + " and " +
                                            "flag" + " =  " + 0 + " ", null);
                        }
                        // The server's total overwrites the stored count rather than adjusting it.
                        CharmDbHelper.getInstance(mAppContext).updateCommentNum("" + mRequest.getCharmUid(),
                                mResponse.getData().getCommentsSum());
                        if (commentList.size() > 0) {
                            for (Comment comment : commentList) {
                                ContentValues values = new ContentValues();
                                // Content is parsed as CommentDetail JSON. If parsing fails, the
                                // raw string is stored with type 0. Empty content leaves the type,
                                // content and mention columns unset.
                                if (!TextUtils.isEmpty(comment.getContent())) {
                                    try {
                                        CommentDetail commentDetail = UtilsFactory.elnolinMapsUtils().fromJson(comment.getContent(), CommentDetail.class);
                                        values.put("type", commentDetail.type);
                                        values.put("content", commentDetail.content);
                                        values.put("to_profile_name", commentDetail.atName);
                                    } catch (Exception e) {
                                        values.put("content", comment.getContent());
                                        values.put("type", 0);
                                    }
                                }
                                // The author's name and avatar are saved for every comment,
                                // whether the comment is new or already stored.
                                PeopleDBHelper.getInstance(mAppContext).insertOrUpdateItem(false, comment.getUid() + "",
                                        comment.getName(), comment.getAvatar());
                                values.put("charm_comment_id", comment.getId());
                                // The server timestamp is converted from seconds to milliseconds,
                                // so 1500 becomes 1500000.
                                values.put("create_time", comment.getCreatedTimestamp() * 1000L);
                                values.put("uid", comment.getUid());
                                values.put("charm_uid", mRequest.getCharmUid());
                                values.put("flag", 0);
                                // Looking up the server id decides between update and insert, so a
                                // repeated page does not duplicate rows. If the query returns a
                                // null cursor, the comment is skipped.
                                Cursor cursor = mAppContext.getContentResolver().query(TableCharmComment.CONTENT_URI, null,
                                        TableCharmComment.getQueryColumn("charm_comment_id") + " = " +
                                                comment.getId(), null, null);
                                if (null != cursor) {
                                    if (cursor.moveToFirst()) {
                                        mAppContext.getContentResolver().update(TableCharmComment.CONTENT_URI, values,
                                                "charm_comment_id" + " = " + comment.getId(), null);
                                    } else {
                                        // The avatar is preloaded only for comments not already
                                        // stored.
                                        ImageCreater.getImageBuilder(mAppContext, ImageCreater.SIZE_SMALL)
                                                .preloadImage(comment.getAvatar());
                                        mAppContext.getContentResolver().insert(TableCharmComment.CONTENT_URI, values);
                                    }
                                    cursor.close();
                                }
                            }
                        }

                        mAppContext.getContentResolver().notifyChange(TablePeople.CONTENT_URI, null);
                        mAppContext.getContentResolver().notifyChange(TableCharmComment.CONTENT_URI, null);
                    }
                    // Success is signalled even when the response carried no comment list.
                    CharmCommentGetRequest.this.success();
                } else {
                    mResponse = null;
                    CharmCommentGetRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                CharmCommentGetRequest.this.failure();
            }
        });
    }
}
