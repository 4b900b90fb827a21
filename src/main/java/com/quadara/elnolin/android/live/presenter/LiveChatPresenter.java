/*
 * Runs the Agora RTM chat for one live room at a time, as a singleton. init creates the client,
 * login signs in with the account id, and joinChannel creates the room channel and joins it,
 * retrying with a growing delay. Incoming messages, member changes, leaves and seat attributes
 * become LiveChatEvent, LiveEvent and SeatEvent posts tagged with mRoomId; outgoing actions all
 * pass through sendLiveMessage. mRoomId links the steps: a login success joins it, a reconnect
 * rereads its seats, and leaveChannel clears it. Gift-send results arrive through EventBus and are
 * relayed.
 */
package com.quadara.elnolin.android.live.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.live.bean.LiveRoomChannelBean;
import com.quadara.elnolin.android.live.bean.SeatEvent;
import com.quadara.elnolin.android.live.event.EventType;
import com.quadara.elnolin.android.live.event.LiveChatEvent;
import com.quadara.elnolin.android.live.event.LiveEvent;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;
import com.quadara.elnolin.android.live.utils.LiveMessage;
import com.quadara.elnolin.android.live.utils.MessageType;
import com.quadara.elnolin.android.request.v2.SendGiftRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.gson.Gson;

import io.agora.rtm.ChannelAttributeOptions;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveChatPresenter {
    /**
     * Codes passed to LiveChatEvent.post that tell listeners the payload kind: a LiveMessage for
     * TYPE_MEESAGE, a member count for TYPE_MEMBER_CHANGE, and the gift-send response for
     * TYPE_SEND_GIFT.
     */
    public static final int TYPE_MEESAGE = 0;
    public static final int TYPE_MEMBER_CHANGE = 1;
    public static final int TYPE_SEND_GIFT = 2;
    public static final int TYPE_PRIVILEGE = 3;

    private final String TAG = "LiveTag";

    /**
     * Set on login success and cleared on failure or logout. joinChannel creates a channel only
     * while it is true; otherwise it initialises the client or logs in first.
     */
    private boolean isLogin;
    private boolean isJoin;
    private RtmClient mRtmClient;
    private RtmChannel mRtmChannel;

    private RtmClientListener mListener;
    private Context mContext;
    private String mRoomId;
    /**
     * Set from the full member list, then moved by one on each join or leave event.
     */
    private int mMemberCount;

    /**
     * Created eagerly. The constructor registers it with EventBus, so this one instance receives
     * events for the life of the process.
     */
    private static LiveChatPresenter mInstance = new LiveChatPresenter();

    private LiveChatPresenter() {
        mListener = new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
                // Each time the client reaches the connected state with a room set, the seat
                // attribute is fetched again.
                if (state == RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED) {
                    if (!TextUtils.isEmpty(mRoomId)) {
                        requestChannelAttributes();
                    }
                }
            }

            @Override
            public void onMessageReceived(RtmMessage rtmMessage, String channelId) {
            }

            @Override
            public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
            }

            @Override
            public void onTokenExpired() {
            }
        };

        EventBus.getDefault().register(this);
    }

    public static LiveChatPresenter getInstance() {
        return mInstance;
    }

    // 初始化
    public void init(Context context) {
        Log.i(TAG, "init :" + (context != null));
        // A null context is accepted only when one was stored before. The client is then recreated
        // from the stored context.
        if (context == null && mContext == null) return;

        if (mContext == null) {
            // Keeps the application context rather than the caller's, since this singleton
            // outlives any Activity.
            mContext = context.getApplicationContext();
        }
        try {
            // If creation throws, mRtmClient keeps its previous value. The first time, that is
            // null, and joinChannel will call init again.
            mRtmClient = RtmClient.createInstance(mContext, mContext.getString(R.string.agora_app_id), mListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "init error:" + e.getMessage());
        }
    }

    // 登录
    public void login() {
        // The login token is null and the user id is the account's id.
        if (isLogin || mRtmClient == null) return;

        mRtmClient.login(null, UtilsFactory.accountUtils().getKuPlayId(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.e(TAG, "Login Success： ");
                isLogin = true;
                // 如果房间号不空, 马上加入频道
                if (!TextUtils.isEmpty(mRoomId)) {
                    joinChannel(mRoomId);
                }

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e(TAG, "Login failure： ");
                isLogin = false;
            }
        });
    }

    // 登出
    public void logout() {
        // Requires a client made by init.
        mRtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.e(TAG, "logout onSuccess： ");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e(TAG, "logout failure： ");
            }
        });
        // Cleared at once instead of in the callback, so a login right after this is not skipped.
        isLogin = false;
    }

    /**********
     * 公共聊天室之START
     **********/

    /**
     * 加入声网公聊频道
     *
     */
    public void joinChannel(String roomId) {
        // The room is stored first, even when not logged in, so a later login success can join it.
        mRoomId = roomId;
        if (isLogin) {
            // Only one channel is held; the previous one is released before a new one is created.
            if (mRtmChannel != null ) {
                mRtmChannel.release();
                mRtmChannel = null;
            }
            try {
                mRtmChannel = mRtmClient.createChannel(roomId, mChannelListener);
            } catch (RuntimeException e) {
                Log.e(TAG, "创建频道报错： " + e.getMessage());
            }
            if (mRtmChannel == null) {
                return;
            }
            // Callbacks compare against this captured channel, so results from a channel that was
            // replaced or left are ignored.
            final RtmChannel channel = mRtmChannel;
            mRtmChannel.join(new ResultCallback<Void>() {
                // The delay belongs to this callback, which is reused for every retry of this
                // channel. The first retry waits 1 s, then 2, 4, 8, 16 and 32 s, and every later
                // one 60 s.
                private long mRetryDelay = 1000;

                @Override
                public void onSuccess(Void responseInfo) {
                    if (channel != mRtmChannel) return;
                    Log.e(TAG, "joinChannel 成功");
                    isJoin = true;
                    // On success, the client shows a local notice, fetches the member count,
                    // announces the join to the channel, and reads the seats.
                    sendSystemChat(mContext.getString(R.string.system_news));
                    mRtmChannel.getMembers(mMemberResult);
                    sendLiveMessage(LiveMessage.createActionMsg(MessageType.TYPE_JOIN));
                    requestChannelAttributes();
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    Log.e(TAG, "joinChannel 失败 ：" + errorInfo.getErrorCode() + " --> " + errorInfo.getErrorDescription());
                    if (channel != mRtmChannel) return;
                    isJoin = false;

                    // 加入频道失败, 再次加入, after a wait that doubles after each failure, up to a
                    // minute; a channel left or replaced meanwhile is not joined.
                    final ResultCallback<Void> retry = this;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (channel == mRtmChannel) channel.join(retry);
                        }
                    }, mRetryDelay);
                    mRetryDelay = Math.min(mRetryDelay * 2, 60 * 1000);
                }
            });
        } else {
            // Without a client, init only creates it and no join happens until joinChannel or
            // login is called again. With a client, login joins the stored room when it succeeds.
            if (mRtmClient == null) {
                init(mContext);
            } else {
                login();
            }
        }
    }

    // 离开频道
    public void leaveChannel() {
        // Also drops a join that is still pending. Clearing mRoomId stops reconnects from reading seats
        // for the old room.
        if (mRtmChannel != null) {
            // Leaves without waiting for a result, then releases the channel.
            mRtmChannel.leave(null);
            mRtmChannel.release();
            mRtmChannel = null;
        }
        isJoin = false;
        mRoomId = null;
    }

    // 主播结束直播消息
    public void sendFinish() {
        sendLiveMessage(LiveMessage.createActionMsg(MessageType.TYPE_LIVE_FINISH));
    }

    public void sendTapTap() {
        sendLiveMessage(LiveMessage.createActionMsg(MessageType.TYPE_TAP_TAP));
    }

    /**
     * 单机发系统消息, 不向服务器发送信息
     * title: 消息内容
     */
    public void sendSystemChat(String title) {
        // Posted only to local listeners.
        LiveChatEvent.build(mRoomId).post(TYPE_MEESAGE, LiveMessage.createSystemMsg(title));
    }

    // 发消息
    public void sendLiveMessage(final LiveMessage liveMessage) {
        // Nothing is sent when no channel exists. A failed send posts nothing, so the message
        // never appears locally.
        if (mRtmChannel == null || liveMessage == null) return;

        RtmMessage message = mRtmClient.createMessage();
        message.setText(liveMessage.toJson());
        mRtmChannel.sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                // 发送成功后, 刷新自己的消息列表
                LiveChatEvent.build(mRoomId).post(TYPE_MEESAGE, liveMessage);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * The full member list replaces the running count. A null list leaves the count unchanged and
     * posts nothing.
     */
    ResultCallback<List<RtmChannelMember>> mMemberResult = new ResultCallback<List<RtmChannelMember>>() {
        @Override
        public void onSuccess(List<RtmChannelMember> responseInfo) {
            if (null != responseInfo) {
                mMemberCount = responseInfo.size();
                LiveChatEvent.build(mRoomId).post(TYPE_MEMBER_CHANGE, mMemberCount);
            }
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {

        }
    };

    public RtmChannelListener mChannelListener = new RtmChannelListener() {
        @Override
        public void onMemberCountUpdated(int i) {
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, RtmChannelMember fromMember) {
            final String content = rtmMessage.getText();
            // Empty text is ignored. Other text is parsed into a LiveMessage and posted for the
            // current room.
            if (!TextUtils.isEmpty(content)) {
                LiveChatEvent.build(mRoomId).post(TYPE_MEESAGE, LiveMessage.parseToMessage(content));
            }
        }

        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {
            Log.i(TAG, "onMemberJoined :" + rtmChannelMember.getUserId());
            // A count at or below zero after a join is treated as drifted and refetched instead of
            // posted. For example, -1 becomes 0 and triggers getMembers, while 3 becomes 4 and is
            // posted.
            mMemberCount++;
            if (mMemberCount <= 0 && mRtmChannel != null) {
                mRtmChannel.getMembers(mMemberResult);
            } else {
                LiveChatEvent.build(mRoomId).post(TYPE_MEMBER_CHANGE, mMemberCount);
            }
        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {
            Log.i(TAG, "onMemberLeft :" + rtmChannelMember.getUserId());
            // When the count falls to zero or below, it is refetched instead of posted. For
            // example, 1 becomes 0, which triggers getMembers.
            mMemberCount--;
            if (mMemberCount <= 0 && mRtmChannel != null) {
                mRtmChannel.getMembers(mMemberResult);
            } else {
                LiveChatEvent.build(mRoomId).post(TYPE_MEMBER_CHANGE, mMemberCount);
            }
            // The leaving user's id is posted on every leave, whatever happened to the count.
            LiveEvent.build(mRoomId).post(EventType.TYPE_USER_LEAVE, rtmChannelMember.getUserId());

        }
    };

    /**********
     * 公共聊天室之END
     **********/

    /**********
     * VIP频道之START
     **********/
    private final String KEY_SEATS = "key_seats";

    // 获取频道属性
    public void requestChannelAttributes() {
        if (mRtmClient != null) {
            // Attributes are read through the client using the stored room id.
            mRtmClient.getChannelAttributes(mRoomId, new ResultCallback<List<RtmChannelAttribute>>() {
                @Override
                public void onSuccess(List<RtmChannelAttribute> list) {
                    LiveRoomChannelBean bean = null;
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            RtmChannelAttribute channelAttribute = list.get(i);
                            if (channelAttribute != null) {
                                if (KEY_SEATS.equals(channelAttribute.getKey())) {
                                    String data = channelAttribute.getValue();
                                    Log.i(TAG, "requestChannelAttributes : " + data);
                                    if (!TextUtils.isEmpty(data)) {
                                        Gson gson = UtilsFactory.tools().getGson();
                                        bean = gson.fromJson(data, LiveRoomChannelBean.class);
                                    }
                                }
                            }
                        }
                    }
                    // The event is posted even when no seats attribute exists or its value is
                    // empty, with a null bean, so listeners must handle null. If several entries
                    // have the key, the last one wins.
                    SeatEvent.build(mRoomId).post(SeatEvent.EVENT_SEATS_UPDATE, bean);

                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    // On failure, nothing is posted.
                    Log.i(TAG, "request seats error : " + errorInfo.getErrorCode());
                }
            });
        }
    }

    // 更新座位属性
    public void updateSeat(String jsonString) {
        Log.i(TAG, "updateSeat : " + jsonString);
        if (mRtmClient != null) {
            // The whole seats JSON is written as a single attribute, replacing its previous value.
            RtmChannelAttribute attribute = new RtmChannelAttribute(KEY_SEATS, jsonString);

            mRtmClient.addOrUpdateChannelAttributes(mRoomId, Collections.singletonList(attribute), option(), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.i(TAG, "add attributes success");
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    Log.i(TAG, "add attributes failure : " + errorInfo.getErrorCode());
                }
            });
        }
    }

    private ChannelAttributeOptions option() {
        // The false flag tells the RTM SDK not to notify channel members of the change.
        return new ChannelAttributeOptions(false);
    }

    /**********
     * VIP频道之END
     **********/

    /**
     * 关闭直播间
     */
    public void sendCloseLive() {
        // The message carries this account's id.
        sendLiveMessage(LiveMessage.createCloseLiveMsg(UtilsFactory.accountUtils().getKuPlayId()));
    }

    /**
     * 发送消息
     */
    public void sendChannelMessage(String content) {
        sendLiveMessage(LiveMessage.createTextMsg(content));
    }

    /**
     * 申请上麦
     */
    public void sendRequestJoinAudioMessage() {
        sendLiveMessage(LiveMessage.createActionMsg(MessageType.TYPE_JOIN_AUDIO));
    }

    /**
     * 撤离上麦
     */
    public void sendCloseAudioMessage() {
        sendLiveMessage(LiveMessage.createActionMsg(MessageType.TYPE_AUDIO_CLOSE));
    }

    /**
     * 上麦的应答
     *
     * @param result 是否同意上麦
     * @param uid    用户的唯一标识
     */
    public void sendAudioResultMsg(String uid, boolean result) {
        sendLiveMessage(LiveMessage.createAudioResultMsg(uid, result));
    }

    /**
     * 转换房间类型
     */
    public void sendTypeChange(String type) {
        sendLiveMessage(LiveMessage.createChangeTypeMsg(type));
    }

    /**
     * 静音的请求结果
     * result: 静音是否成功
     * uid: 用户的唯一标识
     */
    public void sendMuteResultMsg(String uid, boolean result) {
        sendLiveMessage(LiveMessage.createMuteResultMsg(uid, result));
    }

    /**
     * 自己静音状态的消息
     */
    public void sendSelfMuteResultMsg(boolean result) {
        sendLiveMessage(LiveMessage.createSelfMuteMsg(result));
    }

    /**
     * 主播发来的踢人操作
     * uid: 收到消息的人的uid
     */
    public void sendAudioCloseFromHost(String uid) {
        sendLiveMessage(LiveMessage.createCloseAudioFromHost(uid));
    }

    public void sendGift(Gift gift, String liveAuthorKuPlayId) {
        if (gift != null) {
            SendGiftRequest sendGiftRequest = new SendGiftRequest();
            Gift.SendReq request = new Gift.SendReq();
            // The target is the author's id string parsed to a long, and the gift itself is passed
            // along with the request.
            request.setTarget(Long.valueOf(liveAuthorKuPlayId));
            request.setId(gift.getId());
            sendGiftRequest.setRequest(request, gift);
            sendGiftRequest.run();
        }
    }


    /**
     * Runs on a background thread. The response is first posted to local listeners, then a gift
     * message is sent to the channel only when the response code equals the success code.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(LiveRequestEvent event) {
        if (event.getType() == LiveRequestEvent.EVENT_GIFT_SEND) {
            DataResponse response = (DataResponse) event.getData();
            LiveChatEvent.build(mRoomId).post(TYPE_SEND_GIFT, event.getData());
            if (response.getCode() == ExceptionStatus.SUCCESS.getCode()) {
                sendLiveMessage(LiveMessage.createGiftMsg(event.getGift()));
            }
        }
    }

}
