/*
 * Shows five notification toggles, each an icon whose selected state mirrors a stored on/off flag
 * read through UtilsFactory.notificationTools() by string key. A tap in onClick reads the stored
 * flag and writes its inverse. It then updates the icon, calls MessageReceiveService.changeMute,
 * and sends an analytics event. Two icons act as masters: the timeline toggle enables or disables
 * the like and follow icons, and the chat toggle does the same for the greeting icon. onCreate
 * must set every selected state before applying the master rules, because those rules read the
 * icons' selected state.
 */
package com.quadara.elnolin.android.options;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.pushmessage.MessageReceiveService;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

/**
 * The activity is its own click listener, so a single onClick switches on view id for all five
 * icons.
 */
public class NotificationSettingActivity extends BaseCoordinatorLayoutActivity implements
    View.OnClickListener {
    /**
     * Selected means the matching notification kind is on; the key for each icon appears both here
     * in onCreate and in onClick.
     */
    private ImageView mCompatTimeLineAll;
    private ImageView mCompatPostLike;
    private ImageView mCompatProfileFollow;
    private ImageView mCompatPersonal;
    private ImageView mCompatGreeting;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        setTitle("");
        // The hint text gets a hollow rounded outline drawable built from the blue colour and two
        // dimension resources.
        View groupTextView = findViewById(R.id.txt_notification_group_hint);
        Drawable colorDrawable = DrawableColorUtil
            .getHollowRoundColorDrawable(this, R.color.blue, R.dimen.padding_1dp,
                                         R.dimen.padding_4dp, 0);
        groupTextView.setBackground(colorDrawable);
        mCompatTimeLineAll = (ImageView) findViewById(R.id.settings_all);
        mCompatPostLike = (ImageView) findViewById(R.id.settings_like);
        mCompatProfileFollow = (ImageView) findViewById(R.id.settings_follow);
        mCompatPersonal = (ImageView) findViewById(R.id.settings_personal);
        mCompatGreeting = (ImageView) findViewById(R.id.settings_greeting);
        // Initial selected states come from storage, so the keys here must match the keys written
        // in onClick.
        mCompatTimeLineAll.setSelected(UtilsFactory.notificationTools().isEnableNotif("timeline_notif"));
        mCompatPostLike.setSelected(UtilsFactory.notificationTools().isEnableNotif("like_notif"));
        mCompatProfileFollow
            .setSelected(UtilsFactory.notificationTools().isEnableNotif("follow_notif"));
        mCompatPersonal.setSelected(UtilsFactory.notificationTools().isEnableNotif("chat_notif"));
        // Greeting is read through isEnableGreetingNotif, both here and in onClick, though it is
        // written with setItemNotification like the others.
        mCompatGreeting.setSelected(UtilsFactory.notificationTools().isEnableGreetingNotif("nonfriends_notif"));

        mCompatTimeLineAll.setOnClickListener(this);
        mCompatPostLike.setOnClickListener(this);
        mCompatProfileFollow.setOnClickListener(this);
        mCompatPersonal.setOnClickListener(this);
        mCompatGreeting.setOnClickListener(this);
        // These calls read isSelected(), so they must come after the selected states above are
        // loaded; with timeline off, the like and follow icons start disabled.
        changeTimeLine(mCompatTimeLineAll.isSelected());
        changeChat(mCompatPersonal.isSelected());
    }

    /**
     * Despite its name, resId is a flag; false disables the like and follow icons so they stop
     * delivering taps while timeline notifications are off.
     */
    private void changeTimeLine(boolean resId) {
        mCompatPostLike.setEnabled(resId);
        mCompatProfileFollow.setEnabled(resId);
    }

    /**
     * Same rule for chat: the greeting icon only accepts taps while chat notifications are on.
     */
    private void changeChat(boolean resId) {
        mCompatGreeting.setEnabled(resId);
    }

    /**
     * Each case trusts the stored flag rather than the icon state. It writes the inverse before
     * calling changeMute, so the service sees the new value.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_all: {
                // Example: if the stored value is true, false is written, like and follow are
                // disabled, the icon is deselected, and the close event is sent.
                boolean enable = UtilsFactory.notificationTools().isEnableNotif("timeline_notif");
                UtilsFactory.notificationTools()
                    .setItemNotification("timeline_notif", !enable);
                changeTimeLine(!enable);
                mCompatTimeLineAll.setSelected(!enable);
                MessageReceiveService.changeMute(this);

                // Events are chosen by the old value: previously enabled means the user just
                // turned it off.
                UtilsFactory.analyticsUtils().sendAnalytics(
                        enable ? R.string.g_analytics_close_timeline_notifycation
                               : R.string.g_analytics_open_timeline_notifycation);
            }
            break;
            case R.id.settings_like: {
                boolean enable = UtilsFactory.notificationTools().isEnableNotif("like_notif");

                // Here the icon is updated before storage; either order gives the same result,
                // since both use !enable.
                mCompatPostLike.setSelected(!enable);
                UtilsFactory.notificationTools()
                    .setItemNotification("like_notif", !enable);
                MessageReceiveService.changeMute(this);

                UtilsFactory.analyticsUtils().sendAnalytics(
                        enable ? R.string.g_analytics_TL_like_Notifition_Close
                               : R.string.g_analytics_TL_like_Notifition_Open);

            }
            break;
            case R.id.settings_personal: {
                boolean enable = UtilsFactory.notificationTools().isEnableNotif("chat_notif");

                UtilsFactory.notificationTools()
                    .setItemNotification("chat_notif", !enable);
                MessageReceiveService.changeMute(this);

                UtilsFactory.analyticsUtils().sendAnalytics(
                        enable ? R.string.g_analytics_close_all_chat_notifycation
                               : R.string.g_analytics_open_all_chat_notifycation);

                // Turning chat off also disables the greeting icon.
                changeChat(!enable);
                mCompatPersonal.setSelected(!enable);
            }
            break;
            case R.id.settings_greeting: {
                boolean enable = UtilsFactory.notificationTools().isEnableGreetingNotif("nonfriends_notif");
                mCompatGreeting.setSelected(!enable);
                UtilsFactory.notificationTools()
                        .setItemNotification("nonfriends_notif", !enable);
                MessageReceiveService.changeMute(this);

               UtilsFactory.analyticsUtils().sendAnalytics(
                       enable ? R.string.g_analytics_close_greeting_chat_notifycation
                              : R.string.g_analytics_open_greeting_chat_notifycation);
            }
            break;
            case R.id.settings_follow: {
                boolean enable = UtilsFactory.notificationTools().isEnableNotif("follow_notif");
                mCompatProfileFollow.setSelected(!enable);
                UtilsFactory.notificationTools()
                    .setItemNotification("follow_notif", !enable);
                MessageReceiveService.changeMute(this);
                // The follow toggle sends the same event whichever way it was switched.
                UtilsFactory.analyticsUtils().sendAnalytics(
                        R.string.g_analytics_notification_TL_follow);
            }
            break;

        }
    }

    /**
     * Supplies the header layout used by the base activity.
     */
    @Override public int getHeadLayout() {
        return R.layout.setting_notifytitle;
    }
}
