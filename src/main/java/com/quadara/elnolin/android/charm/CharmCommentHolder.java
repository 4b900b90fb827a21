/*
 * Binds one charm comment row; the more action asks the top activity to confirm and then reports
 * the deletion to the listener, and avatar clicks do nothing.
 */
package com.quadara.elnolin.android.charm;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.post.newpost.BaseCommentHolder;

public class CharmCommentHolder extends BaseCommentHolder {
    protected String mProfileUid;

    public CharmCommentHolder(View itemView) {
        super(itemView);
    }

    public void setCharmUid(String uid) {
        mProfileUid = uid;
    }

    @Override
    public void onMoreHolderClick() {
        // The ids are copied at click time, so the confirm acts on the comment shown when it was
        // tapped even if the holder is rebound while the dialog is open.
        final int fDbId = db_id;
        final long fCommentId = commentId;
        FragmentActivity currentActivity = ActivityManager.getInstance().getTopFragmentActivity();
        // With no FragmentActivity on top, no dialog is shown and nothing is deleted.
        if (currentActivity == null)
            return;
        DialogTools.showConfirmDialog(currentActivity, R.string.delete_charm_comment_hint, R.string.yes, R.mipmap.icon_remove, new ConformDialogFragment.IListener() {
            @Override
            public void onConfirm(ConformDialogFragment dialog) {
                dialog.dismiss();
                // Without a listener, confirming only closes the dialog.
                if (mListener != null) {
                    mListener.onCommentDelete(fCommentId, fDbId, 0L);
                }
            }
        });
    }

    @Override
    public void onAvatarHolderClick() {

    }
}
