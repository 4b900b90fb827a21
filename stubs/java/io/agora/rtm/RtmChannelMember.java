/*
 * Stand-in for the Agora RTM SDK (io.agora.rtm, not served from Maven): a logged-in user who has
 * joined a channel.
 */
package io.agora.rtm;

public class RtmChannelMember {
    private final String userId;
    private final String channelId;

    RtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
