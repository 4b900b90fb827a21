/*
 * Holds a comment row whose more action asks to confirm deleting the comment. On confirm it logs
 * an owner or non-owner analytics event and removes the comment from the post's comment cache.
 * setPostId and setComment supply the post and comment that a confirmed delete acts on, and an
 * avatar tap only logs analytics.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.IPostComment;
import com.quadara.elnolin.android.cache.PostCommentCache;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.post.newpost.BaseCommentHolder;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class CommentNewHolder extends BaseCommentHolder {
    private PopupWindow mCommentMorePopWindow;
    private String mUid;
    private IPostComment mPostComment;
    protected long postId;
    protected boolean isMySelf;

    /**
     * isMySelf picks which analytics event a confirmed delete sends.
     */
    public CommentNewHolder(View view, boolean isMySelf, String mUid) {
        super(view);
        this.isMySelf = isMySelf;
    }


    public void setPostId(long postId) {
        this.postId = postId;
    }

    /**
     * Until a comment is set, confirming a delete sends analytics and closes the dialog but
     * removes nothing.
     */
    public void setComment(IPostComment comment) {
        this.mPostComment = comment;

    }

    @Override
    public void onMoreHolderClick() {
        // Nothing is shown when there is no top activity.
        FragmentActivity fa = ActivityManager.getInstance().getTopFragmentActivity();
        if (fa == null) {
            return;
        }
        DialogTools.showConfirmDialog(fa, R.string.delete_comment_hint, R.string.delete, new ConformDialogFragment.IListener() {
            @Override
            public void onConfirm(ConformDialogFragment dialogFragment) {
                if (isMySelf) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_detail_owner_deletecomment);
                } else {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_detail_deletecomment);
                }
                dialogFragment.dismiss();
                if (mPostComment != null) {
                    // The cache is keyed by the post id as text, so post 42 uses "42". postId
                    // stays 0 until setPostId is called.
                    PostCommentCache cache = PostCommentCache.createPosstCommentCache(mContext, postId + "");
                    cache.remove(mPostComment);
                }
            }
        });
    }


    @Override
    public void onAvatarHolderClick() {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_detail_other_profile);
    }

}
