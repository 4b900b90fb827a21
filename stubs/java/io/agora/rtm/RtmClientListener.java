/*
 * Stand-in for the Agora RTM SDK (io.agora.rtm, not served from Maven): events of a client. Called
 * on the hub's worker thread.
 */
package io.agora.rtm;

import java.util.Map;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage rtmMessage, String peerId);

    void onPeersOnlineStatusChanged(Map<String, Integer> map);

    void onTokenExpired();
}
