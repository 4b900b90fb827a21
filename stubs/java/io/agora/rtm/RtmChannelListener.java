/*
 * Stand-in for the Agora RTM SDK (io.agora.rtm, not served from Maven): events of a joined channel,
 * about the other members. Called on the hub's worker thread.
 */
package io.agora.rtm;

import java.util.List;

public interface RtmChannelListener {
    void onMemberCountUpdated(int memberCount);

    void onAttributesUpdated(List<RtmChannelAttribute> attributes);

    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);
}
