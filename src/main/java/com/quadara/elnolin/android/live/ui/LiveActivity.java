/*
 * Runs one live room screen for either the host or a viewer, for the room types LIVE (camera
 * stream), AUDIO_LIVE (voice seats) and MULTI_GUEST_LIVE (video seats). onCreate reads the host
 * ids, role, type and title from the saved state or the launch intent, builds the views, then
 * joins the media room through LivePresenter; EventBus events then drive the screen on the main
 * thread: LiveEvent for media-room joins and leaves, LiveChatEvent for chat-channel messages,
 * LiveRequestEvent for HTTP results, SeatEvent for seat snapshots, LiveAudioWaitEvent for
 * wait-list decisions and DialogEvent for host actions. Seat state lives in LiveSeatPresenter, and
 * when the host changes it, requestSeatApi pushes the seats JSON over the chat channel so viewers
 * can rebuild theirs. The fields mAudioStatus, isSelfMute and mHostMute, and the paired lists
 * waitUidList and waitLidList, carry the mic request flow between these handlers; onDestroy leaves
 * both channels and clears the handlers.
 */
package com.quadara.elnolin.android.live.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.Gift;
import co.elnolin.commons.http.live.Room;
import co.elnolin.commons.http.live.Streaming;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.bean.LiveEndInfo;
import com.quadara.elnolin.android.bean.LiveGiftBean;
import com.quadara.elnolin.android.bean.MiniUser;
import com.quadara.elnolin.android.dialog.BottomChooseDialog;
import com.quadara.elnolin.android.dialog.event.DialogEvent;
import com.quadara.elnolin.android.gift.FasterAnimationsContainer;
import com.quadara.elnolin.android.gift.GifDown;
import com.quadara.elnolin.android.gift.GiftUtils;
import com.quadara.elnolin.android.gift.SendGiftDialog;
import com.quadara.elnolin.android.gift.SpUtils;
import com.quadara.elnolin.android.live.adapter.LiveChatAdapter;
import com.quadara.elnolin.android.live.bean.LiveAudioWaitEvent;
import com.quadara.elnolin.android.live.bean.LiveChatBean;
import com.quadara.elnolin.android.live.bean.LiveRoomChannelBean;
import com.quadara.elnolin.android.live.bean.LiveUser;
import com.quadara.elnolin.android.live.bean.SeatBean;
import com.quadara.elnolin.android.live.bean.SeatEvent;
import com.quadara.elnolin.android.live.dialog.LiveWaitListDialog;
import com.quadara.elnolin.android.live.event.EventType;
import com.quadara.elnolin.android.live.event.LiveChatEvent;
import com.quadara.elnolin.android.live.event.LiveEvent;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;
import com.quadara.elnolin.android.live.presenter.GiftPresenter;
import com.quadara.elnolin.android.live.presenter.LiveChatPresenter;
import com.quadara.elnolin.android.live.presenter.LivePresenter;
import com.quadara.elnolin.android.live.presenter.LiveSeatPresenter;
import com.quadara.elnolin.android.live.utils.LiveMessage;
import com.quadara.elnolin.android.live.utils.MessageType;
import com.quadara.elnolin.android.manager.YogrterManager;
import com.quadara.elnolin.android.pay.ui.PayCoinsActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.v2.GetLiveMiniRoomRequest;
import com.quadara.elnolin.android.request.v2.GetLiveRoomRequest;
import com.quadara.elnolin.android.request.v2.JoinLiveRequest;
import com.quadara.elnolin.android.request.v2.LeaveLiveRequest;
import com.quadara.elnolin.android.request.v2.LikeLiveRequest;
import com.quadara.elnolin.android.request.v2.StopLiveRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.utils.DrawableUtils;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.ShareTools;
import com.quadara.elnolin.android.utils.SoftKeyBoardListener;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CircleImageView;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomFlowLikeView;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.GiftRootLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The media room is joined in setData and the chat channel only after the TYPE_JOIN LiveEvent, so
 * chat features such as the seat button wait for that second join.
 */
public class LiveActivity extends BaseActivity {
    /**
     * Also passed as the owner key to every BottomChooseDialog opened here, so the DialogEvent
     * handler can ignore choices from dialogs that other screens open.
     */
    private final String TAG = "LiveTag";
    /**
     * Prefix of mRoomId: onCreate appends mHostLid, so host lid 42 gives this prefix followed by
     * 42. Every LiveEvent, SeatEvent and LiveChatEvent is checked against that id.
     */
    private final String LIVE_ROOM_NAME = "elnolin_live_";

    /**
     * Mic request states for the local user: NORMAL is off the seats, WAIT means a request was
     * sent and no answer has come yet, CONNECT means seated. joinAudio branches on them and
     * updateAudioStatusUI moves between them.
     */
    private final int AUDIO_STATUS_NORMAL = 0;
    private final int AUDIO_STATUS_WAIT = 1;
    private final int AUDIO_STATUS_CONNECT = 2;

    /**
     * Keys shared by startLive, onSaveInstanceState and onCreate, so a launched or recreated
     * activity reads the same six values.
     */
    public static final String BUNDLE_HOST_LID = "bundle_host_lid";
    public static final String BUNDLE_HOST_UID = "bundle_host_uid";
    public static final String BUNDLE_IS_HOST = "bundle_is_host";
    public static final String BUNDLE_IS_DEVELOPER = "bundle_is_developer";
    public static final String BUNDLE_LIVE_TYPE = "bundle_live_type";
    public static final String BUNDLE_LIVE_TITLE = "bundle_live_title";

    /**
     * isHost picks the host or viewer paths throughout. isDeveloper shows a room number instead of
     * a name and lets a viewer join without JoinLiveRequest or the room info fetch.
     */
    private boolean isHost;
    private boolean isDeveloper;
    /**
     * Set in onCreate, and changed later only on the viewer branch of roomTypeChange when the host
     * switches the room type.
     */
    private Room.LiveType mType;

    @BindView(R.id.recycler_chat)
    RecyclerView mRecyclerChat;

    @BindView(R.id.layout_surface)
    RelativeLayout mSurfaceLayout;

    @BindView(R.id.btnSeatAction)
    CustomTextView btnSeatAction;

    @BindView(R.id.layout_heard)
    LinearLayout layoutHeard;

    @BindView(R.id.layout_multi_live)
    RelativeLayout layoutmultiLive;

    @BindView(R.id.layout_action)
    LinearLayout layoutAction;

    @BindView(R.id.edit_chat)
    CustomEditText editChat;

    @BindView(R.id.layout_send)
    RelativeLayout layoutSend;

    @BindView(R.id.btn_switch)
    ImageView btnSwitch;

    @BindView(R.id.btn_zoom)
    ImageView btnZoom;

    @BindView(R.id.layout_wait)
    View mLayoutWait;

    @BindView(R.id.image_bg)
    ImageView mImageWaitBg;

    @BindView(R.id.btn_send)
    ImageView btnSend;    //发送按钮

    @BindView(R.id.btn_audio)
    ImageView btnAudio;

    @BindView(R.id.avatar)
    CircleImageView avatar;

    @BindView(R.id.txt_name)
    TextView txtName;

    @BindView(R.id.btn_admin)
    ImageView imgAdmin;

    @BindView(R.id.btn_gift)
    ImageView mBtnGift;

    @BindView(R.id.btn_zoom_in)
    ImageView btnZoomIn;

    @BindView(R.id.btn_close)
    ImageView btnClose;

    @BindView(R.id.btn_share)
    ImageView btnShare;

    @BindView(R.id.layout_emply)
    RelativeLayout layoutEmply;

    @BindView(R.id.layout_content)
    RelativeLayout mContentLayout;

    @BindView(R.id.txt_candy)
    CustomTextView mTxtCandy;

    @BindView(R.id.layout_gift)
    GiftRootLayout mGiftLayout;

    @BindView(R.id.image_gift)
    ImageView mImgGift;

    @BindView(R.id.img_follow)
    CustomImageView imgFollow;

    @BindView(R.id.flowlikeview)
    CustomFlowLikeView mFlowLikeView;

    /**
     * Time of the last accepted send press, used by btn_send for its one-second gap.
     */
    private long lastSendTime;

    /**
     * Built on the first gift button press; a successful TYPE_SEND_GIFT result calls refreshData
     * on it.
     */
    private SendGiftDialog mGiftDialog;

    /**
     * Saves the same values the intent carried so onCreate can rebuild from them. The type is
     * saved as a string and parsed back with valueOf, so it must match a constant name or the
     * activity finishes.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(BUNDLE_HOST_LID, mHostLid);
        outState.putLong(BUNDLE_HOST_UID, mHostUid);
        outState.putBoolean(BUNDLE_IS_HOST, isHost);
        outState.putBoolean(BUNDLE_IS_DEVELOPER, isDeveloper);
        outState.putString(BUNDLE_LIVE_TYPE, mType.toString());
        outState.putString(BUNDLE_LIVE_TITLE, mTitle);
        super.onSaveInstanceState(outState);
    }

    private LivePresenter mPresenter;
    private LiveChatPresenter mChatPresenter;

    private LiveChatAdapter mAdapter;
    private LiveSeatPresenter mSeatPresenter;

    /**
     * Launcher for this screen. onCreate finishes at once if hostLid is not positive or liveType
     * is empty or not a Room.LiveType constant name.
     */
    public static void startLive(Context context, int hostLid, long hostUid, boolean isHost, boolean isDeveloper, String liveType, String liveTitle) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra(BUNDLE_HOST_LID, hostLid);
        intent.putExtra(BUNDLE_HOST_UID, hostUid);
        intent.putExtra(BUNDLE_IS_HOST, isHost);
        intent.putExtra(BUNDLE_IS_DEVELOPER, isDeveloper);
        intent.putExtra(BUNDLE_LIVE_TYPE, liveType);
        intent.putExtra(BUNDLE_LIVE_TITLE, liveTitle);
        context.startActivity(intent);
    }

    private int mHostLid;
    private long mHostUid;
    /**
     * Built from the lid in onCreate and used as the channel id for both the media room and the
     * chat channel.
     */
    private String mRoomId;
    private String mTitle;
    /**
     * Queue of join messages still to show in the join banner; its head is the one on screen while
     * mCurrentJoinUser matches it.
     */
    private List<LiveMessage> mJoinUser = new ArrayList<>();
    private LiveMessage mCurrentJoinUser;
    /**
     * Main-thread handler for the 60 s room refresh and the join banner timer; onDestroy clears
     * both.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last member count from TYPE_MEMBER_CHANGE, passed on to AnchorFinishActivity and copied into
     * mRoomInfo when the host leaves.
     */
    private int mUserCount;     //当前直播间用户数量
    /**
     * Host-only wait list kept as two parallel lists: index i of each refers to the same waiting
     * user, so every removal takes the same index from both.
     */
    private List<String> waitUidList = new ArrayList<>();
    private List<Integer> waitLidList = new ArrayList<>();

    /**
     * TYPE_PRIVILEGE_CLOSE_LIVE messages end the live only when the sender's lid equals this
     * value, and initView shows the admin button only to a viewer whose account id equals it.
     */
    private String mAdminId = "4186871";
    private LiveCommonDialog liveCommonDialog;
    /**
     * Plays downloaded frame animations for gifts inside mImgGift; its stop callback drives the
     * mGiftHandler queue.
     */
    private FasterAnimationsContainer mFasterAnimationsContainer;

    /**
     * isSelfMute is the user's own toggle and mHostMute the host's order. The host order wins:
     * while mHostMute is set the audio button is refused, and hostMuteUser changes the role only
     * when the user has not muted themselves.
     */
    private boolean isSelfMute;   //是否自己手动静音
    private boolean isOpen;
    /**
     * Taps counted since the last LikeLiveRequest; mTapHanlder sends the total and resets it to
     * zero.
     */
    private int likeAmount = 0;   //尚未上报的点赞次数
    private boolean mHostMute = false;          //主播是否将自己静音
    private int mAudioStatus;   //上麦状态
    /**
     * Set by the first TYPE_SYSTEM chat message; the seat button does nothing until then.
     */
    private boolean isConnectChat = false;
    /**
     * Users who asked for a mic, keyed by uid and stored when TYPE_JOIN_AUDIO arrives. Approval,
     * host mute and unmute look users up here, and leaveSeat removes them.
     */
    private HashMap<String, LiveUser> mUserMap = new HashMap<>();

    /**
     * Shown by endLive while StopLiveRequest runs and dismissed when EVENT_LIVE_STOP arrives.
     */
    private WaitDialog waitDialog;  //主播下播等待dialog

    /**
     * Reads the launch values, checks them, sets up the layout and keyboard handling, then creates
     * the presenters before initView and setData, which both use them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type;
        // Saved state takes priority over the intent so a recreated activity keeps the values it
        // saved.
        if (savedInstanceState != null) {
            mHostLid = savedInstanceState.getInt(BUNDLE_HOST_LID);
            mHostUid = savedInstanceState.getLong(BUNDLE_HOST_UID);
            isHost = savedInstanceState.getBoolean(BUNDLE_IS_HOST);
            isDeveloper = savedInstanceState.getBoolean(BUNDLE_IS_DEVELOPER);
            type = savedInstanceState.getString(BUNDLE_LIVE_TYPE);
            mTitle = savedInstanceState.getString(BUNDLE_LIVE_TITLE);
        } else {
            mHostLid = getIntent().getIntExtra(BUNDLE_HOST_LID, 0);
            mHostUid = getIntent().getLongExtra(BUNDLE_HOST_UID, 0);
            isHost = getIntent().getBooleanExtra(BUNDLE_IS_HOST, false);
            isDeveloper = getIntent().getBooleanExtra(BUNDLE_IS_DEVELOPER, false);
            type = getIntent().getStringExtra(BUNDLE_LIVE_TYPE);
            mTitle = getIntent().getStringExtra(BUNDLE_LIVE_TITLE);
        }
        // A missing lid reads as 0 from the intent, so an unset or non-positive lid ends the
        // screen before any view or presenter is made.
        if (mHostLid <= 0) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(type)) {
            finish();
            return;
        }
        // valueOf throws for a name that is not a constant; the catch turns that into finish
        // instead of a crash.
        try {
            mType = Room.LiveType.valueOf(type);
            Log.i(TAG, "join Activity :" + mType.toString());
        }catch (Exception e){
            finish();
            return;
        }
        mRoomId = LIVE_ROOM_NAME + mHostLid;
        // Keeps the display on for as long as the room window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_audio_live);
        ButterKnife.bind(this);
        // While the keyboard is up, the header and candy label slide away, the send bar shows and
        // the chat list shrinks to 80dp; when it hides, the list returns to 200dp. Both paths
        // scroll to the last message so the newest line stays visible after the resize.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //输入键盘弹出
                animateToHide();
                layoutSend.setVisibility(View.VISIBLE);
                mRecyclerChat.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.padding_80dp);
                mRecyclerChat.scrollToPosition(mAdapter.getItemCount() - 1);
                layoutAction.setVisibility(View.INVISIBLE);
                if (mType == Room.LiveType.AUDIO_LIVE) {
                    btnSeatAction.setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                animateToShow();
                mRecyclerChat.scrollToPosition(mAdapter.getItemCount() - 1);
                mRecyclerChat.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.padding_200dp);
                layoutAction.setVisibility(View.VISIBLE);
                layoutSend.setVisibility(View.GONE);
                if (mType == Room.LiveType.AUDIO_LIVE) {
                    btnSeatAction.setVisibility(View.VISIBLE);
                }
            }
        });
        // The live and chat presenters come from getInstance, while the seat presenter is built
        // per activity and released in onDestroy.
        mPresenter = LivePresenter.getInstance();
        mChatPresenter = LiveChatPresenter.getInstance();
        mSeatPresenter = new LiveSeatPresenter(LiveActivity.this);

        // initView must come first: it creates mAdapter and the seat views, which the keyboard
        // callbacks and the later event handlers use.
        initView();
        setData();
    }

    /**
     * Full room fetch keyed by host uid; the result returns as EVENT_LIVE_ROOM_INFO, which fills
     * mRoomInfo and starts the 60 s refresh loop.
     */
    private void initRoom() {
        GetLiveRoomRequest request = new GetLiveRoomRequest();
        request.setRoomId(mHostUid);
        request.run();
    }

    /**
     * A new set is built for each call because the slide distance depends on the current view
     * sizes.
     */
    private AnimatorSet animatorSetHide = new AnimatorSet();
    private AnimatorSet animatorSetShow = new AnimatorSet();

    /**
     * isOpen is true between a set's start and end, so a show or hide asked for while either
     * animation runs is dropped instead of fighting it.
     */
    private void animateToShow() {
        animatorSetShow = new AnimatorSet();
        // Slides the header from its own height above back to 0; for a 120 px header the
        // translation runs from -120 to 0 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutHeard, "translationY",
                new float[]{-layoutHeard.getHeight(), 0});

        ObjectAnimator txtCandy = ObjectAnimator.ofFloat(mTxtCandy, "translationX",
                new float[]{-mTxtCandy.getWidth(), 0});

        animatorSetShow.playTogether(animator, txtCandy);
        animatorSetShow.setDuration(300);
        animatorSetShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isOpen = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isOpen = true;
            }
        });
        if (!isOpen)
            animatorSetShow.start();
    }

    /**
     * Mirror of animateToShow: the header moves up by its height and the candy label left by its
     * width.
     */
    private void animateToHide() {
        animatorSetHide = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutHeard, "translationY",
                new float[]{0, -layoutHeard.getHeight()});
        ObjectAnimator txtCandy = ObjectAnimator.ofFloat(mTxtCandy, "translationX",
                new float[]{0, -mTxtCandy.getWidth()});

        animatorSetHide.playTogether(animator, txtCandy);
        animatorSetHide.setDuration(300);
        animatorSetHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isOpen = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isOpen = true;
            }
        });
        if (!isOpen) {
            animatorSetHide.start();
        }
    }

    /**
     * Paths: the host fills its own avatar and name, joins the media room, then runs initRoom. A
     * developer viewer joins straight away and returns without a JoinLiveRequest or room info. Any
     * other viewer sends JoinLiveRequest, runs initRoom, then joins the media room.
     */
    private void setData() {
        if (isHost) {
            ImageCreater.getImageBuilder(this, ImageCreater.SIZE_NORMAL).displayCircleImage(avatar, UtilsFactory.accountUtils().getProfileImage(), R.mipmap.user_default);
            imgFollow.setVisibility(View.GONE);
            if (isDeveloper) {
                // In developer mode the label shows the room number instead of a name, and
                // updateData leaves it in place.
                txtName.setText("RoomNum : " + UtilsFactory.accountUtils().getKuPlayId());
            } else {
                txtName.setText(UtilsFactory.accountUtils().getProfileName());
            }
            mPresenter.joinRoom(mHostLid, mRoomId, mType,mTitle, isDeveloper);
        } else {
            if (isDeveloper) {
                txtName.setText("RoomNum : " + mHostLid);
                mPresenter.joinRoom(mHostLid, mRoomId, mType, mTitle,isDeveloper);
                return;
            }
            JoinLiveRequest request = new JoinLiveRequest();
            request.setRequest(mHostUid);
            request.run();
        }
        // The host and non-developer viewers both reach this; the room info result drives
        // updateData and the refresh loop.
        initRoom();    //初始化房间信息
        if (!isHost) {
            mPresenter.joinRoom(mHostLid, mRoomId, mType, mTitle, isDeveloper);
        }
    }

    private LiveWaitListDialog mWaitDialog;
    /**
     * Resets the stream area and rebuilds the seats for the current mType. LIVE hides all seat UI.
     * The seat types show the seats and hide camera switch and zoom; the host gets a wait-list
     * button, a viewer a join button. roomTypeChange calls this again when a viewer's type
     * changes.
     */
    private void initTypeView(){
        mSurfaceLayout.removeAllViews();
        mSeatPresenter.initSeatView(mType,layoutmultiLive, mSeatListener);
        switch (mType){
            case LIVE:
                layoutmultiLive.setVisibility(View.GONE);
                btnSeatAction.setVisibility(View.GONE);
                audioBg.setVisibility(View.GONE);
                layoutmultiLive.setVisibility(View.GONE);
                break;
            case AUDIO_LIVE:
            case MULTI_GUEST_LIVE:
                layoutmultiLive.setVisibility(View.VISIBLE);
                btnSeatAction.setVisibility(View.VISIBLE);
                audioBg.setVisibility(View.VISIBLE);
                btnSwitch.setVisibility(View.GONE);
                btnZoom.setVisibility(View.GONE);
                if (mType == Room.LiveType.AUDIO_LIVE){
                    btnAudio.setImageResource(R.mipmap.ic_live_audio);
                }else if(mType == Room.LiveType.MULTI_GUEST_LIVE){
                    btnAudio.setImageResource(R.mipmap.live_camera_on);
                }
                // The wait-list dialog is created only for the host in a seat room, so only the
                // host path uses mWaitDialog.
                if (isHost) {
                    mWaitDialog = new LiveWaitListDialog();
                    btnSeatAction.setText(R.string.live_waitlist);
                    btnSeatAction.setBackground(DrawableUtils.getRoundColorDrawable(this, R.color.primary, R.dimen.padding_200dp));
                    btnAudio.setVisibility(View.VISIBLE);
                } else {
                    btnSeatAction.setText(R.string.live_join);
                    btnSeatAction.setBackground(DrawableUtils.getRoundColorDrawable(this, R.color.yellow, R.dimen.padding_200dp));
                }
                break;
        }
    }

    @BindView(R.id.tv_level)
    TextView tvLevel;

    @BindView(R.id.txt_join)
    TextView txtJoin;

    @BindView(R.id.join_layout)
    RelativeLayout joinLayout;

    @BindView(R.id.user_count)
    TextView txtUserCount;

    @BindView(R.id.audio_bg)
    View audioBg;

    /**
     * Sets up the chat list, the send action, the gift animation callback and the role-specific
     * buttons, then the type-specific views.
     */
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerChat.setLayoutManager(manager);
        mAdapter = new LiveChatAdapter();
        mRecyclerChat.setAdapter(mAdapter);
        // Integer math divides first: a width of 1080 px gives 1080 / 4 * 3 = 810, and 1082 also
        // gives 810.
        mGiftLayout.getLayoutParams().width = UtilsFactory.tools().getDisplaySize().x / 4 * 3;
        editChat.setBackground(DrawableUtils.getRoundStrokeDrawable(this, R.dimen.padding_2dp, R.color.white, R.dimen.padding_1dp, R.color.grey_bg));

        // The keyboard's send key runs the same path as the send button, including its throttle.
        // Returning true consumes that action; others return false so the keyboard handles them.
        editChat.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onViewClicked(btnSend);
            } else {
                return false;
            }
            return true;
        });

        mFasterAnimationsContainer = new FasterAnimationsContainer(mImgGift);
        // When a frame animation ends, HANDLE_TYPE_END is posted so the gift queue drops the
        // finished id and starts the next one.
        mFasterAnimationsContainer.setOnAnimationStoppedListener(() -> {
            Message message = new Message();
            message.what = HANDLE_TYPE_END;
            mGiftHandler.sendMessage(message);
        });

        // The host cannot send gifts but can switch cameras; viewers get the reverse.
        if (isHost) {
            mBtnGift.setVisibility(View.GONE);
            btnSwitch.setVisibility(View.VISIBLE);
        } else {
            mBtnGift.setVisibility(View.VISIBLE);
            btnSwitch.setVisibility(View.GONE);
            // The admin button shows only when the account id is non-empty and equals mAdminId.
            String kuPlayId = UtilsFactory.accountUtils().getKuPlayId();
            if (!TextUtils.isEmpty(kuPlayId) && kuPlayId.equals(mAdminId)) {
                imgAdmin.setVisibility(View.VISIBLE);
            }
        }
        // After the type views are set, a viewer's audio background is shown whatever the type;
        // roomTypeChange later hides it for LIVE.
        initTypeView();
        if (!isHost){
            audioBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves the chat channel and media room, releases the seat presenter, and removes queued like
     * flushes, room refreshes and join-banner runs so none reach this screen after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mChatPresenter != null) {
            mChatPresenter.leaveChannel();
        }
        if (mPresenter != null) {
            mPresenter.leaveRoom();
        }
        if (mSeatPresenter!=null){
            mSeatPresenter.onDestory();
        }
        mTapHanlder.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Copies mRoomInfo into the header; callers run it only after mRoomInfo is set. A developer
     * keeps the room-number label instead of the name.
     */
    private void updateData() {
        if (!isDeveloper) {
            txtName.setText(mRoomInfo.getName());
        }
        mTxtCandy.setText(""+mRoomInfo.getCandyAmount());
        ImageCreater.getImageBuilder(this, ImageCreater.SIZE_NORMAL).displayCircleImage(avatar, mRoomInfo.getAvatar(), R.mipmap.user_default);
        // In multi-guest rooms the host seat shows the room avatar too, when the seat presenter
        // has a host seat.
        if (mType == Room.LiveType.MULTI_GUEST_LIVE){
            SeatBean seatUser = mSeatPresenter.getHostSeat();
            if (seatUser!=null){
                ImageCreater.getImageBuilder(this, ImageCreater.SIZE_NORMAL).displayCircleImage(seatUser.getImageAvatar(), mRoomInfo.getAvatar(), R.mipmap.user_default);
            }
        }
    }

    private Room mRoomInfo;

    /**
     * HTTP results for room info, room refresh and stop-live, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveRequestEvent event) {
        int type = event.getType();
        switch (type) {
            case LiveRequestEvent.EVENT_LIVE_ROOM_INFO:     //房间信息
                // A failed or empty fetch keeps the old mRoomInfo; only the refresh below still
                // runs.
                if (event.isSuccess()) {
                    Room room = (Room) event.getData();
                    if (room != null) {
                        mRoomInfo = room;
                        updateData();
                    }
                }
                // Scheduled on success and failure alike, so the refresh loop keeps running until
                // onDestroy removes the callback.
                mHandler.postDelayed(mRefrenshRoom, 60 * 1000);
                break;
            // The short refresh only merges counts and seats into mRoomInfo, so it is ignored
            // until the full room info has loaded.
            case LiveRequestEvent.EVENT_LIVE_ROOM_MINI:     //刷新房间信息
                if (event.isSuccess()) {
                    Room.MiniRsp rsp = (Room.MiniRsp) event.getData();
                    if (rsp != null && mRoomInfo != null) {
                        mRoomInfo.setViewerAmount(rsp.getViewerAmount());
                        mRoomInfo.setCandyAmount(rsp.getCandyAmount());
                        mRoomInfo.setLikeAmount(rsp.getLikeAmount());
                        mRoomInfo.setShareAmount(rsp.getShareAmount());
                        mRoomInfo.setSeats(rsp.getSeats());
                        updateData();
                    }
                }
                mHandler.postDelayed(mRefrenshRoom, 60 * 1000);
                break;
            // Reached after endLive. The wait dialog goes away and close is re-enabled; on success
            // the host sees AnchorFinishActivity with the stop data and member count. Success or
            // not, the seats are emptied and pushed, the finish message is sent and the screen
            // closes.
            case LiveRequestEvent.EVENT_LIVE_STOP://关闭直播
                hideWaitDialog();
                btnClose.setEnabled(true);
                if (event.isSuccess()) {
                    AnchorFinishActivity.actives(LiveActivity.this, LiveEndInfo.parse((Streaming.StopRsp) event.getData()), mUserCount);
                } else {
                    UtilsFactory.tools().showToast("End of the live failed");
                }
                mSeatPresenter.clearSeat();
                requestSeatApi();
                mChatPresenter.sendFinish();
                finish();
                break;
        }
    }

    /**
     * Each run sends GetLiveMiniRoomRequest; its EVENT_LIVE_ROOM_MINI result schedules the next
     * run 60 s later.
     */
    private Runnable mRefrenshRoom = new Runnable() {
        @Override
        public void run() {
            GetLiveMiniRoomRequest request = new GetLiveMiniRoomRequest();
            request.setHostUid(mHostUid);
            request.run();
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveAudioWaitEvent event) {
        // The host's choice from the wait-list dialog. The uid is first dropped from both lists at
        // the same index, and the button shows the count left or the wait-list label.
        String uid = (String) event.getData();
        // Example: waitUidList ["a", "b"] and approval of "a" removes index 0 from both lists and
        // the button then shows 1.
        if (waitUidList.contains(uid)) {
            int index = waitUidList.indexOf(uid);
            mWaitDialog.removeUid(uid);
            waitUidList.remove(uid);
            waitLidList.remove(index);
            if (waitUidList.size() == 0) {
                btnSeatAction.setText(R.string.live_waitlist);
            } else {
                btnSeatAction.setText(waitUidList.size() + "");
            }
        }
        switch (event.getType()) {
            // Approval is sent only if joinSeat found a free seat, using the user stored when the
            // request came in.
            case LiveAudioWaitEvent.EVENT_JOIN_AUDIO:
                //主播同意了
                if (joinSeat(mUserMap.get(uid))) {
                    mChatPresenter.sendAudioResultMsg(uid, true);
                }
                break;
            // A refusal only sends the result message; the seat layout is unchanged.
            case LiveAudioWaitEvent.EVENT_DELETE_AUDIO:
                //主播拒绝了
                mChatPresenter.sendAudioResultMsg(uid, false);
                break;
        }
    }

    /**
     * Media-room events for this room only; any other room id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveEvent event) {
        if (!event.getRoomId().equals(mRoomId)) {
            return;
        }
        switch (event.getType()) {
            // The media room is joined. LIVE hosts show their own camera and push seats; every
            // type sets the client role from isHost. A multi-guest host writes itself into the
            // host seat before the surface goes in. The chat channel is joined last, after this.
            case EventType.TYPE_JOIN:      //注册直播间
                if (mType == Room.LiveType.LIVE) {
                    mSurfaceLayout.removeAllViews();
                    if (isHost) {
                        mSurfaceLayout.addView(mPresenter.getSurfaceView(mHostLid));
                        requestSeatApi();
                    }
                    mPresenter.setClientRole(isHost);
                }else if(mType == Room.LiveType.AUDIO_LIVE){
                    mPresenter.setClientRole(isHost);
                }else if(mType == Room.LiveType.MULTI_GUEST_LIVE){
                    // In a multi-guest room the host stream is shown inside the host seat instead
                    // of the full-screen layout.
                    mPresenter.setClientRole(isHost);
                    SeatBean seatUser = mSeatPresenter.getHostSeat();
                    if (isHost){
                        LiveUser myself = new LiveUser();
                        myself.setUid(getMyUserId());
                        myself.setLid(getMyLid());
                        myself.setName(UtilsFactory.accountUtils().getProfileName());
                        myself.setAvatar(UtilsFactory.accountUtils().getProfileImage());
                        seatUser.setUser(myself);
                    }
                    if (seatUser!=null){
                        seatUser.addSurface(mPresenter.getSurfaceView(mHostLid));
                    }
                }
                mChatPresenter.joinChannel(mRoomId);
                break;
            case EventType.TYPE_USER_LEAVE:    //用户离开直播间
                // Integer.valueOf throws NumberFormatException if the data is not a decimal
                // number.
                int uid = Integer.valueOf(event.getData().toString());
                // The host leaving: LIVE viewers see the wait cover with the room avatar, while
                // seat rooms open the viewer finish screen and close.
                if (uid == mHostLid) {      //主播离开
                    switch (mType) {
                        case LIVE:
                            mLayoutWait.setVisibility(View.VISIBLE);
                            if (mRoomInfo != null) {
                                ImageCreater.getImageBuilder(this, ImageCreater.SIZE_SMALL).displayImage(mImageWaitBg, mRoomInfo.getAvatar());
                            }
                            break;
                        case AUDIO_LIVE:
                        case MULTI_GUEST_LIVE:
                            if (mRoomInfo != null){
                                ViewerFinishActivity.startScreen(this, mRoomInfo.getId(), mHostUid);
                            }
                            finish();
                            break;
                    }
                } else {
                    //非主播退出
                    if (mSeatPresenter.userOffline(uid,true)){
                        // userOffline returns true when it removed a seated user; the host then
                        // pushes the new seats.
                        requestSeatApi();
                    }else {
                        //候补中的人离开了
                        if (waitLidList.contains(uid)){
                            // The leaver was only waiting: the same index is removed from both
                            // lists. Example: waitLidList [7, 9] and lid 9 leaving removes index
                            // 1.
                            Logger.i(TAG,"等待的人强制离开了房间 ："+uid);
                            int index = waitLidList.indexOf(uid);
                            waitUidList.remove(index);
                            waitLidList.remove(index);
                            if (mWaitDialog!=null){
                                mWaitDialog.setData(waitUidList);
                            }
                            if (waitUidList.size()>0){
                                btnSeatAction.setText(String.valueOf(waitUidList.size()));
                            }else {
                                btnSeatAction.setText(R.string.live_waitlist);
                            }
                        }
                    }
                }
                break;
            // The host came back. The wait cover hides, and a LIVE viewer adds the host stream
            // only if the layout is still empty, so no second surface is added.
            case EventType.TYPE_HOST_JOIN:     //主播开启
                mLayoutWait.setVisibility(View.GONE);
                if (!isHost && mType == Room.LiveType.LIVE && mSurfaceLayout.getChildCount() <= 0) {
                    mSurfaceLayout.addView(mPresenter.getSurfaceView(mHostLid));
                }
                break;
            case EventType.TYPE_USER_JOIN:
                if (isHost) {
                    int joinedUid = Integer.valueOf(event.getData().toString());
                    //超时下线的处理
                    if (mSeatPresenter.userOffline(joinedUid,false)){
                        // Any true result from userOffline is followed by a seat push.
                        requestSeatApi();
                    }
                }
                break;
        }
    }

    /**
     * Applies a seat snapshot or a room type change. A null bean or an unknown type ends the call
     * early. If the type matches mType, seat rooms apply the user list and a LIVE viewer adds the
     * host stream if missing. Otherwise the seats are rebuilt: the host pushes them and sends the
     * change, while a viewer adopts the new type.
     */
    private void roomTypeChange(LiveRoomChannelBean channelBean){
        // A LIVE viewer hides the audio background that initView showed.
        if (!isHost && mType == Room.LiveType.LIVE){
            audioBg.setVisibility(View.GONE);
        }
        if (channelBean ==null){
            return;
        }
        // Parsing twice is fine: the first valueOf only checks that the name is valid, so the
        // later ones cannot throw. An empty type skips the match test and goes to the rebuild
        // branch.
        String type = channelBean.getType();
        if (!TextUtils.isEmpty(type)) {
            try {
                Room.LiveType.valueOf(type);
            } catch (Exception e) {
                return;
            }
        }
        //刷新房间信息
        if(!TextUtils.isEmpty(type) && Room.LiveType.valueOf(type).equals(mType)){
            //房间类型为连麦或者多人直播
            if (mType == Room.LiveType.AUDIO_LIVE || mType == Room.LiveType.MULTI_GUEST_LIVE){
                // Seats from the snapshot are applied through updateSeatsInfo, which also sets
                // this user's role and mic state.
                updateSeatsInfo(channelBean.getUsers());
            }else if(!isHost && mType == Room.LiveType.LIVE && mSurfaceLayout.getChildCount() <= 0){
                mSurfaceLayout.addView(mPresenter.getSurfaceView(mHostLid));
            }
        }else {
            //刷新房间类型
            mSeatPresenter.initSeatView(mType, layoutmultiLive, mSeatListener);
            //如果是房主，下发刷新直播间类型指令
            if (isHost){
                // The host re-sends the seats and broadcasts the change; viewers receive it as
                // TYPE_LIVE_TYPE_CHANGE and come back here.
                requestSeatApi();
                mChatPresenter.sendTypeChange(mSeatPresenter.getSeatsJson());
            }else {
                //观众刷新页面UI
                if (!TextUtils.isEmpty(type)) {
                    // The viewer switches type, rebuilds its views, then adds the host stream to
                    // the full-screen layout for LIVE or into the host seat for multi-guest.
                    mType = Room.LiveType.valueOf(type);
                    initTypeView();
                    if (mType == Room.LiveType.LIVE){
                       mSurfaceLayout.addView(mPresenter.getSurfaceView(mHostLid));
                    }else if (mType == Room.LiveType.MULTI_GUEST_LIVE){
                        SeatBean multiSeat = mSeatPresenter.getHostSeat();
                        if (mRoomInfo != null) {
                            ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayImage(multiSeat.getImageAvatar(), mRoomInfo.getAvatar());
                        }
                        multiSeat.addSurface(mPresenter.getSurfaceView(mHostLid));
                    }
                }
            }
            // With null nothing is seated, so a viewer drops to the audience role and NORMAL,
            // while the host stays connected.
            updateSeatsInfo(null);
            mPresenter.setClientRole(isHost);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SeatEvent event){
        String roomId = event.getRoomId();
        // Only seat updates for this room are handled. With data it is a channel snapshot for
        // roomTypeChange; without data the host pushes its own seats again.
        if (!TextUtils.isEmpty(roomId) && roomId.equals(mRoomId) && event.getType() == SeatEvent.EVENT_SEATS_UPDATE){
            if (event.getData() != null) {
                LiveRoomChannelBean channelBean = (LiveRoomChannelBean) event.getData();
                roomTypeChange(channelBean);
            }else {
                if (isHost) {
                    requestSeatApi();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveChatEvent event) {
        // Chat-channel events for this room; an empty or different room id is dropped.
        if (TextUtils.isEmpty(event.getRoomId()) || !event.getRoomId().equals(mRoomId)) {
            return;
        }
        switch (event.getType()) {
            case LiveChatPresenter.TYPE_MEESAGE:       //数据回调
                LiveMessage msg = (LiveMessage) event.getData();
                switch (msg.getType()) {
                    // Text goes in as chat type 1 with the sender's uid, lid, name and level, and
                    // the list scrolls to it.
                    case MessageType.TYPE_TEXT:     //聊天文字
                        LiveChatBean chatBean = new LiveChatBean();
                        chatBean.setY_uid(msg.getUid());
                        chatBean.setUid(msg.getLid());
                        chatBean.setName(msg.getName());
                        chatBean.setLevel(msg.getLevel());
                        chatBean.setType(1);
                        chatBean.setContent((String) msg.getMsgData().get("key_text"));
                        mAdapter.addChat(chatBean);
                        mRecyclerChat.scrollToPosition(mAdapter.getItemCount() - 1);
                        break;
                    case MessageType.TYPE_PRIVILEGE_CLOSE_LIVE:     //管理员关闭直播
                        // Only the host acts, and only when the sender's lid equals mAdminId; the
                        // DialogEvent close_live action is what sends this message.
                        if (isHost && mAdminId.equals(msg.getLid())) {
                            Toast.makeText(this, "Admin close your Live", Toast.LENGTH_LONG).show();
                            endLive();
                        }
                        break;
                    case MessageType.TYPE_JOIN:     //用户进入
                        // The host's own join is skipped. Others join the banner queue; the banner
                        // starts only when it is idle, otherwise mJoinRunnable reaches this
                        // message later.
                        if (!msg.getLid().equals("" + mHostLid)) {
                            mJoinUser.add(msg);
                            if (joinLayout.getVisibility() == View.INVISIBLE) {
                                joinLayout.setVisibility(View.VISIBLE);
                                showJoin(msg);
                            }
                            LiveChatBean chat = new LiveChatBean();
                            chat.setY_uid(msg.getUid());
                            chat.setUid(msg.getLid());
                            chat.setName(msg.getName());
                            chat.setLevel(msg.getLevel());
                            chat.setType(1);
                            chat.setContent(getString(R.string.live_coming));
                            mAdapter.addChat(chat);
                            mRecyclerChat.scrollToPosition(mAdapter.getItemCount() - 1);
                        }
                        break;
                    // The system message doubles as the chat-connected signal: it adds a type 2
                    // line and enables the seat button.
                    case MessageType.TYPE_SYSTEM:     //聊天连接成功
                        LiveChatBean chatFinish = new LiveChatBean();
                        chatFinish.setType(2);
                        chatFinish.setContent((String) msg.getMsgData().get("key_text"));
                        mAdapter.addChat(chatFinish);
                        mRecyclerChat.scrollToPosition(mAdapter.getItemCount() - 1);
                        isConnectChat = true;
                        break;
                    case MessageType.TYPE_GIFT:     //礼物
                        String giftId = (String) msg.getMsgData().get("key_gift_id");
                        String giftType = (String) msg.getMsgData().get("key_gift_type");
                        // Gift ids not known to GiftPresenter are ignored.
                        Gift gift = GiftPresenter.getInstance().getGift(giftId);
                        if (gift != null) {
                            LiveGiftBean bean = new LiveGiftBean();
                            bean.setUserUid(msg.getUid());
                            bean.setGiftName("send " + gift.getName());
                            bean.setUserName(msg.getName());
                            bean.setUserAvatar(msg.getAvatarUrl());
                            bean.setGiftImage(gift.getIcon());
                            bean.setGroup(1);
                            bean.setSortNum(UtilsFactory.timestampUtils().getTime());
                            if ("gift_type_animation".equals(giftType)) {
                                try {
                                    // Animated gifts last (price + 10000) / 1000 seconds in
                                    // integer math: price 5000 gives 15, price 0 gives 10. If
                                    // reading the price throws, 10 is used.
                                    long duration = (gift.getPrice() + 10000) / 1000;
                                    bean.setDuration((int) duration);
                                } catch (Exception e) {
                                    bean.setDuration(10);
                                }
                                // The gift id is also queued on mGiftHandler, which plays
                                // full-screen animations one at a time.
                                Message message = new Message();
                                message.what = HANDLE_TYPE_START;
                                message.obj = gift.getId() + "";
                                mGiftHandler.sendMessage(message);
                            } else if ("gift_type_static".equals(giftType)) {
                                bean.setDuration(5);
                            }
                            mGiftLayout.loadGift(bean);
                        }
                        break;
                    // Viewers only, when the sender is the host: the member count is kept in
                    // mRoomInfo and the video surface removed.
                    case MessageType.TYPE_LIVE_FINISH:
                        //主播离开
                        if (!isHost && ("" + mHostLid).equals(msg.getLid())){
                            if (mRoomInfo != null) {
                                mRoomInfo.setViewerAmount(mUserCount);
                            }
                            mSurfaceLayout.removeAllViews();
                        }
                        break;
                    case MessageType.TYPE_TAP_TAP:     //点赞
                        if (mFlowLikeView!=null){
                            mFlowLikeView.addLikeView();
                        }
                        break;
                    // Any client records a mic request in mUserMap and the YogrterManager cache so
                    // a later approval can seat the user. Integer.parseInt throws if the lid is
                    // not numeric.
                    case MessageType.TYPE_JOIN_AUDIO:
                        //向主播请求麦
                        LiveUser user = new LiveUser();
                        user.setUid(msg.getUid());
                        user.setName(msg.getName());
                        user.setAvatar(msg.getAvatarUrl());
                        user.setLid(Integer.parseInt(msg.getLid()));
                        mUserMap.put(user.getUid(), user);
                        MiniUser miniUser= new MiniUser();
                        miniUser.setUid(msg.getUid());
                        miniUser.setName(msg.getName());
                        miniUser.setAvatar(msg.getAvatarUrl());
                        miniUser.setLid(Integer.parseInt(msg.getLid()));
                        YogrterManager.getInstance().putMiniUser(miniUser);
                        // Only the host builds the wait list, and a uid already listed is not
                        // added twice; the dialog is refreshed either way.
                        if (isHost){
                            if (!waitUidList.contains(msg.getUid())){
                                waitUidList.add(msg.getUid());
                                waitLidList.add(user.getLid());
                                btnSeatAction.setBackground(DrawableUtils.getRoundRectDrawable(this,
                                        R.dimen.padding_200dp, R.color.primary));
                                btnSeatAction.setText(String.valueOf(waitUidList.size()));
                            }
                            if (mWaitDialog != null){
                                mWaitDialog.setData(waitUidList);
                            }
                        }
                        break;
                    case MessageType.TYPE_AUDIO_RESULT:
                        //主播拒绝与否
                        String uid = (String) msg.getMsgData().get("key_target_uid");
                        String result = (String) msg.getMsgData().get("key_audio_result");
                        // Boolean.valueOf gives true only for "true" in any case; null or anything
                        // else counts as a refusal.
                        boolean isAgree = Boolean.valueOf(result);
                        // Every client seats an approved user from its own mUserMap, so all seat
                        // views agree.
                        if (isAgree){
                            Logger.i(TAG,"有人开麦了："+uid);
                            joinSeat(mUserMap.get(uid));
                        }
                        // For the requester itself, approval makes it a broadcaster in CONNECT; a
                        // refusal returns it to NORMAL with a toast.
                        if (UtilsFactory.accountUtils().isMySelf(uid)){
                            if (isAgree){
                                mPresenter.setClientRole(true);
                                updateAudioStatusUI(AUDIO_STATUS_CONNECT);
                            }else {
                                Logger.i(TAG,"主播拒绝你开麦");
                                updateAudioStatusUI(AUDIO_STATUS_NORMAL);
                                UtilsFactory.tools().showToast(R.string.live_audio_rejuct);
                            }
                        }
                        break;
                    // The sender left its seat by choice.
                    case MessageType.TYPE_AUDIO_CLOSE:
                        String audioUid = msg.getUid();
                        Logger.i(TAG,"有人主动下麦了："+audioUid);
                        leaveSeat(audioUid);
                        break;
                    case MessageType.TYPE_AUDIO_MUTE:
                        //主播将某个人静音了
                        String target = (String) msg.getMsgData().get("key_target_uid");
                        Logger.i(TAG,"主播静音了："+target);
                        String isMuteResult = (String) msg.getMsgData().get("key_audio_result");
                        // The result string follows the same Boolean.valueOf rule as
                        // TYPE_AUDIO_RESULT.
                        boolean hostMute = Boolean.valueOf(isMuteResult);
                        hostMuteUser(target,hostMute);
                        break;
                    // The host removed someone. The seat is freed everywhere, and the removed user
                    // also returns to NORMAL and the audience role.
                    case MessageType.TYPE_AUDIO_HOST_CLOSE:
                        String closeUid = (String) msg.getMsgData().get("key_target_uid");
                        Logger.i(TAG,"主播强制关闭了："+closeUid);
                        leaveSeat(closeUid);
                        if (UtilsFactory.accountUtils().isMySelf(closeUid)){
                            updateAudioStatusUI(AUDIO_STATUS_NORMAL);
                            mPresenter.setClientRole(false);
                        }
                        break;
                    // A seated user's own mute toggle; userMute updates the seat and the host
                    // re-pushes.
                    case MessageType.TYPE_USER_MUTE:
                        String audioResult = (String) msg.getMsgData().get("key_audio_result");
                        boolean mute = Boolean.valueOf(audioResult);
                        userMute(msg.getUid(),mute);
                        break;
                    case MessageType.TYPE_LIVE_TYPE_CHANGE:    //房间类型变化
                        // Only viewers apply a type change; the host sends these and ignores its
                        // own. The JSON is parsed with Gson.
                        if (!isHost){
                            String channel = (String) msg.getMsgData().get("key_room_change");
                            if (!TextUtils.isEmpty(channel)){
                                LiveRoomChannelBean channelBean = UtilsFactory.tools().getGson().fromJson(channel,LiveRoomChannelBean.class);
                                roomTypeChange(channelBean);
                            }
                        }
                        break;
                }
                break;
            // The member count arrives as the event data and is shown as text.
            case LiveChatPresenter.TYPE_MEMBER_CHANGE:     //用户数量
                mUserCount = (int) event.getData();
                txtUserCount.setText("" + mUserCount);
                break;
            case LiveChatPresenter.TYPE_SEND_GIFT:     //送礼结果
                DataResponse re = (DataResponse) event.getData();
                if (re != null) {
                    // Success refreshes the gift dialog. Too few coins opens a top-up prompt that
                    // links to PayCoinsActivity; other codes are ignored.
                    if (re.getCode() == ExceptionStatus.SUCCESS.getCode()) {
                        mGiftDialog.refreshData();
                    } else if (re.getCode() == ExceptionStatus.PAY_COIN_NOT_ENOUGH.getCode()) {
                        // One LiveCommonDialog is reused for the top-up, leave-seat, leave-live
                        // and end-live prompts; each set*Mode call switches its content.
                        if (liveCommonDialog == null) {
                            liveCommonDialog = new LiveCommonDialog(this);
                        }
                        liveCommonDialog.setTopupMode().setOnButton1ClickListener(view -> {
                            Intent intent1 = new Intent(this, PayCoinsActivity.class);
                            startActivity(intent1);
                        }).show();
                    }
                }
                break;
        }
    }

    /**
     * Applies a host mute to the seat model. Local state changes only if the seat presenter
     * accepted it and the target is this user.
     */
    public void hostMuteUser(String target,boolean isMute){
        boolean result = mSeatPresenter.hostMuteUser(target, isMute);
        if (result && UtilsFactory.accountUtils().isMySelf(target)){
            mHostMute = isMute;
            // When muted, the role drops to audience and the icon shows off, unless the user
            // already muted themselves. The toast is shown either way.
            if (isMute){
                if (!isSelfMute) {
                    mPresenter.setClientRole(false);
                    if (mType == Room.LiveType.AUDIO_LIVE){
                        btnAudio.setImageResource(R.mipmap.ic_live_audio_off);
                    }else if(mType == Room.LiveType.MULTI_GUEST_LIVE){
                        btnAudio.setImageResource(R.mipmap.live_camera_off);
                    }
                }
                UtilsFactory.tools().showToast("The anchor bans you from speaking");
            } else {
                // Unmuting restores the broadcaster role and the on icon only if the user has not
                // muted themselves; otherwise they stay silent until they toggle.
                if (!isSelfMute) {
                    mPresenter.setClientRole(true);
                    if (mType == Room.LiveType.AUDIO_LIVE){
                        btnAudio.setImageResource(R.mipmap.ic_live_audio);
                    }else if(mType == Room.LiveType.MULTI_GUEST_LIVE){
                        btnAudio.setImageResource(R.mipmap.live_camera_on);
                    }
                }
            }
        }
    }

    /**
     * Records a user's own mute on their seat; only the host re-pushes the seats.
     */
    public void userMute(String target,boolean isMute){
        mSeatPresenter.userMute(target, isMute);
        if (isHost){
            requestSeatApi();
        }
    }

    /**
     * Seats a user and pushes the seats afterwards; returns false when no seat was taken.
     */
    private boolean joinSeat(LiveUser audioUser) {
        return joinSeat(audioUser, true);
    }

    /**
     * Applies a received seat list. Each user is seated without a push, and isJoin becomes true if
     * this account's uid is in the list or this is the host. Example: a viewer listed in [A, self]
     * becomes a broadcaster in CONNECT; one not listed becomes audience in NORMAL.
     */
    private void updateSeatsInfo(List<LiveUser> seats){
        boolean isJoin = false;
        //刷新seats信息
        if(seats != null && seats.size()>0){
            for (int i=0;i<seats.size();i++){
                LiveUser liveUser = seats.get(i);
                // isRefresh is false so applying a received snapshot does not start another seat
                // push.
                joinSeat(liveUser,false);
                if (liveUser != null && UtilsFactory.accountUtils().getUid().equals(liveUser.getUid())){
                    isJoin = true;
                }
            }
        }
        if (isHost) {
            isJoin = true;
        }
        if (mPresenter != null){
            mPresenter.setClientRole(isJoin);
        }
        updateAudioStatusUI(isJoin ? AUDIO_STATUS_CONNECT : AUDIO_STATUS_NORMAL);
    }

    /**
     * Asks the seat presenter for a seat; null means nothing was taken and nothing else happens.
     */
    private boolean joinSeat(LiveUser user,boolean isRefresh){
        SeatBean seat = mSeatPresenter.joinSeat(user);
        if (seat!=null) {
            Log.i(TAG,"用户" +user.getUid()+"成功加入了"+user.getSeatNum()+"座");
            if (isRefresh) {
                requestSeatApi();
            }
            // In multi-guest rooms the seated user's video surface, keyed by their lid, goes into
            // the seat.
            if (mType == Room.LiveType.MULTI_GUEST_LIVE) {
                seat.addSurface(mPresenter.getSurfaceView(seat.getUser().getLid()));
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only when a seat was actually freed is the user dropped from mUserMap and the seats pushed.
     */
    private void leaveSeat(String uid){
        if (mSeatPresenter.leaveSeat(uid)){
            mUserMap.remove(uid);
            requestSeatApi();
        }
    }

    /**
     * The host is the only one to publish seat state; calls from viewers do nothing.
     */
    private void requestSeatApi(){
        if (isHost){
            mChatPresenter.updateSeat(mSeatPresenter.getSeatsJson());
        }
    }

    /**
     * Acts on the seat button: NORMAL sends a request and moves to WAIT; CONNECT asks for
     * confirmation, then sends the close message, returns to NORMAL and drops to audience. A press
     * in WAIT is ignored so no second request is sent.
     */
    public void joinAudio(){
        switch (mAudioStatus){
            case AUDIO_STATUS_NORMAL:
                //发请求上麦
                updateAudioStatusUI(AUDIO_STATUS_WAIT);
                mChatPresenter.sendRequestJoinAudioMessage();
                break;
            case AUDIO_STATUS_CONNECT:
                //退出连麦
                if (liveCommonDialog == null) {
                    liveCommonDialog = new LiveCommonDialog(this);
                }
                liveCommonDialog.setLeaveSeatMode().setOnButton1ClickListener(view -> {
                    updateAudioStatusUI(AUDIO_STATUS_NORMAL);
                    mChatPresenter.sendCloseAudioMessage();
                    mPresenter.setClientRole(false);
                }).show();
                break;
            case AUDIO_STATUS_WAIT:
                break;
        }
    }

    /**
     * Any click that matches none of the cases below falls to the default branch and counts as a
     * like.
     */
    @OnClick({2131296488, 2131296428, 2131296470, 2131296475, 2131296480, 2131296984, 2131296489, 2131296404,
            2131296359, 2131297096, 2131296391, 2131296397, 2131296389, 2131296393})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Ignored until the chat channel is connected. The host opens the wait list; a viewer
            // goes through the permission check before joinAudio.
            case R.id.btnSeatAction:
                if (!isConnectChat)
                    return;
                if (isHost){
                    // A dialog fragment that is still added is removed first so show can add it
                    // again.
                    if (mWaitDialog.isAdded()){
                        getSupportFragmentManager().beginTransaction().remove(mWaitDialog).commit();
                    }
                    mWaitDialog.show(getSupportFragmentManager(),mWaitDialog.getClass().getName());
                    mWaitDialog.setData(waitUidList);
                }else {
                    LiveActivityPermissionsDispatcher.joinAudioWithPermissionCheck(this);
                }
                break;
            // Refused while the host has muted this user. Otherwise the self mute flips, the role
            // follows it, the seat and icon update and the change is broadcast.
            case R.id.btn_audio:        //静音

                if (mHostMute){
                    UtilsFactory.tools().showToast("Moderator allows you to speak");
                    return;
                }
                isSelfMute = !isSelfMute;
                Log.i(TAG,"自己操作是否静音："+isSelfMute);
                mPresenter.setClientRole(!isSelfMute);
                mSeatPresenter.userMute(getMyUserId(), isSelfMute);
                if (mType == Room.LiveType.AUDIO_LIVE){
                    btnAudio.setImageResource(isSelfMute ? R.mipmap.ic_live_audio_off : R.mipmap.ic_live_audio);
                }else if(mType == Room.LiveType.MULTI_GUEST_LIVE){
                    btnAudio.setImageResource(isSelfMute ? R.mipmap.live_camera_off : R.mipmap.live_camera_on);
                }
                mChatPresenter.sendSelfMuteResultMsg(isSelfMute);
                break;
            // The host must confirm ending the live. A seated viewer confirms leaving, which sends
            // the close-seat message before finishing. Any other viewer sends LeaveLiveRequest and
            // leaves.
            case R.id.btn_close:        //关闭直播间
                if (isHost) {
                    showEndDialog();
                } else {
                    //查看自己是否连麦或开麦
                    if (mSeatPresenter.getSeatUser(getMyUserId()) != null){
                        if (liveCommonDialog == null) {
                            liveCommonDialog = new LiveCommonDialog(this);
                        }
                        liveCommonDialog.setLeaveLiveMode().setOnButton1ClickListener(view1 -> {
                            mChatPresenter.sendCloseAudioMessage();
                            finish();
                        }).show();
                    }else {
                        LeaveLiveRequest request = new LeaveLiveRequest();
                        request.setHostUid(mHostUid);
                        request.run();
                        finish();
                    }
                }
                break;
            case R.id.btn_gift:         //打开送礼物界面
                // Built on the first press; every gift picked in it is sent over chat to the host
                // uid.
                if (mGiftDialog == null) {
                    synchronized (LiveActivity.class) {
                        if (mGiftDialog == null) {
                            mGiftDialog = new SendGiftDialog(LiveActivity.this){
                                @Override
                                protected void onSendGift(String uid, Gift gift, boolean isRefresh, TextView giftFreeCount) {
                                    super.onSendGift(uid, gift, isRefresh, giftFreeCount);
                                    if (gift != null) {
                                        Log.i(TAG, "send gift isCombo : " + gift.getIsCombo());
                                        mChatPresenter.sendGift(gift, "" + mHostUid);
                                    }
                                }
                            };
                            mGiftDialog.setData(GiftUtils.getList());
                        }
                    }
                }
                if (!mGiftDialog.isShowing()) {
                    mGiftDialog.show();
                }
                break;
            case R.id.btn_chat:
                editChat.requestFocus();
                showInputMethod(editChat);
                break;
            // One-second throttle: with lastSendTime 10000, a press at 10500 is dropped since
            // 11000 > 10500, and a press at 11000 passes. The time is stored before the empty
            // check, so an empty send also starts the gap.
            case R.id.btn_send:         //发送弹幕
                long current = UtilsFactory.timestampUtils().getTime();
                if ((lastSendTime + 1000) > current) {
                    return;
                }
                lastSendTime = current;
                String msg = editChat.getText().toString();
                if (!TextUtils.isEmpty(msg)) {
                    mChatPresenter.sendChannelMessage(msg);
                    editChat.setText("");
                } else {
                    UtilsFactory.tools().showToast("Can't send empty message");
                }
                break;
            // Hides the controls and shows a bare view; btn_zoom_in or back restores them.
            case R.id.btn_zoom:     //隐藏操作界面
                mContentLayout.setVisibility(View.GONE);
                layoutEmply.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_zoom_in:          //恢复操作界面
                layoutEmply.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_switch:
                mPresenter.switchCamera();
                break;
            case R.id.img_follow:
                imgFollow.setVisibility(View.GONE);
                break;
            // Offers one option, close_live, tagged with TAG so the DialogEvent handler below
            // receives the choice.
            case R.id.btn_admin:
                int[] ints = new int[1];
                ints[0] = R.string.close_live;
                BottomChooseDialog chooseDialog = new BottomChooseDialog();
                chooseDialog.show(getSupportFragmentManager(), ints, TAG, null);
                break;
            case R.id.avatar:
                if (mRoomInfo != null) {
                    ProfileMainActivity.start(this, "" + mRoomInfo.getUid());
                }
                break;
            case R.id.btn_share:
                ShareTools.shareTo(this);
                break;
            // Each tap sends a live tap to the room and adds to likeAmount. The timer restarts
            // each time, so the server request goes out 3 s after the last tap with the total:
            // five quick taps give one LikeLiveRequest for 5.
            default:        //默认为点赞 ，点赞未知区域
                if (mChatPresenter!=null){
                    mChatPresenter.sendTapTap();
                }
                likeAmount++;
                mTapHanlder.removeCallbacksAndMessages(null);
                mTapHanlder.sendEmptyMessageDelayed(0, 3000);
                break;
        }
    }

    /**
     * Redraws the seat button for a mic state. Nothing happens when the account is the host or the
     * state is unchanged, so mAudioStatus changes only for viewers. CONNECT also reveals the audio
     * button.
     */
    public void updateAudioStatusUI(int audioStatus){
        if (!UtilsFactory.accountUtils().isMySelf(mHostUid + "")) {
            if (mAudioStatus != audioStatus) {
                switch (audioStatus){
                    case AUDIO_STATUS_NORMAL:
                        btnSeatAction.setBackground(DrawableUtils.getRoundRectDrawable(this,
                                R.dimen.padding_200dp, R.color.yellow));
                        btnSeatAction.setText( R.string.live_join);
                        break;
                    case AUDIO_STATUS_WAIT:
                        btnSeatAction.setBackground(DrawableUtils.getRoundRectDrawable(this,
                                R.dimen.padding_200dp, R.color.grey_bg));
                        btnSeatAction.setText(R.string.live_waiting);
                        break;
                    case AUDIO_STATUS_CONNECT:
                        btnSeatAction.setText( R.string.live_close);
                        btnSeatAction.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.red));
                        btnAudio.setVisibility(View.VISIBLE);
                        break;
                }
                mAudioStatus = audioStatus;
            }
        }
    }

    /**
     * Choices from the BottomChooseDialogs opened here, matched by TAG.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent event) {
        if (TAG.equals(event.getCls())) {
            int id = (int) event.getData();
            switch (id) {
                // Sends the close message that TYPE_PRIVILEGE_CLOSE_LIVE handles on the host's
                // side.
                case R.string.close_live:
                    mChatPresenter.sendCloseLive();
                    break;
                case R.string.live_action_close_user:
                    mChatPresenter.sendAudioCloseFromHost(event.getValue().toString());
                    break;
                // The mute goes out over chat, and the host also marks the user in mUserMap and
                // pushes seats, which sets the label of the next seat dialog.
                case R.string.live_action_mute_user:
                    String mute = event.getValue().toString();
                    mChatPresenter.sendMuteResultMsg(mute,true);
                    LiveUser muteUser = mUserMap.get(mute);
                    if(muteUser!=null){
                        muteUser.setHostMute(true);
                        requestSeatApi();
                    }
                    break;
                case R.string.live_action_unmute_user:
                    String unmute = event.getValue().toString();
                    if (!TextUtils.isEmpty(unmute)){
                        mChatPresenter.sendMuteResultMsg(unmute, false);
                        LiveUser user = mUserMap.get(unmute);
                        if(user!=null){
                            user.setHostMute(false);
                            requestSeatApi();
                        }
                    }
                    break;
            }
            // dismissAllowingStateLoss lets the dialog close even after the activity state has
            // been saved.
            event.getDialog().dismissAllowingStateLoss();
        }
    }


    /**
     * Passes the result on to the permission dispatcher used by the seat button's joinAudio check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LiveActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Back first leaves zoom mode. The host is asked to end the live. A seated viewer goes through
     * joinAudio, which in CONNECT asks to leave the seat instead of the room. Any other viewer
     * sends LeaveLiveRequest and goes back.
     */
    @Override
    public void onBackPressed() {
        if (layoutEmply.getVisibility() == View.VISIBLE) {
            onViewClicked(btnZoomIn);
        } else {
            //如果是主播则关闭直播间
            if (isHost){
                showEndDialog();
                return;
            }else {
                //查看自己是否连麦或开麦
                if (mSeatPresenter.getSeatUser(getMyUserId()) != null){
                    joinAudio();
                    return;
                }
            }
            //观众退出直播间
            LeaveLiveRequest request = new LeaveLiveRequest();
            request.setHostUid(mHostUid);
            request.run();
            super.onBackPressed();
        }
    }

    /**
     * Runs when a join banner's time is up: it drops the shown message, then shows the next one or
     * hides the banner. With showJoin this forms a loop until the queue is empty.
     */
    private Runnable mJoinRunnable = new Runnable() {
        @Override
        public void run() {
            if (mJoinUser.contains(mCurrentJoinUser)) {
                mJoinUser.remove(mCurrentJoinUser);
            }
            if (mJoinUser.size() > 0) {
                LiveMessage user = mJoinUser.get(0);
                showJoin(user);
            } else {
                joinLayout.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Created while the activity is built on the main thread, so its messages run there. Each
     * message sends the likes counted so far for the host and resets the count.
     */
    private Handler mTapHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LikeLiveRequest request = new LikeLiveRequest();
            Room.LikeReq req = new Room.LikeReq();
            req.setAnchorId(mHostUid);
            req.setAmount(likeAmount);
            request.setReqeust(req);
            request.run();
            likeAmount = 0;
        }
    };

    /**
     * Shows one join banner for 3 s with level styling, then schedules mJoinRunnable. With a null
     * message nothing is drawn and the runnable runs at once.
     */
    private void showJoin(LiveMessage message) {
        int time = 0;
        if (message != null) {
            Drawable bgImg = null;
            Drawable levelBg = null;
            time = 3000;
            int level = message.getLevel();
            // Tiers: 50 and up, 40 to 49, 30 to 39, 1 to 29; level 45 gets the 40 pair. Level 0 or
            // less leaves both drawables null, which clears the backgrounds.
            if (level >= 50) {
                bgImg = ContextCompat.getDrawable(this, R.drawable.round_lv50_bg);
                levelBg = ContextCompat.getDrawable(this, R.mipmap.ic_lv_50);
            } else if (level >= 40) {
                bgImg = ContextCompat.getDrawable(this, R.drawable.round_lv40_bg);
                levelBg = ContextCompat.getDrawable(this, R.mipmap.ic_lv_40);
            } else if (level >= 30) {
                bgImg = ContextCompat.getDrawable(this, R.drawable.round_lv30_bg);
                levelBg = ContextCompat.getDrawable(this, R.mipmap.ic_lv_30);
            } else if (level >= 1) {
                bgImg = ContextCompat.getDrawable(this, R.drawable.round_lv20_bg);
                levelBg = ContextCompat.getDrawable(this, R.mipmap.ic_lv_20);
            }
            joinLayout.setBackground(levelBg);
            tvLevel.setBackground(bgImg);
            tvLevel.setText("LV." + level);
            txtJoin.setText(message.getName());
            Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
            joinLayout.startAnimation(alphaAnim);
        }
        // mJoinRunnable removes this message from the queue by comparing it with mCurrentJoinUser.
        mCurrentJoinUser = message;
        mHandler.postDelayed(mJoinRunnable, time);
    }

    /**
     * what codes for mGiftHandler: START queues a gift id, END drops the finished head.
     */
    private final int HANDLE_TYPE_START = 1;
    private final int HANDLE_TYPE_END = 2;

    /**
     * Gift ids waiting to animate; the head is the one playing or about to play.
     */
    private List<String> mAnimGift = new ArrayList<>();

    /**
     * Updates the queue, then starts the head if the container is idle. Example: gifts A and B
     * arrive, A starts and B waits; when A stops, END removes A and B starts.
     */
    private Handler mGiftHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case HANDLE_TYPE_START:
                        mAnimGift.add(msg.obj.toString());
                        break;
                    case HANDLE_TYPE_END:
                        if (mAnimGift.size() > 0) {
                            mAnimGift.remove(0);
                        }
                        break;
                }
                if (mAnimGift.size() > 0 && mFasterAnimationsContainer != null && !mFasterAnimationsContainer.isRunning()) {
                    startGiftAnimation(mAnimGift.get(0));
                }
            }
        }
    };

    /**
     * Plays the frame set downloaded for this gift id, but only when its file path resolves to a
     * non-empty value. Any running animation is stopped and its frames cleared first.
     */
    public void startGiftAnimation(String id) {
        GifDown down = SpUtils.getGifDown(id);
        if (!TextUtils.isEmpty(FileUtil.getFilePath(down.gifPath))) {
            mFasterAnimationsContainer.stop();
            mFasterAnimationsContainer.removeAllFrames();
            // Paths with the "__MACOSX/" folder have that segment removed before the frames are
            // loaded.
            if (down.gifPath.contains("__MACOSX")) {
                down.gifPath = down.gifPath.replace("__MACOSX/", "");
            }
            mFasterAnimationsContainer.addAllFrames(down.gifPath, down.duration);
            mFasterAnimationsContainer.start();
        }
    }

    /**
     * Confirmation before endLive, shared by the close button and back.
     */
    public void showEndDialog() {
        if (liveCommonDialog == null) {
            liveCommonDialog = new LiveCommonDialog(this);
        }
        liveCommonDialog.setEndMode().setOnButton1ClickListener(view -> endLive()).show();
    }


    /**
     * Pauses the live stream whenever the screen is no longer visible; onStart resumes it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.pauseLive();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.startLive();
    }

    /**
     * Built lazily and shown only if not already showing.
     */
    protected void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }


    protected void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            // The instance is dropped after dismiss, so the next showWaitDialog builds a new one.
            waitDialog = null;
        }
    }

    /**
     * Close stays disabled until EVENT_LIVE_STOP arrives, so no second stop request can start
     * meanwhile.
     */
    public void endLive() {
        showWaitDialog();
        btnClose.setEnabled(false);
        new StopLiveRequest().run();
    }

    /**
     * Seat views carry the occupant's uid as their tag; untagged, empty seats are ignored.
     */
    public View.OnClickListener mSeatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null){
                String uid = v.getTag().toString();
                // The host gets seat actions: in audio rooms, close plus mute or unmute based on
                // the user's current host-mute flag; in multi-guest rooms, close only.
                if (isHost){
                    BottomChooseDialog dialog = new BottomChooseDialog();
                    if (mType == Room.LiveType.AUDIO_LIVE){
                        SeatBean seatUser = mSeatPresenter.getSeatUser(uid);
                        int[] ints = new int[2];
                        ints[0] = R.string.live_action_close_user;
                        ints[1] = seatUser!=null && seatUser.getUser().isHostMute() ? R.string.live_action_unmute_user : R.string.live_action_mute_user;
                        dialog.show(getSupportFragmentManager(), ints, TAG, uid);
                    } else if (mType == Room.LiveType.MULTI_GUEST_LIVE) {
                        int[] ints = {R.string.live_action_close_user};
                        dialog.show(getSupportFragmentManager(), ints, TAG, uid);
                    }
                }else {
                    // Viewers open the profile of other seated users; tapping their own seat does
                    // nothing.
                    if (!UtilsFactory.accountUtils().isMySelf(uid)) {
                        ProfileMainActivity.start(LiveActivity.this, uid);
                    }
                }
            }
        }
    };


}
