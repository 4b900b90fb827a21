/*
 * Stand-in for the Agora RTM SDK (io.agora.rtm, not served from Maven): the message hub that takes
 * the place of the Agora cloud. It keeps, in this process, which user each logged-in RtmClient is,
 * which channels each user has joined and each channel's attributes; a message sent to a channel
 * reaches the other members joined to it, and joins and leaves reach the members that stay. Every
 * call's work and every callback run in order on one worker thread, as the SDK runs its callbacks
 * on a thread of its own. This class is the only place that knows where members live, so a later
 * step can route it to a server instead.
 */
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RtmHub {
    /** Longest user or channel id the SDK accepts. */
    static final int MAX_ID_LENGTH = 64;
    /** Longest message text the SDK accepts (32 KB). */
    static final int MAX_MESSAGE_LENGTH = 32 * 1024;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rtm-hub");
        thread.setDaemon(true);
        return thread;
    });

    // Touched only on the worker thread.
    private static final Map<String, RtmClient> sUsers = new HashMap<>();
    private static final Map<String, LinkedHashMap<String, RtmChannel>> sMembers = new HashMap<>();
    private static final Map<String, LinkedHashMap<String, RtmChannelAttribute>> sAttributes = new HashMap<>();

    private RtmHub() {
    }

    static void post(Runnable task) {
        WORKER.execute(task);
    }

    static boolean isValidId(String id) {
        return id != null && !id.trim().isEmpty() && id.length() <= MAX_ID_LENGTH;
    }

    static <T> void success(ResultCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    static void failure(ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, description));
        }
    }

    /** The client now logged in as the user, or null. */
    static RtmClient userClient(String userId) {
        return sUsers.get(userId);
    }

    static void login(String userId, RtmClient client) {
        sUsers.put(userId, client);
    }

    static void logout(String userId, RtmClient client) {
        if (sUsers.get(userId) == client) {
            sUsers.remove(userId);
        }
    }

    static boolean isMember(RtmChannel channel) {
        Map<String, RtmChannel> members = sMembers.get(channel.getId());
        return members != null && members.get(channel.getUserId()) == channel;
    }

    static void join(RtmChannel channel) {
        String channelId = channel.getId();
        LinkedHashMap<String, RtmChannel> members = sMembers.get(channelId);
        if (members == null) {
            members = new LinkedHashMap<>();
            sMembers.put(channelId, members);
        }
        members.put(channel.getUserId(), channel);
        RtmChannelMember joined = new RtmChannelMember(channel.getUserId(), channelId);
        for (RtmChannel other : new ArrayList<>(members.values())) {
            if (other != channel) {
                other.getListener().onMemberJoined(joined);
            }
        }
        countChanged(channelId);
    }

    /**
     * The channel's attributes go when its last member leaves, as the SDK's do.
     */
    static void leave(RtmChannel channel) {
        String channelId = channel.getId();
        LinkedHashMap<String, RtmChannel> members = sMembers.get(channelId);
        if (members == null || members.get(channel.getUserId()) != channel) {
            return;
        }
        members.remove(channel.getUserId());
        if (members.isEmpty()) {
            sMembers.remove(channelId);
            sAttributes.remove(channelId);
            return;
        }
        RtmChannelMember left = new RtmChannelMember(channel.getUserId(), channelId);
        for (RtmChannel other : new ArrayList<>(members.values())) {
            other.getListener().onMemberLeft(left);
        }
        countChanged(channelId);
    }

    private static void countChanged(String channelId) {
        LinkedHashMap<String, RtmChannel> members = sMembers.get(channelId);
        if (members == null) {
            return;
        }
        for (RtmChannel member : new ArrayList<>(members.values())) {
            member.getListener().onMemberCountUpdated(members.size());
        }
    }

    static List<RtmChannelMember> members(String channelId) {
        List<RtmChannelMember> list = new ArrayList<>();
        LinkedHashMap<String, RtmChannel> members = sMembers.get(channelId);
        if (members != null) {
            for (String userId : members.keySet()) {
                list.add(new RtmChannelMember(userId, channelId));
            }
        }
        return list;
    }

    /** A copy of the text goes to every other member; the sender gets none. */
    static void send(RtmChannel from, String text) {
        LinkedHashMap<String, RtmChannel> members = sMembers.get(from.getId());
        if (members == null) {
            return;
        }
        RtmChannelMember sender = new RtmChannelMember(from.getUserId(), from.getId());
        for (RtmChannel other : new ArrayList<>(members.values())) {
            if (other != from) {
                RtmMessage copy = new RtmMessage();
                copy.setText(text);
                other.getListener().onMessageReceived(copy, sender);
            }
        }
    }

    static List<RtmChannelAttribute> attributes(String channelId) {
        List<RtmChannelAttribute> list = new ArrayList<>();
        LinkedHashMap<String, RtmChannelAttribute> attributes = sAttributes.get(channelId);
        if (attributes != null) {
            for (RtmChannelAttribute attribute : attributes.values()) {
                list.add(new RtmChannelAttribute(attribute.getKey(), attribute.getValue()));
            }
        }
        return list;
    }

    static void putAttributes(String channelId, List<RtmChannelAttribute> update, boolean notify) {
        LinkedHashMap<String, RtmChannelAttribute> attributes = sAttributes.get(channelId);
        if (attributes == null) {
            attributes = new LinkedHashMap<>();
            sAttributes.put(channelId, attributes);
        }
        for (RtmChannelAttribute attribute : update) {
            attributes.put(attribute.getKey(), new RtmChannelAttribute(attribute.getKey(), attribute.getValue()));
        }
        LinkedHashMap<String, RtmChannel> members = sMembers.get(channelId);
        if (notify && members != null) {
            for (RtmChannel member : new ArrayList<>(members.values())) {
                member.getListener().onAttributesUpdated(attributes(channelId));
            }
        }
    }
}
