package standin.api;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.Page;
import co.elnolin.commons.http.Sys;
import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.chat.Sticker;

import com.quadara.elnolin.commons.http.entity.StickerList;
import com.quadara.elnolin.commons.http.entity.charm.AddComment;
import com.quadara.elnolin.commons.http.entity.charm.Comment;
import com.quadara.elnolin.commons.http.entity.charm.DeleteComment;
import com.quadara.elnolin.commons.http.entity.charm.GetCommentList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the profile side's calls: follows (follow/add, follow/revoke, the follower and
 * following lists), blocks (block/add, block/revoke and the block changes since a time, with the
 * legacy Retrofit 1 block calls under /api), the charm message board (the legacy /api add, delete
 * and list calls), the sticker store (/sticker/list and its legacy /api form; the sticker files
 * are served under /files/ like uploads) and feedback (/sys/feedback). All is kept per Store and
 * worked out from what the calls sent; profiles read through AccountApi get their follow counts
 * and flags from here (AccountApi.views).
 */
public class ProfileApi {

    /** Per-Store state of the module. */
    public static class State {
        /** follower -> followed -> since when. */
        final Map<Long, Map<Long, Long>> following = new ConcurrentHashMap<>();
        /** blocker -> blocked -> since when. */
        final Map<Long, Map<Long, Long>> blocking = new ConcurrentHashMap<>();
        /** viewer -> other -> when a block between the two last changed. */
        final Map<Long, Map<Long, Long>> blockChanges = new ConcurrentHashMap<>();
        /** charm owner -> comments on the board, oldest first. */
        final Map<Long, List<Comment>> comments = new ConcurrentHashMap<>();
        /** X-abn-sequence -> the comment that add made, so a repeated add makes no second one. */
        final Map<String, Comment> sequences = new ConcurrentHashMap<>();
        final List<Sticker> packs = new CopyOnWriteArrayList<>();
        /** uid, text and OS version of each feedback sent. */
        final List<String[]> feedback = new CopyOnWriteArrayList<>();

        public boolean follows(long from, long to) {
            Map<Long, Long> map = following.get(from);
            return map != null && map.containsKey(to);
        }

        /** The comments on uid's charm board, oldest first. */
        public List<Comment> comments(long uid) {
            return comments.getOrDefault(uid, List.of());
        }

        /** The texts of the feedback uid sent, oldest first. */
        public List<String> feedback(long uid) {
            List<String> texts = new ArrayList<>();
            for (String[] sent : feedback) {
                if (sent[0].equals(String.valueOf(uid))) {
                    texts.add(sent[1]);
                }
            }
            return texts;
        }

        public boolean blocks(long from, long to) {
            Map<Long, Long> map = blocking.get(from);
            return map != null && map.containsKey(to);
        }

        int count(Map<Long, Map<Long, Long>> relation, long uid, boolean outgoing) {
            if (outgoing) {
                Map<Long, Long> map = relation.get(uid);
                return map == null ? 0 : map.size();
            }
            int count = 0;
            for (Map<Long, Long> map : relation.values()) {
                count += map.containsKey(uid) ? 1 : 0;
            }
            return count;
        }
    }

    private final ApiServer server;

    private ProfileApi(ApiServer server) {
        this.server = server;
    }

    public static ProfileApi register(ApiServer server, AccountApi account) {
        ProfileApi api = new ProfileApi(server);
        //----------------------Follow--------------------------------//
        server.route("POST", "/account/follow/add",
                call -> api.follow(call.me(), call.json(Account.FollowReq.class).getTarget()));
        server.route("POST", "/account/follow/revoke", api::unfollow);
        server.route("POST", "/account/follower", call -> api.follows(call, false));
        server.route("POST", "/account/following", call -> api.follows(call, true));
        //----------------------Block--------------------------------//
        server.route("POST", "/account/block/add",
                call -> api.block(call.me(), call.json(Account.BlockReq.class).getTarget(), true));
        server.route("POST", "/account/block/revoke",
                call -> api.block(call.me(), call.json(Account.RevokeBlockReq.class).getTarget(), false));
        server.route("GET", "/account/block/list", api::blockList);
        // the legacy calls send the uid as a form field
        server.route("POST", "/api/account/block/add", call -> api.block(call.me(), uid(call), true));
        server.route("POST", "/api/account/block/revoke", call -> api.block(call.me(), uid(call), false));
        //----------------------Charm--------------------------------//
        server.route("POST", "/api/addCharmComment", api::addComment);
        server.route("POST", "/api/deleteCharmComment", api::deleteComment);
        server.route("POST", "/api/getCharmCommentLists", api::comments);
        //----------------------Stickers--------------------------------//
        server.route("GET", "/sticker/list", api::stickers);
        server.route("POST", "/api/sticker/list", api::stickersV1);
        //----------------------Feedback--------------------------------//
        server.route("POST", "/sys/feedback", api::feedback);
        // a profile shows how many follow it and whom it follows, and how it stands to the viewer
        account.views.add((viewer, profile) -> {
            State state = api.state();
            profile.setFollowerAmount(state.count(state.following, profile.getUid(), false));
            profile.setFollowingAmount(state.count(state.following, profile.getUid(), true));
            profile.setFollowed(state.follows(viewer, profile.getUid()));
            profile.setFollowedMe(state.follows(profile.getUid(), viewer));
        });
        return api;
    }

    /** The module on the running stand-in, for a test acting as another user. */
    public static ProfileApi of() {
        return new ProfileApi(standin.StandIns.api());
    }

    public State state() {
        return server.store.module(State.class, () -> {
            State state = new State();
            // the store's packs, oldest first: the app's default pack and two animated ones
            // (ids from 10000 on are animated: StickerDownloader fetches their files)
            long now = System.currentTimeMillis();
            state.packs.add(pack(4, "Yobby", 8, false, now - 3));
            state.packs.add(pack(10003, "Cats", 6, false, now - 2));
            state.packs.add(pack(10004, "Party", 6, true, now - 1));
            return state;
        });
    }

    private Accounts accounts() {
        return Accounts.of(server.store);
    }

    private Accounts.User other(long me, long target) {
        Accounts.User user = accounts().user(target);
        if (user == null || target == me) {
            throw AccountApi.fail(ExceptionStatus.USER_NOT_FOUND);
        }
        return user;
    }

    private static long uid(ApiServer.Call call) {
        try {
            return Long.parseLong(call.query.get("uid"));
        } catch (NumberFormatException e) {
            throw AccountApi.fail(ExceptionStatus.USER_NOT_FOUND);
        }
    }

    //----------------------Follow--------------------------------//
    /** Relation in the answer: 1 following, 3 friends (both follow). Not while either blocks. */
    public Object follow(long me, long target) {
        other(me, target);
        State state = state();
        if (state.blocks(me, target) || state.blocks(target, me)) {
            throw AccountApi.fail(ExceptionStatus.UNSUPPORTED_ACTION);
        }
        state.following.computeIfAbsent(me, k -> new ConcurrentHashMap<>())
                .putIfAbsent(target, System.currentTimeMillis());
        Account.FollowRsp rsp = new Account.FollowRsp();
        rsp.setRelation(state.follows(target, me) ? 3 : 1);
        return rsp;
    }

    private Object unfollow(ApiServer.Call call) {
        long me = call.me();
        Map<Long, Long> map = state().following.get(me);
        if (map != null) {
            map.remove(call.json(Account.RevokeBlockReq.class).getTarget());
        }
        return null;
    }

    /** The caller's followers (or those it follows), newest first, one page of pageSize. */
    private Object follows(ApiServer.Call call, boolean outgoing) {
        long me = call.me();
        Page page = call.json(outgoing ? Account.FollowingReq.class : Account.FollowerReq.class);
        List<long[]> found = new ArrayList<>();
        if (outgoing) {
            state().following.getOrDefault(me, Map.of()).forEach((uid, since) -> found.add(new long[]{uid, since}));
        } else {
            state().following.forEach((uid, map) -> {
                Long since = map.get(me);
                if (since != null) {
                    found.add(new long[]{uid, since});
                }
            });
        }
        found.sort(Comparator.comparingLong((long[] f) -> f[1]).reversed());
        int size = page.getPageSize() > 0 ? page.getPageSize() : 20;
        int from = Math.max(page.getPageNumber() - 1, 0) * size;
        List<Profile.Brief> list = new ArrayList<>();
        for (long[] f : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            list.add(brief(accounts().user(f[0])));
        }
        if (outgoing) {
            Account.FollowingRsp rsp = new Account.FollowingRsp();
            rsp.setList(list);
            return rsp;
        }
        Account.FollowerRsp rsp = new Account.FollowerRsp();
        rsp.setList(list);
        return rsp;
    }

    private static Profile.Brief brief(Accounts.User user) {
        Profile.Brief brief = new Profile.Brief();
        brief.setUid(user.uid);
        brief.setLid(user.profile.getLid());
        brief.setName(user.profile.getName());
        brief.setAvatar(user.profile.getAvatar());
        brief.setBirthday(user.profile.getBirthday());
        brief.setGender(user.profile.getGender());
        brief.setBio(user.profile.getBio());
        brief.setLastActiveTime(user.profile.getLastActiveTime());
        return brief;
    }

    //----------------------Block--------------------------------//
    /** Blocking ends the follows both ways; both users see the change in their block lists. */
    public Object block(long me, long target, boolean block) {
        other(me, target);
        State state = state();
        if (block) {
            state.blocking.computeIfAbsent(me, k -> new ConcurrentHashMap<>())
                    .putIfAbsent(target, System.currentTimeMillis());
            state.following.getOrDefault(me, new ConcurrentHashMap<>()).remove(target);
            state.following.getOrDefault(target, new ConcurrentHashMap<>()).remove(me);
        } else {
            Map<Long, Long> map = state.blocking.get(me);
            if (map == null || map.remove(target) == null) {
                return null;
            }
        }
        // a change later than any earlier one, also within the same millisecond
        long now = System.currentTimeMillis();
        long last = Math.max(state.blockChanges.getOrDefault(me, Map.of()).getOrDefault(target, 0L),
                state.blockChanges.getOrDefault(target, Map.of()).getOrDefault(me, 0L));
        long time = Math.max(now, last + 1);
        state.blockChanges.computeIfAbsent(me, k -> new ConcurrentHashMap<>()).put(target, time);
        state.blockChanges.computeIfAbsent(target, k -> new ConcurrentHashMap<>()).put(me, time);
        return null;
    }

    /** Each user whose block with the caller changed after lastUpdatedTime, oldest change first. */
    private Object blockList(ApiServer.Call call) {
        long me = call.me();
        String after = call.query.get("lastUpdatedTime");
        long since = AccountApi.blank(after) ? 0 : Long.parseLong(after);
        State state = state();
        List<Account.BlockUser> list = new ArrayList<>();
        state.blockChanges.getOrDefault(me, Map.of()).forEach((uid, time) -> {
            Accounts.User user = accounts().user(uid);
            if (time > since && user != null) {
                Account.BlockUser entry = new Account.BlockUser();
                entry.setUid(uid);
                entry.setName(user.profile.getName());
                entry.setAvatar(user.profile.getAvatar());
                entry.setBlocked(state.blocks(me, uid));
                entry.setBlockYou(state.blocks(uid, me));
                entry.setUpdatedTime(time);
                list.add(entry);
            }
        });
        list.sort(Comparator.comparingLong(Account.BlockUser::getUpdatedTime));
        Account.ListBlockRsp rsp = new Account.ListBlockRsp();
        rsp.setBlockList(list);
        rsp.setHasMore(false);
        return rsp;
    }

    //----------------------Charm--------------------------------//
    /** A comment on someone's charm board; the same X-abn-sequence answers the comment it made. */
    private Object addComment(ApiServer.Call call) {
        long me = call.me();
        AddComment.Request req = call.json(AddComment.Request.class);
        State state = state();
        String sequence = call.header("X-abn-sequence");
        Comment comment = sequence.isEmpty() ? null : state.sequences.get(sequence);
        if (comment == null) {
            if (accounts().user(req.getCharmUid()) == null) {
                throw AccountApi.fail(ExceptionStatus.USER_NOT_FOUND);
            }
            if (AccountApi.blank(req.getContent())) {
                throw AccountApi.invalid("content can't be empty");
            }
            Accounts.User author = accounts().user(me);
            comment = new Comment();
            Fields.set(comment, "id", server.store.nextId());
            Fields.set(comment, "uid", me);
            Fields.set(comment, "name", author.profile.getName());
            Fields.set(comment, "avatar", author.profile.getAvatar());
            Fields.set(comment, "content", req.getContent());
            Fields.set(comment, "createdTimestamp", (int) (System.currentTimeMillis() / 1000));
            state.comments.computeIfAbsent(req.getCharmUid(), k -> new CopyOnWriteArrayList<>()).add(comment);
            if (!sequence.isEmpty()) {
                state.sequences.put(sequence, comment);
            }
        }
        AddComment.Response rsp = new AddComment.Response();
        rsp.setId(comment.getId());
        rsp.setCreatedTimestamp(comment.getCreatedTimestamp());
        return rsp;
    }

    /** The board's owner and the comment's author may delete it. */
    private Object deleteComment(ApiServer.Call call) {
        long me = call.me();
        long id = call.json(DeleteComment.Request.class).getId();
        for (Map.Entry<Long, List<Comment>> board : state().comments.entrySet()) {
            for (Comment comment : board.getValue()) {
                if (comment.getId() == id) {
                    if (board.getKey() != me && comment.getUid() != me) {
                        throw AccountApi.fail(ExceptionStatus.WITHOUT_PERMISSION);
                    }
                    board.getValue().remove(comment);
                    return new DeleteComment.Response();
                }
            }
        }
        throw AccountApi.fail(ExceptionStatus.NO_SUCH_ITEM);
    }

    /** The board's comments, newest first, limit of them from offset; commentsSum counts all. */
    private Object comments(ApiServer.Call call) {
        call.me();
        GetCommentList.Request req = call.json(GetCommentList.Request.class);
        List<Comment> all = new ArrayList<>(state().comments.getOrDefault(req.getCharmUid(), List.of()));
        all.sort(Comparator.comparingLong(Comment::getId).reversed());
        int limit = Fields.<Integer>get(req, "limit") > 0 ? Fields.<Integer>get(req, "limit") : all.size();
        int from = Math.min(Math.max(req.getOffset(), 0), all.size());
        int to = Math.min(from + limit, all.size());
        GetCommentList.Response rsp = new GetCommentList.Response();
        Fields.set(rsp, "commentsList", new ArrayList<>(all.subList(from, to)));
        Fields.set(rsp, "hasMore", to < all.size());
        Fields.set(rsp, "commentsSum", all.size());
        return rsp;
    }

    //----------------------Stickers--------------------------------//
    /** Packs published after timestamp, oldest first, limit a page. */
    private Object stickers(ApiServer.Call call) {
        String after = call.query.get("timestamp");
        String limit = call.query.get("limit");
        List<Sticker> page = newer(AccountApi.blank(after) ? 0 : Long.parseLong(after),
                AccountApi.blank(limit) ? 10 : Integer.parseInt(limit));
        Sticker.ListRsp rsp = new Sticker.ListRsp();
        Fields.set(rsp, "hasMore", hasMore(page));
        Fields.set(rsp, "list", page);
        return rsp;
    }

    /** The legacy form: offset is the time the page starts after, timestamp where the next one does. */
    private Object stickersV1(ApiServer.Call call) {
        StickerList.Request req = call.json(StickerList.Request.class);
        long after = Fields.get(req, "offset");
        int limit = Fields.get(req, "limit");
        List<Sticker> page = newer(after, limit > 0 ? limit : 10);
        List<StickerList.Sticker> list = new ArrayList<>();
        long last = after;
        for (Sticker pack : page) {
            list.add(server.gson.fromJson(server.gson.toJson(pack), StickerList.Sticker.class));
            last = Math.max(last, pack.getTimestamp());
        }
        StickerList.Response rsp = new StickerList.Response();
        Fields.set(rsp, "stickerList", list);
        Fields.set(rsp, "hasMore", hasMore(page));
        Fields.set(rsp, "timestamp", last);
        return rsp;
    }

    private List<Sticker> newer(long after, int limit) {
        List<Sticker> newer = new ArrayList<>();
        for (Sticker pack : state().packs) {
            if (pack.getTimestamp() > after) {
                newer.add(pack);
            }
        }
        newer.sort(Comparator.comparingLong(Sticker::getTimestamp));
        return new ArrayList<>(newer.subList(0, Math.min(limit, newer.size())));
    }

    /** True when a pack newer than the page's last is published. */
    private boolean hasMore(List<Sticker> page) {
        long last = page.isEmpty() ? Long.MAX_VALUE : page.get(page.size() - 1).getTimestamp();
        for (Sticker pack : state().packs) {
            if (pack.getTimestamp() > last) {
                return true;
            }
        }
        return false;
    }

    /** A free pack of count drawn stickers (a face in a colour each), kept as the server's files. */
    private Sticker pack(int id, String name, int count, boolean isNew, long timestamp) {
        List<String> paths = new ArrayList<>();
        List<String> thumbs = new ArrayList<>();
        // animated stickers are GIFs (StickerDetailActivity plays the downloaded file as one)
        String type = id >= 10000 ? "gif" : "png";
        for (int i = 0; i < count; i++) {
            Color color = Color.getHSBColor((id % 7) / 7f + i / (float) count, 0.6f, 0.95f);
            paths.add(file(face(color, 128, type), "sticker_" + id + "_" + i + "." + type));
            thumbs.add(file(face(color, 48, "png"), "sticker_" + id + "_" + i + "_s.png"));
        }
        Sticker pack = new Sticker();
        Fields.set(pack, "id", id);
        Fields.set(pack, "name", name);
        Fields.set(pack, "description", count + " " + name + " stickers");
        Fields.set(pack, "image", file(banner(Color.getHSBColor((id % 7) / 7f, 0.5f, 0.9f)), "sticker_" + id + ".png"));
        Fields.set(pack, "icon", paths.get(0));
        Fields.set(pack, "tinyIcon", thumbs.get(0));
        Fields.set(pack, "isNew", isNew);
        Fields.set(pack, "paste", "Free");
        Fields.set(pack, "status", 1);
        Fields.set(pack, "timestamp", timestamp);
        Fields.set(pack, "path", String.join(",", paths));
        Fields.set(pack, "thumbnail", String.join(",", thumbs));
        return pack;
    }

    /** The file's address: StickerDownloader opens the path itself, so it is a whole URL. */
    private String file(byte[] data, String name) {
        return server.url() + "/files/" + server.store.putFile(data, name);
    }

    private static byte[] face(Color color, int size, String type) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(color);
        g.fillOval(2, 2, size - 4, size - 4);
        g.setColor(Color.DARK_GRAY);
        g.fillOval(size * 3 / 10, size / 3, size / 10, size / 8);
        g.fillOval(size * 6 / 10, size / 3, size / 10, size / 8);
        g.drawArc(size * 3 / 10, size / 2, size * 4 / 10, size / 4, 180, 180);
        g.dispose();
        return write(image, type);
    }

    private static byte[] banner(Color color) {
        BufferedImage image = new BufferedImage(400, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 400, 160);
        g.dispose();
        return write(image, "png");
    }

    private static byte[] write(BufferedImage image, String type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, type, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    //----------------------Feedback--------------------------------//
    private Object feedback(ApiServer.Call call) {
        long me = call.me();
        Sys.FeedbackReq req = call.json(Sys.FeedbackReq.class);
        if (AccountApi.blank(req.getFeedback())) {
            throw AccountApi.invalid("feedback can't be empty");
        }
        state().feedback.add(new String[]{String.valueOf(me), req.getFeedback(), req.getOsVersion()});
        return null;
    }
}
