/*
 * Stand-in for the Agora RTM SDK (io.agora.rtm, not served from Maven): whether the members of a
 * channel are told (RtmChannelListener.onAttributesUpdated) when its attributes change.
 */
package io.agora.rtm;

public class ChannelAttributeOptions {
    private boolean enableNotificationToChannelMembers;

    public ChannelAttributeOptions(boolean enableNotificationToChannelMembers) {
        this.enableNotificationToChannelMembers = enableNotificationToChannelMembers;
    }

    public boolean getEnableNotificationToChannelMembers() {
        return enableNotificationToChannelMembers;
    }
}
