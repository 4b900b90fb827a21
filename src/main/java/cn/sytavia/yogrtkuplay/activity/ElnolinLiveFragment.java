/*
 * Runs the interactive overlay of a live room for both sides of a stream: onAttach sets isClient
 * to false for the broadcaster activities and to true for the viewer activities. Viewers load the
 * room through entryHouseInfo, and the broadcaster starts one through startLvie. Either path
 * builds an XMPP configuration, and getXMppInfoCP then createChatRoom joins the chat room through
 * ElnolinXmppHandler. Its callbacks (setOnMessageReceived, setOnoccupantcomes,
 * setOnAffiliationChanged and others) feed the chat list, the viewer strip, the join banners and
 * the gift animations. They share state in mXmppUsers, admins, mutes, mAffiliation, h_count and
 * h_coupon. Four handlers order the work: mUiHandler polls room info every minute after startTask,
 * myHandler applies occupant and permission changes, gifHandler plays queued full-screen gifts one
 * at a time, and mHandler repeats the network check.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.activity.huajiaolive.AbstractLiveActivity;
import cn.sytavia.yogrtkuplay.activity.huajiaolive.BeautyFaceuLive2Activity;
import cn.sytavia.yogrtkuplay.activity.huajiaolive.RecorderActivity;
import cn.sytavia.yogrtkuplay.bean.ElnolinRelation;
import cn.sytavia.yogrtkuplay.bean.ElnolinUser;
import cn.sytavia.yogrtkuplay.dialog.HostOverDialog;
import cn.sytavia.yogrtkuplay.dialog.HostViewerDialog;
import cn.sytavia.yogrtkuplay.dialog.LiveCommonDialog;
import cn.sytavia.yogrtkuplay.dialog.SendGiftDialog;

import com.quadara.elnolin.android.analytics.AnalyticsAgent;
import com.ds.xmpp.XMPPConfigureInfo;
import com.ds.xmpp.extend.dm.XmppGift;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.extend.node.XmppUser;
import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.livecloud.tools.Logger;
import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.TbChatList;
import com.ixsatro.ValueCallback;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.adapter.ChatListAdapter;
import com.ixsatro.adapter.ImageViewAdapter;
import com.ixsatro.config.ChatConstants;
import com.ixsatro.config.Constants;
import com.ixsatro.db.greendao.TbChatListUtil;
import com.quadara.elnolin.android.gift.GifDown;
import com.ixsatro.fragment.BaseFragment;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.gif.FasterAnimationsContainer;
import com.ixsatro.gif.GifResouce;
import com.ixsatro.gif.GiftUtils;
import com.ixsatro.gift.GiftAnimAdapter;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.AddUpResult;
import com.ixsatro.http.rs.EndLiveAfterInfoResult;
import com.ixsatro.http.rs.GiftResultList;
import com.ixsatro.http.rs.GiveGiftResult;
import com.ixsatro.http.rs.LiveInfoResult;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.http.rs.XmppConfigResult;
import com.ixsatro.listenter.LiveView;
import com.ixsatro.model.BarrageBean;
import com.ixsatro.model.ChatItem;
import com.ixsatro.model.EndLiveAfterInfo;
import com.ixsatro.model.Gift;
import com.ixsatro.model.GiveGift;
import com.ixsatro.model.User;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.FastBlurUtil;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.NetUtils;
import com.ixsatro.tools.PublicUtil;
import com.ixsatro.tools.SoftKeyBoardListener;
import com.ixsatro.tools.SpUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.ui.BaseActivity;
import com.ixsatro.view.AffiliationList;
import com.ixsatro.view.CircleImageView;
import com.ixsatro.view.CountdownDialog;
import com.ixsatro.view.GeneralDialog;
import com.ixsatro.view.HideKeyboardLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import pl.droidsonroids.gif.GifImageView;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;

/**
 * Implements OnCheckedChangeListener for the barrage switch and the camera checkboxes in the
 * "more" popup, LiveView for keyboard and manager-list callbacks, and IGetSuccess so
 * GetElnolinProfile can hand back the anchor's profile.
 */
public class ElnolinLiveFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, LiveView, IGetSuccess {
    /**
     * Broadcast action handled by LiveFragmentReceiver; the int extra "flag" carries one of START,
     * PAUSE, FINISH, LEAVEROOM, OPENUSERDETAIL or QUERYINFONUM.
     */
    public static final String LIVEFRAGMENT = "LiveFragment";

    /**
     * When true, the gift callback sends the gift chat message without looking at the server
     * result, so gift display can be exercised without a successful purchase.
     */
    public static boolean OPEN_TEST_SENDGIFT = false;
    private static final String TAG = ElnolinLiveFragment.class.getSimpleName();
    public static final int FINISH = 2;
    public static final int OPENUSERDETAIL = 1;

    public static final int JOINROOM = 10;
    public static final int LEAVEROOM = 9;

    public static final int START = 6;
    public static final int PAUSE = 7;
    public static final int QUERYINFONUM = 8;

    /**
     * What codes mUiHandler understands; GET_ANCHOR_USER_LIST drives the one-minute room poll and
     * CHAT_RECEIVED_GIFT shows the gift image, while the other two cases do nothing.
     */
    private static final int GET_ANCHOR_USER_LIST = 1000;
    private static final int GET_ANCHOR_MONEY_LIST = 6000;
    private static final int GET_ITEM_RECEIVED = 4000;
    private static final int CHAT_RECEIVED_GIFT = 5000;

    /**
     * What codes go into myHandler's queue, so that occupant lists, the viewer strip adapter and
     * the manager button are updated through that single handler in the order the events were
     * posted.
     */
    private static final int ONOCCUPANTCOMES = 20;
    private static final int ONGRANTFAIL = 30;
    private static final int ONGRANTSUCCESS = 31;
    private static final int ONADMINCHANGE = 40;
    private static final int ONOCCUPANTLEAVED = 41;
    private static final int ONOCCUPANTCOMES_LIST = 80;
    private static final int ONOCCUPANTCOMES_CLEAR = 90;

    /**
     * Set only for viewers, from the pager's client fragment, and used to report live or push
     * state and replay requests.
     */
    private FragmentResultCallBack mFragmentResultCallBack;
    /**
     * Camera controls of the broadcaster host; onAttach throws if a broadcaster activity does not
     * implement CameraHandleCallBack.
     */
    private CameraHandleCallBack mCallBack;
    public RelativeLayout rlt_live_bg;
    public RelativeLayout rlt_live_main;
    private View mRootView;
    private boolean isClient;
    /**
     * Host activity, kept only when it is one of the four known live activities; later code casts
     * it to AbstractLiveActivity or BeautyFaceuLive2Activity depending on role.
     */
    private Activity thiz;
    private User mLoginUser;
    private ElnolinLiveClientFragmentV4 elnolinLiveClientFragmentV4;
    private TextView tv_check_nomal;
    private TextView tv_check_focused;
    private GifImageView gimagv_gift;
    private BaseActivity mActivity;
    private View mMoreView; // 更多布局
    private View mCurrentView;
    private CheckBox flashCb, beautyCb, switchCb, cb_Barrage;// 闪光灯，美颜，切换摄像头
    private PopupWindow mMorePw;// 更多菜单
    private ImageView mCloseImg, mGiftImg, mMoreIv, mLiveShareImg, mReplayIv, mSendMessageImg, mBackImg, iv_close;
    private ViewStub mStartLiveSubView;
    private View danmu;
    private ViewStub mSubView;
    private TextView mStartLiveTv;
    private CircleImageView mUserHeadImg;
    private TextView mDurationTv;
    private TextView tv_live_money_count;
    private LinearLayout ll_msg;
    private FrameLayout flLiveIvMsg;
    private ImageView live_iv_msg, live_iv_fullSC;
    private ImageView live_iv_follow;
    private LinearLayout ll_setting, ll_gift;
    private TextView tv_msg;
    private TextView tv_unread;
    /**
     * Not assigned anywhere in the shown code.
     */
    private AnimationDrawable animaitionPlayLoading;
    /**
     * 网络信号
     */
    private ImageView mNetworkSignalImg;
    /**
     * 网络信号不好时候的提示
     */
    private TextView mSignalTv;
    /**
     * 聊天列表
     */
    private RecyclerView mLvChat;
    /**
     * 聊天列表适配器
     */
    private ChatListAdapter mAdapter;
    /**
     * 聊天输入框
     */
    private EditText mChatInputEt;
    /**
     * 网络状态布局
     */
    private LinearLayout mNetworkStatusLayout;
    /**
     * 输入框顶层布局
     */
    private LinearLayout mChatInputLayout;
    /**
     * 聊天输入状态下的直播人信息布局
     */
    private LinearLayout mLiveInfoLayout;
    /**
     * Tapping the anchor's name, head image or viewer count opens the anchor info dialog.
     */
    private TextView mLiveInfoTv;
    private TextView mMoomPopeleCountTv;
    private long mCurrentTime;
    /**
     * Empty-bodied handler used only as a timer: checkNetworkState reposts itself on it every 5
     * seconds, and onDestroy clears it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Countdown shown to the broadcaster before going live; nulled on dismiss so onStop only
     * dismisses a dialog that is still up.
     */
    private CountdownDialog mDialog;
    private TextView mOctopusCountTv;
    /**
     * 房间操作区
     */
    private LinearLayout mBottomOperateLayout;
    /**
     * Set true in the broadcaster branch of initView, but initSubView resets it to false on every
     * call.
     */
    public boolean flag = false;
    /**
     * Set by onStop, endLive and onDestroy to mark that the room is being left.
     */
    private boolean mIsQuit = false;
    private RelativeLayout mStarContentView;
    /**
     * False until the first connectivity broadcast arrives, so the initial state delivered at
     * registration does not trigger a replay.
     */
    private boolean isFirstConnect = false;
    private ConnectionChangeReceiver mConnectionReceiver;
    private ConnectivityManager mConnectivityManager;
    /**
     * Running sum of lost-frame counts while the signal is bad; reset to 0 only when a check
     * reports exactly 1.
     */
    private int mNetworkBad;// 网络慢的连接次数
    /**
     * Last anchor type id applied to the famous icon, so the icon is only reset when the type
     * changes; -1 forces the first update.
     */
    private int mProfileType = -1;
    /**
     * Heart drawables chosen at random by addHotAnim; hot_anim_list holds four animations to match
     * the nextInt(4) pick there.
     */
    protected int[] hot_anim_pic_list = new int[]{R.drawable.octopus01, R.drawable.octopus02, R.drawable.octopus03,
            R.drawable.octopus04, R.drawable.octopus05};
    /**
     * Viewer count shown in the header; adjusted on joins and leaves, replaced by the server value
     * on each poll and clamped in setPopeleCountTv.
     */
    protected int h_count;
    /**
     * Running gift total shown in tv_live_money_count; received gifts add their price, server
     * totals only raise it, and onDestroyView resets it to 0.
     */
    protected int h_coupon = 0;
    protected int[] hot_anim_list = new int[]{R.anim.octopus1, R.anim.octopus2, R.anim.octopus3, R.anim.octopus4};
    /**
     * 大背景 正在直播 点击重播背景
     */
    private RelativeLayout mBlurLayout;
    private TextView tv_tip, txv_live_bg_text, txv_wc_no;
    private ImageView iv_famous, imgv_house_manage;
    private TextView tv_distance;
    /**
     * Cleared after the first getHouseInfo response of any kind; the failure branch checks it.
     */
    public boolean isFirstIn = true;

    /**
     * Gift catalogue, first read from the cached JSON in SpUtils and otherwise paged in by
     * loadGiftList; getGiftItem searches it to price received gifts.
     */
    protected List<Gift> mGifts;

    private HideKeyboardLayout hideKeyboardLayout;
    private Handler mUiHandler;
    private CallbackManager facebookManager;
    private SendGiftDialog mGiftDialog;
    private LiveCommonDialog liveCommonDialog;
    private LinearLayout mLvGiftAnim;

    private ImageView animIv;
    private FasterAnimationsContainer mFasterAnimationsContainer;
    private String mBeatStatus = "";
    private int recGiftTime = 0;
    protected User mLiveInfo;
    /**
     * Layout params of the danmaku view, cached on first use and edited in place by initSubView,
     * keyBoardShow and keyBoardHide.
     */
    private RelativeLayout.LayoutParams layoutParams = null;
    /**
     * Offset of the next gift-list page; grows by 20 per full page in loadGiftList.
     */
    private int limit = 0;
    private User user = null;
    /**
     * Seconds counted by checkNetworkState, 5 per run; past 120 a bad-network dialog is shown and
     * the count restarts.
     */
    private int checkTick = 0;
    /**
     * Gift ids whose full-screen animation is waiting; created in onCreateView, filled by
     * setOnMessageReceived and drained one id at a time by gifHandler.
     */
    private LinkedBlockingQueue<String> queue;
    private GiftAnimAdapter mGiftAnimAdpater;
    /**
     * Throttle for the "star" message in starContentView: isClick allows one send, and tempTime
     * records when it went out.
     */
    private boolean isClick = true;
    private long tempTime = 0;
    /**
     * Earliest time, in epoch milliseconds, at which the next like may be sent; zero at start, so
     * the first tap sends a like.
     */
    private long likeTime;
    private boolean isLiked = false;
    /**
     * Becomes true after the first startLvie callback, so onRecordOrLiveTime fires only once per
     * fragment.
     */
    private boolean isStart = false;
    /**
     * Remembers that polling was started, so onResume restarts it only if it ran before the pause.
     */
    private boolean mTaskStarted = false;
    private String mDialogUid;
    /**
     * Camera facing as the switch checkbox last left it; an unchecked switch means the front
     * camera, with the flash hidden.
     */
    private boolean isFront = true;
    /**
     * Consecutive combo count put into outgoing gift messages; a non-combo send resets it to 1 and
     * each combo send adds one.
     */
    private int hitCombo;
    private TextView mJoinName, mJoinlv;
    private ImageViewAdapter mOccupantsAdapter;
    private RecyclerView mHorizontalListView;
    private GetElnolinProfile mElnolinCallback;
    private int gifHitCombo = 0;

    /**
     * Room occupants shown in the horizontal strip, without the room owner; the strip adapter is
     * built over this same list. admins and mutes are rebuilt from the XMPP handler's affiliation
     * map whenever permissions may have changed.
     */
    private List<Extend> mXmppUsers = new ArrayList<Extend>();
    private List<Extend> admins = new ArrayList<Extend>();
    private List<Extend> mutes = new ArrayList<Extend>();
    /**
     * Manager list view built each time the manage button is tapped; kept so permission changes
     * can refresh its admin and mute lists.
     */
    private AffiliationList aList;
    private GeneralDialog affiliationDialog;
    private HostViewerDialog dialogChat;
    private HostOverDialog dialog;
    /**
     * This user's own room permission: owner for the broadcaster, otherwise recomputed by
     * getMyAffiliation or updated by setOnAffiliationChanged.
     */
    private Affiliation mAffiliation;
    /**
     * Chat room connection, created once per view by createChatRoom and unbound and nulled in
     * onDestroyView so the next view joins again.
     */
    private ElnolinXmppHandler mXmppHandler = null;
    /**
     * Disconnect dialog, built once in showDisConnectDialog and reused afterwards.
     */
    private Dialog dialogs = null;
    /**
     * Holds the fragment only through a weak reference, so queued occupant messages do not keep a
     * destroyed fragment alive.
     */
    private MyHandler myHandler = new MyHandler(new WeakReference<>(this));
    private Handler mSpitFrothHandler;
    private List<Affiliation> affiliations;
    /**
     * Message codes for gifHandler; they are instance fields rather than constants but are only
     * compared against msg.what.
     */
    private int ENDANIM = 666;
    private int STARTANIM = 777;
    /**
     * Serializes full-screen gift animations. STARTANIM takes the next id only when the container
     * is idle, and the container's stop listener posts STARTANIM again, so queued gifts play one
     * after another. Example: ids A and B are queued; A starts, and when it stops the listener
     * posts STARTANIM and B is polled.
     */
    private Handler gifHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ENDANIM) {// 播放完一次动画
                LogUtils.e("gift", (System.currentTimeMillis() - startTime) + "");
                if (mFasterAnimationsContainer != null) {
                    mFasterAnimationsContainer.stop();
                }
            } else if (msg.what == STARTANIM) {
                if (mFasterAnimationsContainer != null && !mFasterAnimationsContainer.isRunning()) {
                    // Ids without an animation resource are skipped: the handler posts itself
                    // again while ids remain, so one bad id does not stall the rest.
                    String id = queue.poll();
                    GifDown down = SpUtils.getGifDown(id);
                    String resouce = GifResouce.getAnimResouce(id);
                    if (!StringUtils.isEmpty(resouce)) {
                        startGif(down);
                    } else if (!queue.isEmpty()) {
                        sendEmptyMessage(STARTANIM);
                    }
                }
            }

        }
    };
    private long startTime;
    private LiveFragmentReceiver receiver = new LiveFragmentReceiver();

    /**
     * 点击输入框右侧图标时发送聊天或弹幕
     */
    private View.OnTouchListener etRightTouch = new View.OnTouchListener() {
        // Treats a tap on the input's right-hand drawable as the send button. Every non-UP event
        // is consumed so the matching UP arrives here. A tap counts when x lies past width minus
        // right padding minus drawable width; for example width 600, padding 20 and a 48px icon
        // accept x greater than 532.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Drawable drawable = mChatInputEt.getCompoundDrawables()[2];
            if (drawable == null) {
                return false;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            if (event.getX() > mChatInputEt.getWidth() - mChatInputEt.getPaddingRight() - drawable.getIntrinsicWidth()) {
                // mutes holds users with the temp affiliation; a muted user gets a toast and
                // nothing is sent.
                for (Extend extend : mutes) {
                    if (extend.getUser().getUid().equals(mLoginUser.getUid())) {
                        Toast.makeText(mContext, "You have been banned", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                String content = mChatInputEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.chat_hint), Toast.LENGTH_LONG);
                    return true;
                }
                // Filters keywords before sending; with the barrage switch on the text goes
                // through the charged giveBarrage path, otherwise it is sent as a plain chat
                // message.
                String checkedContent = PublicUtil.keywordCheck(content);
                if (cb_Barrage.isChecked()) {
                    giveBarrage(checkedContent);
                } else {
                    SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_comment_button_live);
                    sendTextChat(checkedContent);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 主播端分享时获取房间信息
     */
    private ResultCallback<LiveInfoResult> mLiveInfoResult = new ResultCallback<LiveInfoResult>() {
        // Broadcaster share path: the server supplies the share URL, while the image and nickname
        // come from mLiveInfo, which startLvie set to the login user.
        @Override
        public void onCallback(LiveInfoResult result) {
            hideWaitDialog();
            if (getActivity() == null) {
                return;
            }
            if (result.isSuccess()) {
                User liveInfo = result.getLiveInfo();
                String imgUrl = mLiveInfo.getImage_url();
                String shareUrl = liveInfo.getShare_url();
                String nickName = mLiveInfo.getNick();
                String title = getActivity().getResources().getString(R.string.live_client_info_title);
                String shareContent = String.format(getResources().getString(R.string.live_client_share_info_content), nickName);
                showShareDialog(mLiveShareImg, nickName, title, shareContent, imgUrl, shareUrl);
            } else {
                ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * Control channel for other components: START hides the paused background, PAUSE shows it and
     * hides the gift image, and the remaining flags finish the activity, leave the chat room, open
     * a user's info dialog or refresh the unread badge.
     */
    class LiveFragmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(LIVEFRAGMENT)) {
                int flagI = intent.getIntExtra("flag", 0);
                switch (flagI) {
                    case START:
                        if (rlt_live_bg.getVisibility() == View.VISIBLE) {
                            rlt_live_bg.setVisibility(View.GONE);
                        }
                        break;
                    case PAUSE:
                        if (rlt_live_bg.getVisibility() == View.GONE) {
                            rlt_live_bg.setVisibility(View.VISIBLE);
                            setGifGone();
                        }
                        break;
                    case FINISH:
                        getActivity().finish();
                        break;

                    case LEAVEROOM:
                        leaveRoom();
                        break;

                    case OPENUSERDETAIL:
                        String uid = intent.getStringExtra("uid");
                        showAnchorInfoDialog(uid);
                        break;

                    case QUERYINFONUM:
                        queryInfoNum();
                        break;
                    default:
                        break;

                }
            }
        }
    }

    /**
     * Adds a green system line when this user joins the room. Users of level 20 or above also get
     * a join banner, unless their nickname equals the anchor's.
     */
    public void setOnYouJoined() {
        Log.i(TAG, "setOnYouJoined: ");
        ChatItem chatItem = new ChatItem();
        if (getActivity() == null) {
            return;
        }
        chatItem.content = "<font color='#46db88'>" + getActivity().getResources().getString(R.string.system_news) + "</font>";
        // -1 系统消息
        chatItem.type = -1;
        // Reads the identity stored by getXMppInfoCP; the system line is added even when no user
        // is stored.
        XmppUser xmppUser = SytaviaAPPManager.getInstance().getXMPPConfigureInfo().getUser();
        if (xmppUser != null) {
            chatItem.userNick = xmppUser.getNick();
            chatItem.rank = xmppUser.getRank();
            int level = 1;
            try {
                // A missing or non-numeric rank leaves the level at 1, so no banner is shown.
                level = Integer.valueOf(chatItem.rank);
            } catch (Exception e) {
            }
            if (level >= 20) {
                if (mLiveInfo != null){
                    if (!chatItem.userNick.equals(mLiveInfo.getNick())){
                        notifyJoin(chatItem, 0);
                    }
                }else {
                    notifyJoin(chatItem, 0);
                }
            }
        }
        mAdapter.addChatHistory(chatItem);
        mLvChat.smoothScrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void setOnoccupantcomes(Extend extend) {
        // Handles one joining occupant. A uid already in mXmppUsers returns early, so a repeated
        // join is not counted twice. The room owner is counted but kept out of the strip.
        if (extend != null && extend.getUser() != null && !TextUtils.isEmpty(extend.getUser().getUid())) {
            String newId = extend.getUser().getUid();
            boolean haved = false;
            for (Extend ed : mXmppUsers) {
                String uid = ed.getUser().getUid();
                if (newId.equals(uid)) {
                    haved = true;
                    break;
                }
            }
            if (haved) {
                return;
            }
            // Room owner uid: the anchor's for viewers, the login user's when no live info is set.
            String uid = "";
            if (mLiveInfo == null) {
                uid = mLoginUser.getUid();
            } else {
                uid = mLiveInfo.getUid();
            }
            if (!extend.getUser().getUid().equals(uid)) {
                mXmppUsers.add(extend);
                Message msg = new Message();
                msg.what = ONOCCUPANTCOMES;
                msg.obj = extend;
                myHandler.sendMessage(msg);
            }
            // The counters move even for the owner; setPopeleCountTv later clamps the shown count
            // to at least the strip size.
            h_count++;
            Constants.look_number++;
            // Outcasts are counted but get no chat line or banner.
            if (Affiliation.outcast == extend.getAffiliation()) return;
            ChatItem chatItem = new ChatItem();
            chatItem.type = 4;
            chatItem.extend = extend;
            XmppUser xmppUser = extend.getUser();
            chatItem.userID = xmppUser.getUid();
            chatItem.affiliation = extend.getAffiliation();
            chatItem.userNick = xmppUser.getNick();
            chatItem.userHeadImageUrl = xmppUser.getHeadimg();
            chatItem.rank = xmppUser.getRank();
            if (mAdapter != null) {
                int level = 1;
                try {
                    level = Integer.valueOf(chatItem.rank);
                } catch (Exception e) {
                }
                // Same rule as setOnYouJoined: levels 20 and up get a banner unless the nickname
                // matches the anchor's.
                if (level >= 20) {
                    if (mLiveInfo != null){
                        if (!chatItem.userNick.equals(mLiveInfo.getNick())){
                            notifyJoin(chatItem, 0);
                        }
                    }else {
                        notifyJoin(chatItem, 0);
                    }
                }
                mAdapter.addChatHistory(chatItem);
                mLvChat.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }

        }
    }

    public void setOnoccupantListComes(List<Extend> extends2) {
        // Replaces the whole occupant list at once. The owner's entry is removed from the caller's
        // list itself.
        if (extends2 == null) return;

        String uid = "";
        if (mLiveInfo == null) {
            uid = mLoginUser.getUid();
        } else {
            uid = mLiveInfo.getUid();
        }
        Extend extend = null;
        for (Extend ets : extends2) {
            if (ets.getUser().getUid().equals(uid)) {
                extend = ets;
            }
        }
        if (extend != null) {
            extends2.remove(extend);
        }
        // CLEAR is posted before LIST, so the strip adapter is emptied before the new users are
        // added.
        mXmppUsers.clear();
        myHandler.sendEmptyMessage(ONOCCUPANTCOMES_CLEAR);
        mXmppUsers.addAll(extends2);
        Message msg = new Message();
        msg.what = ONOCCUPANTCOMES_LIST;
        msg.obj = extends2;
        myHandler.sendMessage(msg);
    }

    public void setAffiliations(List<Affiliation> aff) {
        this.affiliations = aff;
    }

    /**
     * 房间内有人离开
     *
     * @param uid
     */
    public void setOnoccupantleaved(String uid) {
        // Ignores an empty uid. Otherwise the counters drop even when the uid is not in the list;
        // a negative count is clamped to 0 by setPopeleCountTv.
        if (StringUtils.isEmpty(uid)) return;

        Extend extend2 = null;
        for (Extend extend : mXmppUsers) {
            if (uid.equals(extend.getUser().getUid())) {
                extend2 = extend;
            }
        }
        h_count--;
        Constants.look_number--;
        if (extend2 != null) {
            mXmppUsers.remove(extend2);
            Message msg = new Message();
            msg.what = ONOCCUPANTLEAVED;
            msg.obj = extend2;
            myHandler.sendMessage(msg);
        }
    }

    public void setOnGrantFail(Extend extend, Affiliation oldAffiliation) {
        // Only the occupant entry travels in the message; myHandler's ONGRANTFAIL case reads its
        // affiliation to choose the toast.
        Message msg = myHandler.obtainMessage();
        msg.what = ONGRANTFAIL;
        msg.obj = extend;
        myHandler.sendMessage(msg);
    }

    public void setOnGrantSuccuss(Extend extend, Affiliation oldAffiliation) {
        // On success, myHandler rebuilds admins and mutes from the handler's map and pushes them
        // into the manager list if it is open.
        Message msg = myHandler.obtainMessage();
        msg.what = ONGRANTSUCCESS;
        msg.obj = extend;
        myHandler.sendMessage(msg);
    }

    /**
     * 收到文本消息
     *
     * @param extendMsg
     */
    public void setOnMessageReceived(ExtendMsg extendMsg) {
        // Maps an incoming XMPP message type to a chat item type: 0 text becomes 1, 1 gift becomes
        // 2, 2 becomes 6, 3 becomes 5, and 8 barrage becomes 1 plus a danmaku broadcast. Type 4
        // only plays hearts and adds nothing to the chat.
        ChatItem chatItem = new ChatItem();

        Msg msg = extendMsg.getExtend().getMsg();
        int type = msg.getType();
        XmppUser xmppUser = extendMsg.getExtend().getUser();
        chatItem.userID = xmppUser.getUid();
        chatItem.affiliation = extendMsg.getAffiliation();
        chatItem.extend = extendMsg.getExtend();

        // Uids are compared as ints after StringUtils.toInt, and a match marks the item as this
        // user's own.
        int uid = StringUtils.toInt(mLoginUser.getUid());
        if (StringUtils.toInt(chatItem.userID) == uid) {
            chatItem.mine = 1;
        }
        chatItem.userNick = xmppUser.getNick();
        chatItem.userHeadImageUrl = xmppUser.getHeadimg();
        chatItem.timestamp = extendMsg.getTime();
        chatItem.rank = xmppUser.getRank();
        switch (type) {
            case 0:
                chatItem.type = 1;
                chatItem.content = extendMsg.getBody();
                break;
            case 1:
                chatItem.type = 2;
                XmppGift xmppGift = msg.getGift();
                chatItem.giftHitCombo = xmppGift.getHitCombo();
                chatItem.giftID = Integer.parseInt(xmppGift.getId());
                chatItem.giftImageUrl = xmppGift.getImage();
                chatItem.giftName = xmppGift.getName();
                chatItem.quantity = xmppGift.getQuantity();
                chatItem.playGiftNum = xmppGift.getPlayGiftNum();
                // Combo counts above 1 go to the gift animation layer so it can show the streak.
                if (chatItem.giftHitCombo > 1) {
                    mGiftAnimAdpater.doubleHit(chatItem);
                }
                // Show type "3" queues a full-screen animation and starts it at once only when the
                // container is idle; otherwise the stop listener picks it up. Show type "4" is
                // passed as a face effect to a BeautyFaceuLive2Activity host.
                if ("3".equals(xmppGift.getShowType())) {
                    queue.offer(xmppGift.getId());
                    if (mFasterAnimationsContainer != null && !mFasterAnimationsContainer.isRunning()){
                        gifHandler.sendEmptyMessage(STARTANIM);
                    }
                } else if("4".equals(xmppGift.getShowType())){
                    if (thiz != null && thiz instanceof BeautyFaceuLive2Activity) {
                        ((BeautyFaceuLive2Activity)this.thiz).addFaceU(xmppGift.getId());
                    }
                }
                // Adds the gift's catalogue price to the running total. Only the part before the
                // last dot is used, so "12.50" adds 12. A price with no dot, or with its dot
                // first, goes through the guarded parse, and ".5" adds 0.
                Gift giftItem = getGiftItem(String.valueOf(chatItem.giftID));
                if (giftItem != null) {
                    if (giftItem.getPrice() != null) {
                        int gPrice = 0;
                        if (giftItem.getPrice().lastIndexOf(".") > 0) {
                            gPrice = Integer.valueOf(giftItem.getPrice().substring(0, giftItem.getPrice().lastIndexOf(".")));
                        } else {
                            try {
                                gPrice = Integer.valueOf(giftItem.getPrice());
                            } catch (Exception e) {
                            }
                        }
                        h_coupon = h_coupon + gPrice;
                        setgiftNum(h_coupon);
                    }
                }
                break;
            case 2:
                chatItem.type = 6;
                break;
            case 3:
                chatItem.type = 5;
                break;
            case 4:
                chatItem.type = 7;
                // Six hearts are launched; each call is skipped while a full-screen gift is
                // running.
                for (int i = 0; i < 6; i++) {
                    addHotAnim();
                }
                return;
            case 8:
                // 弹幕
                chatItem.type = 1;
                chatItem.content = extendMsg.getBody();
                BarrageBean barrageBean = new BarrageBean(xmppUser.getHeadimg(), xmppUser.getNick(), xmppUser.getUid(), extendMsg.getBody(), xmppUser.getStatus());
                // Barrage text goes to the danmaku fragment through a global broadcast with flag
                // 1, while the same text is also shown as a normal chat line.
                Intent intent2 = new Intent("com.lashoumala.fragment.DANMAKUFRAGMENT");
                intent2.putExtra("flag", 1);
                intent2.putExtra("barrageBean", barrageBean);
                SytaviaAPPManager.getInstance().getContext().sendBroadcast(intent2);
                break;
            default:
                break;
        }
        // Clamped so an empty list scrolls to position 0 rather than -1.
        if (mAdapter != null) {
            mAdapter.addChatHistory(chatItem);
            int position = mAdapter.getItemCount() - 1;
            if (position < 0) {
                position = 0;
            }
            mLvChat.smoothScrollToPosition(position);
        }
    }

    private void setgiftNum(int num) {
        tv_live_money_count.setText(num + "");
    }

    /**
     * Builds the list for one affiliation from the handler's special-affiliation map. Each
     * matching occupant's XML extend is parsed and tagged with the affiliation; entries that fail
     * to parse are skipped. Returns an empty list when there is no handler or no map.
     */
    public List<Extend> getAffiliationList(Affiliation affiliation) {
        List<Extend> result = new ArrayList<Extend>();
        if (mXmppHandler != null) {
            Map<String, Occupant> map = mXmppHandler.getSpecialAffiliations();
            if (map != null) {
                Iterator<Map.Entry<String, Occupant>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Occupant> entry = it.next();
                    Occupant occ = entry.getValue();
                    if (affiliation == occ.getAffiliation()) {
                        Element element = occ.getExtend();
                        Extend extend;
                        try {
                            extend = new Extend().parser(element);
                            extend.setAffiliation(affiliation);
                            if (affiliation == occ.getAffiliation()) {
                                result.add(extend);
                            }
                        } catch (XMLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    public void setOnAffiliationChanged(Extend extend, Affiliation oldAffiliation, Affiliation newAffiliation) {
        // Applies a permission change. The user's existing chat lines take the new affiliation,
        // admins and mutes are rebuilt, and a system line describes the change.
        LogUtils.e("xmpp", oldAffiliation + "::" + newAffiliation);

        String userID = extend.getUser().getUid();
        XmppUser xmppUser = extend.getUser();

        // 修改先前的发言权限
        for (ChatItem ct : mAdapter.mChatList) {
            // Old chat items are updated in place so their click menus reflect the new permission.
            if (userID.equals(ct.userID)) {
                ct.affiliation = newAffiliation;
            }
        }
        // 重新获取权限列表
        mutes = getAffiliationList(Affiliation.temp);
        // Both lists are reloaded from the server-side map rather than patched, so they match the
        // handler's view.
        admins = getAffiliationList(Affiliation.admin);
        ChatItem chatItem = new ChatItem();
        chatItem.userID = userID;
        chatItem.affiliation = newAffiliation;
        chatItem.extend = extend;

        // -1 系统消息
        chatItem.type = -1;

        int uid = StringUtils.toInt(mLoginUser.getUid());
        if (StringUtils.toInt(chatItem.userID) == uid) {
            chatItem.mine = 1;
        }
        if (chatItem.mine == 1) {
            // 重新获取我自己的权限
            mAffiliation = newAffiliation;
        }

        chatItem.userNick = xmppUser.getNick();
        chatItem.userHeadImageUrl = xmppUser.getHeadimg();
        chatItem.rank = xmppUser.getRank();

        // The four transition checks run one after another; when more than one matches, the later
        // message replaces the earlier one. Own admin gain or loss posts ONADMINCHANGE, which
        // shows or hides the manage button.
        if (Affiliation.admin == oldAffiliation && Affiliation.none == newAffiliation) {
            if (chatItem.mine == 1) {
                chatItem.content = "You have been cancelled the admin athority by the anchor";
                myHandler.sendEmptyMessage(ONADMINCHANGE);
            } else {
                chatItem.content = chatItem.userNick + "You have been cancelled the admin athority by the anchor";
            }
        }
        if (Affiliation.temp == oldAffiliation && Affiliation.none == newAffiliation) {
            if (chatItem.mine == 1) {
                chatItem.content = chatItem.userNick + " " + getActivity().getResources().getString(R.string.has_been_unbanned);
            } else {
                chatItem.content = chatItem.userNick + " " + getActivity().getResources().getString(R.string.has_been_unbanned);

            }
        }
        if (Affiliation.admin == newAffiliation) {
            if (chatItem.mine == 1) {
                chatItem.content = "Congratulations ，You have been set up for the housing manager~";
                myHandler.sendEmptyMessage(ONADMINCHANGE);
            } else {
                chatItem.content = "Congratulations ，" + chatItem.userNick + "have been set up for the housing manager~";

            }
        }
        if (Affiliation.temp == newAffiliation) {
            if (chatItem.mine == 1) {
                chatItem.content = chatItem.userNick + " " + getActivity().getResources().getString(R.string.has_been_banned_in_liveroom);
            } else {
                chatItem.content = chatItem.userNick + " " + getActivity().getResources().getString(R.string.has_been_banned_in_liveroom);
            }
        }
        if (mAdapter != null) {
            mAdapter.addChatHistory(chatItem);
            mLvChat.smoothScrollToPosition(mAdapter.getItemCount() - 1);
        }
        // 通知权限列表的人发生了改变
        if (aList != null) {
            aList.setmAdminList(admins);
            aList.setmMuteList(mutes);
        }
    }

    public Affiliation getAffiliationById(String uid) {
        // Looks up the uid in the handler's special-affiliation map; users not in the map, or no
        // handler, count as none.
        if (null != mXmppHandler) {
            Map<String, Occupant> map = mXmppHandler.getSpecialAffiliations();
            if (null != map) {
                Occupant o = map.get(uid);
                if (null != o) {
                    return o.getAffiliation();
                }
            }
        }
        return Affiliation.none;
    }

    /**
     * 授权用户
     */
    public void grant(String nickname, Affiliation affiliation, Extend extend) {
        // Does nothing before the chat room exists; the grant result comes back through
        // setOnGrantSuccuss or setOnGrantFail.
        if (mXmppHandler != null) {
            mXmppHandler.grant(nickname, affiliation, extend, "");
        }
    }

    /**
     * Rebuilds both lists from the handler's map, then recomputes this user's own affiliation.
     */
    public void setAffiliationList(List<XmppUser> list) {
        mutes = getAffiliationList(Affiliation.temp);
        admins = getAffiliationList(Affiliation.admin);
        getMyAffiliation();
    }

    private Affiliation getMyAffiliation() {
        // The broadcaster is owner without any lookup. For a viewer, a match in mutes is checked
        // after admins, so a user in both lists ends as temp. Every admin match also posts
        // ONADMINCHANGE.
        String uid = mLoginUser.getUid();
        mAffiliation = Affiliation.none;
        if (!isClient) {
            mAffiliation = Affiliation.owner;
            return mAffiliation;
        }
        for (Extend e : admins) {
            if (uid.equals(e.getUser().getUid())) {
                mAffiliation = Affiliation.admin;
                myHandler.sendEmptyMessage(ONADMINCHANGE);
            }
        }
        for (Extend ex : mutes) {
            if (uid.equals(ex.getUser().getUid())) {
                mAffiliation = Affiliation.temp;
            }
        }
        return mAffiliation;
    }

    /**
     * Keyboard shown: the danmaku view is pinned to the bottom with a 100px margin and its BELOW
     * rule cleared, so it stays clear of the input bar. Exceptions are swallowed.
     */
    @Override
    public void keyBoardShow(int height) {
        try {
            Log.i(TAG, "keyBoardShow: ");
            if (this.layoutParams == null) {
                this.layoutParams = (RelativeLayout.LayoutParams) danmu.getLayoutParams();
            }
            this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.layoutParams.addRule(RelativeLayout.BELOW, 0);
            this.layoutParams.bottomMargin = 100;
            danmu.setLayoutParams(this.layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Keyboard hidden: the bottom pin and margin are dropped and the ABOVE rule that initSubView
     * sets is restored.
     */
    @Override
    public void keyBoardHide(int height) {
        Log.i(TAG, "keyBoardHide: ");
        if (this.layoutParams == null) {
            this.layoutParams = (RelativeLayout.LayoutParams) danmu.getLayoutParams();
        }
        this.layoutParams.bottomMargin = 0;
        this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        this.layoutParams.addRule(RelativeLayout.ABOVE, 10);
        danmu.setLayoutParams(this.layoutParams);
    }

    /**
     * Toggles admin for the entry at position in the admin list; an out-of-range position is
     * ignored.
     */
    @Override
    public void releveManager(int position) {
        if (admins.size() > position) {
            Extend extend = admins.get(position);
            if (Affiliation.admin == extend.getAffiliation()) {
                grant(extend.getUser().getUid(), Affiliation.none, extend);
            } else {
                grant(extend.getUser().getUid(), Affiliation.admin, extend);
            }
        }
    }

    /**
     * The host activity type decides the role. Broadcaster hosts must implement
     * CameraHandleCallBack, and a failed cast is rethrown with a clearer message. Viewer hosts get
     * their result callback from the pager fragment. Any other host leaves thiz null and isClient
     * false.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        if (activity instanceof BeautyFaceuLive2Activity || activity instanceof RecorderActivity) {
            isClient = false;
            this.thiz = activity;
            try {
                mCallBack = (CameraHandleCallBack) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + "must implement CameraHandleCallBack");
            }
        } else if (activity instanceof ElnolinVerticalPagerLiveActivityV4 || activity instanceof ElnolinLiveClientActivity) {
            this.thiz = activity;
            isClient = true;
            try {
                mFragmentResultCallBack = getElnolinLiveClientFragmentV4();
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + "must implement FragmentResultCallBack");
            }
        }
    }

    /**
     * Resolves which room to show: saved state first, then the "anchor_user_id" argument, then the
     * current user from Controller. With none of these the activity is finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLiveInfo == null) {
            if (savedInstanceState != null) {
                Log.i("devtester", "savedInstanceState");
                mLiveInfo = (User) savedInstanceState.getSerializable("anchor_user_id");
            } else if (getArguments() != null) {
                Log.i("devtester", "getArguments");
                mLiveInfo = (User) getArguments().getSerializable("anchor_user_id");
                if (mLiveInfo == null) {
                    Log.i("devtester", "Controller");
                    mLiveInfo = Controller.getInstance(thiz).getUser();
                }
            } else {
                Log.i("devtester", "Controller111");
                mLiveInfo = Controller.getInstance(thiz).getUser();
            }
        }
        if (mLiveInfo == null) {
            getActivity().finish();
            return;
        }

        Log.i("devtester", "ElnolinLiveFragment createView : " + mLiveInfo.getNick());
        // The connectivity receiver is registered here and removed in onDestroy; registering for
        // CONNECTIVITY_ACTION delivers the current state at once, which isFirstConnect absorbs.
        mConnectionReceiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mConnectionReceiver, intentFilter);
        mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The global viewer counter restarts at zero for each new fragment.
        Constants.look_number = 0;
        Log.i(TAG, "onCreate " + mLiveInfo.getVideo_url());
    }

    /**
     * Switches the header to another anchor without rebuilding the view.
     */
    public void onChangeUser(User shareInfo){
        mLiveInfo = shareInfo;
        getUserInfo();
    }


    /**
     * A retained root view is detached from its old parent and reused without re-running initView.
     * The animation container and gift queue are recreated on each call, and the control receiver
     * is registered again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        makeLiveVedioInfo();
        mLoginUser = Controller.getInstance(thiz).getUser();
        SytaviaAPPManager.getInstance().getCallback().updateKuplayProfile();
        Log.i("devtester", "onCreateView live Fragment");
        if (mRootView != null && mRootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            parent.removeView(mRootView);
        } else {
            mRootView = inflater.inflate(R.layout.fragment_live, null);
            initView();
            initHandlers();
        }
        animIv = (ImageView) mRootView.findViewById(R.id.iv_anim);
        mFasterAnimationsContainer = new FasterAnimationsContainer(animIv);
        queue = new LinkedBlockingQueue<String>();
        registerAction();
        // Each finished animation posts STARTANIM, which is how queued gift animations chain.
        mFasterAnimationsContainer.setOnAnimationStoppedListener(new FasterAnimationsContainer.OnAnimationStoppedListener() {
            @Override
            public void onAnimationStopped() {
                Log.i("mFasterAnimations", "onAnimationStopped");
                gifHandler.sendEmptyMessage(STARTANIM);
            }
        });
        setGifGone();
        setBgStatuGone();
        // Records room entry for analytics; onDestroy records the matching exit.
        if (mLiveInfo != null) {
            AnalyticsAgent.appEventWithTarget(getActivity().getString(R.string.big_data_live_in), mLiveInfo.getY_uid(), mLiveInfo.getId(), "", "");
        }
        return mRootView;
    }

    private void makeLiveVedioInfo() {
        // Viewer only. When the arguments, or else Controller's user, carry a different video URL
        // from mLiveInfo, the fragment is showing another room and mLiveInfo is replaced.
        if (isClient){
            User info = null;
            if (getArguments() != null) {
                info = (User) getArguments().getSerializable("anchor_user_id");
                Log.i(TAG, "getArguments  url " + (info == null ? null : info.getVideo_url()));
            } else {
                info = Controller.getInstance(thiz).getUser();
            }
            if (info != null && mLiveInfo != null){
                Log.i(TAG, "mLiveInfo url " + mLiveInfo.getVideo_url());
                if (!info.getVideo_url().equals(mLiveInfo.getVideo_url())){
                    mLiveInfo = info;
                }
            }

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        WindowManager wm = getActivity().getWindowManager();
         // The broadcaster shows the countdown, inflates the start-live stub, fetches gifts and
         // shows settings but not the message icon. Viewers only set up the shared views.
         if (!isClient) {
            CountdownDialog dialog = new CountdownDialog(getActivity());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            dialog.show();
            mDialog = dialog;
            ((AbstractLiveActivity) thiz).mViewPager.setScrollble(false);
            // Stops the live pager from scrolling during the countdown; initSubView's broadcaster
            // branch turns scrolling back on.
            mStartLiveSubView = (ViewStub) mRootView.findViewById(R.id.layout_start_live_camear);
            mStartLiveSubView.inflate();
            mBackImg = (ImageView) mRootView.findViewById(R.id.iv_back);
            mStartLiveTv = (TextView) mRootView.findViewById(R.id.tv_start_live);
            initSubView();
            GiftUtils.getGiftList(false, mContext);
            flag = true;
            ll_gift.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.VISIBLE);
            flLiveIvMsg.setVisibility(View.GONE);
        } else {
            initSubView();
            ll_gift.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.GONE);
        }
        Log.i("devtester", "initView");

        getUserInfo();
        // The gift list is first read from the JSON cache; a null or empty result falls back to
        // paged network loading.
        String savedGiftList = SpUtils.getGiftList();
        mGifts = new Gson().fromJson(savedGiftList, new TypeToken<List<Gift>>() {
        }.getType());
        if (mGifts == null || mGifts.size() == 0) {
            loadGiftList();
        }
        cb_Barrage = (CheckBox) mRootView.findViewById(R.id.cb_Barrage);
        cb_Barrage.setOnCheckedChangeListener(this);
        tv_check_nomal = (TextView) mRootView.findViewById(R.id.tv_check_nomal);
        tv_check_focused = (TextView) mRootView.findViewById(R.id.tv_check_focused);
        ll_msg = (LinearLayout) mRootView.findViewById(R.id.ll_msg);
        tv_msg = (TextView) mRootView.findViewById(R.id.tv_msg);
        tv_unread = (TextView) mRootView.findViewById(R.id.tv_unread);
        joinlayout = mRootView.findViewById(R.id.join_layout);
        mJoinlv = (TextView) mRootView.findViewById(R.id.tv_grade);
        mJoinName = (TextView) mRootView.findViewById(R.id.txt_join);
        // The join banner takes three quarters of the screen width, for example 810px on a 1080px
        // screen.
        WindowManager wm2 = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm2.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        joinlayout.getLayoutParams().width = width / 4 * 3;
        tv_msg.setOnClickListener(this);
        // Fills the unread private-message badge from the local database.
        queryInfoNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops a pending STARTANIM so a gift does not start before the view resumes; polling
        // restarts only if it ran before.
        gifHandler.removeMessages(STARTANIM);
        if (mTaskStarted) {
            startTask();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling and the running gift animation and blanks the frame, so a half-played gift
        // is not left frozen on screen.
        stopTask();
        gifHandler.removeMessages(STARTANIM);
        if (mFasterAnimationsContainer != null){
            mFasterAnimationsContainer.stop();
            animIv.setImageResource(R.color.live_transparent);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The countdown is dismissed here because the dialog would outlive a stopped fragment.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        setIsQuit();
    }

    /**
     * Needs mUiHandler, which initHandlers creates. Pending polls are removed before sending, so
     * repeated calls never run two poll chains; the first fetch is immediate and the handler
     * reschedules every minute after that.
     */
    public void startTask() {
        if (mUiHandler != null) {
            mTaskStarted = true;
            mUiHandler.removeMessages(GET_ANCHOR_USER_LIST);
            mUiHandler.sendEmptyMessage(GET_ANCHOR_USER_LIST);
        }
    }

    /**
     * Cancels only the next scheduled poll; a request already sent still delivers its callback.
     */
    public void stopTask() {
        mUiHandler.removeMessages(GET_ANCHOR_USER_LIST);
    }

    public void setIsQuit() {
        mIsQuit = true;
    }

    /**
     * 查询房间信息
     */
    private void getHouseInfo() {
        // Polls room state: viewer count, live and push flags, and the gift total. A broadcaster
        // whose room status is not 1 is closed and told they are banned. Viewers ask the client
        // fragment to replay.
        Log.i("houseInfo", "enter");
        String uid = "";
        if (mLiveInfo == null) {
            uid = mLoginUser.getUid();
        } else {
            uid = mLiveInfo.getUid();
        }
        mRequest.loadHouseInfo(uid, mBeatStatus, new ResultCallback<LiveInfoResult>() {

            @Override
            public void onCallback(LiveInfoResult result) {
                if (result.isSuccess()) {
                    user = result.getResult_data();
                    if (user != null) {
                        // 观看人数
                        h_count = StringUtils.toInt(user.getH_count());
                        // Server counts replace local join and leave tracking each minute.
                        Constants.look_number = StringUtils.toInt(user.getH_count());
                        setPopeleCountTv();
                        int islive = StringUtils.toInt(user.getIs_live());
                        int isPush = StringUtils.toInt(user.getIs_push());
                        if (isClient) {
                            if (mFragmentResultCallBack != null) {
                                mFragmentResultCallBack.getLiveState(islive, isPush);
                            }
                        }

                        int status = StringUtils.toInt(user.getStatus());
                        // Only the broadcaster checks status; for a viewer every successful poll
                        // calls rePlay on the client fragment.
                        if (!isClient) {
                            if (status != 1) {
                                ((AbstractLiveActivity) thiz).close();
                                showStopLiveDialog();
                            }
                        } else {
                            if (getElnolinLiveClientFragmentV4() != null) {
                                getElnolinLiveClientFragmentV4().rePlay();
                            }
                        }
                        // The total is h_coupon plus coupon_spent, each using the part before its
                        // last dot. For example "120.00" and "30" give 150; if the local total is
                        // already 170 it stays, so the shown number only grows.
                        int h_Coupon = 0;
                        int c_Coupon = 0;
                        if (user.getH_coupon() != null) {
                            if (user.getH_coupon().lastIndexOf(".") > 0) {
                                h_Coupon = Integer.parseInt(user.getH_coupon().substring(0, user.getH_coupon().lastIndexOf(".")));
                            } else {
                                try {
                                    h_Coupon = Integer.valueOf(user.getH_coupon());
                                } catch (Exception e) {
                                }
                            }
                        }
                        if (user.getCoupon_spent().lastIndexOf(".") > 0) {
                            c_Coupon = Integer.parseInt(user.getCoupon_spent().substring(0, user.getCoupon_spent().lastIndexOf(".")));
                        } else {
                            try {
                                c_Coupon = Integer.valueOf(user.getCoupon_spent());
                            } catch (Exception e) {
                            }
                        }
                        int newGift = h_Coupon + c_Coupon;
                        if (h_coupon < newGift) {
                            h_coupon = newGift;
                        }
                        tv_live_money_count.setText(h_coupon + "");
                    }
                } else {
                    // result_code == 0 结束直播
                    if (result != null) {
                        // Result code 0 means the live has ended, and it is reported to the client
                        // fragment as state 0 and push 0.
                        if (result.getResult_code() == 0) {
                            if (mFragmentResultCallBack != null) {
                                mFragmentResultCallBack.getLiveState(0, 0);
                            }
                        }
                    }

                    if (result != null && getActivity() != null) {
                        Log.i("getHouseInfoFailre", result.getMsg(getActivity()));
                        // A specific failure message from the server only leads to a log line for
                        // the broadcaster after the first poll.
                        if (result.getMsg(getActivity()).contains("数据获取失败")) {
                            if (!isFirstIn) {
                                if (!isClient) {
                                    Log.i(TAG, "KuPlayCamera stop 1");
                                }
                            }
                        }
                    }
                }
                isFirstIn = false;
            }
        });
    }

    /**
     * Banner shown for high-level joiners; its width is set in initView.
     */
    private View joinlayout;
    /**
     * Tied to the main looper, so banner timeouts run on the UI thread whichever thread posts
     * them.
     */
    private Handler mJoinHanlder = new Handler(Looper.getMainLooper());
    /**
     * Banner currently on screen; null means a new join may be shown at once.
     */
    private ChatItem mCurrentItem = null;

    /**
     * @param op 0 加入进场通知，1 结束当前进场通知
     */
    public void notifyJoin(ChatItem chatItem, int op) {
        // Queue of join banners, locked on the class. Op 0 adds an item unless it is already
        // queued, and shows it only when no banner is current. Op 1, run 3 seconds after each
        // showJoin, drops the current item and shows the next one or hides the layout.
        synchronized (ElnolinLiveFragment.class) {
            switch (op) {
                case 0:
                    if (!mJoins.contains(chatItem)) {
                        mJoins.add(chatItem);
                        //保证了 当前只有一条进场通知，其他的都排队等待。
                        if (mCurrentItem == null) {
                            joinlayout.setVisibility(View.VISIBLE);
                            showJoin(chatItem);
                        }
                    }
                    break;

                case 1:

                    //结束显示当前进场通知
                    if (mCurrentItem != null) {
                        mJoins.remove(mCurrentItem);
                        mCurrentItem = null;
                    }
                    //若还有进场通知，则立刻显示一条
                    if (mJoins.size() > 0) {
                        showJoin(mJoins.get(0));
                    } else {
                        joinlayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showJoin(ChatItem chatItem) {
        // Items with an empty rank still become current and get the 3-second timeout, so the queue
        // keeps moving. The timeout posts mjoinRunnable, which calls notifyJoin with op 1.
        if (chatItem != null) {
            String rankStr = chatItem.rank;
            if (!TextUtils.isEmpty(rankStr)) {
                int yourlevel = 1;
                try {
                    yourlevel = Integer.valueOf(rankStr);
                } catch (Exception e) {

                }
                Drawable back = null;
                Drawable levelIcon = null;
                // Level bands pick the banner art: 50 and up, 40 and up, 30 and up, and anything
                // from 1 uses the 20 set. A rank of "35" gets the 30 set, while 0 or a negative
                // level leaves both drawables null.
                if (yourlevel >= 50) {
                    back = ContextCompat.getDrawable(getContext(), R.drawable.round_lv50_bg);
                    levelIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_lv_50);
                } else if (yourlevel >= 40) {
                    back = ContextCompat.getDrawable(getContext(), R.drawable.round_lv40_bg);
                    levelIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_lv_40);
                } else if (yourlevel >= 30) {
                    back = ContextCompat.getDrawable(getContext(), R.drawable.round_lv30_bg);
                    levelIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_lv_30);
                } else if (yourlevel >= 1) {
                    back = ContextCompat.getDrawable(getContext(), R.drawable.round_lv20_bg);
                    levelIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_lv_20);
                }
                // The level icon becomes the layout background and the rounded drawable becomes
                // the level badge background.
                joinlayout.setBackground(levelIcon);
                mJoinlv.setBackground(back);
                mJoinlv.setText("LV." + chatItem.rank);
                mJoinName.setText(chatItem.userNick);
                Animation mFabInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_right);
                joinlayout.startAnimation(mFabInAnim);
            }
        }
        //设置当前显示的进场通知
        mCurrentItem = chatItem;
        //通知结束时间。
        mJoinHanlder.postDelayed(mjoinRunnable, 3000);
    }

    private void initSubView() {
        flag = false;
        // The camera sub-layout is inflated only when the stub is still found.
        mSubView = (ViewStub) mRootView.findViewById(R.id.layout_live_camear);
        if (mSubView != null) {
            mSubView.inflate();
        }
        hideKeyboardLayout = (HideKeyboardLayout) mRootView.findViewById(R.id.layout_hidekeyboard);
        // Tapping outside the keyboard closes the input bar, unless a full-screen gift is playing.
        // For viewers the tap also sends a like or star through starContentView.
        hideKeyboardLayout.setCallBack(new HideKeyboardLayout.CallBack() {

            @Override
            public void onCallBack() {
                if (mFasterAnimationsContainer.isRunning()) {
                    return;
                }
                mChatInputLayout.setVisibility(View.GONE);
                mBottomOperateLayout.setVisibility(View.VISIBLE);
                if (isClient) {
                    starContentView();
                }
            }
        });
        ll_gift = (LinearLayout) mRootView.findViewById(R.id.ll_gift);

        flLiveIvMsg = (FrameLayout) mRootView.findViewById(R.id.flLiveIvMsg);
        live_iv_msg = (ImageView) mRootView.findViewById(R.id.live_iv_msg);
        live_iv_msg.setOnClickListener(this);
        live_iv_fullSC = (ImageView) mRootView.findViewById(R.id.live_iv_fullSC);
        live_iv_fullSC.setOnClickListener(this);
        ll_setting = (LinearLayout) mRootView.findViewById(R.id.ll_setting);
        mHorizontalListView = (RecyclerView) mRootView.findViewById(R.id.listview_horizontal);
        // The adapter is built over mXmppUsers; tapping a viewer opens the same menu as tapping
        // their chat line.
        mOccupantsAdapter = new ImageViewAdapter(mXmppUsers, mRequest, getActivity(), new ImageViewAdapter.ItemOnClick() {
            @Override
            public void itemClick(Extend item) {
                if(item == null) return;
                XmppUser xmppUser = item.getUser();
                Affiliation affiliation = xmppUser.getAffiliation();
                String userId = xmppUser.getUid();
                ChatItem chatItem = new ChatItem();
                chatItem.userID = userId;
                chatItem.extend = item;
                chatItem.affiliation = affiliation;
                showPopWindowAnchor(chatItem);
                SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_viewer_profpic);
                Log.e("hhhhhh", "onItemClick: " + affiliation);
                Log.e("hhhhhh", "onItemClick: " + chatItem.affiliation);
            }
        });
        mHorizontalListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mHorizontalListView.setAdapter(mOccupantsAdapter);

        mLiveInfoLayout = (LinearLayout) mRootView.findViewById(R.id.rl_live_info);
        rl_live_money_info = (LinearLayout) mRootView.findViewById(R.id.rl_live_money_info);
        rl_live_no = (LinearLayout)mRootView.findViewById(R.id.rl_live_no);
        tv_live_money_count = (TextView) mRootView.findViewById(R.id.tv_live_money_count);
        mLiveInfoTv = (TextView) mRootView.findViewById(R.id.tv_live_info);
        mMoomPopeleCountTv = (TextView) mRootView.findViewById(R.id.tv_room_popele_count);
        mUserHeadImg = (CircleImageView) mRootView.findViewById(R.id.iv_user_head);
        mUserHeadImg.setBorderWidth(AndroidUtils.dip2px(mContext, 1));
        mUserHeadImg.setBorderColor(-1);
        mUserHeadImg.setHaveBorder(true);
        mChatInputLayout = (LinearLayout) mRootView.findViewById(R.id.ll_msg_input);
        mBottomOperateLayout = (LinearLayout) mRootView.findViewById(R.id.ll_anchor);
        mSendMessageImg = (ImageView) mRootView.findViewById(R.id.live_iv_chat);
        mGiftImg = (ImageView) mRootView.findViewById(R.id.live_iv_gift);
        mChatInputEt = (EditText) mRootView.findViewById(R.id.et_chat_input);
        mChatInputEt.setOnTouchListener(etRightTouch);

        // 关注信息
        live_iv_follow = (ImageView) mRootView.findViewById(R.id.live_iv_follow);
        txv_live_bg_text = (TextView) mRootView.findViewById(R.id.txv_live_bg_text);
        rlt_live_bg = (RelativeLayout) mRootView.findViewById(R.id.rlt_live_bg);
        rlt_live_main = (RelativeLayout) mRootView.findViewById(R.id.rlt_live_main);
        iv_famous = (ImageView) mRootView.findViewById(R.id.iv_famous);
        tv_distance = (TextView) mRootView.findViewById(R.id.tv_distance);

        mLiveInfoTv.setOnClickListener(this);
        mMoomPopeleCountTv.setOnClickListener(this);
        live_iv_follow.setOnClickListener(this);
        live_iv_follow.setVisibility(View.GONE);
        mLiveShareImg = (ImageView) mRootView.findViewById(R.id.live_iv_share);
        mDurationTv = (TextView) mRootView.findViewById(R.id.tv_live_duration);
        mNetworkStatusLayout = (LinearLayout) mRootView.findViewById(R.id.ll_network_status);
        imgv_house_manage = (ImageView) mRootView.findViewById(R.id.live_iv_manager);
        gimagv_gift = (GifImageView) mRootView.findViewById(R.id.gimagv_gift);
        txv_wc_no = (TextView) mRootView.findViewById(R.id.txv_wc_no);

        // 設置背景透明度
        mDurationTv.getBackground().setAlpha(60);
        mLiveInfoLayout.getBackground().setAlpha(155);
        mUserHeadImg.setOnClickListener(this);
        mSendMessageImg.setOnClickListener(this);
        mLiveShareImg.setOnClickListener(this);
        mGiftImg.setOnClickListener(this);
        rl_live_money_info.setOnClickListener(this);
        mLvChat = (RecyclerView) mRootView.findViewById(R.id.lv_chat);
        mLvChat.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        WindowManager wm = getActivity().getWindowManager();
        // The chat list takes four fifths of the screen width, for example 864px of 1080px.
        int width = wm.getDefaultDisplay().getWidth();
        int componentWidth = width * 4 / 5;
        RelativeLayout.LayoutParams chatLayoutParams = (RelativeLayout.LayoutParams) mLvChat.getLayoutParams();
        chatLayoutParams.width = componentWidth;
        mLvChat.setLayoutParams(chatLayoutParams);
        // System lines (type -1), this user's own lines and lines without an occupant entry open
        // nothing.
        mAdapter = new ChatListAdapter(getActivity(),new ChatListAdapter.CallBack() {
            @Override
            public void chatItemClick(ChatItem item) {
                if (-1 == item.type) {
                    return;
                }
                if (item.userID.equals(mLoginUser.getUid())) {
                    return;
                }
                if (item.extend != null) {
                    showPopWindowAnchor(item);
                }
            }
        });
        mLvChat.setAdapter(mAdapter);

        // Touching the chat closes the keyboard and input bar; returning false lets the list still
        // scroll.
        mLvChat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtils.hideKeyboard(getActivity());
                mChatInputLayout.setVisibility(View.GONE);
                mBottomOperateLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // 花篮数量
        mOctopusCountTv = (TextView) mRootView.findViewById(R.id.tv_octopus_count);
        // 右上角关闭按钮退出房间
        mCloseImg = (ImageView) mRootView.findViewById(R.id.live_iv_close);
        // 右上角更多选项
        mMoreIv = (ImageView) mRootView.findViewById(R.id.live_iv_more);

        // 右上角更多选项布局
        mMoreView = LayoutInflater.from(mContext).inflate(R.layout.child_live_camera_more, mBottomOperateLayout, false);
        // 设置监听器
        mCloseImg.setOnClickListener(this);
        mMoreIv.setOnClickListener(this);
        // 点赞显示
        mStarContentView = (RelativeLayout) mRootView.findViewById(R.id.rl_star_content);

        mLvGiftAnim = (LinearLayout) mRootView.findViewById(R.id.ll_gift_anim_layer);
        mGiftAnimAdpater = new GiftAnimAdapter(mContext, mLvGiftAnim);
        mBlurLayout = (RelativeLayout) mRootView.findViewById(R.id.ll_tip_ref);
        // Consumes every touch so nothing under the blur layer reacts.
        mBlurLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tv_tip = (TextView) mRootView.findViewById(R.id.tv_tip);
        mReplayIv = (ImageView) mRootView.findViewById(R.id.iv_replay);
        mReplayIv.setOnClickListener(this);
        ImageView blur = (ImageView) mRootView.findViewById(R.id.iv_blur);
        // The blurred cover uses the cached image for the "image_url" argument with blur radius 5;
        // any failure shows the default image.
        Bundle arg = getArguments();
        if (arg != null) {
            String url = arg.getString("image_url");
            try {
                File temp = SytaviaAPPManager.getInstance().getCallback().loadImageFromUrl(url);
                if (temp != null && temp.exists()) {

                    Bitmap bitmapDrawable = FastBlurUtil.toBlur(BitmapFactory.decodeFile(temp.getPath()), 5);
                    blur.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    blur.setImageBitmap(bitmapDrawable);
                } else {
                    blur.setImageResource(R.drawable.icon_default);
                }

            } catch (Exception e) {
                blur.setImageResource(R.drawable.icon_default);
            }
        }
        // 关闭按钮
        iv_close = (ImageView) mRootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        // Viewer layout: gift button shown, manage button hidden until ONADMINCHANGE, and the room
        // is entered through entryHouseInfo. The broadcaster branch below is owner from the start.
        if (isClient) {
            mBlurLayout.setVisibility(View.GONE);
            gimagv_gift.setVisibility(View.VISIBLE);
            mDurationTv.setVisibility(View.GONE);
            mNetworkStatusLayout.setVisibility(View.GONE);
            mMoreIv.setVisibility(View.INVISIBLE);
            mGiftImg.setVisibility(View.VISIBLE);
            imgv_house_manage.setVisibility(View.GONE);
            imgv_house_manage.setOnClickListener(this);
            entryHouseInfo();
        } else {
            // 主播端外观
            mAffiliation = Affiliation.owner;
            mBlurLayout.setVisibility(View.GONE);
            mNetworkStatusLayout.getBackground().setAlpha(60);
            mNetworkStatusLayout.setVisibility(View.VISIBLE);
            mNetworkSignalImg = (ImageView) mRootView.findViewById(R.id.iv_network_signal);
            mSignalTv = (TextView) mRootView.findViewById(R.id.tv_signal);
            // Turns scrolling back on after initView disabled it for the countdown.
            if (!((AbstractLiveActivity) thiz).mViewPager.isScrollble()){
                ((AbstractLiveActivity) thiz).mViewPager.setScrollble(true);
            }
            mLiveShareImg.setVisibility(View.VISIBLE);
            mDurationTv.setVisibility(View.GONE);
            mNetworkStatusLayout.setVisibility(View.VISIBLE);
            mMoreIv.setVisibility(View.VISIBLE);
            mGiftImg.setVisibility(View.GONE);
            imgv_house_manage.setOnClickListener(this);
            live_iv_follow.setVisibility(View.GONE);
        }
        // The network status bar ends hidden in both roles.
        mNetworkStatusLayout.setVisibility(View.GONE);
        danmu = mRootView.findViewById(R.id.rg_danmakufragment01);
        // The same params object keyBoardShow and keyBoardHide edit; the ABOVE rule set here is
        // the one keyBoardHide restores.
        if (this.layoutParams == null) layoutParams = (RelativeLayout.LayoutParams) danmu.getLayoutParams();
        this.layoutParams.addRule(RelativeLayout.ABOVE, 10);
        danmu.setLayoutParams(this.layoutParams);
    }

    public void setDuration(String duration) {
        if (mDurationTv != null) {
            mDurationTv.setText(duration);
        }
    }

    private void loadGiftList() {
        limit = 0;
        // Loads the catalogue 20 at a time. When the total equals limit plus 20 the page was full,
        // so the offset grows and the same callback asks again. Example: 20 items arrive, limit
        // becomes 20, and a page of 15 gives 35, which is not 40, so loading stops.
        mRequest.getGiftList(limit, 20, new ResultCallback<GiftResultList>() {

            @Override
            public void onCallback(GiftResultList result) {
                if (result.isSuccess()) {
                    // A non-null list from the cache is appended to rather than replaced.
                    if (mGifts != null) {
                        if (result.getResult_data() != null) {
                            mGifts.addAll(result.getResult_data());
                        }
                    } else {
                        mGifts = result.getResult_data();
                    }
                    if (mGifts != null && mGifts.size() == (limit + 20)) {
                        limit = limit + 20;
                        mRequest.getGiftList(limit, 20, this);
                    }
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void getUserInfo() {
        if (mLiveInfo == null) {
            getActivity().finish();
            return;
        }
        Log.i("devtester", "getUserInfo : " + mLiveInfo.getNick());
        // Fills the header from mLiveInfo; a missing distance shows "0.1 km".
        mLiveInfoTv.setText(mLiveInfo.getNick());
        txv_wc_no.setText(mLiveInfo.getUid());
        if (TextUtils.isEmpty(mLiveInfo.getDistance())){
            tv_distance.setText("0.1 km");
        }else {
            tv_distance.setText(mLiveInfo.getDistance() + " " +getActivity().getResources().getString(R.string.km));
        }
        SytaviaAPPManager.getInstance().getCallback().displayImage(mUserHeadImg, mLiveInfo.getImage_url(), 1, 3);
        if (tv_live_money_count != null) {
            int hcount = 0;
            // The anchor's stored total can only raise h_coupon, using the same dot-truncating
            // parse as getHouseInfo.
            if (mLiveInfo.getH_coupon() != null) {
                if (mLiveInfo.getH_coupon().lastIndexOf(".") > 0) {
                    hcount = Integer.parseInt(mLiveInfo.getH_coupon().substring(0, mLiveInfo.getH_coupon().lastIndexOf(".")));
                } else {
                    try {
                        hcount = Integer.valueOf(mLiveInfo.getH_coupon());
                    } catch (Exception e) {
                    }
                }
            }
            if (h_coupon < hcount) {
                h_coupon = hcount;
            }
            tv_live_money_count.setText(h_coupon + "");
        }
    }

    private void initHandlers() {
        // GET_ANCHOR_USER_LIST reschedules itself for one minute later before fetching, so polling
        // continues until its messages are removed.
        mUiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case GET_ANCHOR_USER_LIST:
                        // 每分钟刷新一次房间信息
                        sendEmptyMessageDelayed(GET_ANCHOR_USER_LIST, 1 * 60 * 1000);
                        getHouseInfo();
                        break;
                    case GET_ANCHOR_MONEY_LIST:

                        break;
                    case GET_ITEM_RECEIVED:

                        break;
                    case CHAT_RECEIVED_GIFT:
                        // 接收到礼物消息
                        String url = (String) msg.obj;
                        setGifAnimation(url);
                        break;
                    default:
                        break;
                }

            }
        };
        // Each finished heart animation sends one message here, and the first child tagged
        // star_view is removed, so every heart added by addHotAnim is taken away once.
        mSpitFrothHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int count = mStarContentView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = mStarContentView.getChildAt(i);
                    if (view.getTag(R.id.star_view) != null) {
                        mStarContentView.removeViewAt(i);
                        break;
                    }
                }
            }
        };

    }

    private void setPopeleCountTv() {
        if (mMoomPopeleCountTv != null) {
            // Negative counts become 0, and a count below the strip size is raised to it. For
            // example a server count of 3 with 5 users in the strip shows 5, and the global
            // counter follows.
            if (h_count < 0) {
                h_count = 0;
                Constants.look_number = 0;
            }
            if (h_count < mXmppUsers.size()) {
                h_count = mXmppUsers.size();
                Constants.look_number = h_count;
            }
            mMoomPopeleCountTv.setText(h_count + "");
        }

    }

    @Override
    public void success(boolean success, ElnolinUser user) {
        Log.i("devtester", "success");
        if (getActivity() == null) {
            return;
        }
        if (mLiveInfo == null) {
            getActivity().finish();
            return;
        }
        if (!success) return;
        if (user == null) return;
        if (TextUtils.isEmpty(mLiveInfo.getImage_url()) || TextUtils.isEmpty(mLiveInfo.getDistance())) {
            mLiveInfo.setImage_url(user.getProfileImageURL());
            mLiveInfo.setDistance(user.getDistance());
            Log.i("devtester", "init success");
            getUserInfo();
        }
        mLiveInfo.setElnolinUser(user);
        setFollow(user.isLiked());
    }

    private void getAnchorElnolinInfo() {
        // Needs the anchor's y_uid. The callback object is created once and detached in onDestroy,
        // so a late answer does not reach a destroyed fragment.
        if (mLiveInfo == null || TextUtils.isEmpty(mLiveInfo.getY_uid())) return;
        if (mElnolinCallback == null) {
            mElnolinCallback = new GetElnolinProfile(this);
        }

        ElnolinUser.getElnolinProfile(ElnolinLiveFragment.class.getSimpleName(), mLiveInfo.getY_uid(), mElnolinCallback);
    }

    private void setFollow(boolean isFollow) {
        // The follow icon is shown only when the anchor is not yet followed.
        if (isFollow) {
            live_iv_follow.setVisibility(View.GONE);
        } else {
            live_iv_follow.setImageResource(R.drawable.live_follow_small);
            live_iv_follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 观众进入房间时获取房间信息
     */
    private void entryHouseInfo() {
        // Viewer room entry. mLiveInfo is replaced with the server copy, the header is filled, the
        // XMPP settings of the room and a local user built from the login user are passed to
        // getXMppInfoCP, and the client fragment finishes when no live info comes back.
        mRequest.entryHouseInfo(getCurrentUserId(), new ResultCallback<LiveInfoResult>() {

            @Override
            public void onCallback(LiveInfoResult result) {
                if (result.isSuccess()) {
                    mLiveInfo = result.getLiveInfo();
                    if (mLiveInfo != null) {
                        if (!TextUtils.isEmpty(mLiveInfo.getImage_url())) {
                            SytaviaAPPManager.getInstance().getCallback().displayImage(mUserHeadImg, mLiveInfo.getImage_url(), 1, 3);
                        }
                        mLiveInfoTv.setText(mLiveInfo.getNick());
                        if (TextUtils.isEmpty(mLiveInfo.getDistance())){
                            tv_distance.setText("0.1 km");
                        }else {
                            tv_distance.setText(mLiveInfo.getDistance() + " " +getActivity().getResources().getString(R.string.km));
                        }
                        // 获取Yogrt用户资料
                        Log.i("devtester", "getAnchorElnolinInfo");
                        getAnchorElnolinInfo();

                        String liveUrl = mLiveInfo.getLive_url();
                        String imageUrl = mLiveInfo.getImage_url();
                        onEntryHouse(liveUrl, imageUrl);

                        // xmpp info
                        XMPPConfigureInfo xmppInfo = new XMPPConfigureInfo();
                        // 服务器域名
                        xmppInfo.setXmpp_domain(mLiveInfo.getXmpp_domain());
                        // 主播聊天Id
                        xmppInfo.setXmpp_live_chat_id(mLiveInfo.getXmpp_live_chat_id());
                        // 昵称
                        xmppInfo.setXmpp_nick(mLiveInfo.getXmpp_nick());
                        // 密码
                        xmppInfo.setXmpp_password(mLiveInfo.getXmpp_password());
                        // 端口
                        xmppInfo.setXmpp_port(mLiveInfo.getXmpp_port());
                        // 房间域名
                        xmppInfo.setXmpp_room_domain(mLiveInfo.getXmpp_room_domain());
                        // 服务器应用
                        xmppInfo.setXmpp_server(mLiveInfo.getXmpp_server());
                        // 用户名
                        xmppInfo.setXmpp_username(mLiveInfo.getXmpp_username());

                        // Both keys come with the rest of the room's XMPP settings and are stored
                        // with them.
                        xmppInfo.setXmpp_client_key(mLiveInfo.getXmpp_client_key());
                        xmppInfo.setXmpp_server_key(mLiveInfo.getXmpp_server_key());
                        Log.i("Live", "setXmpp name : " + mLoginUser.getXmpp_username());
                        XmppUser xmppUser = new XmppUser();
                        xmppUser.setHeadimg(mLoginUser.getImage_url());
                        xmppUser.setUid(mLoginUser.getUid());
                        Log.i("Live", "setXmpp nike : " + SytaviaAPPManager.getInstance().getCallback().getCurrentUserName());
                        xmppUser.setNick(SytaviaAPPManager.getInstance().getCallback().getCurrentUserName());
                        xmppUser.setUsername(mLoginUser.getXmpp_username());
                        int profileType = mLiveInfo.getType_id();
                        // Type id 7 shows the VIP icon and any other type the common one.
                        if (profileType != mProfileType) {
                            mProfileType = profileType;
                            if (mProfileType == 7) {
                                iv_famous.setImageResource(R.mipmap.ic_type_vip);
                            } else {
                                iv_famous.setImageResource(R.mipmap.ic_type_common);
                            }
                        }
                        // Without a profile yet the follow icon stays hidden; success shows it
                        // later if needed.
                        if (mLiveInfo != null && mLiveInfo.getElnolinUser() != null) {
                            setFollow(mLiveInfo.getElnolinUser().isLiked());
                        } else {
                            setFollow(true);
                        }
                        getXMppInfoCP(mLoginUser.getUid(), xmppInfo, xmppUser);
                    } else {
                        if (getElnolinLiveClientFragmentV4() != null) {
                            getElnolinLiveClientFragmentV4().goFinishActivity();
                        }
                    }

                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
                Log.i("livebug", "entryHouseInfo startTask");
                // Polling starts after the entry call whether it succeeded or not.
                startTask();
            }
        });
    }

    private ElnolinLiveClientFragmentV4 getElnolinLiveClientFragmentV4() {
        // Viewer only: the pager activity's room fragment is fetched once and cached. The
        // broadcaster gets null.
        if (isClient) {
            if (elnolinLiveClientFragmentV4 == null) {
                elnolinLiveClientFragmentV4 = (ElnolinLiveClientFragmentV4) ((ElnolinVerticalPagerLiveActivityV4) mActivity).getLiveRommFragment();
            }
            return elnolinLiveClientFragmentV4;
        } else {
            return null;
        }

    }

    /**
     * 开通直播聊天室
     *
     * @param uid
     * @param xmppInfo
     * @param xmppUser
     */
    private void getXMppInfoCP(String uid, final XMPPConfigureInfo xmppInfo, final XmppUser xmppUser) {
        Log.i("devtester", "getXMppInfoCP : " + uid);
        // Completes the XMPP identity with the server's verified-anchor status and sex plus the
        // app's level as rank, stores it app-wide, and only then joins the chat room. Failure
        // shows a network or server toast and leaves the room without chat.
        mRequest.loadDetailInfo(uid, new ResultCallback<UserResult>() {

            @Override
            public void onCallback(UserResult result) {

                if (result.isSuccess()) {
                    User user = result.getResult_data();
                    String status = user.getVerified_anchor();
                    Log.e("rrrrr", "onCallback: " + status);
                    xmppUser.setRank("" + SytaviaAPPManager.getInstance().getCallback().getLevel());
                    xmppUser.setStatus(status);
                    xmppUser.setSex(user.getSex());
                    xmppInfo.setUser(xmppUser);
                    SytaviaAPPManager.getInstance().setXMPPConfigureInfo(xmppInfo);
                    createChatRoom(false);
                } else {
                    if (result.isNetworkErr()) {
                        ToastUtil.showToast(mContext, R.string.not_active_network, Toast.LENGTH_LONG);
                    } else {
                        ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key onCreate reads back.
        outState.putSerializable("anchor_user_id", mLiveInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * 获取当前主播的userId(房间id)
     *
     * @return
     */
    private String getCurrentUserId() {
        // Without live info the activity is finished and "-1" is returned, so callers still get a
        // string.
        if (mLiveInfo != null) {
            Log.i("devtester", "getCurrentUserId : " + mLiveInfo.getNick());
            return mLiveInfo.getUid();
        }
        if (getActivity() != null) getActivity().finish();
        return "-1";
    }

    /**
     * 弹幕消息
     */
    private void giveBarrage(final String content) {
        // The barrage is charged on the server first, and only result code 1 sends the text as a
        // type 8 message.
        mRequest.giveBarrage(new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult userResult) {
                if (userResult.getResult_code() == 1) {
                    sendChat(content, new Msg(8));
                }
            }
        });
    }

    /**
     * 发送聊天消息
     */
    private void sendTextChat(String content) {
        // Type 0 messages arrive back in setOnMessageReceived as normal chat lines.
        sendChat(content, new Msg(0));
    }

    private boolean sendChat(String chat, Msg msg) {
        boolean isSuccess = false;

        // Sends only over a connected handler and clears the input then. Otherwise a system line
        // reports the failure and false is returned.
        if (mXmppHandler != null && mXmppHandler.isConnected()) {
            mXmppHandler.sendMessage(chat, msg);
            isSuccess = true;
            mChatInputEt.setText("");
        } else {
            // 连接已断开，此时要提示用户连接已断开。
            ChatItem chatItem = new ChatItem();
            chatItem.userNick = "";
            chatItem.content = "<font color='#2aff5d'>The system prompts: Connection to the chat room failed, unable to send chat messages.</font>";
            // -1 系统消息
            chatItem.type = -1;
            mAdapter.addChatHistory(chatItem);
            mLvChat.smoothScrollToPosition(mAdapter.getItemCount() - 1);
        }
        return isSuccess;
    }

    // 点赞随机生成心型图标 和动画
    private void addHotAnim() {
        // No hearts while a full-screen gift is playing. Each heart is added after 200ms, centred
        // on the flower counter, with a random image and one of four random animations. The
        // star_view tag lets mSpitFrothHandler find it again when its animation ends.
        if(mFasterAnimationsContainer.isRunning()){
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = new ImageView(thiz);
                int imgPic = hot_anim_pic_list[new Random().nextInt(hot_anim_pic_list.length)];
                imageView.setBackgroundResource(imgPic);
                imageView.setTag(R.id.star_view, imgPic);
                imageView.setLayoutParams(getParams());
                Animation animation = AnimationUtils.loadAnimation(thiz, hot_anim_list[new Random().nextInt(4)]);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mSpitFrothHandler.sendEmptyMessage(0);
                    }
                });
                imageView.startAnimation(animation);
                mStarContentView.addView(imageView);
                mStarContentView.setAnimationCacheEnabled(false);
            }
        },200);

    }

    /**
     * Centres a wrap-content view on the counter. WRAP_CONTENT is -2, so width/2 is -1 and the
     * margin is left + width/2 + 1; for example left 100 and width 40 give 121.
     */
    public ViewGroup.LayoutParams getParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.leftMargin = mOctopusCountTv.getLeft() + mOctopusCountTv.getWidth() / 2 - params.width / 2;
        params.topMargin = mOctopusCountTv.getTop() + mOctopusCountTv.getHeight() / 2 - params.height / 2;
        return params;
    }

    // 前端多个点击事件在此触发
    @Override
    public void onClick(View view) {
        // Routes every click on the overlay by comparing the view with the stored fields.
        super.onClick(view);
        if (view == mMoomPopeleCountTv || view == mUserHeadImg || view == mLiveInfoTv) {
            if (isClient && mLiveInfoTv == null) {
                return;
            }
            if (!isClient && mLoginUser == null) {
                return;
            }

            String uid = "";
            // The info dialog always shows the room's anchor from mLiveInfo.
            uid = mLiveInfo.getUid();
            SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_host_profpic);
            showAnchorInfoDialog(uid);

        } else if (view == mSendMessageImg) {
            // Focuses the input and shows the keyboard, then swaps the bottom bar for the input
            // bar.
            mChatInputEt.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mChatInputEt.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mChatInputEt, 0);
            mChatInputLayout.setVisibility(View.VISIBLE);
            mBottomOperateLayout.setVisibility(View.GONE);
        } else if (view == mCloseImg) {
            // A viewer stops playback and leaves. A broadcaster with no network leaves at once;
            // otherwise the end-live confirmation appears and its button calls endLive.
            if (isClient) {
                SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_close_button_live);
                if (getElnolinLiveClientFragmentV4() != null) {
                    getElnolinLiveClientFragmentV4().stopPlay();
                }
                thiz.finish();
            } else {
                if (!AndroidUtils.isConnect(mContext)) {
                    SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_close_button_live);
                    thiz.finish();
                } else {
                    showDialog();
                }
            }
        } else if (view == mMoreIv) {
            // The popup is built once; measure(0, 0) gives its height before it is ever shown.
            if (mMorePw == null) {
                mMoreView.measure(0, 0);
                beautyCb = (CheckBox) mMoreView.findViewById(R.id.live_cb_beauty);
                flashCb = (CheckBox) mMoreView.findViewById(R.id.live_cb_flash);
                switchCb = (CheckBox) mMoreView.findViewById(R.id.live_cb_switch);
                beautyCb.setChecked(true);
                beautyCb.setOnCheckedChangeListener(this);
                flashCb.setChecked(false);
                flashCb.setOnCheckedChangeListener(this);
                switchCb.setChecked(false);
                switchCb.setOnCheckedChangeListener(this);
                flashCb.setVisibility(View.INVISIBLE);
                mMorePw = new PopupWindow(mMoreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mMorePw.setBackgroundDrawable(new BitmapDrawable());
            }
            // The negative y offset lifts the popup above the icon, for example -(300 + 60 + 30)
            // for a 300px popup, a 60px icon and 10dp at density 3.
            mMorePw.showAsDropDown(mMoreIv, 0, -mMoreView.getMeasuredHeight() - mMoreIv.getHeight() - AndroidUtils.dip2px(mContext, (float) 10.0));
        } else if (view == iv_close) {
            SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_close_button_live);
            thiz.finish();
        } else if (view == mBackImg) {
            // 无操作
        } else if (view == mStartLiveTv) {
            // The start button sets up the live views again and then starts the stream.
            initSubView();
            mBackImg.setVisibility(View.GONE);
            mStartLiveTv.setVisibility(View.GONE);
            startLvie();
        } else if (view == mLiveShareImg) {
            SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_share_button_live);
            // Viewers share the room data they already hold; the broadcaster asks the server for a
            // share URL first.
            if (isClient && mLiveInfo != null) {
                String imgUrl = mLiveInfo.getImage_url();
                String shareUrl = mLiveInfo.getShare_url();
                String nickName = mLiveInfo.getNick();
                String title = getActivity().getResources().getString(R.string.live_client_info_title);
                String shareContent = String.format(getActivity().getResources().getString(R.string.live_client_share_info_content), nickName);

                showShareDialog(mLiveShareImg, nickName, title, shareContent, imgUrl, shareUrl);
            } else {
                if (mLoginUser != null) {
                    mRequest.getAnchorHouse(mLoginUser.getUid(), mLiveInfoResult);
                }
            }
        } else if (view == mGiftImg) {
            SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_gift_button_live);
            // One gift dialog per fragment; a second tap while it is open does nothing.
            if (mGiftDialog != null && mGiftDialog.isShowing()) {
                return;
            }
            if (mGiftDialog == null) {
                mGiftDialog = new SendGiftDialog(mActivity, mRequest) {

                    @Override
                    protected void onSendGift(String giftId, final Gift gift, final boolean isHitCombo, final TextView mSendGiftTv) {
                        // Each send calls giveGift, and on success announces the gift over XMPP. A
                        // combo send adds one to hitCombo and uses start_play_gift_num. Otherwise
                        // hitCombo resets to 1, and only continuity "1" gifts use
                        // start_play_gift_num, the rest playing once. Three sends, the last two
                        // combos, carry counts 1, 2 and 3.
                        super.onSendGift(giftId, gift, isHitCombo, mSendGiftTv);
                        final String gid = giftId;
                        ResultCallback<GiveGiftResult> callback = new ResultCallback<GiveGiftResult>() {

                            @Override
                            public void onCallback(GiveGiftResult result) {
                                mSendGiftTv.setEnabled(true);
                                // For continuity gifts the wait dialog is left up, so the next
                                // send follows straight away.
                                if (!"1".equals(gift.getContinuity())) {
                                    ElnolinLiveFragment.this.mActivity.hideWaitDialog();
                                }
                                if (OPEN_TEST_SENDGIFT) {

                                    Msg msg = new Msg(1);
                                    XmppGift gi = new XmppGift();
                                    gi.setId(gid);
                                    gi.setName(gift.getName());
                                    gi.setImage(gift.getImage());
                                    gi.setShowType(gift.getShow_type());
                                    if (isHitCombo) {
                                        hitCombo++;
                                        gi.setPlayGiftNum(Integer.valueOf(gift.getStart_play_gift_num()));
                                    } else {
                                        hitCombo = 1;
                                        if (gift.getContinuity().equals("1")) {
                                            gi.setPlayGiftNum(Integer.valueOf(gift.getStart_play_gift_num()));
                                        } else {
                                            gi.setPlayGiftNum(1);
                                        }
                                    }
                                    gi.setHitCombo(hitCombo);
                                    msg.setGift(gi);
                                    sendChat("Send a Gift", msg);
                                    if (gift.getContinuity().equals("1")) {
                                        recGiftTime = 5;
                                    }

                                } else {
                                    // The new coin and coupon balances from the server refresh the
                                    // dialog before the gift message goes out.
                                    if (result.isSuccess()) {
                                        GiveGift giveGift = result.getResult_data();
                                        String coin = giveGift.getUser_coin();
                                        String coupon = giveGift.getUser_coupon();
                                        mGiftDialog.refreshData(coin, coupon);
                                        Msg msg = new Msg(1);
                                        XmppGift gi = new XmppGift();
                                        gi.setId(gid);
                                        gi.setName(gift.getName());
                                        gi.setImage(gift.getImage());
                                        gi.setShowType(gift.getShow_type());
                                        if (isHitCombo) {
                                            hitCombo++;
                                            gi.setPlayGiftNum(Integer.valueOf(gift.getStart_play_gift_num()));
                                        } else {
                                            hitCombo = 1;
                                            if (gift.getContinuity().equals("1")) {
                                                gi.setPlayGiftNum(Integer.valueOf(gift.getStart_play_gift_num()));
                                            } else {
                                                gi.setPlayGiftNum(1);
                                            }
                                        }
                                        gi.setHitCombo(hitCombo);
                                        msg.setGift(gi);
                                        sendChat("Send a Gift", msg);

                                        if (gift.getContinuity().equals("1")) {
                                            recGiftTime = 5;
                                        }

                                        if (gi != null) {
                                            if (gi.getName().equals("Clap")) {
                                                SytaviaAPPManager.getInstance().getCallback().onSendAppsFlyer("live_room_gift_clap_activity");
                                            }
                                        }
                                    } else {
                                        // Code 11 means the user tried to gift themselves; 10070
                                        // opens the shared dialog in top-up mode, whose button
                                        // opens the coin top-up screen.
                                        if (result.getResult_code() == 11) {
                                            ToastUtil.showToast(ElnolinLiveFragment.this.mContext, "Can not give yousself gifts", Toast.LENGTH_LONG);
                                        } else {
                                            if (result.getResult_code() == 10070) {
                                                // 余额不足，提示充值
                                                if (liveCommonDialog == null) {
                                                    liveCommonDialog = new LiveCommonDialog(ElnolinLiveFragment.this.getActivity());
                                                }
                                                liveCommonDialog.setTopupMode().setOnButton1ClickListener(new LiveCommonDialog.OnButton1ClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_recharge_button_live);
                                                        Intent intent = new Intent(ElnolinLiveFragment.this.mContext, TopupCoinActivity.class);
                                                        ElnolinLiveFragment.this.mContext.startActivity(intent);
                                                    }
                                                }).show();
                                            } else if (result != null) {
                                                Log.e("gifterror", "error code = " + result.getResult_code());
                                            } else {
                                                Log.e("gifterror", "result is null");
                                            }

                                        }

                                    }
                                }
                            }
                        };
                        if (mLiveInfo == null) {
                            return;
                        }
                        // The gift goes to the current anchor with quantity "1"; no request is
                        // made without live info.
                        ElnolinLiveFragment.this.mRequest.giveGift(mLiveInfo.getUid(), gid, "1", callback);
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        super.onDismiss(dialog);
                        // On dismiss the chat list and gift animation layer return to their normal
                        // margins.
                        setLvBottomMargin(0);
                        setGifAnimMargin(20);
                    }
                };
            }
            mGiftDialog.setData(mGifts);
            mGiftDialog.show();
            // The gift animation layer is raised by the amount the dialog is taller than the chat
            // list, for example 700 - 400 = 300px.
            int diff = mGiftDialog.getHeight() - mLvChat.getHeight();
            if (diff > 0) {
                setGifAnimMargin(diff);
            }
        } else if (view == rl_live_money_info) {
            // 无操作
        } else if (view == imgv_house_manage) {
            // Lists are rebuilt fresh each time the manager view opens.
            admins = getAffiliationList(Affiliation.admin);
            mutes = getAffiliationList(Affiliation.temp);
            aList = new AffiliationList(mContext, admins, mutes, mAffiliation) {

                @Override
                public void onItemClick(View view, int position, int state) {
                    // State 1 toggles admin on an admins entry. State 2 toggles mute on a mutes
                    // entry, only for owners and admins.
                    if (state == 1) {
                        if (ElnolinLiveFragment.this.admins.size() > position) {
                            Extend extend = ElnolinLiveFragment.this.admins.get(position);
                            if (Affiliation.admin == extend.getAffiliation()) {
                                grant(extend.getUser().getUid(), Affiliation.none, extend);
                            } else {
                                grant(extend.getUser().getUid(), Affiliation.admin, extend);
                            }
                        }
                    } else if (state == 2) {
                        if (ElnolinLiveFragment.this.mutes.size() > position) {
                            Extend extend = ElnolinLiveFragment.this.mutes.get(position);
                            if (!(Affiliation.owner == ElnolinLiveFragment.this.mAffiliation || Affiliation.admin == ElnolinLiveFragment.this.mAffiliation)) {
                                Toast.makeText(ElnolinLiveFragment.this.mContext, "You do not have permission", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (Affiliation.temp == extend.getAffiliation()) {
                                grant(extend.getUser().getUid(), Affiliation.none, extend);
                            } else {
                                grant(extend.getUser().getUid(), Affiliation.temp, extend);
                            }
                        }
                    }
                }

                @Override
                public void onBtnClick(View view) {
                    affiliationDialog.dismiss();
                }
            };
            affiliationDialog = new GeneralDialog(mContext, aList.getView());
            affiliationDialog.show();
        } else if (view == mReplayIv) {
            // The spinner appears while the host fragment tries to replay.
            startRotateAnimation();
            if (mFragmentResultCallBack != null) {
                mFragmentResultCallBack.onReplay();
            }
        } else if (view == live_iv_follow) {
            // Needs network. The button is disabled at once so repeated taps do not send repeated
            // follows; the follow is sent only when the anchor has a y_uid.
            if (!NetUtils.isNetworkConnected()) {
                Toast.makeText(getActivity(), "network disconnect", Toast.LENGTH_SHORT).show();
                return;
            }
            live_iv_follow.setEnabled(false);
            SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_follow_host_live);
            if (mLiveInfo != null && !TextUtils.isEmpty(mLiveInfo.getY_uid())) {
                ElnolinRelation.setElnolinFollow(null, true, mLiveInfo, null);
                live_iv_follow.setVisibility(View.GONE);
            }
        } else if (view == live_iv_msg) {
            starContentView();
        } else if (view == tv_msg) {
            // The message bar is only closed when the emoji panel is not open.
            if (!ChatConstants.isEmojiOpen) {
                ll_msg.setVisibility(View.GONE);
                SoftKeyBoardListener.closeKeybord(mChatInputEt, getActivity());
            }
        } else if (view == live_iv_fullSC) {
            SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_full_screen_button_live);
            // Viewers page the client fragment to item 0; the broadcaster pages its host pager to
            // item 1.
            if (isClient && getElnolinLiveClientFragmentV4() != null) {
                getElnolinLiveClientFragmentV4().mViewPager.setCurrentItem(0, false);
            } else {
                ((AbstractLiveActivity)thiz).mViewPager.setCurrentItem(1, false);
            }
        }
    }

    private void setLvBottomMargin(int bottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLvChat.getLayoutParams();
        layoutParams.bottomMargin = bottom;
        mLvChat.setLayoutParams(layoutParams);
    }

    private void setGifAnimMargin(int bottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLvGiftAnim.getLayoutParams();
        layoutParams.bottomMargin = bottom;
        mLvGiftAnim.setLayoutParams(layoutParams);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    /**
     * 分享到Facebook用
     *
     * @return
     */
    public CallbackManager getmanager() {
        // One callback manager per fragment, created on first share and reused by later publish
        // requests.
        if (facebookManager == null) facebookManager = CallbackManager.Factory.create();
        return facebookManager;
    }

    private void showShareDialog(View view, final String name, String title, String content, final String imgUrl, final String shareUrl) {
        // The same dialog object serves share, end and top-up modes; each call switches the mode
        // before showing it.
        if (liveCommonDialog == null) {
            liveCommonDialog = new LiveCommonDialog(getActivity());
        }
        final String shareContent = content;
        liveCommonDialog.setShareMode().setOnFacebookClickListener(new LiveCommonDialog.OnFacebookClickListener() {

            @Override
            public void onClick(View view) {
                SytaviaAPPManager.getInstance().getCallback().requestFacebookPublish(getActivity(), getmanager(), new ValueCallback() {

                    @Override
                    public void getValue(Object... objs) {
                        // The publish permission result arrives as a boolean in objs[0]; the post
                        // is made only when it is true.
                        boolean success = (boolean) objs[0];
                        if (success) {
                            SytaviaAPPManager.getInstance().getCallback().shareToFacebook(!isClient, getAnchorId(), shareUrl, imgUrl, shareContent);
                            ToastUtil.showToast(getContext(), "share success", Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        }).setOnTimelineClickListener(new LiveCommonDialog.OnTimelineClickListener() {

            @Override
            public void onClick(View view) {
                SytaviaAPPManager.getInstance().getCallback().onShareLiveToSystem(view.getContext(), shareContent);
            }
        }).setOnGroupClickListener(new LiveCommonDialog.OnGroupClickListener() {

            @Override
            public void onClick(View view) {
                SytaviaAPPManager.getInstance().getCallback().onShareLiveToGroup(getActivity(), !isClient, getAnchorId(), shareUrl, imgUrl, name, null);
            }
        }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取当前房间的用户id
     *
     * @return
     */
    private String getAnchorId() {
        String uid = "";
        // Falls back to the login user when no live info is set, as on the broadcaster side before
        // startLvie.
        if (mLiveInfo == null) {
            uid = mLoginUser.getUid();
        } else {
            uid = mLiveInfo.getUid();
        }
        return uid;
    }

    public void startRotateAnimation() {
        // Runs only once, because mRotateAnimation stays set afterwards.
        if (mRotateAnimation == null) {
            mRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_view);
            mReplayIv.startAnimation(mRotateAnimation);
            tv_tip.setText("Please wait a moment");
        }
    }

    /**
     * 播放点赞动画，每分钟发送一次点赞，其间发送一次点星
     */
    private void starContentView() {
        // At most one like per minute: the first tap, or any tap after likeTime, sends a type 2
        // message and an addUp request. Taps within the minute send one type 4 star while isClick
        // allows it. Example: like at 0s and star at 10s; at 30s, (30 - 10) / 60 is 0, so no star;
        // at 75s a like goes out again.
        AndroidUtils.hideKeyboard(getActivity());
        mChatInputLayout.setVisibility(View.GONE);
        mBottomOperateLayout.setVisibility(View.VISIBLE);

        addHotAnim();
        long currentTime = System.currentTimeMillis();

        if (likeTime < System.currentTimeMillis()) {
            likeTime = currentTime + 60000L;
            isLiked = true;
            sendChat("点赞", new Msg(2));
            if (mLiveInfo == null) return;
            mRequest.addUp(1, mLiveInfo.getUid(), new ResultCallback<AddUpResult>() {
                @Override
                public void onCallback(AddUpResult result) {
                    if (!result.isSuccess()) {
                        ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                    }
                }
            });
        } else {
            if (isClick) {
                tempTime = System.currentTimeMillis();
                isClick = false;
                sendChat("点星", new Msg(4));
            }
            isClick = ((System.currentTimeMillis() - tempTime) / 60000L) > 0;
        }

    }

    public void setGifGone() {
        if (getActivity() == null) {
            return;
        }
        // These four helpers post to the UI thread and do nothing once the fragment is detached,
        // so broadcasts and player callbacks may call them from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gimagv_gift != null) {
                    gimagv_gift.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setGifVISIBLE() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gimagv_gift != null) {
                    gimagv_gift.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setBgStatuGone() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getActivity()==null) return;
                if (rlt_live_main != null) {
                    // Makes the room background transparent so the video behind shows, and hides
                    // the paused overlay; setBgStatuVISIBLE reverses this with a black background
                    // and a message.
                    rlt_live_main.setBackgroundColor(getResources().getColor(R.color.live_transparent));
                    rlt_live_bg.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setBgStatuVISIBLE(final String str) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rlt_live_main != null) {
                    rlt_live_main.setBackgroundColor(getResources().getColor(R.color.black));
                    txv_live_bg_text.setText(str);
                    rlt_live_bg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Replay spinner; once created it is never replaced, which makes startRotateAnimation run only
     * once.
     */
    private Animation mRotateAnimation;
    private LinearLayout rl_live_money_info;
    private LinearLayout rl_live_no;

    /**
     * 开始直播
     */
    public void startLvie() {
        // Broadcaster start. The network check loop starts, and the server returns the room's XMPP
        // settings. On success polling starts, the chat identity is completed and the room joined.
        // Code 10033 shows the ban dialog. mLiveInfo becomes the login user straight away, before
        // the callback arrives.
        LogUtils.i(TAG, "startLvie ");
        if (mLoginUser == null) {
            mLoginUser = Controller.getInstance(mContext).getUser();
        }
        String uid = mLoginUser == null ? "0" : mLoginUser.getUid();
        String cdn = SpUtils.getCdn();
        // 启动网络监测
        checkNetworkState();
        // A missing request object is created for this class, because the start button can run
        // before other setup.
        if (mRequest == null) {
            mRequest = Request.getRequest(getActivity(), getClass().getSimpleName());
        }
        mRequest.startLiveElnolin(uid, cdn, "1", new ResultCallback<XmppConfigResult>() {

            @Override
            public void onCallback(XmppConfigResult result) {
                LogUtils.d(TAG, "startLvie result = " + result);
                if (result.isSuccess() && !result.isEmpty()) {
                    if (mLoginUser == null && thiz != null) {

                        thiz.finish();
                        return;
                    }
                    Log.i("livebug", "startLvie startTask");
                    startTask();
                    XMPPConfigureInfo xmppInfo = result.getResult_data();
                    XmppUser xmppUser = new XmppUser();
                    xmppUser.setHeadimg(mLoginUser.getImage_url());
                    xmppUser.setUid(mLoginUser.getUid());
                    xmppUser.setNick(SytaviaAPPManager.getInstance().getCallback().getCurrentUserName());
                    xmppUser.setUsername(mLoginUser.getXmpp_username());
                    getXMppInfoCP(getCurrentUserId(), xmppInfo, xmppUser);
                    SytaviaAPPManager.getInstance().getCallback().openLiveRequest();
                } else if (result.getResult_code() == 10033) {
                    showStopLiveDialog();
                }
                // 只在第一次回调时开始计时
                if (!isStart) {
                    // The broadcast timer starts on the first callback whatever its result;
                    // isStart prevents a second start on reconnect.
                    mCallBack.onRecordOrLiveTime();
                }
                isStart = true;
            }
        });
        mLiveInfo = mLoginUser;
    }

    /**
     * 结束直播
     */
    public void endLive() {
        // The close button is disabled during the request so end-live is not sent twice. Success
        // opens the summary screen with the current occupant count; failure shows a toast and
        // still finishes.
        LogUtils.i(TAG, "endLive");
        showWaitDialog();
        mCloseImg.setEnabled(false);
        User loginUser = Controller.getInstance(thiz).getUser();
        String uid = loginUser == null ? "0" : loginUser.getUid();
        mRequest.endLive(uid, 1, new ResultCallback<EndLiveAfterInfoResult>() {

            @Override
            public void onCallback(EndLiveAfterInfoResult result) {
                LogUtils.d(TAG, "endLive result = " + result);
                mCloseImg.setEnabled(true);
                hideWaitDialog();
                if (result.isSuccess()) {
                    EndLiveAfterInfo endInfo = result.getResult_data();
                    // 结束界面跳转
                    getActivity().finish();
                    AnchorFinishActivity.actives(mContext, endInfo, mXmppUsers.size());
                    mIsQuit = true;
                } else {
                    ToastUtil.showToast(mContext, "End of the live failed", Toast.LENGTH_LONG);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 结束直播提示
     */
    public void showDialog() {
        // Confirms ending the broadcast; nothing happens once the fragment is detached.
        if (!isAdded()) return;
        if (liveCommonDialog == null) {
            liveCommonDialog = new LiveCommonDialog(getActivity());
        }
        liveCommonDialog.setEndMode().setOnButton1ClickListener(new LiveCommonDialog.OnButton1ClickListener() {
            @Override
            public void onClick(View v) {
                endLive();
            }
        }).show();
    }

    /**
     * 加入直播聊天室
     */
    private void createChatRoom(boolean histroyMsg) {
        // Joins with the configuration getXMppInfoCP stored. The handler is made only when none
        // exists, and onDestroyView clears it, so each view joins once.
        XMPPConfigureInfo xmppConfigureInfo = SytaviaAPPManager.getInstance().getXMPPConfigureInfo();
        if (mXmppHandler == null) {
            Log.i("devtester", "mXmppHandler == null");
            mXmppHandler = new ElnolinXmppHandler(this, xmppConfigureInfo);
            mXmppHandler.joinRoom();
        } else {
            Log.i("devtester", "mXmppHandler != null");
        }
        String backImg = (mLiveInfo == null ? mLoginUser : mLiveInfo).getImage_url();
        SytaviaAPPManager.getInstance().getCallback().displayImage(mUserHeadImg, backImg, 1, 0);
    }

    /**
     * 闪关灯 美颜 前后摄像头
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Flash turns the torch on or off and swaps its icon. The switch flips the camera; the
        // front camera hides the flash and turns it off. Beauty closes the popup and sets the
        // filter. The barrage switch changes the price label and the input hint.
        int id = buttonView.getId();
        if (id == R.id.live_cb_flash) {// 打开or关闭 闪光灯
            if (mCallBack != null) {
                mCallBack.onCameraTorchOn(isChecked);
                if (isChecked) {
                    flashCb.setBackgroundResource(R.drawable.flash_on);
                } else {
                    flashCb.setBackgroundResource(R.drawable.flash_off);
                }
            }
        } else if (id == R.id.live_cb_switch) {// 切换摄像头
            if (mCallBack != null) {
                SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_camera_switch_button_live);
                isFront = !isChecked;
                if (isFront) {
                    flashCb.setChecked(false);
                    flashCb.setVisibility(View.INVISIBLE);
                    flashCb.setBackgroundResource(R.drawable.flash_off);
                } else {
                    flashCb.setVisibility(View.VISIBLE);
                }
                mCallBack.onRotateCamera();
            }
            mMorePw.dismiss();
        } else if (id == R.id.live_cb_beauty) {// 开启美颜
            if (isChecked) {// 美化
                mMorePw.dismiss();
            } else {// 素颜
                mMorePw.dismiss();
            }
            mCallBack.onfair(isChecked);
        } else if (id == R.id.cb_Barrage) {// 弹幕开关
            if (isChecked) {
                tv_check_nomal.setVisibility(View.GONE);
                tv_check_focused.setVisibility(View.VISIBLE);
                mChatInputEt.setHint("开启弹屏，两个麻辣豆一条");
            } else {
                tv_check_nomal.setVisibility(View.VISIBLE);
                tv_check_focused.setVisibility(View.GONE);
                mChatInputEt.setHint("快和宝宝互动吧");
            }
        }
    }

    /**
     * Implemented by the broadcaster host activities; onAttach enforces it.
     */
    public interface CameraHandleCallBack {
        abstract void onCameraTorchOn(boolean openOrNot);

        abstract void onfair(boolean beuty);

        abstract void onRotateCamera();

        void onRecordOrLiveTime();
    }

    public void leaveRoom() {
        // Safe before the chat exists; does nothing without a handler.
        if (mXmppHandler != null) {
            LogUtils.d("leave chat room before reconnect chat room!");
            mXmppHandler.leaveRoom();
        }
    }

    @Override
    protected void showWaitDialog() {
        super.showWaitDialog();
    }

    public void showAnchorInfoDialog(final String uid) {
        // Built once and reused. Focus codes 1 and 4 hide the follow icon; when a viewer's dialog
        // shows the anchor, a type 3 follow message goes to the room. Other codes clear the icon
        // image.
        if (dialog == null) {
            dialog = new HostOverDialog(mContext, mRequest, isClient) {
                @Override
                protected void onFocus(int i) {
                    if (i == 1 || i == 4) {
                        if (ElnolinLiveFragment.this.isClient) {
                            if (ElnolinLiveFragment.this.mDialogUid.equals(ElnolinLiveFragment.this.mLiveInfo.getUid())) {
                                sendChat("加关注", new Msg(3));
                            }
                            live_iv_follow.setVisibility(View.GONE);
                        }
                        live_iv_follow.setVisibility(View.GONE);
                    } else {
                        live_iv_follow.setImageResource(0);
                    }
                }
            };
        }
        // mDialogUid is set before show so onFocus compares against the user now displayed.
        mDialogUid = uid;
        dialog.loadData(uid, this.mDurationTv.getText().toString(), mMoomPopeleCountTv.getText().toString());
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("devtester", "onDestroyView");
        // Leaves and unbinds the chat and drops pending banner timeouts, so a rebuilt view starts
        // fresh; the gift total is reset as well.
        leaveRoom();
        if (mXmppHandler != null) {
            mXmppHandler.unBind();
            mXmppHandler = null;
        }
        mJoinHanlder.removeCallbacksAndMessages(null);
        mJoinHanlder.removeCallbacks(mjoinRunnable);
        mCurrentItem = null;
        joinlayout.setVisibility(View.INVISIBLE);

        h_coupon = 0;
    }

    @Override
    public void onDestroy() {
        Log.i("devtester", "onDestroy");
        // Records the room exit, stops the poll and network-check handlers, detaches the profile
        // callback and unregisters both receivers.
        if (mLiveInfo != null) {
            AnalyticsAgent.appEventWithTarget(getActivity().getString(R.string.big_data_live_out), mLiveInfo.getY_uid(), mLiveInfo.getId(), "", "");
        }
        mIsQuit = true;
        mUiHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if (mElnolinCallback != null) {
            mElnolinCallback.clear();
            mElnolinCallback = null;
        }

        // 撤销网络接收器
        if (mConnectionReceiver != null) {
            getActivity().unregisterReceiver(mConnectionReceiver);
        }
        getActivity().unregisterReceiver(receiver);
        mContext = null;
        super.onDestroy();
    }

    private int mCurrentNetState;

    /**
     * 后台定时监测网速情况 5秒检测一次
     */
    public void checkNetworkState() {
        // Runs every 5 seconds once started; checkTick counts elapsed seconds. A lost-frame value
        // of 2 or more marks the signal bad and adds to mNetworkBad, and a value of 1 resets
        // everything to fine. After more than 120 seconds a total between 49 and 59 warns, and any
        // other total ends the broadcast. Example: 25 runs of 2 make checkTick 125 and mNetworkBad
        // 50, so the warning appears.
        if (thiz == null) {
            return;
        }
        boolean isStart = ((AbstractLiveActivity) thiz).getPlayerStart();
        int lostFrame = ((AbstractLiveActivity) thiz).getLiveStatus();
        checkTick += 5;
        if (mNetworkSignalImg != null && isStart && lostFrame != 0) {
            LogUtils.d("xx", "getVideoLostFrame = " + lostFrame);
            if (lostFrame >= 2) {
                mNetworkSignalImg.getDrawable().setLevel(3);
                mSignalTv.setText("bad");
                mSignalTv.setTextColor(Color.parseColor("#ea1c1c"));
                mNetworkBad = mNetworkBad + lostFrame;
                if (checkTick > 120) {
                    if (mNetworkBad > 48 && mNetworkBad < 60) {
                        showNetErrorDialog("Network is not good, please check the network", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                checkTick = 0;
                            }
                        });
                    } else {
                        showNetErrorDialog("Your network is in poor condition and the broadcast has been disconnected!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                thiz.finish();
                            }
                        });
                    }
                    checkTick = 0;
                }
            } else if (lostFrame == 1) {// fine
                mNetworkBad = 0;
                checkTick = 0;
                mNetworkSignalImg.getDrawable().setLevel(1);
                mSignalTv.setText("fine");
                mSignalTv.setTextColor(Color.parseColor("#8fc31f"));
            }
        } else {
            // Without the broadcaster's signal views the loop stops here and is not rescheduled.
            if (mNetworkSignalImg == null) {
                return;
            }
            mNetworkSignalImg.getDrawable().setLevel(8);
            mSignalTv.setText("disconnect");
            mSignalTv.setTextColor(Color.parseColor("#ea1c1c"));
        }
        // Clearing mHandler first keeps a single check loop, even if checkNetworkState is called
        // again from startLvie.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNetworkState();
            }
        }, 5 * 1000L);
    }

    /**
     * 显示礼物图片
     */
    private void setGifAnimation(final String url) {
        gimagv_gift.setVisibility(View.VISIBLE);
    }

    /**
     * 按id查找礼物
     *
     * @param key
     * @return
     */
    public Gift getGiftItem(String key) {
        // Linear search by gid; returns null when the catalogue is not loaded or the id is
        // unknown.
        if (mGifts == null) {
            return null;
        }
        for (Gift item : mGifts) {
            if (item.getGid().equals(key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Shows a title-only confirmation; the confirm listener decides what happens.
     */
    public void showDialog(String title, View.OnClickListener confirmListener) {
        new YSXDialogFragment.Builder(mContext).setTitle(title).setConfirmListener(confirmListener).create().createDialog(mContext, null, false).show();
    }

    public void showNetErrorDialog(String content, final DialogInterface.OnClickListener confirmListener) {
        // The back key is swallowed, so only the confirm button closes the dialog; it dismisses
        // first, then calls the listener with which set to 0.
        View confirm = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_kuplay, null);
        TextView contentTv = (TextView) confirm.findViewById(R.id.content);
        contentTv.setText(content);
        TextView confirmBtn = (TextView) confirm.findViewById(R.id.confirm);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(confirm).create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(dialog, 0);
                }
            }
        });
        dialog.show();
    }

    public void onReconnect() {
        LogUtils.d(TAG, "onReconnect");
        // After a reconnect the stream starts again unless the server says the room is still live,
        // in which case polling resumes; a failed query also restarts the stream.
        mRequest.loadHouseInfo(mLoginUser.getUid(), "", new ResultCallback<LiveInfoResult>() {

            @Override
            public void onCallback(LiveInfoResult result) {
                LogUtils.d(TAG, "onReconnect result = " + result);
                if (result.isSuccess()) {
                    String isVLiving = result.getResult_data().getIs_live();
                    if (!"1".equals(isVLiving)) {
                        startLvie();
                    } else {
                        Log.i("livebug", "onReconnect startTask");
                        startTask();
                    }
                } else {
                    startLvie();
                }
            }
        });
    }

    /**
     * 弹出网络中断提示
     *
     * @param con
     */
    public void showDisConnectDialog(Activity con) {
        // Connectivity is read once, when the dialog is first built, and both buttons keep using
        // that value because the dialog is reused. Cancel ends the live when connected; OK
        // restarts the broadcaster's preview when connected. With no network either button shows
        // an error that finishes the activity.
        final boolean isConnected = AndroidUtils.isConnect(thiz);
        if (mContext == null) {
            mContext = con;
        }
        if (dialogs == null) {// 保证只创建一次
            dialogs = new YSXDialogFragment.Builder(mContext).setContent("Disconnected from system, reconnected?").setCancelStr("Cancel").setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isConnected) {
                        endLive();
                    } else {
                        showNetErrorDialog("The network is disconnected. Please check the network.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getActivity().finish();
                            }
                        });
                    }
                }
            }).setConfirmStr("OK").setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isClient) {
                        if (isConnected) {
                            ((AbstractLiveActivity) thiz).startPreview();
                        } else {
                            showNetErrorDialog("The network is disconnected. Please check the network.", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
            }).create().createDialog(mContext, null, false);
            dialogs.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        if (dialogs.isShowing()) {
            return;
        }
        dialogs.show();
    }

    /**
     * 停止直播提示
     */
    private void showStopLiveDialog() {
        // No cancel button and back is blocked, so OK, which ends the live, is the only way out.
        Dialog dialog = new YSXDialogFragment.Builder(mContext).setContent("You have been banned from broadcasting, please contact the administrator").setConfirmStr("OK").setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endLive();
            }
        }).setCancelVisible(false).create().createDialog(mContext, null, false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * @param chatItem 选中的聊天列表项
     */
    private void showPopWindowAnchor(ChatItem chatItem) {
        // Own lines open nothing and the anchor's line opens the anchor dialog. Anyone else gets
        // the viewer dialog, which takes this user's recomputed permission and the target's
        // current one, and whose "mute" action grants temp while any other action grants none.
        String chatterId = chatItem.userID;
        Affiliation myAffiliation = getMyAffiliation();
        String anchorId = (mLiveInfo == null ? mLoginUser : mLiveInfo).getUid();
        if (chatterId.equals(Controller.getInstance(getActivity()).getUser().getUid())) {
            return;
        } else if (chatterId.equals(anchorId)) {
            showAnchorInfoDialog(anchorId);
            return;
        }
        dialogChat = new HostViewerDialog(mContext, mRequest, isClient) {

            @Override
            public void onAnchorManager(ChatItem chatItem, Affiliation affillition, String action) {
                Affiliation affiliation = Affiliation.none;
                if (action.equals("mute")) {
                    affiliation = Affiliation.temp;
                }
                ElnolinLiveFragment.this.grant(chatItem.extend.getUser().getUid(), affiliation, chatItem.extend);
            }
        };
        dialogChat.loadData(chatterId, chatItem, myAffiliation);
        dialogChat.show();
        Affiliation target = getAffiliationById(chatterId);
        dialogChat.setSpecialAffiliations(target);
    }

    /**
     * 播放gif图片
     *
     * @param down
     */
    private void startGif(GifDown down) {
        // Clears the previous frames first. Paths containing a "__MACOSX/" segment have it
        // removed, and the duration is in seconds, so 3 becomes 3000ms.
        mFasterAnimationsContainer.stop();
        mFasterAnimationsContainer.removeAllFrames();
        if (down.gifPath.contains("__MACOSX")) {
            down.gifPath = down.gifPath.replace("__MACOSX/", "");
        }
        mFasterAnimationsContainer.addAllFrames(down.gifPath, down.duration * 1000);
        mFasterAnimationsContainer.start();
        startTime = System.currentTimeMillis();
    }

    private void queryInfoNum() {
        // Sums unread counts over all local chats; a total of 0 hides the badge, and an empty list
        // leaves it as it was.
        List<TbChatList> list = TbChatListUtil.queryData(mLoginUser.getUid());
        if (list != null && list.size() > 0) {
            int unread = 0;
            for (int i = 0; i < list.size(); i++) {
                TbChatList chat = list.get(i);
                unread += chat.getUnread();
            }
            if (unread == 0) {
                tv_unread.setVisibility(View.GONE);
            } else {
                tv_unread.setVisibility(View.VISIBLE);
                tv_unread.setText(String.valueOf(unread));
            }

        }
    }

    private void registerAction() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LIVEFRAGMENT);
        // Registered in every onCreateView and removed once in onDestroy.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void lazyload() {

    }

    protected void onEntryHouse(String liveurl, String face) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Home key counts as handled; the host activity decides what to do with the
        // result.
        return keyCode == KeyEvent.KEYCODE_HOME;
    }

    /**
     * Static holder that keeps only the IGetSuccess; clear() drops it so answers after onDestroy
     * are ignored.
     */
    public static class GetElnolinProfile implements ElnolinUser.onGetElnolinProfile {
        private IGetSuccess mSuccess;

        public GetElnolinProfile(IGetSuccess success) {
            this.mSuccess = success;
        }

        public void clear() {
            this.mSuccess = null;
        }

        @Override
        public void onGetProfile(boolean success, ElnolinUser user) {
            if (mSuccess != null) {
                mSuccess.success(success, user);
            }
        }
    }

    /**
     * 自定义hander静态内部类，以防止内存泄露
     *
     */
    private static class MyHandler extends Handler {
        /**
         * COMES adds one user to the strip and recounts; LEAVED removes one; CLEAR then LIST
         * replaces everyone. GRANTFAIL warns only when the entry is an admin. ADMINCHANGE shows
         * the manage button for admins and owners. GRANTSUCCESS reloads both permission lists.
         */
        WeakReference<ElnolinLiveFragment> fragmentRef;

        public MyHandler(WeakReference<ElnolinLiveFragment> fragment) {
            fragmentRef = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            ElnolinLiveFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Extend extend;
            switch (msg.what) {
                case ONOCCUPANTCOMES:
                    LogUtils.d("XMPP", "onOccupantComes");
                    long t0 = System.currentTimeMillis();
                    if (msg.obj != null) {
                        extend = (Extend) msg.obj;
                        Logger.d(TAG, "op time0 " + t0);
                        fragment.mOccupantsAdapter.addUser(extend);
                        Logger.d(TAG, "op time1 " + (System.currentTimeMillis() - t0));
                    }
                    long t2 = System.currentTimeMillis();
                    fragment.setPopeleCountTv();
                    Logger.d(TAG, "op time2 " + (System.currentTimeMillis() - t2));
                    break;

                case ONOCCUPANTLEAVED:
                    if (msg.obj != null) {

                        extend = (Extend) msg.obj;
                        fragment.mOccupantsAdapter.removeUser(extend);
                    }
                    break;
                case ONOCCUPANTCOMES_LIST:
                    if (msg.obj != null) {
                        List<Extend> userList = (List<Extend>) msg.obj;
                        if (userList != null && userList.size() > 0) {
                            fragment.mOccupantsAdapter.addUsers(userList);
                        }
                    }
                    break;

                case ONOCCUPANTCOMES_CLEAR:
                    fragment.mOccupantsAdapter.clear();
                    break;

                case ONGRANTFAIL:
                    Extend extend4 = (Extend) msg.obj;
                    if (extend4.getAffiliation() == Affiliation.admin) {
                        Toast.makeText(SytaviaAPPManager.getInstance().getContext(), "Fail to Release administrator", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ONADMINCHANGE:
                    if (fragment.imgv_house_manage != null) {
                        fragment.imgv_house_manage.setVisibility(fragment.mAffiliation == Affiliation.admin || fragment.mAffiliation == Affiliation.owner ? View.VISIBLE : View.GONE);
                    }
                    break;
                case ONGRANTSUCCESS:
                    fragment.admins = fragment.getAffiliationList(Affiliation.admin);
                    fragment.mutes = fragment.getAffiliationList(Affiliation.temp);
                    if (fragment.aList != null) {
                        fragment.aList.setmAdminList(fragment.admins);
                        fragment.aList.setmMuteList(fragment.mutes);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The first broadcast, the state delivered when the receiver is registered, only sets
     * isFirstConnect. Later ones replay a viewer's stream when the network returns, and show the
     * bad-network background to viewers when it drops.
     */
    private class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            Logger.d(TAG, "ConnectionChangeReceiver " + intent.getAction());
            if (info != null && info.isAvailable()) {
                // 网络恢复后重新播放
                if (isFirstConnect) {
                    if (mActivity != null) {
                        if (mActivity instanceof ElnolinVerticalPagerLiveActivityV4) {
                            if (getElnolinLiveClientFragmentV4() != null) {
                                getElnolinLiveClientFragmentV4().rePlay();
                            }
                        }
                    }
                }
                isFirstConnect = true;
            } else {
                // 当前连接断开，出现提示信息
                if (isClient) {
                    setBgStatuVISIBLE("Bad network, please check the network status...");
                }
            }
        }
    }


    /**
     * Implemented by the viewer's client fragment: onReplay answers the replay button, and
     * getLiveState receives the live and push flags from each poll.
     */
    public interface FragmentResultCallBack {
        public abstract void onReplay();

        void getLiveState(int liveState, int isPush);
    }

    /**
     * Posted 3 seconds after each banner to end it and move the queue on.
     */
    private Runnable mjoinRunnable = new Runnable() {
        @Override
        public void run() {
            notifyJoin(null, 1);
        }
    };
    /**
     * Banner queue; the first item is shown next, and access goes through the class lock in
     * notifyJoin.
     */
    private List<ChatItem> mJoins = new ArrayList<>();

}
