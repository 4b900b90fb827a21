package standin.api;

import co.elnolin.commons.http.post.Post;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The posts the stand-in API holds, as the app's Post DTO: written by the module that creates
 * posts (PostCreateApi) and read by the modules that list them. One instance per Store
 * (Store.module), so Store.reset() forgets it.
 */
public class Posts {

    private final Map<Long, Post> byId = new LinkedHashMap<>();

    public static Posts of(Store store) {
        return store.module(Posts.class, Posts::new);
    }

    public synchronized void add(Post post) {
        byId.put(post.getPid(), post);
    }

    public synchronized Post get(long pid) {
        return byId.get(pid);
    }

    /** Every post, newest first. */
    public synchronized List<Post> all() {
        List<Post> list = new ArrayList<>(byId.values());
        list.sort(Comparator.comparingLong(Post::getCreatedTime).thenComparingLong(Post::getPid).reversed());
        return list;
    }

    /** The author's posts, newest first. */
    public synchronized List<Post> byAuthor(long uid) {
        List<Post> list = all();
        list.removeIf(post -> post.getUid() != uid);
        return list;
    }
}
