/*
 * Wraps one shared Agora RtcEngine that takes the local user into a live room's channel and
 * reports what happens there. init must run first to create the engine. joinRoom then configures
 * audio and video for the room type and stores the host id, room id, type and title that the event
 * handler later reads. The handler turns engine callbacks into LiveEvent posts for the current
 * room, sends the start-live request when the host connects, and demotes a non-host broadcaster.
 * The remaining methods toggle media, pick the camera, build render views and switch the client
 * role.
 */
package com.quadara.elnolin.android.live.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import co.elnolin.commons.http.live.Room;
import co.elnolin.commons.http.live.Streaming;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.live.event.EventType;
import com.quadara.elnolin.android.live.event.LiveEvent;
import com.quadara.elnolin.android.request.v2.StartLiveRequest;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class LivePresenter {

    /**
     * Created eagerly at class load, so every caller shares one engine and one set of room fields.
     * init must run before joinRoom, switchCamera, getSurfaceView or setClientRole, because they
     * use mRtcEngine without a null check.
     */
    private static LivePresenter mInstance = new LivePresenter();

    public static LivePresenter getInstance() {
        return mInstance;
    }

    private final String TAG = "LiveTag";
    private Context mContext;
    private RtcEngine mRtcEngine;

    /**
     * Set by joinRoom; the event handler compares it with getUid() to decide whether the local
     * user is the host.
     */
    private int mHostId;
    private Room.LiveType mType;
    private boolean isDeveloper;
    private String mTitle;
    /**
     * Tracks the role last requested through setClientRole, where true means broadcaster; it
     * starts false.
     */
    private boolean mLivePermission;
    private String currentRoomId;

    private LivePresenter() {
    }

    /**
     * The first non-null context is kept as its application context, and later calls keep it. Each
     * call creates a new RtcEngine bound to the handler below, and any SDK failure is rethrown
     * unchecked with its stack trace in the message.
     */
    public void init(Context context) {

        if (context == null && mContext == null) return;
        if (mContext == null) mContext = context.getApplicationContext();
        try {
            mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mRtcEventHandle);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Local Agora uid taken from the account id. A null or empty id gives 0, and a non-numeric one
     * makes Integer.valueOf throw NumberFormatException.
     */
    private int getUid() {
        String uid = UtilsFactory.accountUtils().getKuPlayId();
        if (!TextUtils.isEmpty(uid)) {
            return Integer.valueOf(uid);
        }
        return 0;
    }

    /**
     * Applies every engine setting before joinChannel so they take effect for this session. Video
     * is encoded at 540x960, 24 fps, fixed portrait, with bitrate argument 0. The switch sets
     * video per type: LIVE enables it with a single stream, AUDIO_LIVE disables it, and
     * MULTI_GUEST_LIVE enables it with dual streams.
     */
    public void joinRoom(int hostId, String roomId, Room.LiveType type, String title, boolean isDeveloper) {
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.enableAudio();
        this.mTitle = title;
        this.mType = type;
        this.isDeveloper = isDeveloper;
        mRtcEngine.adjustRecordingSignalVolume(400);
        VideoEncoderConfiguration.ORIENTATION_MODE mode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        mRtcEngine.setAudioProfile(Constants.AudioProfile.getValue(Constants.AudioProfile.DEFAULT), Constants.AudioScenario.getValue(Constants.AudioScenario.GAME_STREAMING));
        VideoEncoderConfiguration.VideoDimensions dimensions = new VideoEncoderConfiguration.VideoDimensions(540, 960);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(dimensions, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24, 0, mode);
        mRtcEngine.setVideoEncoderConfiguration(configuration);
        switch (mType) {
            case LIVE:
                mRtcEngine.enableVideo();
                mRtcEngine.enableDualStreamMode(false);
                mRtcEngine.setParameters("{\"che.audio.live_for_comm\":false}");
                break;
            case AUDIO_LIVE:
                mRtcEngine.disableVideo();
                break;
            case MULTI_GUEST_LIVE:
                mRtcEngine.enableVideo();
                mRtcEngine.enableDualStreamMode(true);
                mRtcEngine.setParameters("{\"che.audio.live_for_comm\":true}");
                break;
        }
        // Stored before joinChannel because the callbacks that follow the join read mHostId and
        // currentRoomId.
        mHostId = hostId;
        currentRoomId = roomId;
        // Joins with no token and no extra info, using getUid() as the local id, so the id is 0
        // when the account id is empty.
        mRtcEngine.joinChannel(null, currentRoomId, null, getUid());
    }

    public void pauseLive() {
        if (mRtcEngine != null) {
            mRtcEngine.disableVideo();
            mRtcEngine.disableAudio();
        }
    }

    public void startLive() {
        if (mRtcEngine != null) {
            mRtcEngine.enableVideo();
            mRtcEngine.enableAudio();
        }
    }

    public void leaveRoom() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }


    public void switchCamera() {
        mRtcEngine.switchCamera();
    }

    /**
     * Each call creates a new renderer view. The local user's view is bound to canvas uid 0, and
     * every other view to that user's own uid.
     */
    public SurfaceView getSurfaceView(int uid) {
        if (uid == getUid()) {
            return getLocalSurfaceView();
        } else {
            return getClientSurfaceView(uid);
        }
    }

    private SurfaceView getClientSurfaceView(int uid) {
        Log.i(TAG, "getClientSurfaceView : " + uid);
        SurfaceView surfaceView = RtcEngine.CreateRendererView(mContext);
        // Remote views are placed on top in Z-order, while the local view only uses the
        // media-overlay layer.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        return surfaceView;
    }

    private SurfaceView getLocalSurfaceView() {
        Log.i(TAG, "getLocalSurfaceView");
        SurfaceView surfaceView = RtcEngine.CreateRendererView(mContext);
        surfaceView.setZOrderMediaOverlay(true);
        VideoCanvas canvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        mRtcEngine.setupLocalVideo(canvas);
        return surfaceView;
    }

    public void setClientRole(boolean takeSeat) {
        // A repeated call with the current value returns before touching the engine.
        if (mLivePermission == takeSeat) return;
        Logger.i(TAG, "角色转换 : " + takeSeat);
        mLivePermission = takeSeat;
        mRtcEngine.setClientRole(takeSeat ? io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER : io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
    }

    public void logout() {
        if (mRtcEngine != null)
                mRtcEngine.leaveChannel();
    }

    private final IRtcEngineEventHandler mRtcEventHandle = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i(TAG, "onUserJoined : " + uid);
            // The host's arrival is posted on every client. Any other joiner is posted, with its
            // uid, only when the local user is the host.
            if (uid == mHostId) {
                LiveEvent.build(currentRoomId).post(EventType.TYPE_HOST_JOIN);
            } else if (mHostId == getUid()) {
                LiveEvent.build(currentRoomId).post(EventType.TYPE_USER_JOIN, uid);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.i(TAG, "onJoinChannelSuccess : " + uid);
            LiveEvent.build(currentRoomId).post(EventType.TYPE_JOIN);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Log.i(TAG, "onUserOffline : " + uid);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.i(TAG, "onConnectionStateChanged : " + state + ", " + reason);
            // Runs on every state change, so the start request goes out each time the host reaches
            // CONNECTED, including after a reconnect, unless isDeveloper is set.
            if (state == Constants.CONNECTION_STATE_CONNECTED && getUid() == mHostId && !isDeveloper) {
                StartLiveRequest request = new StartLiveRequest();
                Streaming.StartReq req = new Streaming.StartReq();
                req.setType(mType);
                req.setTitle(mTitle);
                request.setRequest(req);
                request.run();
            }
            // A non-host still marked as broadcaster is set back to audience on any reported
            // connection state.
            if (getUid() != mHostId && mLivePermission) {
                setClientRole(false);
            }
        }
    };
}
