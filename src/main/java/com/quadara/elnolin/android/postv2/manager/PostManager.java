/*
 * Process-wide singleton that builds request objects for liking, reporting and paging nearby
 * posts, fills them from its arguments and runs each one at once. None of these methods reads a
 * reply, so results reach callers only through whatever the request classes deliver. It also keeps
 * a fixed set of post types that callers can test against.
 */
package com.quadara.elnolin.android.postv2.manager;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.request.PostCoolRequest;
import com.quadara.elnolin.android.request.PostNearbyGetRequest;
import com.quadara.elnolin.android.request.ReportPostRequest;

import java.util.ArrayList;
import java.util.List;

public class PostManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static PostManager mInstance = new PostManager();

    /**
     * Filled once in the constructor with VIDEO and DEFAULT; checkPostType answers true only for
     * these two.
     */
    private List<PostType> effectiveType;

    private PostManager() {
        effectiveType = new ArrayList<>();
        effectiveType.add(PostType.VIDEO);
        effectiveType.add(PostType.DEFAULT);
    }

    public static PostManager getInstance() {
        return mInstance;
    }

    public static final int POST_TOPIC_INDEX = 2;
    public static final String POST_MAP_TOPIC = "post_topic";


    public void likePost(long id, long userId, PostType type) {
        Post.LikeReq likeReq = new Post.LikeReq();
        likeReq.setPid(id);
        likeReq.setCid(userId);
        // The type travels as its numeric code, not as the enum.
        likeReq.setType(type.getCode());
        PostCoolRequest request = new PostCoolRequest();
        request.setRequest(0, likeReq);
        request.run();
    }

    public void reportPost(long id, String reason) {
        ReportPostRequest.Request req = new ReportPostRequest.Request();
        req.setPost_id(id);
        req.setReason(reason);
        ReportPostRequest request = new ReportPostRequest();
        request.setRequest(req);
        request.run();
    }


    public void requestNearbyPost(int pageNumber) {
        PostNearbyGetRequest request = new PostNearbyGetRequest();
        Post.ListReq req = new Post.ListReq();
        // Page size is fixed at 20; pageNumber is passed through unchecked, and the nearby list
        // starts it at 1.
        req.setPageSize(20);
        req.setPageNumber(pageNumber);
        request.setRequest(req);
        request.run();
    }

    public boolean checkPostType(PostType type) {
        return effectiveType.contains(type);
    }
}
