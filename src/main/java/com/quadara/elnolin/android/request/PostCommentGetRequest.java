/*
 * Fetches one page of a post's comments from the v2 service and writes them into that post's
 * comment cache. It then notifies observers of the people and comment tables. setRequest must be
 * called before the request runs, because doRequest reads mRequest without a null check. A
 * last-comment id of zero marks the first page, which replaces the cached comments instead of
 * appending to them. After a non-empty page, the getters report how many comments arrived and the
 * id and creation time of the last one, which a caller can pass as the cursor for the next page.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Comment;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.CommentDetail;
import com.quadara.elnolin.android.cache.IPostComment;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.cache.PostCommentCache;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.database.table.TablePostComment;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PostCommentGetRequest extends BaseRequest {

    private Comment.ListReq mRequest;
    /**
     * Both values are taken from the final comment of the latest non-empty page. An empty page
     * leaves the previous values in place.
     */
    private long returnLastId, returnLastTimestamp;
    /**
     * This is the size of the latest non-empty page. It stays at its previous value, initially 0,
     * when a page comes back empty.
     */
    private int returnNumber;

    public int getReturnNumber() {
        return returnNumber;
    }

    public long getReturnLastId() {
        return returnLastId;
    }

    public long getReturnLastTimestamp() {
        return returnLastTimestamp;
    }

    public void setRequest(Comment.ListReq request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        try {
            // Paging is by cursor rather than by page number: lastCid is the id of the last
            // comment already held, and 0 requests the first page.
            Call<DataResponse<Comment.ListRsp>> call = mServiceV2.getPostCommentList(mRequest.getLastCid(),
                    mRequest.getLimit(), mRequest.getPid());
            Response<DataResponse<Comment.ListRsp>> response = call.execute();
            // The body is read only when response(...) accepts the reply; otherwise the request
            // reports failure.
            if (response(response)) {
                List<Comment> comments = response.body().getData().getList();
                // An empty first page means the post has no comments left, so its cache is cleared.
                if (mRequest.getLastCid() == 0 && (comments == null || comments.isEmpty())) {
                    // The comment cache is keyed by the post id turned into a string, so each post
                    // has its own cache.
                    PostCommentCache.createPosstCommentCache(mAppContext, mRequest.getPid() + "").clear();
                    mAppContext.getContentResolver().notifyChange(TablePostComment.CONTENT_URI, null);
                }
                if (comments != null) {
                    if (comments.size() > 0) {
                        returnNumber = comments.size();
                        PostCommentCache postCommentCache = PostCommentCache.createPosstCommentCache(mAppContext,
                                mRequest.getPid() + "");
                        // On the first page the cache is emptied before adding, so comments from
                        // an earlier load are not mixed in. Later pages append to what is already
                        // there.
                        if (mRequest.getLastCid() == 0) {
                            postCommentCache.clear();
                        }
                        for (Comment comment : comments) {

                            IPostComment iPostComment = new IPostComment();

                            // Content is parsed as a JSON CommentDetail carrying a type, the text
                            // and the name of the profile being replied to. If parsing throws, the
                            // raw string is kept as type 0 text. Empty content leaves both content
                            // and type unset.
                            if (!TextUtils.isEmpty(comment.getContent())) {
                                try {
                                    CommentDetail commentDetail = UtilsFactory.elnolinMapsUtils().fromJson(comment.getContent(), CommentDetail.class);
                                    iPostComment.setType(commentDetail.type);
                                    iPostComment.setContent(commentDetail.content);
                                    iPostComment.setToProfileName(commentDetail.atName);
                                } catch (Exception e) {
                                    iPostComment.setContent(comment.getContent());
                                    iPostComment.setType(0);
                                }

                            }

                            // Each commenter's name and avatar are also written to the shared
                            // people cache by uid. This is why the people table is notified after
                            // the loop.
                            PeopleCache.getInstance(mAppContext).setName(comment.getUid() + "", comment.getName());
                            PeopleCache.getInstance(mAppContext).setProfileImage(comment.getUid() + "", comment.getAvatar());


                            iPostComment.setId(comment.getCid());
                            iPostComment.setCreateTime(comment.getCreatedTime());
                            iPostComment.setName(comment.getName());
                            iPostComment.setImageUrl(comment.getAvatar());
                            iPostComment.setUid(comment.getUid());
                            iPostComment.setPostId("" + mRequest.getPid());
                            iPostComment.setFlag(0);
                            postCommentCache.add(iPostComment, false);
                            // These are overwritten on every pass, so after the loop they hold the
                            // last comment in server order. For example, comments with cids 50, 49
                            // and 48 leave returnLastId at 48.
                            returnLastId = iPostComment.getId();
                            returnLastTimestamp = iPostComment.getCreateTime();
                        }

                        mAppContext.getContentResolver().notifyChange(TablePeople.CONTENT_URI, null);
                        mAppContext.getContentResolver().notifyChange(TablePostComment.CONTENT_URI, null);

                    }
                }
                // Success is reported for any accepted reply, including an empty page.
                success();
            }else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
