/*
 * Comment row that extends BaseCommentHolder with a popup menu offering delete, plus analytics for
 * avatar taps. Tapping more inflates the menu with only delete visible. Delete closes the popup,
 * asks for confirmation, sends an analytics event chosen by isMySelf, and passes the comment,
 * database and post ids to the listener.
 */
package com.quadara.elnolin.android.post.newpost;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class CommentHolder extends BaseCommentHolder implements View.OnClickListener {
    protected long postId;
    private PopupWindow mCommentMorePopWindow;
    private String mUid;
    protected boolean isMySelf;
    public CommentHolder(View itemView, boolean isMe, String uid) {
        super(itemView);
        isMySelf = isMe;
    }
    /**
     * Must be set before the more menu is used, because the delete callback takes postId from
     * here.
     */
    public void setPostId(long id) {
        postId = id;
    }

    @Override
    public void onMoreHolderClick() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_item_more, (ViewGroup) itemView, false);
        View containerOf =v.findViewById(R.id.hide_and_report_container);
        View delete = v.findViewById(R.id.delete);
        containerOf.setVisibility(View.GONE);
        delete.setVisibility(View.VISIBLE);

        // The ids are captured when the menu opens, so the confirm callback deletes the comment
        // shown at that moment even if the holder is rebound.
        final int fDbId = db_id;
        final long fCommentId = commentId;
        final long fPostId = postId;

        delete.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is assigned below before it is shown, so it exists by the time this
                // tap can happen.
                mCommentMorePopWindow.dismiss();
                FragmentActivity fragmentActivity = ActivityManager.getInstance().getTopFragmentActivity();
                if (fragmentActivity == null) {
                    return;
                }
                DialogTools.showConfirmDialog(fragmentActivity, R.string.confirm_delete_post_comment, R.string.yes, R.mipmap.icon_remove, new ConformDialogFragment.IListener() {
                    @Override
                    public void onConfirm(ConformDialogFragment fragment) {
                        if (isMySelf) {
                            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_detail_owner_deletecomment);
                        } else {
                            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_detail_deletecomment);
                        }
                        fragment.dismiss();
                        // Deletion itself is left to the listener; without one, confirming only
                        // sends analytics and closes the dialog.
                        if (mListener != null) {
                            mListener.onCommentDelete(fCommentId, fDbId, fPostId);
                        }
                    }
                });

            }
        });

        mCommentMorePopWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCommentMorePopWindow.setFocusable(true);
        mCommentMorePopWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable with a background set lets taps outside the popup
        // close it.
        mCommentMorePopWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), ""));
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        // Anchored at the screen's top-end corner at the row's on-screen y position, so the menu
        // lines up with the tapped comment.
        mCommentMorePopWindow.showAtLocation(itemView,
                Gravity.TOP | Gravity.END,
                0, location[1]);
    }

    @Override
    public void onAvatarHolderClick() {
        // Only sends the analytics event for opening another user's profile.
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_detail_other_profile);
    }
}
