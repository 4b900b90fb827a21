/*
 * Shows one group's detail screen and lets the user dismiss, leave, join or re-request the group,
 * or open its chat, members, admin profile and avatar gallery. On open it shows the GroupCache
 * copy of the group and sends one GetGroupRequest for it. It registers with GroupCache for the
 * group, PeopleCache for the group_uid profile, and MyGroupCache for the user's group list. Each
 * change goes through setData, which fills the views and then calls checkPrimission to set the
 * action button, chat icon, resend link and menu items from membership and role. Join, resend,
 * quit and dismiss requests report back through callbacks that onDestroy unregisters.
 * mGroupFullBean holds the last rendered group, and isRestart and isLoading block clicks during a
 * reload or a request in flight.
 */
package com.quadara.elnolin.android.groupcreate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.chat.GroupChatActivity;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.database.helper.GroupMemberDbHelper;
import com.quadara.elnolin.android.database.helper.GroupSettingDbHelper;
import com.quadara.elnolin.android.database.helper.MessagesListDBHelper;
import com.quadara.elnolin.android.database.helper.MyGroupDbHelper;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.dialog.ShareGroupDialogFragment;
import com.quadara.elnolin.android.gallery.SmoothGalleryActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.GetGroupRequest;
import com.quadara.elnolin.android.request.GetGroupTagsRequest;
import com.quadara.elnolin.android.request.GroupDismissRequest;
import com.quadara.elnolin.android.request.QuitGroupByMyselfRequest;
import com.quadara.elnolin.android.request.UserJoinGroupRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen object serves as click handler for every tappable view, as change listener for
 * GroupCache and PeopleCache, and as list listener for MyGroupCache. Most list events end in
 * checkGroup.
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener, BaseCache.OnChange, IListCallback<String> {

    private ImageView mImgAvatar;
    private ImageView mBtnChat;
    private ImageView mAppbarBackground;

    private TextView mTxtName;
    private TextView mTxtAbout;
    private TextView mTxtLocation;
    private TextView mTxtGroupId;
    private TextView mTxtCreateTime;
    private TextView mTxtAdmin;
    private TextView mTxtRequestNumber;
    private TextView mTxtMember;
    private TextView mTxtResend;
    private TextView mTxtCategory;
    private CustomButtonView mBtnAction;
    private View mLoadView;
    private View mResendLoad;

    private View mGroupLayout;
    private View mAdminLayout;
    private View mAdminIcon;
    private View mMemberLayout;
    private View mMemberIcon;
    private View mShareView;

    private int mMinActionBarSize;
    /**
     * Cap on how many groups the user may be in, read from the max_group resource. Both join paths
     * compare it with the size of the MyGroupCache list before sending a request.
     */
    private int maxGroupNumber;

    /**
     * Pressed and normal half-circle backgrounds built in initView: red for exit or dismiss, blue
     * for a join request, grey for a full group.
     */
    private StateListDrawable stateExit;
    private StateListDrawable stateRequest;
    private StateListDrawable stateFull;

    /**
     * Key for the GroupCache callback and for every request. It is saved in onSaveInstanceState
     * and changed only by onNewIntent.
     */
    private String mGroupID;
    /**
     * Avatar URL of the rendered group, or null when no group is shown. goGallery does nothing
     * while it is empty.
     */
    private String mImageUri;

    private MenuItem mEdit;
    private MenuItem mNotify;

    /**
     * True while a join or resend request is in flight. The action button ignores taps while it is
     * set, so a resend also blocks the action button until it finishes.
     */
    private boolean isLoading;
    private UserJoinGroupRequest joinRequest;
    private QuitGroupByMyselfRequest quitRequest;
    private BaseRequest.Callback joinCallback;
    private BaseRequest.Callback quitCallback;

    /**
     * Timestamp followed by the user id. It survives recreation through the saved bundle and is
     * passed to the quit request.
     */
    private String mSequence;

    private int mBkgImageID;
    /**
     * Last group passed to setData. It is assigned at the end of setData, so inside setData this
     * field still holds the previous group.
     */
    private GroupFullBean mGroupFullBean;

    private BaseRequest mRequest;
    private GroupDismissRequest groupDismissRequest;
    private BaseRequest.Callback dismissCallback;
    private boolean isFull;

    /**
     * True while the "waiting" state shows the resend link. hideResendLoading uses it to pick the
     * resend text colour.
     */
    private boolean isHideResend;
    /**
     * Set only for the duration of onNewIntent's reload. onClick drops every click while it is
     * true.
     */
    private boolean isRestart;

    /**
     * Member count and limit last shown in the member text. Both are zeroed when setData gets
     * null.
     */
    private int mMemberNum;

    private int mMemberLimit;

    /**
     * Grey background with a small offset, used for the disabled "waiting" button.
     */
    private Drawable mSentDraw;
    private BaseRequest.Callback reJoinCallback;
    /**
     * Created with the activity on the main thread, so delayed runnables run on the UI thread.
     * onDestroy clears it.
     */
    private Handler mHandler = new Handler();
    private GetGroupTagsRequest getGroupTagsRequest;

    /**
     * Gates getGroup so a server fetch runs once per group id. onNewIntent sets it back to true.
     */
    private boolean isRefresh = true;

    /**
     * Same as the three-argument form with create set to false, so the share dialog does not open.
     */
    public static void startGroupInfoScreen(Context con, String group_id) {
        startGroupInfoScreen(con, group_id, false);
    }

    /**
     * Passes the id under "groupid" and the create flag under "create". With create true, a
     * first-time onCreate opens the share dialog by itself.
     */
    public static void startGroupInfoScreen(Context con, String group_id, boolean create) {
        Intent intent = new Intent();
        intent.putExtra("groupid", group_id);
        intent.putExtra("create", create);
        intent.setClass(con, GroupInfoActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A fresh sequence is made for every new intent, even when it names the group already
        // shown.
        mSequence = UtilsFactory.timestampUtils().getTime() + getMyUserId();
        String new_id = intent.getStringExtra("groupid");
        // Only a non-empty id that differs from the current one reloads the screen. The same id,
        // or a missing one, keeps the current state.
        if (!TextUtils.isEmpty(new_id) && !new_id.equals(mGroupID)) {
            // Moves the GroupCache subscription from the old id to the new one, so onChange stops
            // firing for the previous group.
            GroupCache.getInstance(getApplicationContext()).removeCallback(mGroupID, this);
            mGroupID = new_id;
            GroupCache.getInstance(getApplicationContext()).registerCallback(mGroupID, this);
            // Hides the admin arrow and disables its row until the new group's data enables them
            // again. The null check covers views that were never bound.
            if (mAdminIcon != null) {
                mAdminIcon.setVisibility(View.INVISIBLE);
                mAdminLayout.setEnabled(false);
            }
            // isRestart wraps the reload so any click during it is dropped. isRefresh is reset so
            // initData sends a new GetGroupRequest for the new id.
            isRestart = true;
            isRefresh = true;
            initData();
            // Shows the cached copy at once. The GetGroupRequest sent by initData is handled
            // elsewhere.
            setData(GroupCache.getInstance(getApplicationContext()).getInMainThread(mGroupID, false));
            isRestart = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);

        if (savedInstanceState != null) {
            mSequence = savedInstanceState.getString("bundle_sequence");
        }

        maxGroupNumber = getResources().getInteger(R.integer.max_group);
        // No saved sequence, either on first launch or when the bundle lacked one, so a new one is
        // built the same way as in onNewIntent.
        if (TextUtils.isEmpty(mSequence)) {
            mSequence = UtilsFactory.timestampUtils().getTime() + getMyUserId();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mGroupLayout = findViewById(R.id.group_head_container);
        // This one-shot listener removes itself before acting, so it runs on the first layout
        // only. It makes the background image 1.2 times the header height; for example, a 500 px
        // header gives a 600 px image.
        mGroupLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mGroupLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mAppbarBackground.getLayoutParams().height = (int) (mGroupLayout.getHeight() * 1.2);
            }
        });

        setTitle(R.string.group_detail);

        // Only the first creation reads the intent. A recreated activity takes the id from the
        // bundle, so the create flag's share dialog does not open again after recreation.
        if (savedInstanceState == null) {
            mGroupID = getIntent().getStringExtra("groupid");

            boolean isCreate = getIntent().getBooleanExtra("create", false);

            if (isCreate) {
                // The runnable is posted, so it runs after onCreate returns and after initView has
                // bound mShareView. The click opens the share dialog for the new group.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShareView.performClick();
                    }
                }, 50);
            }
        } else {
            mGroupID = savedInstanceState.getString("groupid");
        }
        // Without an id the screen closes before any view is bound or any callback is registered.
        if (TextUtils.isEmpty(mGroupID)) {
            finish();
            return;
        }
        initView();

        // The callback is registered before the cached copy is read, and initData then asks the
        // server. Data therefore arrives first from the cache and later through onChange.
        GroupCache.getInstance(getApplicationContext()).registerCallback(mGroupID, this);
        setData(GroupCache.getInstance(getApplicationContext()).getInMainThread(mGroupID, false));

        initData();

        // Changes to the user's group list come back through the IListCallback methods, which
        // reload the group via checkGroup.
        MyGroupCache.getCache(getApplicationContext(), getMyUserId()).registCallback(this);
    }

    /** The group's member limit; a limit of 0 stands for the max_group_member resource value. */
    private int memberLimit(GroupFullBean group) {
        // For example, member_limit 20 gives 20, while member_limit 0 gives the max_group_member
        // resource value.
        return group.getMember_limit() == 0 ? getResources().getInteger(R.integer.max_group_member) : group.getMember_limit();
    }

    /** Closes the dialog and the screen when the request succeeds; on failure the dialog leaves its busy state. */
    private BaseRequest.Callback finishOnSuccess(final ConformDialogFragment dialogFragment) {
        return new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                dialogFragment.dismissAllowingStateLoss();
                GroupInfoActivity.this.finish();
            }

            @Override
            public void onFail() {
                dialogFragment.setState(false);
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onCreate when the activity is recreated.
        outState.putString("groupid", mGroupID);
        outState.putString("bundle_sequence", mSequence);
        super.onSaveInstanceState(outState);
    }

    private void initView() {

        mTxtAbout = (TextView) findViewById(R.id.txt_about);
        mTxtAdmin = (TextView) findViewById(R.id.txt_administrator);
        mTxtCreateTime = (TextView) findViewById(R.id.txt_create_time);
        mTxtGroupId = (TextView) findViewById(R.id.txt_group_id);
        mTxtLocation = (TextView) findViewById(R.id.txt_location);
        mTxtName = (TextView) findViewById(R.id.txt_name);
        mTxtMember = (TextView) findViewById(R.id.txt_members);
        mTxtCategory = (TextView) findViewById(R.id.value);

        mBtnAction = (CustomButtonView) findViewById(R.id.btn_action);
        mBtnChat = (ImageView) findViewById(R.id.img_chat);

        mTxtResend = (TextView) findViewById(R.id.txt_resend);
        mTxtRequestNumber = (TextView) findViewById(R.id.txt_request_number);
        mLoadView = findViewById(R.id.waitver_loading);
        mResendLoad = findViewById(R.id.resend_loading);

        mAppbarBackground = (ImageView) findViewById(R.id.group_big_bg);
        mImgAvatar = (ImageView) findViewById(R.id.img_head_portrait);
        mAdminIcon = findViewById(R.id.img_admin);
        mAdminLayout = findViewById(R.id.layout_administrator);
        mShareView = findViewById(R.id.img_share);
        // The share icon stays hidden until setData runs. Both setData branches make it visible.
        mShareView.setVisibility(View.INVISIBLE);
        mAdminLayout.setOnClickListener(this);

        mMemberLayout = findViewById(R.id.layout_members);
        mMemberIcon = findViewById(R.id.img_members);
        mMemberLayout.setOnClickListener(this);

        mBtnAction.setOnClickListener(this);
        mBtnChat.setOnClickListener(this);
        mTxtResend.setOnClickListener(this);
        mImgAvatar.setOnClickListener(this);
        mShareView.setOnClickListener(this);

        Drawable norDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.red);
        Drawable preDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.group_left_pressed);

        // The pressed entry is added before the WILD_CARD entry because StateListDrawable uses the
        // first state that matches. With WILD_CARD first, the pressed look would never show.
        stateExit = new StateListDrawable();
        stateExit.addState(new int[]{android.R.attr.state_pressed}, preDrawable);
        stateExit.addState(StateSet.WILD_CARD, norDrawable);


        norDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.blue);
        preDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.blue_dark);

        stateRequest = new StateListDrawable();
        stateRequest.addState(new int[]{android.R.attr.state_pressed}, preDrawable);
        stateRequest.addState(StateSet.WILD_CARD, norDrawable);

        norDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.grey_d7);
        preDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.grey_89);

        stateFull = new StateListDrawable();
        stateFull.addState(new int[]{android.R.attr.state_pressed}, preDrawable);
        stateFull.addState(StateSet.WILD_CARD, norDrawable);

        // Reused for every "waiting" state. The category chip builds its own blue copy with the
        // same offset.
        mSentDraw = DrawableColorUtil.getHalfCircleDrawableOffset(this, R.color.grey_d7, R.dimen.padding_1dp, 0);
    }

    @Override
    public void onClick(View v) {
        // Clicks made while onNewIntent swaps groups are dropped, so no action uses a half-updated
        // mGroupID or mGroupFullBean.
        if (isRestart) return;
        switch (v.getId()) {
            case R.id.img_share:
                ShareGroupDialogFragment fragment = new ShareGroupDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("groupid", mGroupID);
                fragment.setArguments(bundle);
                try {
                    fragment.show(getSupportFragmentManager(), null);
                } catch (Exception e) {
                }
                break;
            case R.id.txt_resend:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_info_resend_click);
                // At the group cap the user gets only a warning dialog, and no request is sent.
                if (MyGroupCache.getCache(getApplicationContext(), getMyUserId()).getList().size() >= maxGroupNumber) {
                    DialogTools.showMessageDialog(GroupInfoActivity.this, R.string.dialog_group_member_max_for_user, 0, R.string.ok, new MessageDialogFragment.IListener() {
                        @Override
                        public void onClick(DialogFragment fragment, boolean ok) {
                            if (ok) {
                                fragment.dismissAllowingStateLoss();
                            }
                        }
                    }, R.mipmap.icon_group_warning);
                    return;
                }
                // Resend reuses the join request object. Unlike the join path, it takes the group
                // name from the name TextView and sets no request_uid.
                showResendLoading();
                if (joinRequest == null) {
                    joinRequest = new UserJoinGroupRequest();
                }
                GroupOperationBean operationBean = new GroupOperationBean();
                operationBean.setGroup_id(mGroupID);
                operationBean.setGroup_uid(NumberUtils.getLong(mGroupFullBean.getGroup_uid()));
                operationBean.setGroup_name(mTxtName.getText().toString());
                operationBean.setUid(getTheUserId());
                joinRequest.setRequest(operationBean);
                // GroupCache is told about the join request for this id before the network call
                // runs.
                GroupCache.getInstance(getApplicationContext()).requestJoinGroup(mGroupID);
                // The callback is built once and kept. It unregisters itself on success or
                // failure, so the register call on the next tap adds it again only once.
                if (reJoinCallback == null) {
                    reJoinCallback = new BaseRequest.Callback() {
                        @Override
                        public void onSuccess() {
                            joinRequest.unregister(this);
                            hideResendLoading();
                            DialogTools.showMessageDialog(GroupInfoActivity.this, R.string.dialog_group_resend_content, 0, R.string.ok, new MessageDialogFragment.IListener() {
                                @Override
                                public void onClick(DialogFragment fragment, boolean ok) {
                                    if (ok) {
                                        fragment.dismissAllowingStateLoss();
                                    }
                                }
                            }, R.mipmap.icon_group_accept);
                        }

                        @Override
                        public void onFail() {
                            joinRequest.unregister(this);
                            hideResendLoading();
                        }
                    };
                }
                joinRequest.register(reJoinCallback);
                joinRequest.run();
                break;
            case R.id.btn_action:
                // Taps are ignored while a request is loading, and while the group has no
                // group_uid, which is the case before real data is shown.
                if (isLoading) return;
                if (TextUtils.isEmpty(mGroupFullBean.getGroup_uid())) return;

                // The branch depends on role and membership. An admin who is in MyGroupCache is
                // asked to dismiss the group. Any other member, managers included, is asked to
                // leave. A non-member goes through the full and cap checks and then a join
                // request.
                if (mGroupFullBean.isAdmin(getMyUserId()) && !TextUtils.isEmpty(MyGroupCache.getCache(getApplicationContext(), getMyUserId()).get(mGroupID))) {
                    DialogTools.showConfirmDialog(this, R.string.confirm_dismiss_group, R.string.group_dismiss, R.mipmap.icon_group_warning, new ConformDialogFragment.IListener() {
                        @Override
                        public void onConfirm(final ConformDialogFragment dialogFragment) {
                            // Puts the dialog in its busy state while the request runs.
                            // finishOnSuccess clears it on failure or closes everything on
                            // success.
                            dialogFragment.setState(true);
                            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_dismiss_group);
                            // A new request object is made for each confirm, and the field keeps
                            // only the latest so onDestroy can unregister its callback.
                            groupDismissRequest = new GroupDismissRequest();
                            GroupOperationBean groupDimissBean = new GroupOperationBean();
                            groupDimissBean.setGroup_id(mGroupID);
                            groupDismissRequest.setRequest(groupDimissBean);
                            // Created for each dismiss attempt so it acts on the current dialog. On
                            // failure the dialog leaves its busy state so the user can retry.
                            dismissCallback = finishOnSuccess(dialogFragment);
                            groupDismissRequest.register(dismissCallback);
                            groupDismissRequest.run();
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(MyGroupCache.getCache(getApplicationContext(), getMyUserId()).get(mGroupID))) {
                        DialogTools.showConfirmDialog(this, R.string.confirm_exit_group, R.string.exit_now, R.mipmap.icon_group_warning, new ConformDialogFragment.IListener() {
                            @Override
                            public void onConfirm(final ConformDialogFragment dialogFragment) {
                                dialogFragment.setState(true);
                                // Like dismiss, each confirm builds a new quit request whose
                                // callback closes the dialog and the screen on success.
                                quitRequest = new QuitGroupByMyselfRequest();
                                GroupOperationBean groupOperationBean = new GroupOperationBean();
                                groupOperationBean.setGroup_id(mGroupID);
                                groupOperationBean.setGroup_uid(NumberUtils.getLong(mGroupFullBean.getGroup_uid()));
                                groupOperationBean.setGroup_name(mGroupFullBean.getName());
                                groupOperationBean.setUid(getTheUserId());

                                quitRequest.setRequest(groupOperationBean, mSequence);
                                quitCallback = finishOnSuccess(dialogFragment);
                                quitRequest.register(quitCallback);
                                quitRequest.run();
                                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_quit_click);
                            }
                        });
                    } else {

                        // For example, member_limit 20 with 20 members counts as full, and the
                        // user sees a hint instead of a request.
                        if (mGroupFullBean.getTotalMember() >= memberLimit(mGroupFullBean)) {
                            DialogTools.showMessageDialog(GroupInfoActivity.this, R.string.group_members_full_hint, 0, R.string.ok, new MessageDialogFragment.IListener() {
                                @Override
                                public void onClick(DialogFragment fragment, boolean ok) {
                                    if (ok) {
                                        fragment.dismissAllowingStateLoss();
                                    }
                                }
                            }, 0);
                            return;
                        }

                        if (MyGroupCache.getCache(getApplicationContext(), getMyUserId()).getList().size() >= maxGroupNumber) {
                            DialogTools.showMessageDialog(GroupInfoActivity.this, R.string.dialog_group_member_max_for_user, 0, R.string.ok, new MessageDialogFragment.IListener() {
                                @Override
                                public void onClick(DialogFragment fragment, boolean ok) {
                                    if (ok) {
                                        fragment.dismissAllowingStateLoss();
                                    }
                                }
                            }, R.mipmap.icon_group_warning);
                            return;
                        }


                        // Swaps the button for the loading view and sets isLoading until the join
                        // callback hides it again.
                        showLoading();
                        if (joinRequest == null) {
                            joinRequest = new UserJoinGroupRequest();
                        }
                        GroupOperationBean bean = new GroupOperationBean();
                        bean.setGroup_id(mGroupID);
                        bean.setGroup_uid(NumberUtils.getLong(mGroupFullBean.getGroup_uid()));
                        bean.setGroup_name(mGroupFullBean.getName());
                        bean.setUid(getTheUserId());
                        // For a self-join, request_uid is the user's own id as well as uid.
                        bean.setRequest_uid(getTheUserId());

                        joinRequest.setRequest(bean);
                        // Built once and reused. Like reJoinCallback, it unregisters itself when
                        // the request ends.
                        if (joinCallback == null) {
                            joinCallback = new BaseRequest.Callback() {
                                @Override
                                public void onSuccess() {
                                    hideLoading();
                                    joinRequest.unregister(this);
                                }

                                @Override
                                public void onFail() {
                                    hideLoading();
                                    joinRequest.unregister(this);
                                }
                            };
                        }
                        joinRequest.register(joinCallback);
                        joinRequest.run();
                    }
                }
                break;
            case R.id.img_chat:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_chat_screen);
                // The chat replaces this screen, because finish follows the start call.
                GroupChatActivity.startChat(this, mGroupID);
                finish();
                break;

            case R.id.img_head_portrait:
                goGallery();
                break;
            case R.id.layout_administrator:
                // group_uid is used as a user id here, the same way as the PeopleCache key in
                // setData.
                if (!TextUtils.isEmpty(mGroupFullBean.getGroup_uid())) {
                    ProfileMainActivity.start(this, mGroupFullBean.getGroup_uid());
                }
                break;
            case R.id.layout_members:
                // The members screen opens only when the group reports at least one member.
                if (mGroupFullBean.getTotalMember() > 0) {
                    GroupMemberActivity.GroupMemberStartScreen(this, mGroupID);
                }
                break;
        }
    }

    public void goGallery() {
        // Opens the image viewer starting from the avatar's size and screen position. The
        // one-element arrays give bounds for the single image in the list, shown from index 0.
        if (!TextUtils.isEmpty(mImageUri)) {
            int width = mImgAvatar.getWidth();
            int height = mImgAvatar.getHeight();
            int pos[] = new int[2];
            mImgAvatar.getLocationOnScreen(pos);
            ArrayList<String> list = new ArrayList<>();
            list.add(ImageCreater.transString(mImageUri, 3));

            int width_list[] = new int[1];
            width_list[0] = width;
            int height_list[] = new int[1];
            height_list[0] = height;
            int left_location[] = new int[1];
            left_location[0] = pos[0];
            int top_location[] = new int[1];
            top_location[0] = pos[1];

            SmoothGalleryActivity.start(this, list, 0, width_list, height_list, left_location, top_location, false);
        }
    }

    private void initData() {
        // Goes through getGroup, so it only fetches when isRefresh is true.
        getGroup();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Recomputes the buttons from the current caches when the user returns to this screen,
        // without asking the server again.
        if (mGroupFullBean != null) {
            checkPrimission(mGroupFullBean);
        }
    }

    /**
     * Sets the action button, chat icon, resend link, request badge and menu items from membership
     * and role. A member who is an admin or manager gets a red button labelled dismiss (admin
     * only) or exit, plus the pending request count. A plain member gets a red exit button. A
     * non-member gets a disabled full button, a disabled waiting button with resend, or a blue
     * request button.
     */
    private void checkPrimission(GroupFullBean mGroupFullBean) {

        // Membership means the user's group list has an entry for this group id. Role counts only
        // for members.
        boolean isMemeber = mGroupFullBean != null && MyGroupCache.getCache(getApplicationContext(), getMyUserId()).get(mGroupFullBean.getGroup_id()) != null;
        boolean isAdmin = isMemeber && (mGroupFullBean.isAdmin(getMyUserId()) || mGroupFullBean.isManagegr(getMyUserId()));

        // Defaults are reset first, so each branch only turns on what it needs.
        mTxtRequestNumber.setVisibility(View.GONE);

        if (mEdit != null)
            mEdit.setIcon(R.mipmap.ic_option_group);
        if (mNotify != null)
            mNotify.setVisible(false);
        if (isMemeber) {
            mBtnChat.setVisibility(View.VISIBLE);
            if (mNotify != null)
                mNotify.setVisible(true);
            if (isAdmin) {
                mBtnAction.setTextColor(ContextCompat.getColor(this, R.color.white));
                mBtnAction.setBackground(stateExit);
                mLoadView.setBackground(stateExit);

                if (mGroupFullBean.isAdmin(getMyUserId())) {
                    mBtnAction.setText(R.string.group_dismiss);
                } else {
                    mBtnAction.setText(R.string.group_info_btn_exit);
                }

                mBtnChat.setVisibility(View.VISIBLE);
                if (mEdit != null)
                    mEdit.setIcon(R.mipmap.ic_group_settings);
                // Pending join requests come from the local member database and show as a badge
                // only when there is at least one.
                int number = GroupMemberDbHelper.getInstance(getApplicationContext()).getRequestNumber(mGroupFullBean.getGroup_id());
                if (number > 0) {
                    mTxtRequestNumber.setVisibility(View.VISIBLE);
                    mTxtRequestNumber.setText(getString(R.string.number_request, "" + number));
                }
            } else {
                mBtnAction.setText(R.string.group_info_btn_exit);
                mBtnAction.setEnabled(true);
                mBtnAction.setBackground(stateExit);
                mLoadView.setBackground(stateExit);
                mBtnChat.setVisibility(View.VISIBLE);
                if (mNotify != null)
                    mNotify.setVisible(true);
                mTxtResend.setVisibility(View.GONE);
                mResendLoad.setVisibility(View.GONE);
                isHideResend = false;
            }
        } else {
            mBtnChat.setVisibility(View.VISIBLE);

            // no group loaded yet, nothing more to show
            if (mGroupFullBean == null) {
                // With no group there is no limit or request time to check, so the button keeps
                // the state setData gave it.
                return;
            }

            // A full group returns before the request-time check, so a pending request still shows
            // as full.
            if (mGroupFullBean.getTotalMember() >= memberLimit(mGroupFullBean)) {
                mBtnAction.setEnabled(false);
                mBtnAction.setBackground(stateFull);
                mBtnAction.setTextColor(ContextCompat.getColor(this, R.color.white));
                mBtnAction.setText(R.string.group_info_max_limit);
                mTxtResend.setVisibility(View.GONE);
                isHideResend = false;
                isFull = true;
                return;
            }

            boolean isRequest = false;
            String lastRequestTime = mGroupFullBean.getLastRequestTime();
            String[] parts;
            // last request time is stored as "<uid>_<time>"
            if (!TextUtils.isEmpty(lastRequestTime) && (parts = lastRequestTime.split("_")) != null && parts.length == 2 && !TextUtils.isEmpty(parts[0]) && parts[0].equals(UtilsFactory.accountUtils().getUid()) && !TextUtils.isEmpty(parts[1]) && Long.parseLong(parts[1]) > 0) {
                mBtnAction.setText(R.string.group_info_btn_wait);
                mBtnAction.setEnabled(false);
                isRequest = true;
                mBtnChat.setVisibility(View.GONE);
                if (mNotify != null)
                    mNotify.setVisible(false);
                mTxtResend.setVisibility(View.VISIBLE);
                isHideResend = true;
                mBtnAction.setBackground(mSentDraw);
                mBtnAction.setTextColor(ContextCompat.getColor(this, R.color.grey_d7));
            }

            // No pending request from this user, so the button offers a join request and the chat
            // and notify items stay hidden.
            if (!isRequest) {
                mBtnAction.setText(R.string.group_info_btn_request);
                mBtnAction.setEnabled(true);
                mBtnAction.setBackground(stateRequest);
                mLoadView.setBackground(stateRequest);
                mBtnChat.setVisibility(View.GONE);
                mTxtResend.setVisibility(View.GONE);
                if (mNotify != null)
                    mNotify.setVisible(false);
                isHideResend = false;
            }
        }
    }

    private void setData(GroupFullBean mGroupFullBean) {

        // With no group, every field is cleared, the action button and rows are disabled, and the
        // PeopleCache subscription of the previous group is dropped.
        if (mGroupFullBean == null) {
            mBtnAction.setEnabled(false);
            mBtnAction.setVisibility(View.GONE);
            mAdminLayout.setEnabled(false);

            ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayCircleImage(mImgAvatar, null);
            mImageUri = null;

            mTxtName.setText(null);
            mTxtAbout.setText(null);
            mTxtLocation.setText(null);
            mTxtGroupId.setText("");
            mTxtCreateTime.setText("");
            mMemberNum = 0;
            mMemberLimit = 0;
            mTxtMember.setText("");
            mShareView.setVisibility(View.VISIBLE);

            if (this.mGroupFullBean != null && !TextUtils.isEmpty(this.mGroupFullBean.getGroup_uid())) {
                PeopleCache.getInstance(this).removeCallback(this.mGroupFullBean.getGroup_uid(), this);
            }

            mTxtRequestNumber.setVisibility(View.GONE);

            if (mEdit != null)
                mEdit.setVisible(false);

            mMemberIcon.setVisibility(View.INVISIBLE);
            mAdminLayout.setEnabled(false);
            mMemberLayout.setEnabled(false);
            mTxtCategory.setVisibility(View.GONE);
            mTxtCategory.setBackground(null);
            mAppbarBackground.setImageBitmap(null);
        } else {

            // A group dismissed by the system returns before rendering, so neither checkPrimission
            // nor the field assignment runs. After 50 ms a dialog appears, and any click on it
            // deletes this group's local messages and chat rows, marks it dismissed in the user's
            // groups, and closes the screen.
            if (mGroupFullBean.isHasDismissBySystem()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogTools.showMessageDialog(GroupInfoActivity.this, R.string.groupdismissbysystem, 0, R.string.ok, new MessageDialogFragment.IListener() {
                            @Override
                            public void onClick(DialogFragment fragment, boolean ok) {
                                if (ok) {
                                    fragment.dismissAllowingStateLoss();
                                }
                                MessagesListDBHelper.getInstance(fragment.getContext()).deleteByUid(true, mGroupID, getMyUserId());
                                ChatGroupDbHelper.getInstance(fragment.getContext()).deleteByGroupId(mGroupID, getMyUserId());
                                MyGroupDbHelper.getInstance(fragment.getContext()).dismissMyGroup(mGroupID, getMyUserId());
                                GroupInfoActivity.this.finish();
                            }
                        }, R.mipmap.icon_group_warning);
                    }
                }, 50);
                return;
            }

            // A group dismissed by its admin only shows a dialog and closes the screen on click.
            // Here no local rows are deleted.
            if (mGroupFullBean.isHasDismiss()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogTools.showMessageDialog(GroupInfoActivity.this,
                                R.string.dialog_group_dismiss,
                                0,
                                R.string.ok, new MessageDialogFragment.IListener() {
                                    @Override
                                    public void onClick(DialogFragment fragment, boolean ok) {
                                        if (ok) {
                                            fragment.dismissAllowingStateLoss();
                                        }
                                        finish();
                                    }
                                },
                                R.mipmap.icon_group_warning);
                    }
                }, 50);
                return;
            }

            mImageUri = mGroupFullBean.getImageurl();
            mBtnAction.setEnabled(true);
            mBtnAction.setVisibility(View.VISIBLE);
            mAdminLayout.setEnabled(true);

            ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayCircleImage(mImgAvatar, mGroupFullBean.getImageurl());
            mImageUri = mGroupFullBean.getImageurl();

            mTxtName.setText(mGroupFullBean.getName());

            mTxtAbout.setText(mGroupFullBean.getContent());

            // The location row is hidden when the group has no POI text.
            if (!TextUtils.isEmpty(mGroupFullBean.getPOI())) {
                mTxtLocation.setText(mGroupFullBean.getPOI());
                mTxtLocation.setVisibility(View.VISIBLE);
            } else {
                mTxtLocation.setVisibility(View.GONE);
            }

            mTxtGroupId.setText(mGroupFullBean.getGroup_nid());
            String time = UtilsFactory.timestampUtils().getGroupTime(mGroupFullBean.getTimeStamp());
            mTxtCreateTime.setText(time);

            mMemberNum = mGroupFullBean.getTotalMember();

            mMemberLimit = memberLimit(mGroupFullBean);

            // The member text is filled from the count and the limit; with 12 members and
            // member_limit 0, it gets 12 and the max_group_member resource value.
            mTxtMember.setText(getString(R.string.group_info_member_input, mMemberNum, mMemberLimit));

            mShareView.setVisibility(View.VISIBLE);

            // Moves the PeopleCache subscription from the previous group_uid to the new one. The
            // cached name is shown now, and later name updates arrive in onChange as
            // Profile.Extend.
            if (mGroupFullBean.getGroup_uid() != null) {
                if (this.mGroupFullBean != null && !TextUtils.isEmpty(this.mGroupFullBean.getGroup_uid())) {
                    PeopleCache.getInstance(this).removeCallback(this.mGroupFullBean.getGroup_uid(), this);
                }

                if (!TextUtils.isEmpty(mGroupFullBean.getGroup_uid())) {
                    Profile.Extend extend = PeopleCache.getInstance(getApplicationContext()).getInMainThread(mGroupFullBean.getGroup_uid(), true);
                    mTxtAdmin.setText(extend.getName());
                    PeopleCache.getInstance(this).registerCallback(mGroupFullBean.getGroup_uid(), this);
                }
            }

            // The icon follows the stored notify setting for this group and user, with the same
            // mapping onOptionsItemSelected uses when it toggles the setting.
            if (mNotify != null) {
                if (GroupSettingDbHelper.getInstance(this).checkIfTheGroupNotify(mGroupID, getMyUserIdNotNull())) {
                    mNotify.setIcon(R.mipmap.ic_group_disable);
                } else {
                    mNotify.setIcon(R.mipmap.ic_group_notify);
                }
            }

            mMemberLayout.setEnabled(true);
            mMemberIcon.setVisibility(View.VISIBLE);

            // The category chip appears only when the group has a tag.
            if (!TextUtils.isEmpty(mGroupFullBean.getTag())) {
                mTxtCategory.setVisibility(View.VISIBLE);
                mTxtCategory.setText(mGroupFullBean.getTag());
                mTxtCategory.setBackground(DrawableColorUtil.getHalfCircleDrawableOffset(this, R.color.blue, R.dimen.padding_1dp, 0));
            } else {
                mTxtCategory.setVisibility(View.GONE);
                mTxtCategory.setBackground(null);
            }

            String url = mGroupFullBean.getBkgUrl();
            ImageCreater.getImageBuilder(this, ImageCreater.SIZE_NORMAL).displayImage(mAppbarBackground, url);

            // The admin arrow appears only when the group has a group_uid. Nothing in this method
            // hides it again; only onNewIntent does.
            if (!TextUtils.isEmpty(mGroupFullBean.getGroup_uid())) {
                mAdminIcon.setVisibility(View.VISIBLE);
            }
        }
        // checkPrimission gets the new group, and the field is assigned last. Earlier lines can
        // therefore still reach the previous group through this.mGroupFullBean.
        checkPrimission(mGroupFullBean);
        this.mGroupFullBean = mGroupFullBean;
    }

    public void getGroup() {
        // Clearing the flag first means repeated calls for the same id send no more requests until
        // onNewIntent sets it again.
        if (isRefresh) {
            isRefresh = false;
            GroupOperationBean groupOperationBean = new GroupOperationBean();
            ArrayList<String> getGroupList = new ArrayList<>();
            getGroupList.add(mGroupID);
            groupOperationBean.setGroup_id_list(getGroupList);
            mRequest = new GetGroupRequest(groupOperationBean);
            mRequest.run();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu can be built after setData has run, so it sets its own state here. Later
        // checkPrimission calls adjust the icons and the notify item.
        getMenuInflater().inflate(R.menu.group_info_menu, menu);
        mEdit = menu.findItem(R.id.menu_edit);
        mNotify = menu.findItem(R.id.menu_notify);

        // An admin gets the settings icon. Anyone else gets the more icon, and the item is shown
        // only when the group has members.
        if (mGroupFullBean != null && mGroupFullBean.isAdmin(getMyUserId())) {
            mEdit.setIcon(R.mipmap.ic_group_settings);
            mEdit.setVisible(true);
        } else {
            mEdit.setIcon(R.mipmap.ic_more_dark);
            if (mGroupFullBean != null && mGroupFullBean.getTotalMember() > 0)
                mEdit.setVisible(true);
        }

        // The notify item shows only when the group is in the user's group list.
        if (!TextUtils.isEmpty(MyGroupCache.getCache(this, getMyUserId()).get(mGroupID))) {
            mNotify.setVisible(true);
        } else {
            mNotify.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit) {
            // An admin opens the edit screen. Anyone else gets the report dialog, with the group
            // id under "uid" and is_group set.
            if (mGroupFullBean.isAdmin(getMyUserId())) {
                Intent intent = new Intent(this, GroupUpdateActivity.class);
                intent.putExtra("groupid", mGroupID);
                startActivity(intent);
            } else {
                ReportDialogFragment fragment = new ReportDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uid", "" + mGroupID);
                bundle.putBoolean("is_group", true);
                fragment.setArguments(bundle);
                try {
                    fragment.show(getSupportFragmentManager(), null);
                } catch (Exception e) {
                }
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_report_click);
            }
        } else if (item.getItemId() == R.id.menu_notify) {
            // Flips the stored notify flag and swaps the icon to match the new value.
            if (GroupSettingDbHelper.getInstance(this).checkIfTheGroupNotify(mGroupID, getMyUserIdNotNull())) {
                mNotify.setIcon(R.mipmap.ic_group_notify);
                GroupSettingDbHelper.getInstance(this).setGroupNotify(mGroupID, getMyUserIdNotNull(), false);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_notification_Close);
            } else {
                mNotify.setIcon(R.mipmap.ic_group_disable);
                GroupSettingDbHelper.getInstance(this).setGroupNotify(mGroupID, getMyUserIdNotNull(), true);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_notification_Open);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void showLoading() {
        // The loading view takes the button's place. INVISIBLE rather than GONE keeps the button's
        // space in the layout.
        isLoading = true;
        mLoadView.setVisibility(View.VISIBLE);
        mBtnAction.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        isLoading = false;
        mLoadView.setVisibility(View.GONE);
        mBtnAction.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Drops pending posts, such as the share click and the dismiss dialogs, so none runs after
        // the screen is gone. Each request then releases this screen's callback.
        mHandler.removeCallbacksAndMessages(null);
        if (joinRequest != null) {
            joinRequest.unregister(joinCallback);
            joinRequest.unregister(reJoinCallback);
        }
        if (quitRequest != null) {
            quitRequest.unregister(quitCallback);
        }
        if (groupDismissRequest != null) {
            groupDismissRequest.unregister(dismissCallback);
        }
        super.onDestroy();

        if (getGroupTagsRequest != null) {
            getGroupTagsRequest.unregister(null);
            getGroupTagsRequest = null;
        }

        // Removes the GroupCache subscription for the current id, the one onNewIntent last
        // registered.
        GroupCache.getInstance(getApplicationContext()).removeCallback(mGroupID, this);

        // Uses the last rendered group's group_uid, the same key setData registered with
        // PeopleCache.
        if (mGroupFullBean != null && !TextUtils.isEmpty(mGroupFullBean.getGroup_uid())) {
            PeopleCache.getInstance(this).removeCallback(mGroupFullBean.getGroup_uid(), this);
        }

        MyGroupCache.getCache(getApplicationContext(), getMyUserId()).unregistCallback(this);
    }

    private void showResendLoading() {
        // Shares isLoading with the join path, so the action button ignores taps during a resend.
        isLoading = true;
        mResendLoad.setVisibility(View.VISIBLE);
        mTxtResend.setTextColor(getResources().getColor(R.color.white));
    }

    private void hideResendLoading() {
        isLoading = false;
        mResendLoad.setVisibility(View.GONE);
        // While the waiting state shows the resend link, its text returns to grey after loading;
        // otherwise it returns to white.
        if (isHideResend) {
            mTxtResend.setTextColor(getResources().getColor(R.color.grey_89));
        } else {
            mTxtResend.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onChange(String id, Object group) {
        // A group from GroupCache re-renders the whole screen. A profile from PeopleCache only
        // updates the admin name.
        if (group instanceof GroupFullBean) {
            GroupFullBean groupFullBean = (GroupFullBean) group;
            setData(groupFullBean);
        } else if (group instanceof Profile.Extend) {
            mTxtAdmin.setText(((Profile.Extend) group).getName());
        }

    }

    private void checkGroup() {
        // Reloads the group from the cache's database copy and re-renders it. Membership changes
        // therefore update the buttons through checkPrimission.
        setData(GroupCache.getInstance(this).getFromDBCache(mGroupID, true));
    }

    @Override
    public void add(List<String> items, boolean atTop) {
        checkGroup();
    }

    @Override
    public void add(String item, boolean atTop) {
        checkGroup();
    }

    @Override
    public void remove(String item) {
        checkGroup();
    }

    @Override
    public void clear() {
        checkGroup();
    }

    @Override
    public void onItemChange(String item) {
        checkGroup();
    }

    @Override
    public void onItemMove(String item, int pos) {

    }

    @Override
    public void onAciton(String s, int location, Object obj) {

    }

    @Override
    public void onLoading(boolean loading) {

    }
}
