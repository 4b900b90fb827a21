package standin.api;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.enums.PostStatus;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.request.FollowTopicRequest;
import com.quadara.elnolin.android.request.GetTopicListRequest;
import com.quadara.elnolin.android.request.RefreshTopicListRequest;
import com.quadara.elnolin.android.request.RefreshTopicPostListRequest;
import com.quadara.elnolin.android.request.SearchTopicListRequest;
import com.quadara.elnolin.android.request.TopicPostListRequest;
import com.quadara.elnolin.android.request.UnfollowTopicRequest;
import com.quadara.elnolin.commons.http.entity.timeline.GetPostList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the topic and top-post calls of the legacy Retrofit 1 ElnolinServiceV1 (under
 * /api): a topic is a hashtag of the stored posts ("#food"). A topic list or topic post list is
 * worked out when the app "refreshes" it under a request id and read back page by page under that
 * id. Shares Posts and the post views of PostApi.
 */
class TopicApiV1 {

    /** How many posts the top list holds. */
    static final int TOP_POSTS = 20;

    private final PostApi api;
    /** Topic list queries by request id: uid, offset, limit. */
    private final Map<String, RefreshTopicListRequest.Request> topicLists = new java.util.concurrent.ConcurrentHashMap<>();

    private TopicApiV1(PostApi api) {
        this.api = api;
    }

    static void register(ApiServer server, PostApi api) {
        TopicApiV1 v1 = new TopicApiV1(api);
        server.route("POST", "/api/getTopPostList", v1::topPosts);
        server.route("POST", "/api/refreshTopicList", v1::refreshTopicList);
        server.route("POST", "/api/getTopicList", v1::topicList);
        server.route("POST", "/api/searchTopicList", v1::searchTopics);
        server.route("POST", "/api/followTopic", v1::follow);
        server.route("POST", "/api/unfollowTopic", v1::unfollow);
        server.route("POST", "/api/refreshTopicPostList", v1::refreshTopicPostList);
        server.route("POST", "/api/getTopicPostList", v1::topicPosts);
    }

    /** Most liked first, then most commented, then newest. */
    private Object topPosts(ApiServer.Call call) {
        List<Posts.Stored> all = api.posts().newestFirst();
        all.sort(Comparator.<Posts.Stored>comparingInt(s -> -s.likes.size()).thenComparingInt(s -> -s.comments.size()));
        GetPostList.Response rsp = new GetPostList.Response();
        rsp.setPost_list(api.page(call, all, s -> true, TOP_POSTS, 1));
        return rsp;
    }

    //----------------------Topics--------------------------------//
    /**
     * Every hashtag of the posts there to read, spelled as first written, most used first (then by
     * name), with the users who posted under it, newest first.
     */
    private Map<String, List<Posts.Stored>> topics() {
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, List<Posts.Stored>> byKey = new LinkedHashMap<>();
        List<Posts.Stored> oldestFirst = api.posts().newestFirst();
        java.util.Collections.reverse(oldestFirst);
        for (Posts.Stored stored : oldestFirst) {
            if (stored.post.getFlag() != PostStatus.NORMAL) {
                continue;
            }
            java.util.regex.Matcher m = Posts.HASHTAG.matcher(stored.post.getContent() == null ? "" : stored.post.getContent());
            while (m.find()) {
                String key = Posts.topic(m.group());
                names.putIfAbsent(key, m.group());
                List<Posts.Stored> list = byKey.computeIfAbsent(key, k -> new ArrayList<>());
                if (!list.contains(stored)) {
                    list.add(0, stored);
                }
            }
        }
        List<String> keys = new ArrayList<>(byKey.keySet());
        keys.sort(Comparator.<String>comparingInt(k -> -byKey.get(k).size()).thenComparing(k -> k));
        Map<String, List<Posts.Stored>> result = new LinkedHashMap<>();
        for (String key : keys) {
            result.put(names.get(key), byKey.get(key));
        }
        return result;
    }

    private Object refreshTopicList(ApiServer.Call call) {
        RefreshTopicListRequest.Request req = call.json(RefreshTopicListRequest.Request.class);
        call.me();
        if (AccountApi.blank(req.getRequestId())) {
            throw new ApiServer.Reply(AccountApi.INVALID_PARAMETER, "requestId can't be null");
        }
        topicLists.put(req.getRequestId(), req);
        return null;
    }

    /** The page of topics the refresh under this request id asked for, with the caller's follow state. */
    private Object topicList(ApiServer.Call call) {
        GetTopicListRequest.Request req = call.json(GetTopicListRequest.Request.class);
        long me = call.me();
        RefreshTopicListRequest.Request query = req.getRequestId() == null ? null : topicLists.get(req.getRequestId());
        if (query == null) {
            throw PostApi.fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        List<GetTopicListRequest.Response.Topic> topics = new ArrayList<>();
        long index = 0;
        for (Map.Entry<String, List<Posts.Stored>> entry : topics().entrySet()) {
            if (index++ < query.getOffset() || topics.size() >= query.getLimit()) {
                continue;
            }
            GetTopicListRequest.Response.Topic topic = new GetTopicListRequest.Response.Topic();
            topic.setTopic(entry.getKey());
            java.util.Set<Long> followers = api.posts().topicFollowers(entry.getKey());
            topic.setFollowingCount(followers.size());
            topic.setFollowed(followers.contains(me));
            List<GetTopicListRequest.User> users = new ArrayList<>();
            List<Long> seen = new ArrayList<>();
            for (Posts.Stored stored : entry.getValue()) {
                long uid = stored.post.getUid();
                Accounts.User author = api.accountsOf().user(uid);
                if (users.size() < 3 && !seen.contains(uid) && author != null) {
                    seen.add(uid);
                    GetTopicListRequest.User user = new GetTopicListRequest.User();
                    Fields.set(user, "uid", String.valueOf(uid));
                    Fields.set(user, "imageUrl", author.profile.getAvatar());
                    users.add(user);
                }
            }
            topic.setUserList(users);
            topics.add(topic);
        }
        GetTopicListRequest.Response rsp = new GetTopicListRequest.Response();
        Fields.set(rsp, "topicList", topics);
        return rsp;
    }

    /** The topics whose name holds the text sent (any case, with or without its "#"). */
    private Object searchTopics(ApiServer.Call call) {
        SearchTopicListRequest.Request req = call.json(SearchTopicListRequest.Request.class);
        call.me();
        String text = Fields.get(req, "topic");
        String key = text == null ? "" : text.trim().toLowerCase(Locale.ROOT).replaceFirst("^#", "");
        List<String> found = new ArrayList<>();
        for (String topic : topics().keySet()) {
            if (topic.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(topic);
            }
        }
        SearchTopicListRequest.Response rsp = new SearchTopicListRequest.Response();
        Fields.set(rsp, "topics", found);
        return rsp;
    }

    /** The caller follows the topic (the uid sent must be the caller's). */
    private Object follow(ApiServer.Call call) {
        FollowTopicRequest.Request req = call.json(FollowTopicRequest.Request.class);
        api.posts().topicFollowers(topicOf(call, Fields.get(req, "uid"), Fields.get(req, "topic"))).add(call.me());
        return null;
    }

    private Object unfollow(ApiServer.Call call) {
        UnfollowTopicRequest.Request req = call.json(UnfollowTopicRequest.Request.class);
        api.posts().topicFollowers(topicOf(call, Fields.get(req, "uid"), Fields.get(req, "topic"))).remove(call.me());
        return null;
    }

    private static String topicOf(ApiServer.Call call, String uid, String topic) {
        if (!String.valueOf(call.me()).equals(uid)) {
            throw PostApi.fail(ExceptionStatus.WITHOUT_PERMISSION);
        }
        if (AccountApi.blank(topic)) {
            throw new ApiServer.Reply(AccountApi.INVALID_PARAMETER, "topic can't be null");
        }
        return topic;
    }

    //----------------------Topic posts--------------------------------//
    private Object refreshTopicPostList(ApiServer.Call call) {
        RefreshTopicPostListRequest.Request req = call.json(RefreshTopicPostListRequest.Request.class);
        call.me();
        String requestId = Fields.get(req, "requestId");
        String topic = Fields.get(req, "topic");
        if (AccountApi.blank(requestId) || AccountApi.blank(topic)) {
            throw new ApiServer.Reply(AccountApi.INVALID_PARAMETER, "requestId and topic can't be null");
        }
        Posts.TopicQuery query = new Posts.TopicQuery();
        query.uid = Fields.get(req, "uid");
        query.topic = Posts.topic(topic);
        query.offset = Fields.get(req, "offset");
        query.limit = Fields.get(req, "limit");
        query.latitude = Fields.get(req, "latitude");
        query.longitude = Fields.get(req, "longitude");
        api.posts().topicQueries.put(requestId, query);
        return null;
    }

    /** The posts under the topic that the refresh with this request id asked for, newest first. */
    private Object topicPosts(ApiServer.Call call) {
        TopicPostListRequest.Request req = call.json(TopicPostListRequest.Request.class);
        String requestId = Fields.get(req, "requestId");
        Posts.TopicQuery query = requestId == null ? null : api.posts().topicQueries.get(requestId);
        if (query == null) {
            throw PostApi.fail(ExceptionStatus.NO_SUCH_ITEM);
        }
        // the legacy calls carry no place in their headers; the refresh sent one
        double[] from = query.latitude == 0 && query.longitude == 0 ? null : new double[]{query.latitude, query.longitude};
        List<Post> all = api.page(call, from, api.posts().newestFirst(), s -> s.hashtags().contains(query.topic),
                Integer.MAX_VALUE, 1);
        GetPostList.Response rsp = new GetPostList.Response();
        rsp.setPost_list(PostApi.slice(all.subList(Math.min(all.size(), (int) query.offset), all.size()),
                (int) query.limit, 1));
        return rsp;
    }
}
