package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Agora's RTC engine (the served SDK is native code that can't run here): only the
 * members the live screens call. It moves no audio or video; it keeps the channel membership that
 * the callbacks report: joining a channel reports success and a connected state, and the engines
 * of the same process that sit in one channel see each other join and leave. Callbacks come on
 * one worker thread, as the SDK's own do.
 */
public class RtcEngine {

    /** Channel name -> engines in it, with their uids, for every engine of this process. */
    private static final Map<String, Map<RtcEngine, Integer>> CHANNELS = new LinkedHashMap<>();
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor();

    private final IRtcEngineEventHandler handler;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        List<Map.Entry<RtcEngine, Integer>> others;
        synchronized (CHANNELS) {
            if (channel != null) {
                // as the SDK: no join while in a channel (ERR_JOIN_CHANNEL_REJECTED, -17) until it is left
                return -17;
            }
            channel = channelName;
            Map<RtcEngine, Integer> members = CHANNELS.computeIfAbsent(channelName, k -> new LinkedHashMap<>());
            others = new ArrayList<>(members.entrySet());
            members.put(this, optionalUid);
        }
        CALLBACKS.execute(() -> {
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0);
            handler.onJoinChannelSuccess(channelName, optionalUid, 0);
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, 0);
            for (Map.Entry<RtcEngine, Integer> other : others) {
                handler.onUserJoined(other.getValue(), 0);
                other.getKey().handler.onUserJoined(optionalUid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            leave();
        }
        return 0;
    }

    /** Leaves the current channel (lock held): the others see this uid go offline. */
    private void leave() {
        if (channel == null) {
            return;
        }
        Map<RtcEngine, Integer> members = CHANNELS.get(channel);
        Integer uid = members.remove(this);
        if (members.isEmpty()) {
            CHANNELS.remove(channel);
        }
        List<RtcEngine> others = new ArrayList<>(members.keySet());
        channel = null;
        CALLBACKS.execute(() -> {
            handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            for (RtcEngine other : others) {
                other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
            }
        });
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }
}
