/*
 * Keeps one process-wide store of post beans that sits between screens, a content-provider post
 * table and network requests. Reads go through a 100-entry LRU cache and fall back to a query of
 * the post table. A change updates the bean in memory, tells the listeners registered for that
 * post id through a postUiThread task, and writes the changed columns back, often inside a
 * postThread task. Server posts become beans through postConvertToBean and are stored by
 * updatePost, which inserts or updates the row. The first getInstace call must pass a non-null
 * context, since every database call uses the resolver it sets up.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.request.GetPostByIdRequest;
import com.quadara.elnolin.android.request.PostCoolRequest;
import com.quadara.elnolin.android.request.PostDeleteRequest;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ElnolinMapsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PostPresenter extends BasePresenter {
    /**
     * Change kinds that tell notifyCallback which listener method to call; the values only matter
     * inside this class.
     */
    private final int TYPE_CHANGE_LIKE = 0;
    private final int TYPE_CHANGE_COMMENT = 1;
    private final int TYPE_QUERY_POST = 2;
    private final int TYPE_CHANGE_DISTANCE = 3;
    private final int TYPE_CHANGE_STATE = 4;
    private final int TYPE_CHANGE_FLAG = 5;
    private final int TYPE_CHANGE_POST_ID = 6;
    private final int TYPE_CHANGE_SAVE = 7;

    /**
     * LruCache counts each entry as one unless sizeOf is overridden, so the cache holds at most
     * 100 posts and evicts the least recently used.
     */
    private final int maxSize = 100;

    private LruCache<Long, PostBean> mLruCache;
    private ContentResolver resolver;
    /**
     * Listeners keyed by post id. CopyOnWriteArrayList lets notifyCallback iterate a list while
     * other code registers or unregisters without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<Long, CopyOnWriteArrayList<IPostCallback>> mCallback;

    private static PostPresenter mInstance;

    /**
     * With a null context the resolver stays null, and every later query, update, insert or delete
     * then throws NullPointerException. The application context is used so the singleton does not
     * keep an Activity alive.
     */
    private PostPresenter(Context context) {
        if (context != null) {
            resolver = context.getApplicationContext().getContentResolver();
        }
        mLruCache = new LruCache<>(maxSize);
        mCallback = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked creation: the context only matters on the very first call, and later calls
     * return the same instance whatever context they pass.
     */
    public static PostPresenter getInstace(Context context) {
        if (mInstance == null) {
            synchronized (PostPresenter.class) {
                if (mInstance == null) {
                    mInstance = new PostPresenter(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The list is created on the first registration for an id. Registering the same callback twice
     * keeps both entries, so it is notified twice per change.
     */
    public void registerCallback(long postId, IPostCallback callback) {
        CopyOnWriteArrayList<IPostCallback> list = mCallback.get(postId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mCallback.put(postId, list);
        }
        list.add(callback);
    }

    /**
     * Removes one occurrence of the callback. A null callback or an id with no list does nothing,
     * and an emptied list stays in the map.
     */
    public void unregisterCallback(long postId, IPostCallback callback) {
        List<IPostCallback> list = mCallback.get(postId);
        if (list == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        list.remove(callback);
    }

    /**
     * The lookup, the check and the change all run in one postUiThread task. Example: is_cool 0
     * and cool_count 5 with like true gives is_cool 1 and cool_count 6, then listeners are told
     * and the request is built.
     */
    public void changeLike(final long postId, final boolean like) {
        postUiThread(new Runnable() {
            @Override
            public void run() {
                // The cache is tried first, then the table. A bean loaded from the table here is
                // not put into the cache.
                PostBean post = mLruCache.get(postId);
                if (post == null) {
                    post = findFromDb(postId);
                }

                if (post == null) {
                    return;
                }

                // Returns early when the bean already has the wanted state, so a repeated like
                // does not change the count twice.
                if (post.getIs_cool() == (like ? 1 : 0)) {
                    return;
                }
                post.setIs_cool((like ? 1 : 0));
                post.setCool_count(post.getCool_count() + (like ? 1 : -1));
                notifyCallback(post, TYPE_CHANGE_LIKE);
                final PostBean finalPost = post;
                // Listeners already hold the new values when this task runs. finalPost exists
                // because the local post is reassigned above and cannot be captured.
                postThread(new Runnable() {
                    @Override
                    public void run() {
                        if (like) {
                            requestLike(postId, finalPost);
                            saveLike(postId, finalPost);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes only these three columns. Every write in this class refreshes insert_time.
     */
    private void saveLike(final long postId, PostBean post) {
        ContentValues values = new ContentValues();
        values.put("is_cool", post.getIs_cool());
        values.put("cool_count", post.getCool_count());
        values.put("insert_time", System.currentTimeMillis());
        updatePost(postId, values);
    }

    /**
     * The like request carries the post id, the author uid as cid and the post type. The image is
     * the first entry of image_list, else the video thumbnail when it is non-empty, else none is
     * set.
     */
    private void requestLike(final long postId, PostBean post) {
        if (post == null){
            return;
        }
        PostCoolRequest request = new PostCoolRequest();
        Post.LikeReq req = new Post.LikeReq();
        req.setPid(postId);
        req.setCid(post.getUid());
        req.setType(post.getPost_type());
        if (post.getImage_list() != null && post.getImage_list().size() > 0) {
            req.setImageUrl(post.getImage_list().get(0));
        } else if (!TextUtils.isEmpty(post.getVideo_thumb())){
            req.setImageUrl(post.getVideo_thumb());
        }
        // Passes the count from before this like: after the bean was raised from 5 to 6, this
        // sends 5.
        request.setRequest(post.getCool_count() - 1, req);
        request.run();
    }

    /**
     * Runs on the caller's thread. getPostById puts a bean loaded from the table into the cache,
     * so the cached copy also carries the new value. The row is written before listeners are told.
     */
    public void saveChange(final long postId, int saved) {
        PostBean postBean = getPostById(postId, false);
        if (postBean != null) {
            if (saved != postBean.getIs_saved()) {
                postBean.setIs_saved(saved);
                ContentValues values = new ContentValues();
                values.put("is_saved", saved);
                values.put("insert_time",
                        System.currentTimeMillis());
                updatePost(postId, values);
                notifyCallback(postBean,TYPE_CHANGE_SAVE);
            }
        }
    }

    /**
     * Adds one comment and marks is_comment. The count is taken from the cached or stored bean, so
     * it only counts comments added through this singleton since that bean was loaded.
     */
    public void addComment(final long postId) {
        postUiThread(new Runnable() {
            @Override
            public void run() {
                PostBean post = mLruCache.get(postId);
                if (post == null) {
                    post = findFromDb(postId);
                }

                if (post == null) {
                    return;
                }

                // The new count is computed once and captured, so the later write stores the value
                // listeners saw. For example, 3 becomes 4 in both places.
                final int commentCount = post.getComment_count() + 1;
                post.setComment_count(commentCount);
                post.setIs_comment(1);
                notifyCallback(post,TYPE_CHANGE_COMMENT);
                postThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues values = new ContentValues();
                        values.put("comment_count", commentCount);
                        values.put("is_comment", 1);
                        values.put("insert_time", System.currentTimeMillis());
                        updatePost(postId, values);
                    }
                });
            }
        });
    }

    /**
     * Lowers only the count, for example from 4 to 3; is_comment keeps its value both in memory
     * and in the table.
     */
    public void deleteComment(final long postId) {
        postUiThread(new Runnable() {
            @Override
            public void run() {
                PostBean post = mLruCache.get(postId);
                if (post == null) {
                    post = findFromDb(postId);
                }

                if (post == null) {
                    return;
                }

                final int commentCount = post.getComment_count() - 1;
                post.setComment_count(commentCount);
                notifyCallback(post,TYPE_CHANGE_COMMENT);
                postThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues values = new ContentValues();
                        values.put("comment_count", commentCount);
                        values.put("insert_time", System.currentTimeMillis());
                        updatePost(postId, values);
                    }
                });
            }
        });
    }

    /**
     * Listeners are looked up by the bean's own post id when the posted task runs, not when this
     * method is called. A callback registered in between is therefore included.
     */
    private void notifyCallback(final PostBean post, final int type) {
        postUiThread(new Runnable() {
            @Override
            public void run() {
                if (post == null) {
                    return;
                }
                if (mCallback == null || mCallback.size() <= 0) {
                    return;
                }
                CopyOnWriteArrayList<IPostCallback> list = mCallback.get(post.getPost_id());
                if (list == null || list.size() <= 0) {
                    return;
                }
                // Each case reads the fields matching its change kind from the bean and calls the
                // same listener method on every callback in the list.
                switch (type) {
                    case TYPE_CHANGE_LIKE:
                        for (IPostCallback callback : list) {
                            callback.onLikeChange(post.getPost_id(), post.getIs_cool() == 1, post.getCool_count());
                        }
                        break;
                    case TYPE_CHANGE_COMMENT:
                        for (IPostCallback callback : list) {
                            callback.onCommentChange(post.getPost_id(), post.getIs_comment() == 1,post.getComment_count());
                        }
                        break;
                    case TYPE_QUERY_POST:
                        for (IPostCallback callback : list) {
                            callback.onPostSelect(post.getPost_id(),post);
                        }
                        break;
                    case TYPE_CHANGE_DISTANCE:
                        for (IPostCallback callback : list) {
                            callback.onDistanceChange(post.getPost_id(), post.getDistance());
                        }
                        break;
                    case TYPE_CHANGE_STATE:
                        for (IPostCallback callback : list) {
                            callback.onStateChange(post.getPost_id(), post.getState());
                        }
                        break;
                    case TYPE_CHANGE_FLAG:
                        for (IPostCallback callback : list) {
                            callback.onFlagChange(post.getPost_id(), post.getFlag());
                        }
                        break;
                    // Here the bean is a temporary one whose post id is the old id and whose
                    // change id is the new id. Listeners registered under the old id are the ones
                    // that learn the new id.
                    case TYPE_CHANGE_POST_ID:
                        for (IPostCallback callback : list) {
                            callback.onPostIdChange(post.getPost_id(), post.getChange_id());
                        }
                        break;
                    case TYPE_CHANGE_SAVE:
                        for (IPostCallback callback : list) {
                            callback.onSaveChange(post.getPost_id(), post.getIs_saved());
                        }
                }
            }
        });
    }

    /**
     * Returns early when is_comment already has the wanted value. Otherwise it sets the flag,
     * tells listeners, and writes the flag and count in a postThread task.
     */
    private void changeComment(final long postId, final boolean withComment) {
        postUiThread(new Runnable() {
            @Override
            public void run() {
                PostBean post = mLruCache.get(postId);
                if (post == null) {
                    post = findFromDb(postId);
                }
                if (post == null) {
                    return;
                }
                if (post.getIs_comment() == (withComment ? 1 : 0)) {
                    return;
                }
                post.setIs_comment(withComment ? 1 : 0);
                post.setComment_count(post.getComment_count() + 1);
                notifyCallback(post,TYPE_CHANGE_COMMENT);
                final PostBean finalPost = post;
                postThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalPost == null) {
                            return;
                        }
                        ContentValues values = new ContentValues();
                        values.put("is_comment",finalPost.getIs_comment());
                        values.put("comment_count", finalPost.getComment_count());
                        values.put("insert_time",System.currentTimeMillis());
                        updatePost(postId, values);
                    }
                });
            }
        });
    }

    /**
     * The whole update runs in one postThread task. The state is stored in the sending column,
     * which findFromDb reads back at index 37. Unlike the like and comment paths, this one puts
     * the bean into the cache.
     */
    public void changeState(final long postId, final int state) {
        postThread(new Runnable() {
            @Override
            public void run() {
                PostBean post = mLruCache.get(postId);
                if (post == null) {
                    post = findFromDb(postId);
                }

                if (post == null) {
                    return;
                }

                if (post.getState() == state) {
                    return;
                }

                post.setState(state);
                mLruCache.put(postId, post);
                notifyCallback(post,TYPE_CHANGE_STATE);
                ContentValues values = new ContentValues();
                values.put("sending", state);
                values.put("insert_time", System.currentTimeMillis());
                updatePost(postId, values);
            }
        });
    }

    /**
     * Same pattern as changeState, but it runs on the caller's thread: cache or table, return
     * early when the flag is unchanged, then cache, notify and write the flag column.
     */
    public void changeFlag(final long postId, final int flag) {
        PostBean post = mLruCache.get(postId);
        if (post == null) {
            post = findFromDb(postId);
        }

        if (post == null) {
            return;
        }

        if (post.getFlag() == flag) {
            return;
        }

        post.setFlag(flag);
        mLruCache.put(postId, post);
        notifyCallback(post,TYPE_CHANGE_FLAG);
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        values.put("insert_time", System.currentTimeMillis());
        updatePost(postId, values);
    }

    /**
     * Shared where-clause; each call passes the post id as its single string argument.
     */
    private final String selection = "post_id = ?";
    /**
     * findFromDb reads these columns by position, so this order is a contract with it. The
     * trailing numbers mark every fifth index. A new column has to be added both here and in
     * findFromDb at the matching index.
     */
    private final String[] selectStr = new String[]{
            "_id",                  //0
            "type",
            "post_id",
            "uid",
            "follower_you",
            "followed",             //5
            "name",
            "profile_url",
            "created_time",
            "image_list",
            "link_list",            //10
            "content",
            "gender",
            "birthday",
            "cool_count",
            "latitude",             //15
            "longitude",
            "comment_count",
            "distance",
            "location_name",
            "icon_url",             //20
            "share_title",
            "share_name",
            "background_url",
            "share_result",
            "share_gameurl",        //25
            "image_size",
            "share_group_id",
            "share_group_location",
            "share_group_name",
            "share_group_url",      //30
            "share_quizid",
            "video_url",
            "video_thumb",
            "video_duration",
            "video_size",           //35
            "video_length",
            "sending",
            "flag",
            "is_cool",
            "is_saved",             //40
            "is_comment",
            "live_content",
            "live_id",
            "live_kuplay_id",
            "live_share_url",       //45
            "share_map"
    };

    /**
     * Tries the cache, then the table, and caches what the table returns. When nothing is found
     * and isInviteForge is set, a postThread task checks the table again and sends a
     * GetPostByIdRequest if the row is still missing. This call itself still returns null right
     * away.
     */
    public PostBean getPostById(long postId, boolean isInviteForge) {
        PostBean post = null;

        if (mLruCache != null) {
            post = mLruCache.get(postId);
        }

        if (post == null) {
            post = findFromDb(postId);
            if (post != null) {
                mLruCache.put(postId, post);
            }
        }

        if (post == null && isInviteForge){
            postThread(new Runnable() {
                @Override
                public void run() {
                    PostBean bean = findFromDb(postId);
                    if (bean == null) {
                        GetPostByIdRequest request = new GetPostByIdRequest();
                        request.setRequest(postId);
                        request.run();
                    }
                }
            });
        }

        return post;
    }

    /**
     * Writes the given columns to the row with this post id. The number of rows changed is ignored
     * and the cache is not touched.
     */
    private void updatePost(long postId, ContentValues values) {
        resolver.update(TablePost.CONTENT_URI, values, selection, new String[]{"" + postId});
    }

    /**
     * Converts and stores the server post, then reads it back to decide the result. Example: with
     * flag 3, a post by the current account gives true; a post by someone else gives the followed
     * column through NumberUtils.getBoolean.
     */
    public boolean updatePost(long postId, Post post) {
        PostBean converted = postConvertToBean(post);
        updatePost(postId, converted);

        PostBean bean = getPostById(postId, false);

        if (bean != null) {
            // Flag 3 compares the account uid with the author uid as text. Any other non-zero flag
            // gives false. Flag 0, or no bean at all, falls through to true.
            if (bean.getFlag() == 3) {
                String uId = UtilsFactory.accountUtils().getUid();
                if (!TextUtils.isEmpty(uId) && uId.contentEquals("" + bean.getUid())) {
                    return true;
                }

                return NumberUtils.getBoolean(bean.getFollowed());
            } else if (bean.getFlag() != 0) {
               return false;
            }
        }

        return true;
    }

    /**
     * Moves a post from its old id to a new id. When the bean is in state 2, it asks the server to
     * delete the new id instead.
     */
    public void updatePostId(long oldPostId, long newPostId) {
        PostBean bean = getPostById(oldPostId, false);

        if (bean != null) {
            Log.i("Retrofit", "updatePostId state = " + bean.getState());
        }

        // state 2: the post was deleted while it was still being sent
        if(bean != null && bean.getState() == 2){
            // Sends a delete request for the new id and removes the local row stored under the old
            // id. The cache entry for the old id is left as it is.
            PostDeleteRequest request = new PostDeleteRequest();
            Post.DeleteReq req = new Post.DeleteReq();
            req.setPid(newPostId);
            request.setRequest(1,0,req);
            request.run();
            resolver.delete(TablePost.CONTENT_URI,"post_id = " + oldPostId,null);
        } else {
            // Clears the state on the cached bean. The row then gets its post_id rewritten to the
            // new id and its sending column reset to 0.
            if (bean != null) {
                bean.setState(0);
                mLruCache.put(oldPostId, bean);
            }

            ContentValues values = new ContentValues();
            values.put("post_id",newPostId);
            values.put("sending", 0);
            values.put("insert_time", System.currentTimeMillis());
            int row = resolver.update(TablePost.CONTENT_URI, values,
                    "post_id = " + oldPostId, null);
            // Listeners only hear of the new id when a row was actually updated.
            if (row > 0) {
                PostBean postBean = new PostBean();
                postBean.setPost_id(oldPostId);
                postBean.setChange_id(newPostId);
                notifyCallback(postBean,TYPE_CHANGE_POST_ID);
            }
        }
    }

    /**
     * Writes every column of the bean and sets it as the cached entry. A null bean is ignored. The
     * sending column is not written here, so an update keeps the state already stored.
     */
    public void updatePost(long postId, PostBean post) {
        if (post != null) {
            ContentValues values = new ContentValues();
            values.put("type", post.getPost_type());
            values.put("post_id", post.getPost_id());
            values.put("uid", post.getUid());
            values.put("follower_you", post.getFollow_you());
            values.put("followed", post.getFollowed());
            values.put("name", post.getName());
            values.put("profile_url", post.getProfile_url());
            values.put("created_time", post.getCreate_time());
            // Lists are stored as JSON text; findFromDb turns them back with toList.
            values.put("image_list", UtilsFactory.elnolinMapsUtils().toJson(post.getImage_list()));
            values.put("link_list", UtilsFactory.elnolinMapsUtils().toJson(post.getLink_list()));
            values.put("content", post.getContent());
            values.put("gender", post.getGender());
            values.put("birthday", post.getBirthday());
            values.put("cool_count", post.getCool_count());
            values.put("latitude", post.getLatitude());
            values.put("longitude", post.getLongitude());
            values.put("comment_count", post.getComment_count());
            values.put("distance", post.getDistance());
            values.put("location_name", post.getLocation_name());
            values.put("icon_url", post.getIcon_url());
            values.put("share_title", post.getShare_title());
            values.put("share_name", post.getShare_name());
            values.put("background_url", post.getBackground_url());
            values.put("share_result", post.getShare_result());
            values.put("share_gameurl", post.getShare_game_url());

            // image_size is written only when the bean has sizes, so an update leaves previously
            // stored sizes in place. Each Point is stored as its ImageSizer string.
            if (post.getImage_size() != null && post.getImage_size().size() > 0) {
                List<String> sizes = new ArrayList<>();
                for (Point size : post.getImage_size()) {
                    sizes.add(ImageSizer.toString(size));
                }
                values.put("image_size", UtilsFactory.elnolinMapsUtils().toJson(sizes));
            }
            values.put("share_group_id", post.getShare_group_id());
            values.put("share_group_location", post.getShare_group_location());
            values.put("share_group_name", post.getShare_group_name());
            values.put("share_group_url", post.getShare_group_url());
            values.put("share_quizid", post.getShare_quiz_id());
            values.put("video_url", post.getVideo_url());
            values.put("video_thumb", post.getVideo_thumb());
            values.put("video_duration", post.getVideo_duration());
            values.put("video_size", post.getVideo_size());
            values.put("video_length", post.getVideo_length());
            values.put("flag",post.getFlag());
            values.put("is_cool",post.getIs_cool());
            values.put("is_saved",post.getIs_saved());
            values.put("is_comment",post.getIs_comment());
            values.put("insert_time", System.currentTimeMillis());
            values.put("live_share_url",post.getLive_share_url());
            values.put("live_kuplay_id",post.getLive_kuplay_id());
            values.put("live_id",post.getLive_id());
            values.put("live_content",post.getLive_content());

            values.put("share_map", post.getShare_map());

            // Whether a bean exists in the cache or the table decides between insert and update.
            // In both branches the cache gets the new bean and listeners get TYPE_QUERY_POST
            // before the provider call.
            PostBean bean = mLruCache.get(postId);
            if (bean == null) {
                bean = findFromDb(postId);
            }

            if (bean == null) {
                mLruCache.put(postId,post);
                notifyCallback(post,TYPE_QUERY_POST);
                resolver.insert(TablePost.CONTENT_URI, values);
            } else {
                mLruCache.put(postId,post);
                notifyCallback(post,TYPE_QUERY_POST);
                resolver.update(TablePost.CONTENT_URI, values, selection, new String[]{"" + postId});
            }
        }
    }

    /**
     * Reads only the first matching row. Returns null when the cursor is null or has no row. The
     * cursor is closed before returning, and the result is not put into the cache.
     */
    private PostBean findFromDb(long postId) {
        Cursor cursor = resolver.query(TablePost.CONTENT_URI,selectStr,selection, new String[]{"" + postId}, null);
        PostBean bean = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                bean = new PostBean();
                bean.set_id(cursor.getInt(0));
                bean.setPost_type(cursor.getInt(1));
                bean.setPost_id(cursor.getLong(2));
                bean.setUid(cursor.getLong(3));
                bean.setFollow_you(cursor.getString(4));
                bean.setFollowed(cursor.getString(5));
                bean.setName(cursor.getString(6));
                bean.setProfile_url(cursor.getString(7));
                bean.setCreate_time(cursor.getLong(8));
                bean.setImage_list(UtilsFactory.elnolinMapsUtils().toList(cursor.getString(9)));
                bean.setLink_list(UtilsFactory.elnolinMapsUtils().toList(cursor.getString(10)));
                bean.setContent(cursor.getString(11));
                bean.setGender(cursor.getString(12));
                bean.setBirthday(cursor.getString(13));
                bean.setCool_count(cursor.getInt(14));
                bean.setLatitude(cursor.getDouble(15));
                bean.setLongitude(cursor.getDouble(16));
                bean.setComment_count(cursor.getInt(17));
                bean.setDistance(cursor.getDouble(18));
                bean.setLocation_name(cursor.getString(19));
                bean.setIcon_url(cursor.getString(20));
                bean.setShare_title(cursor.getString(21));
                bean.setShare_name(cursor.getString(22));
                bean.setBackground_url(cursor.getString(23));
                bean.setShare_result(cursor.getString(24));
                bean.setShare_game_url(cursor.getString(25));
                // Size strings that ImageSizer.getSize cannot turn into a Point come back null and
                // are dropped. An empty stored list leaves image_size unset.
                List<String> sizeStings = UtilsFactory.elnolinMapsUtils().toList(cursor.getString(26));
                if (sizeStings.size() > 0) {
                    List<Point> sizes = new ArrayList<>();
                    for (String sizeS : sizeStings) {
                        Point size = ImageSizer.getSize(sizeS);
                        if (size != null) {
                            sizes.add(size);
                        }
                    }
                    bean.setImage_size(sizes);
                }
                bean.setShare_group_id(cursor.getString(27));
                bean.setShare_group_location(cursor.getString(28));
                bean.setShare_group_name(cursor.getString(29));
                bean.setShare_group_url(cursor.getString(30));
                bean.setShare_quiz_id(cursor.getLong(31));
                bean.setVideo_url(cursor.getString(32));
                bean.setVideo_thumb(cursor.getString(33));
                bean.setVideo_duration(cursor.getInt(34));
                bean.setVideo_size(cursor.getString(35));
                bean.setVideo_length(cursor.getString(36));
                bean.setState(cursor.getInt(37));
                bean.setFlag(cursor.getInt(38));
                bean.setIs_cool(cursor.getInt(39));
                bean.setIs_saved(cursor.getInt(40));
                bean.setIs_comment(cursor.getInt(41));
                bean.setLive_content(cursor.getString(42));
                bean.setLive_id(cursor.getString(43));
                bean.setLive_kuplay_id(cursor.getString(44));
                bean.setLive_share_url(cursor.getString(45));
                bean.setShare_map(cursor.getString(46));
            }
            cursor.close();
        }
        return bean;
    }

    /**
     * A flag of -1 keeps the flag the bean already has. The send state is always set to 0.
     */
    public PostBean postConvertToBean(Post post) {
        return postConvertToBean(post, -1, 0);
    }

    public Uri insertPost(ContentValues values) {
        return resolver.insert(TablePost.CONTENT_URI, values);
    }

    /**
     * Starts from the cached or stored bean, so fields the Post does not carry keep their stored
     * values. A cached bean is the same object held by the cache, so the cache reflects these
     * changes before anything is written.
     */
    public PostBean postConvertToBean(Post post, int flag, int sendState) {
        PostBean bean = null;
        if (post != null) {
            bean = getPostById(post.getPid(),false);
            if (bean == null) {
                bean = new PostBean();
            }
            bean.setPost_id(post.getPid());
            bean.setUid(post.getUid());
            bean.setProfile_url(post.getAvatar());
            bean.setName(post.getUserName());
            bean.setCreate_time(post.getCreatedTime());
            bean.setImage_list(post.getImageList());
            bean.setLink_list(post.getLinkList());
            if (post.getImageSizeList() != null && post.getImageSizeList().size() > 0) {
                List<Point> sizes = new ArrayList<>();
                for (String s : post.getImageSizeList()) {
                    Point size = ImageSizer.getSize(s);
                    if (size != null) {
                        sizes.add(size);
                    }
                }
                bean.setImage_size(sizes);
            }
            if (post.getGender() != null) {
                bean.setGender(post.getGender().toString());
            }
            bean.setIs_cool(post.isLiked()?1:0);
            bean.setIs_comment(post.isCommented() ? 1 : 0);
            bean.setContent(post.getContent());
            bean.setCool_count(post.getLikeAmount());
            bean.setComment_count(post.getCommentAmount());
            bean.setDistance(post.getDistance());
            bean.setBirthday(post.getBirthday());
            bean.setPost_type(post.getType().getCode());

            // The share map is loaded into the helper, and only the keys for the post's type are
            // read. Other types ignore the share map.
            if (post.getShareMap() != null) {
                ElnolinMapsUtils utils = UtilsFactory.elnolinMapsUtils();
                utils.initUitils(post.getShareMap());
                if (post.getType() == PostType.GAME) {
                    bean.setIcon_url(utils.get("iconUrl"));
                    bean.setShare_title(utils.get("title"));
                    bean.setShare_name(utils.get("subtitle"));
                    bean.setBackground_url(utils.get("backgroundUrl"));
                    bean.setShare_result(utils.get("result"));
                    bean.setShare_game_url(utils.get("gameLink"));
                } else if (post.getType() == PostType.QUIZ) {
                    bean.setIcon_url(utils.get("iconUrl"));
                    bean.setShare_title(utils.get("title"));
                    bean.setShare_name(utils.get("subtitle"));
                    bean.setShare_quiz_id(NumberUtils.getLong(utils.get("quizId")));
                } else if (post.getType() == PostType.SHARE_GROUP) {
                    bean.setShare_group_id(utils.get("group_id"));
                    bean.setShare_group_location(utils.get("subtitle"));
                    bean.setShare_group_name(utils.get("title"));
                    bean.setShare_group_url(utils.get("iconUrl"));
                } else if (post.getType() == PostType.VIDEO) {
                    bean.setVideo_url(utils.get("video_url"));
                    // An empty duration becomes 0. A value that is not a number makes
                    // Integer.parseInt throw NumberFormatException.
                    if (TextUtils.isEmpty(utils.get("video_duration"))) {
                        bean.setVideo_duration(0);
                    } else {
                        bean.setVideo_duration(Integer.parseInt(utils.get("video_duration")));
                    }
                    bean.setVideo_thumb(utils.get("video_thumb"));
                    bean.setVideo_size(utils.get("video_size"));
                    bean.setVideo_length(utils.get("video_length"));
                } else if (post.getType() == PostType.LIVE) {
                    bean.setLive_share_url(utils.get("coverImageUrl"));
                    bean.setLive_kuplay_id(utils.get("kuplayID"));
                    bean.setLive_content(utils.get("content"));
                    String shareUrl = utils.get("ShareUrl");
                    String kuplayId = utils.get("kuplayId");
                    // The ShareUrl and kuplayId keys take over when either one is non-empty, and
                    // then both fields are replaced. So a kuplayId without a ShareUrl still
                    // overwrites the share url set from coverImageUrl above.
                    if (!TextUtils.isEmpty(kuplayId) || !TextUtils.isEmpty(shareUrl)) {
                        bean.setLive_share_url(shareUrl);
                        bean.setLive_kuplay_id(kuplayId);
                    }
                }
            }

            // -1 means the caller gave no flag, so the existing flag is kept.
            if (flag != -1) {
                bean.setFlag(flag);
            }

            // The state is always overwritten, so converting a post resets its send state to the
            // value the caller passes.
            bean.setState(sendState);
        }

        return bean;
    }

    /**
     * Listener for one post id, with one method per change kind; notifyCallback calls them from a
     * postUiThread task. The currcum parameters carry the count after the change.
     */
    public interface IPostCallback {
        void onPostSelect(long postId, PostBean post);

        void onStateChange(long postId, int state);

        void onDistanceChange(long postId, double distance);

        void onFlagChange(long postId, int flag);

        void onLikeChange(long postId, boolean isCool, int currcum);

        void onCommentChange(long postId, boolean isComment, int currcum);

        void onPostIdChange(long oldPostId, long newPostId);

        void onSaveChange(long postId, int saveChange);
    }
}
