/*
 * Adds a comment to a post before the server confirms it. createComment builds both the server
 * request and a local IPostComment. run puts that comment into the post's comment cache and raises
 * the post's comment count, then doRequest sends it synchronously. On success the local comment
 * takes the server id and created time, and its flag goes from 1 to 0; on failure a toast is shown
 * and the comment is removed from the cache. createComment must run before run(), since both run()
 * and doRequest read mRequest and comment.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.post.Comment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.CommentDetail;
import com.quadara.elnolin.android.cache.IPostComment;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.cache.PostCommentCache;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

import retrofit2.Response;

public class PostCommentAddRequest extends BaseRequest {

    private Comment.AddReq mRequest;

    private IPostComment comment;
    private long timestamp;

    /**
     * uid goes into the request's setUid and the comment's setPostUid. isYang becomes the request
     * type, while postType goes into the JSON detail and the local comment's type.
     */
    public void createComment(final long pid, final long uid, final String content, final String name,
                              final int postType, final int type, final long atUid,
                              final String originalContent, final String imageUrl, int isYang) {
        mRequest = new Comment.AddReq();
        mRequest.setPid(pid);
        mRequest.setUid(uid);
        mRequest.setAtUid(atUid);
        mRequest.setImageUrl(imageUrl);
        mRequest.setType(isYang);

        // The text, the @ name and the post type are packed into one JSON string as the request
        // content, while the local comment keeps the plain text.
        CommentDetail detail = new CommentDetail();
        detail.content = content;
        detail.atName = name;
        detail.type = postType;
        String json = UtilsFactory.elnolinMapsUtils().toJson(detail);
        mRequest.setContent(json);

        comment = new IPostComment();
        // The local clock time orders the comment in the cache until doRequest overwrites it with
        // the server's created time.
        timestamp = UtilsFactory.timestampUtils().getTime();
        comment.setToProfileName(name);
        String uidString = UtilsFactory.accountUtils().getUid();
        // The author uid falls back to 0 when no account uid is stored.
        if (!TextUtils.isEmpty(uidString)) {
            comment.setUid(NumberUtils.getLong(uidString));
        } else {
            comment.setUid(0);
        }
        comment.setCreateTime(timestamp);
        comment.setPostUid(uid);
        comment.setType(postType);
        comment.setContent(content);
        comment.setToUser(atUid);
        comment.setPostId("" + pid);
        comment.setFlag(1);
        if (!TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
            // Name and avatar come from the cached profile when one exists and otherwise from the
            // account's stored profile fields; with no uid, neither is set.
            Profile.Extend extend = PeopleCache.getInstance(mAppContext)
                    .getFromDBCache(UtilsFactory.accountUtils().getUid(), false);
            if (extend != null) {
                comment.setName(extend.getName());
                comment.setImageUrl(extend.getAvatar());
            } else {
                comment.setName(UtilsFactory.accountUtils().getProfileName());
                comment.setImageUrl(UtilsFactory.accountUtils().getProfileImage());
            }
        }

        if (!TextUtils.isEmpty(originalContent)) {
            mRequest.setOriginalContent(originalContent);
            comment.setOriginComment(originalContent);
        }
    }

    @Override
    public void run() {
        // This runs before super.run(), so the comment and the raised count appear before the
        // server answers.
        PostCommentCache.createPosstCommentCache(mAppContext, "" + mRequest.getPid()).add(comment, false);
        //update comment number
        PostPresenter.getInstace(mAppContext).addComment(mRequest.getPid());

        super.run();
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Comment.AddRsp>> response = mServiceV2.addPostComment(mRequest).execute();
            if (response(response)) {
                comment.setId(response.body().getData().getId());
                comment.setCreateTime(response.body().getData().getCreatedTime());
                // The flag goes from 1, set in createComment, to 0 once the server has returned an
                // id, and itemChange updates the cached entry in place.
                comment.setFlag(0);
                PostCommentCache.createPosstCommentCache(mAppContext, "" + mRequest.getPid()).itemChange(comment);
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }



    @Override
    protected void success() {
        super.success();
    }

    @Override
    protected void failure() {
        super.failure();
        // Removes the comment that run added to the cache, using the same pid key.
        UtilsFactory.tools().showToast(R.string.failed_and_try_resend);
        PostCommentCache.createPosstCommentCache(mAppContext, "" + mRequest.getPid()).remove(comment);
    }
}
