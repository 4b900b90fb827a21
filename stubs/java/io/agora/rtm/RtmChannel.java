/*
 * Stand-in for the Agora RTM SDK (io.agora.rtm, not served from Maven): a channel made by
 * RtmClient.createChannel. Joining makes the client's user a member in RtmHub; messages sent here
 * reach the other members' RtmChannelListener. Results come back on the hub's worker thread.
 */
package io.agora.rtm;

import java.util.List;

public class RtmChannel {
    private final RtmClient mClient;
    private final String mChannelId;
    private final RtmChannelListener mListener;
    /** The user this channel joined as; null while not joined. */
    private String mUserId;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        mClient = client;
        mChannelId = channelId;
        mListener = listener;
    }

    public String getId() {
        return mChannelId;
    }

    public void join(final ResultCallback<Void> callback) {
        RtmHub.post(() -> {
            String userId = mClient.getUserId();
            if (userId == null) {
                RtmHub.failure(callback, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_USER_NOT_LOGGED_IN, "not logged in");
            } else if (mUserId != null && RtmHub.isMember(this)) {
                RtmHub.failure(callback, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_ALREADY_JOINED, "already joined");
            } else {
                mUserId = userId;
                RtmHub.join(this);
                RtmHub.success(callback, null);
            }
        });
    }

    public void leave(final ResultCallback<Void> callback) {
        RtmHub.post(() -> {
            if (mClient.getUserId() == null) {
                RtmHub.failure(callback, RtmStatusCode.LeaveChannelError.LEAVE_CHANNEL_ERR_USER_NOT_LOGGED_IN, "not logged in");
            } else if (mUserId == null || !RtmHub.isMember(this)) {
                RtmHub.failure(callback, RtmStatusCode.LeaveChannelError.LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL, "not in channel");
            } else {
                RtmHub.leave(this);
                RtmHub.success(callback, null);
            }
        });
    }

    public void sendMessage(final RtmMessage message, final ResultCallback<Void> callback) {
        final String text = message == null ? null : message.getText();
        RtmHub.post(() -> {
            if (mClient.getUserId() == null) {
                RtmHub.failure(callback, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_USER_NOT_LOGGED_IN, "not logged in");
            } else if (text == null || text.length() > RtmHub.MAX_MESSAGE_LENGTH) {
                RtmHub.failure(callback, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_INVALID_MESSAGE, "invalid message");
            } else if (mUserId == null || !RtmHub.isMember(this)) {
                RtmHub.failure(callback, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_FAILURE, "not in channel");
            } else {
                RtmHub.send(this, text);
                RtmHub.success(callback, null);
            }
        });
    }

    public void getMembers(final ResultCallback<List<RtmChannelMember>> callback) {
        RtmHub.post(() -> {
            if (mClient.getUserId() == null) {
                RtmHub.failure(callback, RtmStatusCode.GetMembersError.GET_MEMBERS_ERR_USER_NOT_LOGGED_IN, "not logged in");
            } else if (mUserId == null || !RtmHub.isMember(this)) {
                RtmHub.failure(callback, RtmStatusCode.GetMembersError.GET_MEMBERS_ERR_NOT_IN_CHANNEL, "not in channel");
            } else {
                RtmHub.success(callback, RtmHub.members(mChannelId));
            }
        });
    }

    /**
     * Frees the channel: a member leaves it (the others are told), and the client may make a
     * channel of this id again.
     */
    public void release() {
        mClient.released(this);
        RtmHub.post(() -> RtmHub.leave(this));
    }

    String getUserId() {
        return mUserId;
    }

    RtmChannelListener getListener() {
        return mListener;
    }
}
