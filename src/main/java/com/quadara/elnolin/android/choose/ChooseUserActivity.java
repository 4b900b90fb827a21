/*
 * Runs the share-a-group screen, a two-page pager of chats and friends where the user picks users
 * and groups and then sends each of them a share-group chat message. Selection state lives in
 * UtilsFactory.chooseUtils(), which initMaxChoose sizes and clears, and which reports picks back
 * through ChooseUtils.Callback so the "chosen/max" title and the send button follow each one. The
 * daily quota is kept per user in SharedPref: initMaxChoose resets or restores it, and onClick
 * stores what is left after a send. onCreate must build the pager before selecting a tab.
 */
package com.quadara.elnolin.android.choose;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.database.helper.GroupDbHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.push.chat.ChatGroupSender;
import com.quadara.elnolin.android.push.chat.ChatSender;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ChooseUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseUserActivity extends BaseCoordinatorLayoutActivity implements View.OnClickListener,
        ChooseUtils.Callback {
    private ViewPager mMainPager;
    protected TabLayout mTabLayout;
    private ChooseUserAdapter mChooseUserAdapter;
    private TextView mTxtSelectTitle;
    private TextView mTxtSend;
    /**
     * Share quota left for this user today, set by initMaxChoose.
     */
    private int mMaxChoose;
    /**
     * Number of picked targets, copied from chooseUtils on each choose or unchoose callback;
     * starts at 0.
     */
    private int mCurrentChoose;
    /**
     * Id of the group being shared; it goes to both pager pages and into the sent payload as
     * groupID.
     */
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_chat);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.share_to_chat_title);
        // A saved state is read first, so a recreated activity keeps the group id stored in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mGroupId = savedInstanceState.getString("groupid");
        } else {
            mGroupId = getIntent().getStringExtra("groupid");
        }
        mTxtSelectTitle = findViewById(R.id.txt_content);
        mTxtSend = findViewById(R.id.click_content);
        mTxtSend.setText(getString(R.string.send).toUpperCase());
        // Send stays disabled until onChoose reports at least one pick.
        mTxtSend.setEnabled(false);
        findViewById(R.id.click_content).setOnClickListener(this);
        // Runs before the title is built below, so mMaxChoose already holds the quota, e.g. "0/5"
        // for a quota of 5.
        initMaxChoose();

        mTabLayout = (TabLayout) findViewById(R.id.tab_host);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int i = tab.getPosition();
                // Tab positions match pager pages, 0 for chats and 1 for friends; any other
                // position is ignored.
                switch (i) {
                    case 0:
                        mMainPager.setCurrentItem(0);
                        break;
                    case 1:
                        mMainPager.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The pager must exist before a tab is selected, because selecting tab 1 below calls
        // onTabSelected, which uses mMainPager.
        initViewPage();
        mTabLayout.removeAllTabs();
        // Tabs are added unselected so the explicit select of tab 1 is what fires the listener and
        // shows the friends page, matching the pager's start page.
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.chat).toUpperCase()), false);
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.friends).toUpperCase()), false);
        mTabLayout.getTabAt(1).select();
        mTxtSelectTitle.setText(mCurrentChoose + "/" + mMaxChoose);
        // From here on chooseUtils reports each pick through onChoose and onUnChoose; onDestroy
        // unregisters this activity.
        UtilsFactory.chooseUtils().registerCallBack(this);

    }

    @Override
    protected void onDestroy() {
        if (mChooseUserAdapter != null) {
            mChooseUserAdapter.destroy();
        }
        UtilsFactory.chooseUtils().unregisterCallBack(this);
        super.onDestroy();
    }

    @Override
    public void onChoose(String id, boolean isGroup) {
        // The count is read back from chooseUtils instead of being adjusted by one, so the title
        // shows the real total, e.g. 2 picks under a quota of 5 gives "2/5" and enables send.
        mCurrentChoose = UtilsFactory.chooseUtils().getCount();
        mTxtSelectTitle.setText(mCurrentChoose + "/" + mMaxChoose);
        mTxtSend.setEnabled(mCurrentChoose > 0);
    }

    @Override
    public void onUnChoose(String id, boolean isGroup) {
        mCurrentChoose = UtilsFactory.chooseUtils().getCount();
        mTxtSelectTitle.setText(mCurrentChoose + "/" + mMaxChoose);
        mTxtSend.setEnabled(mCurrentChoose > 0);
    }

    @Override
    public int getHeadLayout() {
        return R.layout.layout_text;
    }

    public void initViewPage() {
        mMainPager = (ViewPager) findViewById(R.id.share_viewpager);
        mMainPager.setOffscreenPageLimit(2);
        // The group id is handed to the adapter so both pages receive it in their arguments.
        mChooseUserAdapter = new ChooseUserAdapter(getSupportFragmentManager(), mGroupId);
        mMainPager.setAdapter(mChooseUserAdapter);
        mMainPager.setCurrentItem(1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("groupid", mGroupId);
        super.onSaveInstanceState(outState);
    }

    // Resets the daily share quota when a new day starts, otherwise restores what is left of it
    private void initMaxChoose() {

        // Whole days since the timestamp's epoch, taking the value as milliseconds and dividing by
        // 86,400,000, e.g. 172,800,000 gives day 2; the divisor is computed in int and fits.
        long currentDay = UtilsFactory.timestampUtils().getTime() / (1000 * 3600 * 24);

        // A day index different from the stored one grants a fresh quota from the
        // share_group_one_day resource and stores it together with the new day.
        if (currentDay != SharedPref.getLastShareGroupDay(this, getMyUserIdNotNull())) {
            mMaxChoose = getResources().getInteger(R.integer.share_group_one_day);
            SharedPref.setShareGroupCount(this, getMyUserIdNotNull(), mMaxChoose);
            SharedPref.setLastShareGroupDay(this, getMyUserIdNotNull(), currentDay);
        } else {
            // On the same day the quota left by earlier sends is used, e.g. a quota of 5 with 2
            // already sent gives 3.
            mMaxChoose = SharedPref.getShareGroupCount(this, getMyUserIdNotNull());
        }
        UtilsFactory.chooseUtils().setMaxChoose(mMaxChoose);
        // Picks left in chooseUtils are cleared so the count starts at zero under the new maximum.
        UtilsFactory.chooseUtils().clear();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The tutorial dialog is shown once: the flag is set right after showing it, so later
        // starts skip it even if the dialog was never confirmed.
        if (!SharedPref.getShareGroupTutorial(this)) {
            DialogTools.showMessageDialog(this, R.string.choose_user_tutorial, 0, R.string.i_understand, new MessageDialogFragment.IListener() {
                @Override
                public void onClick(DialogFragment dialog, boolean isPositive) {
                    if (isPositive) {
                        dialog.dismissAllowingStateLoss();
                    }
                }
            }, R.mipmap.ic_remind);
            SharedPref.setShareGroupTutorial(this, true);
        }
    }

    /**
     * Records the share in the local MessageListCache for one target so its chat entry reflects
     * the share; the flags passed are the same for every call and the result is always true.
     */
    public boolean updateMessage(MediaChatType type, String content, String id, boolean isGroup) {
        MessageListCache cache = MessageListCache.getInstance(getApplicationContext(), getMyUserId());
        cache.set(id, type, content, isGroup, true, false);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_content:
                // Without a network nothing is sent, and the selection and quota stay as they are.
                if (!UtilsFactory.tools().isNetworkAvailable()) {
                    UtilsFactory.tools().showToast(R.string.connection_timeout);
                    return;
                }
                // Sending also needs at least one pick; mCurrentChoose is the count last reported
                // by chooseUtils.
                if (mChooseUserAdapter.getItem(0) != null && mChooseUserAdapter.getItem(1) != null && mCurrentChoose > 0) {
                    GroupDbHelper groupDb = GroupDbHelper.getInstance(this);
                    GroupFullBean bean = groupDb.getGroupBean(mGroupId);
                    // When the group is not in the local database, nothing is sent, the quota
                    // is unchanged and the screen stays open.
                    if (bean != null) {
                        List<String> uids = UtilsFactory.chooseUtils().getSelectUid();
                        List<String> group = UtilsFactory.chooseUtils().getSelectGroupId();
                        String groupNid = bean.getGroup_nid();
                        String title = bean.getName();
                        String latLng = bean.getPOI();
                        String groupUrl = bean.getImageurl();
                        // The sent text carries the group's group_nid, while the local chat list
                        // stores the separate default share text.
                        String content = getString(R.string.share_group_content, groupNid);
                        String contentSaved = getString(R.string.share_group_default_content);
                        // Payload attached to every message as JSON through setDict; one string is
                        // built and shared by all targets.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("groupID", mGroupId);
                        map.put("location", latLng);
                        map.put("groupName", title);
                        map.put("avatarURL", groupUrl);
                        map.put("type", "70");
                        map.put("isNotice", "1");
                        String json = UtilsFactory.elnolinMapsUtils().toJsonString(map);
                        // Direct chats: one ChatEntity per picked user, each with its own randon()
                        // call, with the local list updated for each user before the whole batch
                        // is sent in one call.
                        if (uids != null && uids.size() > 0) {
                            ChatSender sender = ChatSender.getInstance(this);
                            int size = uids.size();
                            List<ChatEntity> arrayList = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                String uid = uids.get(i);
                                ChatEntity chat = new ChatEntity(getMyUserId());
                                chat.setUid(uid);
                                chat.setMessage(content);
                                chat.randon();
                                chat.setDict(json);
                                chat.setChatType(MediaChatType.SHARE_GROUP);
                                chat.setShareGroupId(mGroupId);
                                arrayList.add(chat);
                                updateMessage(MediaChatType.SHARE_GROUP, contentSaved, uid, false);
                            }
                            sender.sendChat(arrayList);
                        }


                        // Group chats follow the same steps, keyed by group id and sent through
                        // ChatGroupSender.
                        if (group.size() > 0) {
                            int size = group.size();
                            ChatGroupSender sender = ChatGroupSender.getInstance(this);
                            List<ChatEntity> arrayList = new ArrayList<>();

                            for (int i = 0; i < size; i++) {
                                String uid = group.get(i);
                                ChatEntity chat = new ChatEntity(getMyUserId());
                                chat.setGroupId(uid);
                                chat.setMessage(content);
                                chat.randon();
                                chat.setDict(json);
                                chat.setShareGroupId(mGroupId);
                                chat.setChatType(MediaChatType.SHARE_GROUP);
                                arrayList.add(chat);
                                updateMessage(MediaChatType.SHARE_GROUP, contentSaved, uid, true);
                            }
                            sender.sendChat(arrayList);
                        }
                        // Quota left is the day's quota minus this send, e.g. 5 with 2 picks
                        // stores 3, which initMaxChoose reads back later the same day.
                        SharedPref.setShareGroupCount(this, getMyUserIdNotNull(), mMaxChoose - mCurrentChoose);
                        UtilsFactory.tools().showToast(R.string.share_success);
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_share_group_to_chat_success);
                        // The screen closes only after a send; onDestroy then releases the adapter
                        // and unregisters the callback.
                        finish();
                    }
                }
                break;
        }
    }
}
