package standin.api;

import com.elnolin.push.common.protobuffer.PushMessageProtos;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.chat.Sticker;

import standin.StandIns;

/**
 * Stand-in for the chat side's calls of ElnolinService: the friends the chat list knows
 * (/account/friend: users who follow each other, paged by when they became friends), with the
 * follow calls that make them (/account/follow/add, /account/follow/revoke, kept by ProfileApi,
 * which also serves the sticker packs; here the followed user is told by a push with the dict
 * MessageParse reads: type 1 followed, 3 followed back, 2 unfollowed).
 */
public class ChatApi {

    /** Per-Store state: follows. */
    public static class State {
        /** follower -> followed -> since when: ProfileApi's, which keeps the follows. */
        Map<Long, Map<Long, Long>> following;

        public boolean follows(long from, long to) {
            Map<Long, Long> map = following.get(from);
            return map != null && map.containsKey(to);
        }

        /** When the two became friends (both follow), or 0. */
        long friendsSince(long a, long b) {
            if (!follows(a, b) || !follows(b, a)) {
                return 0;
            }
            return Math.max(following.get(a).get(b), following.get(b).get(a));
        }
    }

    private final ApiServer server;

    private ChatApi(ApiServer server) {
        this.server = server;
    }

    public static void register(ApiServer server) {
        ChatApi api = new ChatApi(server);
        server.route("POST", "/account/friend", api::friends);
        server.route("POST", "/account/follow/add", c -> api.follow(c.me(), c.json(Account.FollowReq.class).getTarget()));
        server.route("POST", "/account/follow/revoke",
                c -> api.unfollow(c.me(), c.json(Account.RevokeBlockReq.class).getTarget()));
    }

    /** The module on the running stand-in, for a test acting as another user. */
    public static ChatApi of() {
        return new ChatApi(StandIns.api());
    }

    State state() {
        return server.store.module(State.class, () -> {
            State state = new State();
            state.following = ProfileApi.of().state().following;
            return state;
        });
    }

    //----------------------Friends and follows--------------------------------//
    /** Friends made after timestamp, in that order, limit a page. */
    private Object friends(ApiServer.Call call) {
        long me = call.me();
        Account.FriendReq req = call.json(Account.FriendReq.class);
        List<long[]> friends = new ArrayList<>();
        for (Long other : Accounts.of(server.store).users.keySet()) {
            long since = state().friendsSince(me, other);
            if (since > req.getTimestamp()) {
                friends.add(new long[]{other, since});
            }
        }
        friends.sort(Comparator.comparingLong(f -> f[1]));
        int limit = req.getLimit() > 0 ? req.getLimit() : friends.size();
        List<Profile.Mini> list = new ArrayList<>();
        long next = req.getTimestamp();
        for (long[] friend : friends.subList(0, Math.min(limit, friends.size()))) {
            list.add(Accounts.of(server.store).mini(friend[0]));
            next = friend[1];
        }
        Account.FriendRsp rsp = new Account.FriendRsp();
        rsp.setList(list);
        rsp.setHasMore(friends.size() > limit);
        rsp.setNextTimestamp(next);
        return rsp;
    }

    /** Relation in the answer: 1 following, 3 friends (both follow). */
    public Object follow(long me, long target) {
        boolean already = state().follows(me, target);
        // ProfileApi checks and keeps the follow; the followed user is told through the push
        Object rsp = ProfileApi.of().follow(me, target);
        if (!already) {
            tell(server, target, state().follows(target, me) ? 3 : 1, me, null);
        }
        return rsp;
    }

    public Object unfollow(long me, long target) {
        Map<Long, Long> map = state().following.get(me);
        if (map != null && map.remove(target) != null) {
            tell(server, target, 2, me, null);
        }
        return null;
    }

    /**
     * Tells a user what another did, by a push whose dict MessageParse reads: the type, who
     * (userid, name, avatar), when, and the given fields (key, value, ...); its text is content
     * (null: the other's name). Also used for likes and comments on posts (PostApi: 4, 5) and
     * gifts to a profile (LiveApi: 80).
     */
    static void tell(ApiServer server, long to, int type, long from, String content, Object... fields) {
        Accounts.User user = Accounts.of(server.store).user(from);
        Map<String, String> dict = new LinkedHashMap<>();
        dict.put("type", String.valueOf(type));
        dict.put("userid", String.valueOf(from));
        dict.put("name", user.profile.getName());
        dict.put("avatar", user.profile.getAvatar());
        dict.put("timestamp", String.valueOf(System.currentTimeMillis()));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            dict.put(String.valueOf(fields[i]), String.valueOf(fields[i + 1]));
        }
        StandIns.push().push(String.valueOf(to), PushMessageProtos.PushMessage.newBuilder()
                .setDict(server.gson.toJson(dict)).setContent(content != null ? content : user.profile.getName()));
    }
}
