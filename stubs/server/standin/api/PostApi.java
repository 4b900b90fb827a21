package standin.api;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.enums.PostStatus;
import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.enums.PostVisible;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.account.User;
import co.elnolin.commons.http.post.Comment;
import co.elnolin.commons.http.post.Post;
import co.elnolin.commons.http.post.Timeline;
import co.elnolin.commons.utils.AuthorizationUtils;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Stand-in for the post, timeline, comment, like, read, search and nearby-people calls of the
 * Retrofit 2 ElnolinService (request/Post*, GetPostByIdRequest, ReadPostRequest,
 * FindMorePeopleRequest, SearchUsersRequest), and the legacy post report and hide (ReportPostRequest,
 * PostDisLikeRequest). Worked out from the request, the caller's place
 * (the X-abn-latitude / X-abn-longitude headers every call carries) and Posts, the stored state.
 * Creating and deleting posts is the upload's part (POST /posts); the legacy topic and top-post
 * routes are in TopicApiV1.
 */
public class PostApi {

    private final ApiServer server;
    private final AccountApi accounts;

    PostApi(ApiServer server, AccountApi accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    public static PostApi register(ApiServer server, AccountApi accounts) {
        PostApi api = new PostApi(server, accounts);
        //----------------------Timeline--------------------------------//
        server.route("GET", "/posts", api::userPosts);
        server.route("GET", "/posts/{pid}", api::post);
        server.route("GET", "/timeline/nearby", api::nearby);
        server.route("GET", "/timeline/following", api::following);
        server.route("GET", "/timeline/video", api::videos);
        server.route("POST", "/timeline/search", api::search);
        server.route("POST", "/posts/read", api::read);
        server.route("POST", "/posts/like", api::like);
        server.route("POST", "/api/reportPost", api::report);
        server.route("POST", "/api/dislikePost", api::dislike);
        //----------------------Comments--------------------------------//
        server.route("POST", "/posts/comments", api::addComment);
        server.route("GET", "/posts/comments", api::comments);
        server.route("DELETE", "/posts/comments", api::deleteComment);
        //----------------------Users--------------------------------//
        server.route("POST", "/user/nearby", api::nearbyPeople);
        server.route("POST", "/user/search", api::searchPeople);
        // profiles show how many posts a user has
        accounts.views.add((viewer, profile) -> profile.setPostAmount((int) Posts.of(server.store).newestFirst()
                .stream().filter(s -> s.post.getUid() == profile.getUid()).count()));
        TopicApiV1.register(server, api);
        return api;
    }

    Posts posts() {
        return Posts.of(server.store);
    }

    Accounts accountsOf() {
        return accounts.accounts();
    }

    static ApiServer.Reply fail(ExceptionStatus status) {
        return new ApiServer.Reply(status.getCode(), status.name());
    }

    //----------------------Place--------------------------------//
    /**
     * The caller's place from the headers, or null when the app knows none (it sends ""). A signed
     * caller's place is kept on its profile, so others find it nearby; a call without one (the
     * legacy client sends no place) is from where the caller's last call was.
     */
    double[] where(ApiServer.Call call) {
        try {
            double lat = Double.parseDouble(call.header(AuthorizationUtils.HEADER_LATITUDE));
            double lon = Double.parseDouble(call.header(AuthorizationUtils.HEADER_LONGITUDE));
            Accounts.User user = call.uid == 0 ? null : accounts.accounts().user(call.uid);
            if (user != null) {
                user.profile.setLat(lat);
                user.profile.setLon(lon);
            }
            return new double[]{lat, lon};
        } catch (NumberFormatException e) {
            return call.uid == 0 ? null : place(call.uid);
        }
    }

    /** Great-circle distance in km (the app shows it as "%s km"). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A user's place: its profile's, once a call or a post of it named one; else null. */
    double[] place(long uid) {
        Accounts.User user = accounts.accounts().user(uid);
        if (user == null || (user.profile.getLat() == 0 && user.profile.getLon() == 0)) {
            return null;
        }
        return new double[]{user.profile.getLat(), user.profile.getLon()};
    }

    //----------------------Posts--------------------------------//
    /**
     * A post as the viewer sees it: its author's current name and picture, the counts, whether
     * the viewer liked or commented on it, and how far it is from the viewer.
     */
    Post view(long viewer, double[] from, Posts.Stored stored) {
        Post post = server.gson.fromJson(server.gson.toJson(stored.post), Post.class);
        Accounts.User author = accounts.accounts().user(post.getUid());
        if (author != null) {
            post.setUserName(author.profile.getName());
            post.setAvatar(author.profile.getAvatar());
            post.setBirthday(author.profile.getBirthday());
            post.setGender(author.profile.getGender());
        }
        post.setLikeAmount(stored.likes.size());
        post.setLiked(stored.likes.containsKey(viewer));
        synchronized (stored.comments) {
            post.setCommentAmount(stored.comments.size());
            post.setCommented(stored.comments.stream().anyMatch(c -> c.uid == viewer));
        }
        if (from != null && stored.lat != null) {
            post.setDistance(km(from[0], from[1], stored.lat, stored.lon));
        }
        return post;
    }

    /** Who may see a post: everyone, or for FOLLOWERS its author and those following the author. */
    boolean visible(long viewer, Posts.Stored stored) {
        return stored.post.getVisible() != PostVisible.FOLLOWERS || stored.post.getUid() == viewer
                || posts().follows(viewer, stored.post.getUid());
    }

    /** One page (pageNumber from 1) of the visible posts that pass the filter, in the given order. */
    List<Post> page(ApiServer.Call call, List<Posts.Stored> all, Predicate<Posts.Stored> filter, int pageSize,
                    int pageNumber) {
        return page(call, where(call), all, filter, pageSize, pageNumber);
    }

    /** The same, with distances from the place given (null: none). */
    List<Post> page(ApiServer.Call call, double[] from, List<Posts.Stored> all, Predicate<Posts.Stored> filter,
                    int pageSize, int pageNumber) {
        long me = call.me();
        List<Post> list = new ArrayList<>();
        int skip = Math.max(pageNumber - 1, 0) * Math.max(pageSize, 0);
        for (Posts.Stored stored : all) {
            if (list.size() >= pageSize) {
                break;
            }
            if (stored.post.getFlag() != PostStatus.NORMAL || !visible(me, stored) || stored.hiddenBy.contains(me)
                    || !filter.test(stored)) {
                continue;
            }
            if (skip > 0) {
                skip--;
                continue;
            }
            list.add(view(me, from, stored));
        }
        return list;
    }

    static int intParam(ApiServer.Call call, String name) {
        try {
            return Integer.parseInt(call.query.get(name));
        } catch (NumberFormatException e) {
            throw new ApiServer.Reply(AccountApi.INVALID_PARAMETER, name + " can't be null");
        }
    }

    private static Post.ListRsp list(List<Post> posts) {
        Post.ListRsp rsp = new Post.ListRsp();
        rsp.setList(posts);
        return rsp;
    }

    /** A user's own posts, newest first (the profile's post list). */
    private Object userPosts(ApiServer.Call call) {
        long uid;
        try {
            uid = Long.parseLong(call.query.get("uid"));
        } catch (NumberFormatException e) {
            uid = call.me();
        }
        long author = uid;
        return list(page(call, posts().newestFirst(), s -> s.post.getUid() == author,
                intParam(call, "pageSize"), intParam(call, "pageNumber")));
    }

    /** One post; a deleted or unknown one is NO_SUCH_ITEM (which the app takes silently). */
    private Object post(ApiServer.Call call) {
        long me = call.me();
        Posts.Stored stored;
        try {
            stored = posts().get(Long.parseLong(call.params.get("pid")));
        } catch (NumberFormatException e) {
            stored = null;
        }
        if (stored == null || !visible(me, stored)) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        return view(me, where(call), stored);
    }

    /**
     * Posts around the caller: those made with a place, nearest first (newest first at the same
     * distance); posts without a place come after them, newest first. The caller's own posts are
     * in it too.
     */
    private Object nearby(ApiServer.Call call) {
        double[] from = where(call);
        List<Posts.Stored> all = posts().newestFirst();
        if (from != null) {
            all.sort(Comparator.comparingDouble(s -> s.lat == null ? Double.MAX_VALUE
                    : km(from[0], from[1], s.lat, s.lon)));
        }
        return list(page(call, all, s -> true, intParam(call, "pageSize"), intParam(call, "pageNumber")));
    }

    /** Posts of the users the caller follows, newest first. */
    private Object following(ApiServer.Call call) {
        long me = call.me();
        return list(page(call, posts().newestFirst(), s -> posts().follows(me, s.post.getUid()),
                intParam(call, "pageSize"), intParam(call, "pageNumber")));
    }

    /** Video posts, newest first. */
    private Object videos(ApiServer.Call call) {
        Timeline.ListVideoRsp rsp = new Timeline.ListVideoRsp();
        rsp.setList(page(call, posts().newestFirst(), s -> s.post.getType() == PostType.VIDEO,
                intParam(call, "pageSize"), intParam(call, "pageNumber")));
        return rsp;
    }

    /**
     * Posts whose text holds every word of the key (any case), newest first; "#food" finds the
     * posts tagged #food. A page size of 0 (the app sends none here) means 20.
     */
    private Object search(ApiServer.Call call) {
        Timeline.SearchReq req = call.json(Timeline.SearchReq.class);
        if (req.getKey() == null) {
            throw new ApiServer.Reply(AccountApi.INVALID_PARAMETER, "key can't be null");
        }
        String[] words = req.getKey().trim().toLowerCase(Locale.ROOT).split("\\s+");
        Predicate<Posts.Stored> match = s -> {
            String content = s.post.getContent() == null ? "" : s.post.getContent().toLowerCase(Locale.ROOT);
            for (String word : words) {
                if (!content.contains(word)) {
                    return false;
                }
            }
            return true;
        };
        return new Timeline.SearchRsp(page(call, posts().newestFirst(), match,
                req.getPageSize() > 0 ? req.getPageSize() : 20, req.getPageNumber()));
    }

    /** Marks the post read by the caller. */
    private Object read(ApiServer.Call call) {
        Post.ReadReq req = call.json(Post.ReadReq.class);
        Posts.Stored stored = posts().get(req.getPid());
        if (stored == null) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        stored.readers.add(call.me());
        return null;
    }

    /** A like from the caller; a second like of the same post changes nothing. */
    private Object like(ApiServer.Call call) {
        Post.LikeReq req = call.json(Post.LikeReq.class);
        long me = call.me();
        Posts.Stored stored = posts().get(req.getPid());
        if (stored == null) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        // the post's author hears of a new like from another user (push type 4)
        if (stored.likes.putIfAbsent(me, server.store.nextId()) == null && stored.post.getUid() != me) {
            ChatApi.tell(server, stored.post.getUid(), 4, me, accounts.accounts().user(me).profile.getName()
                    + " likes your post", "expendid", req.getPid(), "image_url", req.getImageUrl(), "post_type", req.getType());
        }
        return null;
    }

    /** A report of the post with its reason, kept on the post (the legacy call, as the app's report sends it). */
    private Object report(ApiServer.Call call) {
        com.quadara.elnolin.android.request.ReportPostRequest.Request req =
                call.json(com.quadara.elnolin.android.request.ReportPostRequest.Request.class);
        call.me();
        String reason = Fields.get(req, "reason");
        if (AccountApi.blank(reason)) {
            throw new ApiServer.Reply(AccountApi.INVALID_PARAMETER, "reason can't be null");
        }
        Posts.Stored stored = posts().get(Fields.get(req, "post_id"));
        if (stored == null) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        stored.reports.add(reason);
        return null;
    }

    /** The caller hides the post: its timelines leave it out from now on. */
    private Object dislike(ApiServer.Call call) {
        long pid = call.json(com.quadara.elnolin.commons.http.entity.timeline.DislikePost.Request.class).getPost_id();
        Posts.Stored stored = posts().get(pid);
        if (stored == null) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        stored.hiddenBy.add(call.me());
        return null;
    }

    //----------------------Comments--------------------------------//
    /**
     * A comment by the caller. Its content is kept as sent (the app's JSON with the text and the
     * name replied to); atUid, when set, is the user replied to.
     */
    private Object addComment(ApiServer.Call call) {
        Comment.AddReq req = call.json(Comment.AddReq.class);
        long me = call.me();
        String content = Fields.get(req, "content");
        if (AccountApi.blank(content)) {
            throw new ApiServer.Reply(AccountApi.INVALID_PARAMETER, "content can't be null");
        }
        Posts.Stored stored = posts().get(req.getPid());
        if (stored == null) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        Posts.StoredComment comment = new Posts.StoredComment();
        comment.cid = server.store.nextId();
        comment.uid = me;
        comment.content = content;
        comment.createdTime = System.currentTimeMillis();
        comment.atUid = Fields.get(req, "atUid");
        comment.originalContent = Fields.get(req, "originalContent");
        stored.comments.add(comment);
        // the post's author hears of another user's comment (push type 5), with its text
        if (stored.post.getUid() != me) {
            Object text = server.gson.fromJson(content, java.util.Map.class).get("content");
            ChatApi.tell(server, stored.post.getUid(), 5, me, accounts.accounts().user(me).profile.getName()
                    + " commented: " + text, "expendid", req.getPid(), "content", text,
                    "image_url", Fields.get(req, "imageUrl"), "post_type", Fields.get(req, "type"));
        }
        Comment.AddRsp rsp = new Comment.AddRsp();
        Fields.set(rsp, "id", comment.cid);
        Fields.set(rsp, "createdTime", comment.createdTime);
        return rsp;
    }

    /**
     * A post's comments in the order written, from the one after lastCid (0: from the first), at
     * most limit of them.
     */
    private Object comments(ApiServer.Call call) {
        call.me();
        long pid = Long.parseLong(call.query.get("pid"));
        long lastCid = Long.parseLong(call.query.getOrDefault("lastCid", "0"));
        int limit = intParam(call, "limit");
        Posts.Stored stored = posts().get(pid);
        if (stored == null) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        List<Comment> list = new ArrayList<>();
        synchronized (stored.comments) {
            boolean after = lastCid == 0;
            for (Posts.StoredComment c : stored.comments) {
                if (!after) {
                    after = c.cid == lastCid;
                    continue;
                }
                if (list.size() >= limit) {
                    break;
                }
                Comment comment = new Comment();
                Fields.set(comment, "cid", c.cid);
                Fields.set(comment, "uid", c.uid);
                Profile.Mini author = accounts.accounts().mini(c.uid);
                if (author != null) {
                    Fields.set(comment, "name", author.getName());
                    Fields.set(comment, "avatar", author.getAvatar());
                }
                Fields.set(comment, "content", c.content);
                Fields.set(comment, "createdTime", c.createdTime);
                list.add(comment);
            }
        }
        Comment.ListRsp rsp = new Comment.ListRsp();
        Fields.set(rsp, "list", list);
        return rsp;
    }

    /** The comment's writer or the post's author may delete it. */
    private Object deleteComment(ApiServer.Call call) {
        Comment.DeleteReq req = call.json(Comment.DeleteReq.class);
        long me = call.me();
        Posts.Stored stored = posts().get(Fields.get(req, "pid"));
        long cid = Fields.get(req, "cid");
        if (stored == null) {
            throw fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        synchronized (stored.comments) {
            for (Posts.StoredComment c : stored.comments) {
                if (c.cid == cid) {
                    if (c.uid != me && stored.post.getUid() != me) {
                        throw fail(ExceptionStatus.WITHOUT_PERMISSION);
                    }
                    stored.comments.remove(c);
                    return null;
                }
            }
        }
        throw fail(ExceptionStatus.NO_SUCH_ITEM);
    }

    //----------------------Users--------------------------------//
    /** The card of a user as lists show it, with its distance from the caller when both are placed. */
    Profile.Brief brief(long uid, double[] from) {
        Accounts.User user = accounts.accounts().user(uid);
        Profile.Extend p = user.profile;
        Profile.Brief brief = new Profile.Brief();
        brief.setUid(uid);
        brief.setLid(p.getLid());
        brief.setName(p.getName());
        brief.setAvatar(p.getAvatar());
        brief.setBirthday(p.getBirthday());
        brief.setGender(p.getGender());
        brief.setBio(p.getBio());
        brief.setLastActiveTime(p.getLastActiveTime());
        brief.setAge(age(p.getBirthday()));
        double[] at = place(uid);
        if (at != null) {
            brief.setLat(at[0]);
            brief.setLon(at[1]);
            if (from != null) {
                brief.setDistance(km(from[0], from[1], at[0], at[1]));
            }
        }
        return brief;
    }

    /** Whole years since a birthday as the app writes it ("d/M/yyyy"); -1 when there is none. */
    static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday, DateTimeFormatter.ofPattern("d/M/yyyy")),
                    LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Other users with a known place, nearest first, of the gender asked (UNKNOWN: any) and aged
     * minAge to maxAge.
     */
    private Object nearbyPeople(ApiServer.Call call) {
        User.NearbyReq req = call.json(User.NearbyReq.class);
        long me = call.me();
        double[] from = where(call);
        List<Profile.Brief> all = new ArrayList<>();
        for (Accounts.User user : accounts.accounts().users.values()) {
            if (user.uid == me || place(user.uid) == null) {
                continue;
            }
            Gender gender = req.getGender();
            if (gender != null && gender != Gender.UNKNOWN && gender != user.profile.getGender()) {
                continue;
            }
            int age = age(user.profile.getBirthday());
            if (age < req.getMinAge() || age > req.getMaxAge()) {
                continue;
            }
            all.add(brief(user.uid, from));
        }
        all.sort(Comparator.comparingDouble(Profile.Brief::getDistance).thenComparingLong(Profile.Mini::getUid));
        User.NearbyRsp rsp = new User.NearbyRsp();
        rsp.setList(slice(all, req.getPageSize(), req.getPageNumber()));
        return rsp;
    }

    /** Other users whose name holds the key (any case) or whose Elnolin id is the key. */
    private Object searchPeople(ApiServer.Call call) {
        User.SearchReq req = call.json(User.SearchReq.class);
        long me = call.me();
        if (req.getKey() == null) {
            throw new ApiServer.Reply(AccountApi.INVALID_PARAMETER, "key can't be null");
        }
        String key = req.getKey().trim().toLowerCase(Locale.ROOT);
        double[] from = where(call);
        List<Profile.Brief> all = new ArrayList<>();
        for (Accounts.User user : accounts.accounts().users.values()) {
            String name = user.profile.getName() == null ? "" : user.profile.getName().toLowerCase(Locale.ROOT);
            if (user.uid != me && !key.isEmpty() && (name.contains(key) || key.equalsIgnoreCase(user.profile.getNid()))) {
                all.add(brief(user.uid, from));
            }
        }
        all.sort(Comparator.comparingLong(Profile.Mini::getUid));
        return new User.SearchRsp(slice(all, req.getPageSize() > 0 ? req.getPageSize() : 20, req.getPageNumber()));
    }

    /** One page (pageNumber from 1) of a list. */
    static <T> List<T> slice(List<T> all, int pageSize, int pageNumber) {
        int from = Math.max(pageNumber - 1, 0) * Math.max(pageSize, 0);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
