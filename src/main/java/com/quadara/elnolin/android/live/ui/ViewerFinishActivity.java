/*
 * Shows a viewer the end-of-broadcast screen for one host. It takes the room and host ids from the
 * launching intent or from saved state, fills in the host's name and avatar from the people cache,
 * and offers profile, chat or close actions. onCreate must read the ids before it binds views and
 * loads the profile, because both the cache lookup and the end-live event use hostId. A later
 * UserEvent for the same host reloads the profile and redraws through the same updateData path.
 */
package com.quadara.elnolin.android.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;
import com.quadara.elnolin.android.manager.event.UserEvent;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.DrawableUtils;
import com.quadara.elnolin.android.widget.AvatarImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewerFinishActivity extends BaseActivity {

    private static final String BUNDLE_ROOM_ID = "bundle_room_id";
    private static final String BUNDLE_HOST_ID = "bundle_host_id";

    private long                          hostId;
    private long                          roomId;
    private Profile.Extend                hostProfile;

    @BindView(R.id.img_bg) ImageView imgBg;
    @BindView(R.id.img_close) ImageView imgClose;
    @BindView(R.id.image_avatar) AvatarImageView imageAvatar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_chat) TextView tvChat;

    /**
     * Entry point for callers. Both ids travel as long extras under the bundle keys that onCreate
     * reads back.
     */
    public static void startScreen(Context context, long roomId, long hostId) {
        Intent intent = new Intent(context, ViewerFinishActivity.class);
        intent.putExtra(BUNDLE_ROOM_ID, roomId);
        intent.putExtra(BUNDLE_HOST_ID, hostId);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved state wins over the intent. Missing intent extras fall back
        // to 0.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getLong(BUNDLE_ROOM_ID);
            hostId = savedInstanceState.getLong(BUNDLE_HOST_ID);
        } else {
            roomId = getIntent().getLongExtra(BUNDLE_ROOM_ID, 0);
            hostId = getIntent().getLongExtra(BUNDLE_HOST_ID, 0);
        }
        setContentView(R.layout.activity_viewer_finish);
        ButterKnife.bind(this);
        // Cache keys are strings, so the host id is converted by concatenation, e.g. 42 becomes
        // "42". The result may be null, which updateData tolerates.
        hostProfile = PeopleCache.getInstance(this).getFromDBCache(hostId + "", true);
        tvChat.setBackground(DrawableUtils.getRoundColorDrawable(this, R.color.primary, R.dimen.padding_200dp));
        updateData();
        // Posts the end-live event with the host id boxed as a Long, once per creation, recreation
        // included.
        LiveRequestEvent.Build().post(LiveRequestEvent.EVENT_END_LIVE, Long.valueOf(hostId));
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // Stores both ids so that a recreated activity restores the same host and room instead of
        // reading the intent again.
        outState.putLong(BUNDLE_HOST_ID, hostId);
        outState.putLong(BUNDLE_ROOM_ID, roomId);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.image_avatar, R.id.img_close, R.id.tv_chat}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_avatar:
                ProfileMainActivity.start(this, hostId + "");
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_chat:
                // Starting the chat also closes this screen, unlike the avatar path, which leaves
                // it under the profile screen.
                ChatActivity.startChat(this, hostId + "");
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(UserEvent event) {
        // Only events for this screen's host trigger a reload, and the id is compared as a decimal
        // string.
        if (event.getUid().equals(hostId + "")) {
            hostProfile = PeopleCache.getInstance(this).getFromDBCache(hostId + "", false);
            updateData();
        }
    }

    private void updateData() {
        // With no cached profile, the avatar and name views keep what the layout gave them.
        if (hostProfile != null) {
            ImageCreater.getImageBuilder(this, ImageCreater.SIZE_SMALL).displayCircleImage(
                    imageAvatar, hostProfile.getAvatar());
            tvName.setText(hostProfile.getName());
        }
    }
}
