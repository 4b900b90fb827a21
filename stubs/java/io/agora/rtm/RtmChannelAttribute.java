/*
 * Stand-in for the Agora RTM SDK (io.agora.rtm, not served from Maven): one key/value attribute of
 * a channel, kept by the hub for as long as the channel has members.
 */
package io.agora.rtm;

public class RtmChannelAttribute {
    private String key;
    private String value;

    public RtmChannelAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
