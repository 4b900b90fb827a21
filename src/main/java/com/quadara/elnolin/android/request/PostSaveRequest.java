/*
 * Saves or unsaves a post. The constructor sets the local save state to 1 or 0 right away, and on
 * unsave removes the post from the saved list, before any request step. createRequest keeps a
 * static list of post ids with a pending request and returns null for a post already in it.
 * doRequest removes the id from that list. success and failure show a toast that matches the
 * direction, save or remove.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.framwork.post.PostSavePresenter;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class PostSaveRequest extends BaseRequest {
    private long postId;
    private boolean save;
    private long postUserId;
    /**
     * This list is created on first use and shared by all instances. An id stays in it from
     * createRequest until doRequest runs.
     */
    private static List<Long> mPostIds;

    PostSaveRequest(long postUserId, long postId, boolean save) {
        this.postId = postId;
        this.save = save;
        this.postUserId = postUserId;
        PostPresenter.getInstace(mAppContext).saveChange(postId, save ? 1 : 0);
        if (!save) {
            PostSavePresenter.getInstance(mAppContext).remove(postId);
        }
    }

    /**
     * Returns null when a request for the same post id is still pending, so callers must check for
     * null.
     */
    public static PostSaveRequest createRequest(long postUserId, long postId, boolean save) {
        if (mPostIds == null) {
            mPostIds = new ArrayList<>();
        }
        if (mPostIds.contains(postId)) {
            return null;
        } else {
            mPostIds.add(postId);
            return new PostSaveRequest(postUserId, postId, save);
        }
    }

    @Override
    protected void doRequest() {
        // Long.valueOf is needed so that remove(Object) is called rather than remove(int), which
        // would treat the id as a list index.
        if (mPostIds != null) mPostIds.remove(Long.valueOf(postId));
    }

    @Override
    protected void success() {
        super.success();
        UtilsFactory.tools().showToast(save ? R.string.save_success : R.string.remove_success);
    }

    @Override
    protected void failure() {
        super.failure();
        UtilsFactory.tools().showToast(save ? R.string.save_failure : R.string.remove_failure);
    }

}
