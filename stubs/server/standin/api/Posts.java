package standin.api;

import co.elnolin.commons.enums.PostStatus;
import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.enums.PostVisible;
import co.elnolin.commons.http.post.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the post service's memory (PostApi, TopicApiV1): the posts as an upload leaves
 * them (add), with their likes, comments, reads, reports and hides; who follows whom (the followed
 * feed, read from ProfileApi's follows, which the app's follow call writes) and which topics each
 * user follows; the topic post queries that the app opens under a request id and then pages. One
 * instance per Store (Store.module), so Store.reset() forgets it.
 */
public class Posts {

    /** The app's hashtag (utils.entity.SpannableUtils PATTERN_HASHTAG). */
    static final Pattern HASHTAG = Pattern.compile("#[a-zA-Z0-9\\u4E00-\\u9FA5]+");

    /** One post: as created, plus where it was made and what other users did with it. */
    public static class Stored {
        /** As created; the viewer's flags, counts and the author's current name are added on reading. */
        public final Post post;
        /** Where it was posted from; null when the upload carried no place. */
        public Double lat, lon;
        /** Likers with the id of their like (a rising number), in like order. */
        public final Map<Long, Long> likes = Collections.synchronizedMap(new LinkedHashMap<>());
        public final List<StoredComment> comments = Collections.synchronizedList(new ArrayList<>());
        public final Set<Long> readers = ConcurrentHashMap.newKeySet();
        /** Report reasons, in the order sent. */
        public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
        /** Users who hid the post (the app's dislike); their timelines leave it out. */
        public final Set<Long> hiddenBy = ConcurrentHashMap.newKeySet();

        Stored(Post post) {
            this.post = post;
        }

        /** The post's hashtags in lower case, each once, with their "#". */
        public List<String> hashtags() {
            List<String> tags = new ArrayList<>();
            if (post.getContent() != null) {
                Matcher m = HASHTAG.matcher(post.getContent());
                while (m.find()) {
                    String tag = m.group().toLowerCase(Locale.ROOT);
                    if (!tags.contains(tag)) {
                        tags.add(tag);
                    }
                }
            }
            return tags;
        }
    }

    /** One comment as sent (its content is the app's CommentDetail JSON, kept as it came). */
    public static class StoredComment {
        public long cid;
        public long uid;
        public String content;
        public long createdTime;
        /** The user replied to (0 for a plain comment) and the comment replied to, as sent. */
        public long atUid;
        public String originalContent;
    }

    /** A topic post query, kept under the request id the app sent it with. */
    public static class TopicQuery {
        public long uid;
        public String topic;
        public long offset;
        public long limit;
        public double latitude;
        public double longitude;
    }

    private final Store store;
    /** All posts by id, in creation order. */
    public final Map<Long, Stored> posts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** topic (lower case, with "#") -> the uids following it, in follow order. */
    public final Map<String, Set<Long>> topicFollowers = new ConcurrentHashMap<>();
    public final Map<String, TopicQuery> topicQueries = new ConcurrentHashMap<>();

    Posts(Store store) {
        this.store = store;
    }

    public static Posts of(Store store) {
        return store.module(Posts.class, () -> new Posts(store));
    }

    //----------------------Posts--------------------------------//
    /**
     * Stores a post by the user as the app's upload (POST /posts, Post.CreateReq and the stored
     * image paths) leaves it: a new id, now as its time, NORMAL, PUBLIC unless the request says
     * otherwise, DEFAULT type unless it says otherwise; placed where the request says (a request
     * without a place, lat and lon both 0, has none).
     */
    public Stored add(long uid, Post.CreateReq req, List<String> images) {
        Post post = new Post();
        post.setPid(store.nextId());
        post.setUid(uid);
        post.setType(req.getType() == null ? PostType.DEFAULT : req.getType());
        post.setCreatedTime(System.currentTimeMillis());
        post.setContent(req.getContent());
        post.setImageList(images == null ? new ArrayList<>() : new ArrayList<>(images));
        post.setImageSizeList(req.getImageSizeList());
        post.setShareMap(req.getShareMap() == null ? new HashMap<>() : req.getShareMap());
        post.setVisible(req.getVisible() == null ? PostVisible.PUBLIC : req.getVisible());
        post.setFlag(PostStatus.NORMAL);
        Stored stored = new Stored(post);
        if (req.getLat() != 0 || req.getLon() != 0) {
            stored.lat = req.getLat();
            stored.lon = req.getLon();
        }
        posts.put(post.getPid(), stored);
        return stored;
    }

    /** A text post by the user made at a place: what the composer's upload stores. */
    public Stored add(long uid, String content, double lat, double lon) {
        Post.CreateReq req = new Post.CreateReq();
        req.setContent(content);
        req.setLat(lat);
        req.setLon(lon);
        req.setType(PostType.DEFAULT);
        req.setVisible(PostVisible.PUBLIC);
        return add(uid, req, null);
    }

    /**
     * The user of this name, or a new one as registration leaves it (a birthday, a gender) when
     * none has it: another user for tests and the start to post as.
     */
    public Accounts.User user(String name) {
        Accounts accounts = Accounts.of(store);
        synchronized (accounts) {
            for (Accounts.User user : accounts.users.values()) {
                if (name.equals(user.profile.getName())) {
                    return user;
                }
            }
            Accounts.User user = accounts.create();
            user.profile.setName(name);
            user.profile.setNid(String.valueOf(user.uid));
            user.profile.setGender(co.elnolin.commons.enums.Gender.MALE);
            user.profile.setBirthday("04/04/1994");
            user.profile.setRegisteredTime(System.currentTimeMillis());
            return user;
        }
    }

    /**
     * A text post by the named user made at a place, which also becomes the user's place (the
     * upload call carries it in its headers).
     */
    public Stored post(String name, String content, double lat, double lon) {
        Accounts.User user = user(name);
        user.profile.setLat(lat);
        user.profile.setLon(lon);
        return add(user.uid, content, lat, lon);
    }

    /**
     * A comment by the named user on the newest post, as the app's comment call leaves it (its
     * content the app's JSON of the text, no one replied to).
     */
    public StoredComment comment(String name, String text) {
        Stored stored = newestFirst().get(0);
        StoredComment comment = new StoredComment();
        comment.cid = store.nextId();
        comment.uid = user(name).uid;
        com.google.gson.JsonObject detail = new com.google.gson.JsonObject();
        detail.addProperty("type", 0);
        detail.addProperty("content", text);
        comment.content = detail.toString();
        comment.createdTime = System.currentTimeMillis();
        stored.comments.add(comment);
        return comment;
    }

    /** A like by the named user of the newest post, as the app's like call leaves it. */
    public void like(String name) {
        newestFirst().get(0).likes.putIfAbsent(user(name).uid, store.nextId());
    }

    /** A post that is there to read: not deleted. */
    public Stored get(long pid) {
        Stored stored = posts.get(pid);
        return stored == null || stored.post.getFlag() == PostStatus.DELETED ? null : stored;
    }

    /** The posts there to read, newest first. */
    public List<Stored> newestFirst() {
        List<Stored> list;
        synchronized (posts) {
            list = new ArrayList<>(posts.values());
        }
        list.removeIf(stored -> stored.post.getFlag() == PostStatus.DELETED);
        Collections.reverse(list);
        return list;
    }

    //----------------------Follows--------------------------------//
    /** A follow as the app's follow call makes it (ChatApi, kept in ProfileApi's state). */
    public void follow(long uid, long other) {
        ChatApi.of().follow(uid, other);
    }

    public boolean follows(long uid, long other) {
        return ProfileApi.of().state().follows(uid, other);
    }

    //----------------------Topics--------------------------------//
    /** A topic's key: lower case, with its "#" ("Food" and "#food" are one topic). */
    public static String topic(String name) {
        String key = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        return key.startsWith("#") ? key : "#" + key;
    }

    public Set<Long> topicFollowers(String topic) {
        return topicFollowers.computeIfAbsent(topic(topic),
                k -> Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
    }
}
