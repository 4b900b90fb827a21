package io.agora.rtc;

/**
 * Stand-in for Agora's RTC event handler (see RtcEngine): the callbacks the live screens
 * override, each doing nothing unless overridden.
 */
public abstract class IRtcEngineEventHandler {

    /** Call statistics of a channel session; the stand-in reports none. */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }
}
