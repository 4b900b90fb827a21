/*
 * Stand-in for the Agora RTM SDK (io.agora.rtm, not served from Maven): a text message, made by
 * RtmClient.createMessage and sent with RtmChannel.sendMessage.
 */
package io.agora.rtm;

public class RtmMessage {
    private String text;

    RtmMessage() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
