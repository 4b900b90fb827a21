/*
 * Holds the views of one notification row and turns taps on it into screen launches. When a
 * NotificationBean is bound, its type code picks the destination through the onItem and
 * on...ItemClick helpers, which read uid, post or group ids from that bean. When no bean is bound,
 * the row acts as a category entry and opens NotificationActivity for a type derived from
 * position. The bean and position fields are package-visible and must be set by the binding code
 * before a tap, and clearData resets the row for reuse.
 */
package com.quadara.elnolin.android.notification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.chat.GroupChatActivity;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.groupcreate.GroupMemberActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.profileoptions.LevelInfoActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

public class NotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    Context context;
    CustomImageView avatar;
    ImageView videoView;
    TextView description;
    TextView date;
    CustomTextView mTxtCount;
    CustomImageView mImageAction;
    /**
     * Row index used only when bean is null; onClick sends position + 1 as the type extra.
     */
    int position;
    /**
     * Null marks a category row rather than a single notification; onClick branches on this.
     */
    NotificationBean bean;

    /**
     * The row, the avatar and the action icon share this listener, and onClick tells them apart by
     * comparing view ids.
     */
    public NotificationHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        avatar = (CustomImageView) itemView.findViewById(R.id.notification_avatar_image);
        videoView = (ImageView) itemView.findViewById(R.id.image_play);
        description = (TextView) itemView.findViewById(R.id.notification_detail);
        date = (TextView) itemView.findViewById(R.id.notification_date);
        mTxtCount = (CustomTextView) itemView.findViewById(R.id.txt_read_count);
        mImageAction = (CustomImageView) itemView.findViewById(R.id.image_action);
        mImageAction.setOnClickListener(this);
        avatar.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void onItemProfileClick() {
        // Sender ids that are system accounts or not above zero open nothing; this avatar path is
        // the only one here that also records an analytics event.
        if (!PeopleDBHelper.getInstance(context).checkIsSystem(bean.getUid()) && bean.getUid() > 0) {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_notification_user_profile);
            ProfileMainActivity.start(context, String.valueOf(bean.getUid()));
        }
    }

    public void onItemClick() {
        // Same guard as the avatar path, but with no analytics event.
        if (!PeopleDBHelper.getInstance(context).checkIsSystem(bean.getUid()) && bean.getUid() > 0) {
            ProfileMainActivity.start(context, String.valueOf(bean.getUid()));
        }
    }

    public void onPostItemClick() {
        PostDetailActivity.startPostDetail(context, bean.getPost_id(), -1, false);
    }

    public void onGroupMemberItemClick() {
        GroupMemberActivity.GroupMemberStartScreen(context, bean.getGroup_id());
    }

    public void onGroupInfoItemClick() {
        GroupInfoActivity.startGroupInfoScreen(context, bean.getGroup_id());
    }

    public void onCharmItemClick() {
    }

    public void onMyCharmItemClick() {
    }

    public void onChatListItemClick() {
        MainScreenActivity.startChat(context);
    }

    public void onGroupChatItemClick() {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_chat_screen);
        GroupChatActivity.startChat(context, bean.getGroup_id());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == itemView.getId()) {
            if (bean != null) {
                // Type codes not listed here do nothing. Code 32 opens the group chat directly
                // without the analytics event that code 36 sends through onGroupChatItemClick.
                switch (bean.getType()) {
                    case 1:
                    case 90:
                    case 3:
                        onItemClick();
                        break;
                    case 4:
                    case 5:
                    case 6:
                        onPostItemClick();
                        break;
                    case 31:
                    case 40:
                    case 41:
                        onGroupMemberItemClick();
                        break;
                    case 32:
                        GroupChatActivity.startChat(context, bean.getGroup_id());
                        break;
                    case 34:
                    case 35:
                        onGroupInfoItemClick();
                        break;
                    case 36:
                        onGroupChatItemClick();
                        break;
                    case 37: {
                        // The level page is for the signed-in account, not the notification
                        // sender, and is given that account's stored score.
                        String uid = UtilsFactory.accountUtils().getUid();
                        LevelInfoActivity.startLevelPage(context, uid, LevelBenefitUtils.getInstance(context,uid).getScore());
                        break;
                    }
                    case 80: {
                        // No uid extra is added here, unlike the other profile launches, which
                        // pass the sender id.
                        Intent intent = new Intent(context, ProfileMainActivity.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 81:
                        onMyCharmItemClick();
                        break;
                    case 82:
                        onCharmItemClick();
                        break;
                }
            } else {
                // The unread badge is hidden before leaving. For example, the row at position 0
                // opens NotificationActivity with type 1.
                mTxtCount.setText("");
                mTxtCount.setVisibility(View.GONE);
                Intent intent = new Intent(context, NotificationActivity.class);
                intent.putExtra("type",position+1);
                // NEW_TASK lets startActivity succeed when the context given to this holder is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (view.getId() == avatar.getId()) {
            if (bean != null) {
                // A notification that carries a group id opens the group info screen from the
                // avatar; otherwise the sender's profile opens, subject to the system-account
                // guard.
                if (TextUtils.isEmpty(bean.getGroup_id())) {
                    onItemProfileClick();
                } else {
                    onGroupInfoItemClick();
                }
            }
        } else if (view.getId() == mImageAction.getId()) {
            // The action icon opens a chat only for type 1 entries whose sender the local people
            // database reports as having liked you.
            if (bean != null && bean.getType() == 1
                    && PeopleDBHelper.getInstance(context).checkLikedYou("" + bean.getUid())) {
                ChatActivity.startChat(context, "" + bean.getUid());
            }
        }
    }

    /**
     * After this call bean is null, so a tap before the next bind takes the category branch of
     * onClick. setImageResource(0) clears the avatar image.
     */
    public void clearData() {
        description.setText("");
        date.setText("");
        mTxtCount.setText("");
        avatar.setImageResource(0);
        mTxtCount.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        bean = null;
    }
}
