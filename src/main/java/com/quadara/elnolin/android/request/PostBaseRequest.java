/*
 * Shared base for post list requests that turns server Post objects into ContentValues and writes
 * them to the post tables through the app's ContentResolver. Subclasses keep the list query in
 * mRequest and use the protected helpers to insert or update full posts, ad posts and search rows.
 * needLocation asks for a location only on the first page. preLoadImage starts a background thread
 * that fetches avatar, image and video-thumbnail URLs. Image, link and size lists are stored as
 * JSON strings, and share-map fields are spread into columns that depend on the post type.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.StatusResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.base.BaseWithLocationRequest;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ElnolinMapsUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PostBaseRequest extends BaseWithLocationRequest {

    public boolean mIsFirstLoad;

    public boolean mVisibleZero;

    /**
     * The paging query of the current load; needLocation reads its page number and treats null as
     * no location needed.
     */
    protected Post.ListReq mRequest;

    /**
     * A DataResponse is routed to the base class's dataResponse check; any other StatusResponse
     * gets the plain response check.
     */
    @Override
    protected boolean response(final StatusResponse response) {
        if (response instanceof DataResponse) {
            return super.dataResponse((DataResponse<?>) response);
        }
        return super.response(response);
    }

    public Post.ListReq getRequest() {
        return mRequest;
    }


    /**
     * Inserts a row holding only post_id into the table at uri and returns the Uri the resolver
     * gives back.
     */
    protected Uri insert(final Uri uri, final Post post) {
        ContentValues values = new ContentValues();
        values.put("post_id", post.getPid());
        return mAppContext.getContentResolver().insert(uri, values);
    }

    /**
     * Like insert(uri, post), but also stores the post's content text.
     */
    protected Uri insertSearch(final Uri uri, final Post post) {
        ContentValues values = new ContentValues();
        values.put("post_id", post.getPid());
        values.put("content", post.getContent());
        return mAppContext.getContentResolver().insert(uri, values);
    }

    /**
     * Ad posts keep only id, type, flag, sending and the media lists; the profile, count and share
     * columns that insert(Post) fills are left out.
     */
    protected Uri insertAdPost(final Post post) {
        ContentValues values = new ContentValues();
        values.put("post_id", post.getPid());
        values.put("type", post.getType().getCode());
        values.put("flag", 0);
        values.put("sending", 0);
        // A list is written only when it is non-empty, so an empty or null list leaves the column
        // unset instead of storing an empty JSON array.
        if (post.getImageList() != null && post.getImageList().size() > 0) {
            ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            String json = mapsUtils.toJson(post.getImageList());
            values.put("image_list", json);
        }
        if (post.getLinkList() != null && post.getLinkList().size() > 0) {
            ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            String json = mapsUtils.toJson(post.getLinkList());
            values.put("link_list", json);
        }
        return mAppContext.getContentResolver().insert(TablePost.CONTENT_URI, values);
    }

    /**
     * Maps every shown field of a post into one new TablePost row. post.getType() is read without
     * a null check, so each post must carry a type.
     */
    protected Uri insert(final Post post) {
        ContentValues values = new ContentValues();
        values.put("post_id", post.getPid());
        values.put("uid", post.getUid());
        values.put("profile_url", post.getAvatar());
        values.put("name", post.getUserName());
        values.put("created_time", post.getCreatedTime());
        if (post.getImageList() != null && post.getImageList().size() > 0) {
            ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            String json = mapsUtils.toJson(post.getImageList());
            values.put("image_list", json);
        }
        if (post.getLinkList() != null && post.getLinkList().size() > 0) {
            ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            String json = mapsUtils.toJson(post.getLinkList());
            values.put("link_list", json);
        }

        // Image sizes are serialized the same way as the image and link lists.
        if (post.getImageSizeList() != null && post.getImageSizeList().size() > 0) {
            ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            String json = mapsUtils.toJson(post.getImageSizeList());
            values.put("image_size", json);
        }

        // Gender is stored as its toString() text and left out when null.
        if (post.getGender() != null) {
            values.put("gender", post.getGender().toString());
        }

        // The liked and commented flags are stored as 1 or 0, while the counts and distance are
        // copied as they are.
        values.put("is_cool", post.isLiked() ? 1 : 0);
        values.put("is_comment", post.isCommented() ? 1 : 0);
        values.put("content", post.getContent());
        values.put("cool_count", post.getLikeAmount());
        values.put("comment_count", post.getCommentAmount());
        values.put("distance", post.getDistance());
        values.put("birthday", post.getBirthday());
        values.put("type", post.getType().getCode());

        // Which share-map keys are copied depends on the type: game and quiz posts fill the icon,
        // title and subtitle columns plus their own, group shares fill the group columns, and
        // video posts fill the video columns. Other types copy nothing, even when a map is
        // present.
        if (post.getShareMap() != null) {
            final ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            mapsUtils.initUitils(post.getShareMap());
            if (post.getType() == PostType.GAME) {
                values.put("icon_url", mapsUtils.get("iconUrl"));
                values.put("share_title", mapsUtils.get("title"));
                values.put("share_name", mapsUtils.get("subtitle"));
                values.put("background_url", mapsUtils.get("backgroundUrl"));
                values.put("share_result", mapsUtils.get("result"));
                values.put("share_gameurl", mapsUtils.get("gameLink"));
            } else if (post.getType() == PostType.QUIZ) {
                values.put("icon_url", mapsUtils.get("iconUrl"));
                values.put("share_title", mapsUtils.get("title"));
                values.put("share_name", mapsUtils.get("subtitle"));
                values.put("share_quizid", mapsUtils.get("quizId"));
            } else if (post.getType() == PostType.SHARE_GROUP) {
                values.put("share_group_id", mapsUtils.get("group_id"));
                values.put("share_group_location", mapsUtils.get("subtitle"));
                values.put("share_group_name", mapsUtils.get("title"));
                values.put("share_group_url", mapsUtils.get("iconUrl"));
            } else if (post.getType() == PostType.VIDEO) {
                values.put("video_url", mapsUtils.get("video_url"));
                values.put("video_duration", mapsUtils.get("video_duration"));
                values.put("video_thumb", mapsUtils.get("video_thumb"));
                values.put("video_size", mapsUtils.get("video_size"));
                values.put("video_length", mapsUtils.get("video_length"));
            }
        }
        // A row written from server data starts with flag and sending both 0.
        values.put("flag", 0);
        values.put("sending", 0);
        return mAppContext.getContentResolver().insert(TablePost.CONTENT_URI, values);
    }

    /**
     * Rewrites the TablePost rows matching where with the same fields as insert(Post), except flag
     * and sending, which keep their stored values. Selection args are null, so where must already
     * contain its values.
     */
    protected void update(final String where, final Post post) {
        ContentValues values = new ContentValues();
        values.put("post_id", post.getPid());
        values.put("uid", post.getUid());
        values.put("type", post.getType().getCode());
        values.put("profile_url", post.getAvatar());
        values.put("name", post.getUserName());
        values.put("created_time", post.getCreatedTime());
        if (post.getImageList() != null && post.getImageList().size() > 0) {
            ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            String json = mapsUtils.toJson(post.getImageList());
            values.put("image_list", json);
        }
        if (post.getLinkList() != null && post.getLinkList().size() > 0) {
            ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            String json = mapsUtils.toJson(post.getLinkList());
            values.put("link_list", json);
        }

        if (post.getImageSizeList() != null && post.getImageSizeList().size() > 0) {
            ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            String json = mapsUtils.toJson(post.getImageSizeList());
            values.put("image_size", json);
        }

        if (post.getGender() != null) {
            values.put("gender", post.getGender().toString());
        }

        values.put("is_cool", post.isLiked() ? 1 : 0);
        values.put("is_comment", post.isCommented() ? 1 : 0);
        values.put("content", post.getContent());
        values.put("cool_count", post.getLikeAmount());
        values.put("comment_count", post.getCommentAmount());
        values.put("distance", post.getDistance());
        values.put("birthday", post.getBirthday());

        if (post.getShareMap() != null) {
            final ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            mapsUtils.initUitils(post.getShareMap());
            if (post.getType() == PostType.GAME) {
                values.put("icon_url", mapsUtils.get("iconUrl"));
                values.put("share_title", mapsUtils.get("title"));
                values.put("share_name", mapsUtils.get("subtitle"));
                values.put("background_url", mapsUtils.get("backgroundUrl"));
                values.put("share_result", mapsUtils.get("result"));
                values.put("share_gameurl", mapsUtils.get("gameLink"));
            } else if (post.getType() == PostType.QUIZ) {
                values.put("icon_url", mapsUtils.get("iconUrl"));
                values.put("share_title", mapsUtils.get("title"));
                values.put("share_name", mapsUtils.get("subtitle"));
                values.put("share_quizid", mapsUtils.get("quizId"));
            } else if (post.getType() == PostType.SHARE_GROUP) {
                values.put("share_group_id", mapsUtils.get("group_id"));
                values.put("share_group_location", mapsUtils.get("subtitle"));
                values.put("share_group_name", mapsUtils.get("title"));
                values.put("share_group_url", mapsUtils.get("iconUrl"));
            } else if (post.getType() == PostType.VIDEO) {
                values.put("video_url", mapsUtils.get("video_url"));
                values.put("video_duration", mapsUtils.get("video_duration"));
                values.put("video_thumb", mapsUtils.get("video_thumb"));
                values.put("video_size", mapsUtils.get("video_size"));
                values.put("video_length", mapsUtils.get("video_length"));
            }
        }

        mAppContext.getContentResolver().update(TablePost.CONTENT_URI, values, where, null);
    }

    /**
     * Updates post_id and content in the rows of uri that match where.
     */
    protected void updateSearch(final Uri uri, final String where, final Post post) {
        ContentValues values = new ContentValues();
        values.put("post_id", post.getPid());
        values.put("content", post.getContent());
        mAppContext.getContentResolver().update(uri, values, where, null);
    }


    /**
     * Ad counterpart of update: it rewrites id, type and media lists in the matching TablePost
     * rows and, unlike update, sets flag and sending back to 0.
     */
    protected void updateAdPost(final String where, final Post post) {
        ContentValues values = new ContentValues();
        values.put("post_id", post.getPid());
        values.put("type", post.getType().getCode());
        values.put("flag", 0);
        values.put("sending", 0);
        if (post.getImageList() != null && post.getImageList().size() > 0) {
            ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            String json = mapsUtils.toJson(post.getImageList());
            values.put("image_list", json);
        }
        if (post.getLinkList() != null && post.getLinkList().size() > 0) {
            ElnolinMapsUtils mapsUtils = UtilsFactory.elnolinMapsUtils();
            String json = mapsUtils.toJson(post.getLinkList());
            values.put("link_list", json);
        }
        mAppContext.getContentResolver().update(TablePost.CONTENT_URI, values, where, null);
    }

    /**
     * The fix is not stored here; a subclass can override this method to keep the coordinates.
     */
    @Override
    public void onGetLocation(final Location location) {
    }

    @Override
    public boolean needLocation() {
        // True only when mRequest exists and asks for page 1 or lower; for example, page 2 returns
        // false, so only the first page asks for a location.
        return mRequest != null && mRequest.getPageNumber() <= 1;
    }

    /**
     * Adds a row to the nearby list with type 1000 and the post id in its content column.
     */
    public void insertGroup(final String postId) {
        ContentValues values = new ContentValues();
        values.put("type", 1000);
        values.put("content", postId);
        mAppContext.getContentResolver().insert(TablePosts.CONTENT_NEARBY_URI, values);
    }

    /**
     * Collects each post's avatar URL and then either its video thumbnail or each of its listed
     * images, with each URL passed through ImageCreater.transString using a different second
     * argument for avatars, thumbnails and images. The whole list is handed to
     * ImageCreater.preLoad on a new thread, so the caller is not blocked while the images load.
     */
    public void preLoadImage(final List<Post> posts) {
        List<String> urls = new ArrayList<>();
        for (Post post : posts) {
            urls.add(ImageCreater.transString(post.getAvatar(), 1));
            if (post.getType() == PostType.VIDEO) {
                // A video post with no share map or an empty video_thumb adds only its avatar URL.
                String thumb = post.getShareMap() == null ? null
                        : post.getShareMap().get("video_thumb");
                if (!TextUtils.isEmpty(thumb)) {
                    urls.add(ImageCreater.transString(thumb, 0));
                }
            } else {
                if (post.getImageList() != null) {
                    for (String s : post.getImageList()) {
                        urls.add(ImageCreater.transString(s, 2));
                    }
                }
            }
        }

        // Each call starts its own thread with the URLs gathered above.
        new Thread(ImageCreater.preLoad(mAppContext, urls)).start();

    }

    /**
     * Accepts only default, ad and video posts; every other PostType returns false.
     */
    public boolean checkTypeIsOk(PostType type) {
        return type == PostType.DEFAULT || type == PostType.AD || type == PostType.VIDEO;
    }

    /**
     * Plain holder for a topic, its image URL and an expire value.
     */
    public static class PostTopic {
        private String topic;
        private String imageUrl;
        private long expire;

        public String getTopic() {
            return topic;
        }

        public void setTopic(final String topic) {
            this.topic = topic;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(final String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public long getExpire() {
            return expire;
        }

        public void setExpire(final long expire) {
            this.expire = expire;
        }
    }

    /**
     * Paging of the older list calls: offset counts posts already loaded, limit is the page size.
     */
    public static class Request {
        private int offset;
        private int limit;

        public int getOffset() {
            return offset;
        }

        public void setOffset(final int offset) {
            this.offset = offset;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(final int limit) {
            this.limit = limit;
        }
    }
}
