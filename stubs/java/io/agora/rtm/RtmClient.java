/*
 * Stand-in for the Agora RTM SDK (io.agora.rtm, not served from Maven): a client that logs in as
 * one user, makes channels and messages, and reads and writes channel attributes. The work is done
 * by RtmHub in this process instead of the Agora cloud; results come back on the hub's worker
 * thread. Only the members the app calls.
 */
package io.agora.rtm;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmClient {
    private final Context mContext;
    private final String mAppId;
    private final RtmClientListener mListener;

    /** The user this client is logged in as; null while logged out. Set on the worker thread. */
    private volatile String mUserId;
    /** Channels made by createChannel and not yet released, by channel id. */
    private final Map<String, RtmChannel> mChannels = new HashMap<>();

    private RtmClient(Context context, String appId, RtmClientListener listener) {
        mContext = context;
        mAppId = appId;
        mListener = listener;
    }

    /**
     * Fails like the SDK when there is no context or no app id.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("RtmClient needs a context and an app id");
        }
        return new RtmClient(context, appId, listener);
    }

    /**
     * Logs in as userId (the token is not checked). A user logged in on another client is taken
     * over: that client leaves its channels and is aborted, as a login from elsewhere does in the
     * SDK.
     */
    public void login(String token, final String userId, final ResultCallback<Void> callback) {
        RtmHub.post(() -> {
            if (mUserId != null) {
                RtmHub.failure(callback, RtmStatusCode.LoginError.LOGIN_ERR_ALREADY_LOGIN, "already logged in");
                return;
            }
            if (!RtmHub.isValidId(userId)) {
                RtmHub.failure(callback, RtmStatusCode.LoginError.LOGIN_ERR_INVALID_ARGUMENT, "invalid user id");
                return;
            }
            stateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN);
            RtmClient previous = RtmHub.userClient(userId);
            if (previous != null && previous != this) {
                previous.signOff(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED,
                        RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
            }
            mUserId = userId;
            RtmHub.login(userId, this);
            stateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
            RtmHub.success(callback, null);
        });
    }

    public void logout(final ResultCallback<Void> callback) {
        RtmHub.post(() -> {
            if (mUserId == null) {
                RtmHub.failure(callback, RtmStatusCode.LogoutError.LOGOUT_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            signOff(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
            RtmHub.success(callback, null);
        });
    }

    /**
     * Returns null, as the SDK does, for an invalid id or when this client already holds an
     * unreleased channel of that id.
     */
    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        if (!RtmHub.isValidId(channelId) || listener == null) {
            return null;
        }
        synchronized (mChannels) {
            if (mChannels.containsKey(channelId)) {
                return null;
            }
            RtmChannel channel = new RtmChannel(this, channelId, listener);
            mChannels.put(channelId, channel);
            return channel;
        }
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public void getChannelAttributes(final String channelId, final ResultCallback<List<RtmChannelAttribute>> callback) {
        RtmHub.post(() -> {
            if (mUserId == null) {
                RtmHub.failure(callback, RtmStatusCode.AttributeOperationError.ATTRIBUTE_OPERATION_ERR_USER_NOT_LOGGED_IN, "not logged in");
            } else if (!RtmHub.isValidId(channelId)) {
                RtmHub.failure(callback, RtmStatusCode.AttributeOperationError.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, "invalid channel id");
            } else {
                RtmHub.success(callback, RtmHub.attributes(channelId));
            }
        });
    }

    public void addOrUpdateChannelAttributes(final String channelId, final List<RtmChannelAttribute> attributes,
                                             final ChannelAttributeOptions options, final ResultCallback<Void> callback) {
        RtmHub.post(() -> {
            if (mUserId == null) {
                RtmHub.failure(callback, RtmStatusCode.AttributeOperationError.ATTRIBUTE_OPERATION_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (!RtmHub.isValidId(channelId) || attributes == null || attributes.isEmpty()) {
                RtmHub.failure(callback, RtmStatusCode.AttributeOperationError.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, "invalid argument");
                return;
            }
            for (RtmChannelAttribute attribute : attributes) {
                if (attribute == null || attribute.getKey() == null || attribute.getKey().isEmpty() || attribute.getValue() == null) {
                    RtmHub.failure(callback, RtmStatusCode.AttributeOperationError.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, "invalid attribute");
                    return;
                }
            }
            RtmHub.putAttributes(channelId, attributes, options != null && options.getEnableNotificationToChannelMembers());
            RtmHub.success(callback, null);
        });
    }

    String getUserId() {
        return mUserId;
    }

    void released(RtmChannel channel) {
        synchronized (mChannels) {
            if (mChannels.get(channel.getId()) == channel) {
                mChannels.remove(channel.getId());
            }
        }
    }

    /** On the worker thread: leaves every joined channel and drops the login. */
    private void signOff(int state, int reason) {
        RtmChannel[] channels;
        synchronized (mChannels) {
            channels = mChannels.values().toArray(new RtmChannel[0]);
        }
        for (RtmChannel channel : channels) {
            RtmHub.leave(channel);
        }
        RtmHub.logout(mUserId, this);
        mUserId = null;
        stateChanged(state, reason);
    }

    private void stateChanged(int state, int reason) {
        if (mListener != null) {
            mListener.onConnectionStateChanged(state, reason);
        }
    }
}
