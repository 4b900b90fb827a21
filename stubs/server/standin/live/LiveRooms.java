package standin.live;

import java.net.InetAddress;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.ds.xmpp.XMPPConfigureInfo;
import com.ixsatro.model.AddUp;
import com.ixsatro.model.EndLiveAfterInfo;
import com.ixsatro.model.FocusState;
import com.ixsatro.model.NoticeStatus;
import com.ixsatro.model.PushToken;
import com.ixsatro.model.User;

import standin.api.Store;
import standin.xmpp.Prosody;

/**
 * Stand-in live API state and routes for live rooms: each live user has one house (its room,
 * named after its uid) that it sets up (/anchor/update_house_info), gets a push address for
 * (/anchor/get_push_token), opens (/anchor/start_live: the chat room opens on the XMPP stand-in
 * with the host as owner) and closes (/anchor/end_live: the chat room goes, the figures of the
 * live come back: length in seconds, viewers, likes, candy received). Viewers enter
 * (/anchor/entry_house_info) and ask the house's state (/anchor/get_house_info: live, viewers in
 * the room, the host's candy; a live user's details, /user/detail_info and simple_info, carry the
 * same). The chat's address and each user's chat account come with the
 * answers (XMPP stand-in: user name = live uid), as the server decides. Also likes (/up/add),
 * the follow state between live users (/user/focus_state, add_follow, cancle_follow, follow_list,
 * change_foucs_user_get_notice: a follower's notices of one user) and
 * /user/get_xmpp_info. Stream addresses are handed out but nothing streams: the live-cloud SDK
 * is a stand-in that sends and plays nothing.
 */
public class LiveRooms {

    /** start_live for a house that has no push address yet. */
    public static final int NO_PUSH_TOKEN = 10033;

    /** /up/add's type of a like on a live. */
    private static final String LIVE_UP = "1";

    public static class House {
        public String uid;
        public String title;
        public String imageUrl;
        public String cateId;
        public String orientation;
        public String streamKey;
        public String cdn;
        public boolean live;
        public long started;
        public int likes;
        /** Candy received (gifts) since the live started. */
        public long candy;
        /** Who entered since the live started. */
        public final Set<String> viewers = new LinkedHashSet<>();
    }

    private final Store store;
    private final Map<String, House> houses = new ConcurrentHashMap<>();
    /** Follows between live users: "from>to". */
    private final Set<String> follows = ConcurrentHashMap.newKeySet();
    /** Follows whose live notices the follower turned off: "from>to". */
    private final Set<String> quiet = ConcurrentHashMap.newKeySet();

    private LiveRooms(Store store) {
        this.store = store;
    }

    public static LiveRooms of(Store store) {
        return store.module(LiveRooms.class, () -> new LiveRooms(store));
    }

    public static void register(LiveApiServer server, Prosody xmpp) {
        Routes routes = new Routes(server, xmpp);
        server.route("/anchor/update_house_info", routes::updateHouse);
        server.route("/anchor/get_last_house_info", routes::lastHouse);
        server.route("/anchor/get_push_token", routes::pushToken);
        server.route("/anchor/start_live", routes::startLive);
        server.route("/anchor/end_live", routes::endLive);
        server.route("/anchor/entry_house_info", routes::entryHouse);
        server.route("/anchor/get_house_info", routes::houseInfo);
        // a live user's details carry its house (play address, live state), as viewers open it
        // (after what an earlier module, LiveProfileApi, adds to the same user)
        for (String path : new String[]{"/user/detail_info", "/user/simple_info"}) {
            LiveApiServer.Handler profile = server.handler(path);
            server.route(path, call -> profile == null ? routes.houseInfo(call)
                    : routes.house(call.required("uid"), (User) profile.handle(call)));
        }
        server.route("/user/get_xmpp_info", routes::xmppInfo);
        // a like on a live (type 1); other likes (an album photo's) go to the module that took
        // /up/add earlier (LiveContentApi)
        LiveApiServer.Handler up = server.handler("/up/add");
        server.route("/up/add", call -> up == null || LIVE_UP.equals(call.param("type")) ? routes.like(call)
                : up.handle(call));
        server.route("/user/focus_state", call -> routes.focus(call, null));
        server.route("/user/add_follow", call -> routes.focus(call, true));
        server.route("/user/cancle_follow", call -> routes.focus(call, false));
        server.route("/user/follow_list", routes::followList);
        server.route("/user/change_foucs_user_get_notice", routes::followNotice);
    }

    /** The house of a live uid, made on first use. */
    public House house(String uid) {
        return houses.computeIfAbsent(uid, k -> {
            House house = new House();
            house.uid = k;
            return house;
        });
    }

    /** The house of a live uid if it was ever set up, else null. */
    public House find(String uid) {
        return houses.get(uid);
    }

    /** Sets up the house of uid: its title and cover. */
    public void setUp(String uid, String title, String imageUrl, String cateId, String orientation) {
        House house = house(uid);
        synchronized (house) {
            house.title = title;
            house.imageUrl = imageUrl;
            house.cateId = cateId;
            house.orientation = orientation;
        }
    }

    /**
     * A push address for the house's stream (nothing listens there: the live-cloud SDK is a
     * stand-in); a new stream key on each request, which is also the house's play address.
     */
    public PushToken pushToken(String uid) {
        House house = house(uid);
        PushToken token = new PushToken();
        synchronized (house) {
            house.streamKey = uid + "-" + Long.toHexString(store.nextId() * 7919L);
            house.cdn = "standin";
            token.setPublish_url(streamUrl(house));
            token.setCdn(house.cdn);
        }
        return token;
    }

    static String streamUrl(House house) {
        return "rtmp://" + InetAddress.getLoopbackAddress().getHostAddress() + "/live/" + house.streamKey;
    }

    /**
     * Opens the house of uid (refused, 10033, without a push address) and its chat room on the
     * XMPP stand-in, with the host as the room's owner.
     */
    public void startLive(String uid, Prosody xmpp) {
        House house = house(uid);
        synchronized (house) {
            if (house.streamKey == null) {
                throw new LiveApiServer.Reply(NO_PUSH_TOKEN, "no push address");
            }
            if (!house.live) {
                house.live = true;
                house.started = System.currentTimeMillis();
                house.likes = 0;
                house.candy = 0;
                house.viewers.clear();
            }
        }
        xmpp.openRoom(roomName(uid), uid);
    }

    /** Closes the house of uid: its chat room goes; returns the figures of this live. */
    public EndLiveAfterInfo endLive(String uid, Prosody xmpp) {
        House house = find(uid);
        if (house == null || !house.live) {
            throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "not live");
        }
        EndLiveAfterInfo info = new EndLiveAfterInfo();
        synchronized (house) {
            house.live = false;
            info.setDuration(String.valueOf((System.currentTimeMillis() - house.started) / 1000));
            info.setViewer(String.valueOf(house.viewers.size()));
            info.setLikeer(String.valueOf(house.likes));
            info.setCoupon(String.valueOf(house.candy));
        }
        xmpp.closeRoom(roomName(uid));
        return info;
    }

    /** The chat room of a house. */
    public static String roomName(String uid) {
        return "live" + uid;
    }

    private static class Routes {
        final LiveApiServer server;
        final Prosody xmpp;

        Routes(LiveApiServer server, Prosody xmpp) {
            this.server = server;
            this.xmpp = xmpp;
        }

        LiveRooms rooms() {
            return of(server.store);
        }

        LiveUsers users() {
            return LiveUsers.of(server.store);
        }

        /** The caller, who must be the house's owner (uid), else 403. */
        String owner(LiveApiServer.Call call) {
            String me = call.me();
            users().user(me);
            if (!me.equals(call.required("uid"))) {
                throw new LiveApiServer.Reply(403, "not your house");
            }
            return me;
        }

        Object updateHouse(LiveApiServer.Call call) {
            rooms().setUp(owner(call), call.required("title"), call.param("image_url"), call.param("cate_id"),
                    call.param("orientation"));
            return null;
        }

        Object lastHouse(LiveApiServer.Call call) {
            String uid = call.required("uid");
            User user = users().user(uid);
            House house = rooms().find(uid);
            if (house != null) {
                user.setTitle(house.title);
                user.setImage_url(house.imageUrl);
            }
            user.setShare_url(server.url() + "/live/share?uid=" + uid);
            return user;
        }

        Object pushToken(LiveApiServer.Call call) {
            return rooms().pushToken(owner(call));
        }

        Object startLive(LiveApiServer.Call call) {
            String me = owner(call);
            rooms().startLive(me, xmpp);
            return xmppConfig(me, me);
        }

        Object endLive(LiveApiServer.Call call) {
            return rooms().endLive(owner(call), xmpp);
        }

        /** A viewer enters a house: its state, and the chat account of the caller for its room. */
        Object entryHouse(LiveApiServer.Call call) {
            String me = call.me();
            users().user(me);
            String uid = call.required("uid");
            User user = house(uid);
            House house = rooms().find(uid);
            if (house != null && house.live && !uid.equals(me)) {
                synchronized (house) {
                    house.viewers.add(me);
                }
            }
            return withChat(user, xmppConfig(me, uid));
        }

        Object houseInfo(LiveApiServer.Call call) {
            return house(call.required("uid"));
        }

        /**
         * A house as the server sends it: the host's user (candy as coupon and coupon_spent, the
         * house's part as h_coupon), title, cover, stream, live and push state, status 1, and the
         * number of people in its chat room but the host.
         */
        User house(String uid) {
            return house(uid, users().user(uid));
        }

        /** The live user uid (as a module answered it) with its house's fields. */
        User house(String uid, User user) {
            House house = rooms().find(uid);
            user.setStatus("1");
            user.setH_coupon(user.getCoupon());
            user.setIs_live(house != null && house.live ? "1" : "0");
            user.setIs_push(house != null && house.live ? "1" : "0");
            // the host is in its room while live
            int count = Math.max(0, xmpp.occupantCount(roomName(uid)) - (house != null && house.live ? 1 : 0));
            user.setH_count(String.valueOf(count));
            if (house != null) {
                synchronized (house) {
                    user.setTitle(house.title);
                    user.setImage_url(house.imageUrl);
                    user.setUp_count(String.valueOf(house.likes));
                    if (house.streamKey != null) {
                        user.setVideo_url(streamUrl(house));
                        user.setLive_url(streamUrl(house));
                    }
                }
            }
            if (user.getVideo_url() == null) {
                user.setVideo_url("");
                user.setLive_url("");
            }
            user.setShare_url(server.url() + "/live/share?uid=" + uid);
            return user;
        }

        /** The caller's chat account, for the room of the house uid. */
        XMPPConfigureInfo xmppConfig(String me, String uid) {
            XMPPConfigureInfo info = new XMPPConfigureInfo();
            info.setXmpp_server(xmpp.host());
            info.setXmpp_port(xmpp.port());
            info.setXmpp_domain(Prosody.DOMAIN);
            info.setXmpp_room_domain(Prosody.ROOM_DOMAIN);
            info.setXmpp_live_chat_id(roomName(uid));
            info.setXmpp_username(me);
            info.setXmpp_password(xmpp.account(me));
            info.setXmpp_nick(users().user(me).getNick());
            return info;
        }

        /** The caller's chat account (with its own house's room). */
        Object xmppInfo(LiveApiServer.Call call) {
            String me = call.me();
            User user = users().user(me);
            return withChat(user, xmppConfig(me, me));
        }

        /** The user with the chat account's fields, as the house and xmpp_info replies carry them. */
        private User withChat(User user, XMPPConfigureInfo chat) {
            user.setXmpp_server(chat.getXmpp_server());
            user.setXmpp_port(chat.getXmpp_port());
            user.setXmpp_domain(chat.getXmpp_domain());
            user.setXmpp_room_domain(chat.getXmpp_room_domain());
            user.setXmpp_live_chat_id(chat.getXmpp_live_chat_id());
            user.setXmpp_username(chat.getXmpp_username());
            user.setXmpp_password(chat.getXmpp_password());
            user.setXmpp_nick(chat.getXmpp_nick());
            return user;
        }

        /** A like for a live house (type 1): the house's count goes up. */
        Object like(LiveApiServer.Call call) {
            users().user(call.me());
            String uid = call.required("top_id");
            House house = rooms().find(uid);
            if (house == null || !house.live) {
                throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "not live");
            }
            AddUp up = new AddUp();
            synchronized (house) {
                house.likes++;
                up.setUp_count(String.valueOf(house.likes));
            }
            return up;
        }

        /** The caller's follow of to_uid ("1" follows, "0" not), changed first when follow is given. */
        Object focus(LiveApiServer.Call call, Boolean follow) {
            String me = call.me();
            String to = call.required("to_uid");
            users().user(to);
            Set<String> follows = rooms().follows;
            if (Boolean.TRUE.equals(follow)) {
                if (me.equals(to)) {
                    throw new LiveApiServer.Reply(LiveApiServer.BAD_REQUEST, "can't follow yourself");
                }
                follows.add(me + ">" + to);
            } else if (Boolean.FALSE.equals(follow)) {
                follows.remove(me + ">" + to);
            }
            FocusState state = new FocusState();
            state.setFocus_state(follows.contains(me + ">" + to) ? "1" : "0");
            return state;
        }

        /**
         * The live users uid follows (by uid; limit is the page from 0, offset its size), each as
         * its profile with the follower's notice switch for it.
         */
        Object followList(LiveApiServer.Call call) {
            String uid = call.required("uid");
            int size = Math.max(1, LiveProfileApi.number(call.param("offset"), 20));
            int page = LiveProfileApi.number(call.param("limit"), 0);
            java.util.List<String> followed = new java.util.ArrayList<>();
            for (String follow : rooms().follows) {
                if (follow.startsWith(uid + ">")) {
                    followed.add(follow.substring(uid.length() + 1));
                }
            }
            java.util.Collections.sort(followed);
            java.util.List<User> list = new java.util.ArrayList<>();
            for (int i = page * size; i < followed.size() && list.size() < size; i++) {
                User user = LiveProfileApi.user(server, followed.get(i));
                user.setGet_anchor_notice(rooms().quiet.contains(uid + ">" + followed.get(i)) ? "0" : "1");
                list.add(user);
            }
            return list;
        }

        /** Turns the caller's live notices of a followed user on (1) or off (0). */
        Object followNotice(LiveApiServer.Call call) {
            String me = call.me();
            String to = call.required("uid");
            if (!rooms().follows.contains(me + ">" + to)) {
                throw new LiveApiServer.Reply(LiveApiServer.NOT_FOUND, "not followed");
            }
            boolean on = !"0".equals(call.required("get_anchor_notice"));
            if (on) {
                rooms().quiet.remove(me + ">" + to);
            } else {
                rooms().quiet.add(me + ">" + to);
            }
            NoticeStatus status = new NoticeStatus();
            status.setGet_notice(on ? "1" : "0");
            return status;
        }
    }
}
