/*
 * Wraps ContentResolver reads and writes on the main post table (TablePost.CONTENT_URI) and on the
 * list tables behind the TablePosts URIs: nearby, follow, search and save. A post written on the
 * device is inserted by beforeMediaUpload with sending set to 1. It is then patched by its _id
 * string through updatePostVideo, updatePostVideoThumb and updatePostSendOk, which sets sending to
 * 0 and stores the server post_id. Counter, follow and save updates change the main table and then
 * call notifyOther, so observers of the list URIs are told as well. Deletes by uid, post_id or
 * local _id go over the list tables one URI at a time.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class PostDBHelper extends Base {
    /**
     * Created lazily on the first getInstance call; later calls return this same object and ignore
     * the context they pass.
     */
    private static PostDBHelper mInstance = null;
    /**
     * Taken from the application context, so the helper never keeps a resolver tied to a
     * shorter-lived context.
     */
    private ContentResolver resolver;
    /**
     * The main post table. Most queries and updates below use it, while the list tables are
     * reached through the TablePosts URIs.
     */
    private static Uri URI = TablePost.CONTENT_URI;


    public PostDBHelper(Context context) {
        super(context);
        resolver = context.getApplicationContext().getContentResolver();
    }

    public static PostDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PostDBHelper(context);
        }
        return mInstance;
    }

    /**
     * Looks up every post_id the user has in the main table, then removes those ids from the four
     * list tables, notifying each table that lost rows. The rows in the main table itself are not
     * deleted here.
     */
    public void delete(String uid) {
        List<Long> postIDList = getPostByUid(uid);
        deletePostByPostIDList(TablePosts.CONTENT_NEARBY_URI, postIDList, true);
        deletePostByPostIDList(TablePosts.CONTENT_FOLLOW_URI, postIDList, true);
        deletePostByPostIDList(TablePosts.CONTENT_SEARCH_DB_URI, postIDList, true);
        deletePostByPostIDList(TablePosts.CONTENT_SAVE_URI, postIDList, true);
    }

    /**
     * Reads the stored count and writes it back plus one. The -1 start value marks "no row or no
     * cursor", and in that case nothing is written or notified. Example: a stored 7 becomes 8.
     */
    public void addCool(long post_id) {
        int cool_count = -1;
        Cursor cursor = resolver.query(URI, null, "post_id = ? ", new String[] {String.valueOf(post_id)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cool_count = cursor.getInt(cursor.getColumnIndex("cool_count"));
            }
            cursor.close();
        }
        if (cool_count >= 0) {
            ContentValues cv = new ContentValues();
            cv.put("cool_count", cool_count + 1);
            resolver.update(URI, cv, "post_id = ? ", new String[] {String.valueOf(post_id)});
            resolver.notifyChange(URI, null);
            notifyOther();
        }
    }

    /**
     * Empties the search list table without sending any change notification.
     */
    public void clearSearchPost() {
        resolver.delete(TablePosts.CONTENT_SEARCH_DB_URI, null, null);
    }

    public void clearLastUserPost() {
        resolver.delete(TablePosts.CONTENT_NEARBY_URI, null, null);
        resolver.delete(TablePosts.CONTENT_FOLLOW_URI, null, null);
        resolver.notifyChange(TablePosts.CONTENT_NEARBY_URI, null);
        resolver.notifyChange(TablePosts.CONTENT_FOLLOW_URI, null);
    }

    /**
     * Removes rows whose post_id is still 0 from the nearby and follow lists. It notifies both
     * lists even when nothing was deleted.
     */
    public void clearPostIdZero() {
        resolver.delete(TablePosts.CONTENT_NEARBY_URI, "post_id = 0 ", null);
        resolver.delete(TablePosts.CONTENT_FOLLOW_URI, "post_id = 0 ", null);
        resolver.notifyChange(TablePosts.CONTENT_NEARBY_URI, null);
        resolver.notifyChange(TablePosts.CONTENT_FOLLOW_URI, null);
    }

    public void deleteAllPostByPostid(long post_id, boolean isNotify) {
        deletePostByPostid(TablePosts.CONTENT_NEARBY_URI, post_id, isNotify);
        deletePostByPostid(TablePosts.CONTENT_FOLLOW_URI, post_id, isNotify);
        deletePostByPostid(TablePosts.CONTENT_SEARCH_DB_URI, post_id, isNotify);
    }

    /**
     * The three list-table deletes run first because each one looks up the post_id through this
     * _id in the main table. Deleting the main row first would leave those lookups with nothing to
     * find.
     */
    public void updateAllPostByLocalDelete(long _id, boolean isNotify) {
        deletePostByDbid(TablePosts.CONTENT_NEARBY_URI, _id, isNotify);
        deletePostByDbid(TablePosts.CONTENT_FOLLOW_URI, _id, isNotify);
        deletePostByDbid(TablePosts.CONTENT_SEARCH_DB_URI, _id, isNotify);
        deletePostByDbid(_id, isNotify);
    }


    /**
     * Changes every main-table row with this uid. The flag is stored as the string "true" or
     * "false", not as 0/1, and insert_time is reset to now.
     */
    public void updatePostByLike(String uid, boolean isFl, boolean isNotify) {
        ContentValues cv = new ContentValues();
        cv.put("followed", Boolean.toString(isFl));
        long timestamp = System.currentTimeMillis();
        cv.put("insert_time", timestamp);
        int update = resolver.update(URI, cv, "uid = ? ", new String[] {uid});
        if (update > 0 && isNotify) {
            resolver.notifyChange(URI, null);
            notifyOther();
        }
    }


    /**
     * The caller passes the count before the cool, and it is stored incremented: currentCoolCount
     * 4 is saved as 5, with is_cool set to 1.
     */
    public void updatePostByCool(int currentCoolCount, long postid, boolean isNotify) {
        ContentValues cv = new ContentValues();
        cv.put("cool_count", currentCoolCount + 1);
        cv.put("is_cool", 1);
        long timestamp = System.currentTimeMillis();
        cv.put("insert_time", timestamp);
        int update = resolver.update(URI, cv, "post_id = ? ", new String[] {String.valueOf(postid)});
        if (isNotify) {
            if (update > 0) {
                resolver.notifyChange(URI, null);
                notifyOther();
            }
        }
    }

    /**
     * Unlike updatePostByCool, the count passed in is stored as given, so the caller supplies the
     * new total.
     */
    public void updatePostByComment(int currentCommentCount, long postid, boolean isNotify) {
        ContentValues cv = new ContentValues();
        cv.put("comment_count", currentCommentCount);
        cv.put("is_comment", 1);
        long timestamp = System.currentTimeMillis();
        cv.put("insert_time", timestamp);
        int update = resolver.update(URI, cv, "post_id = ? ", new String[] {String.valueOf(postid)});
        if (isNotify) {
            if (update > 0) {
                resolver.notifyChange(URI, null);
                notifyOther();
            }
        }
    }

    /**
     * Resolves the post_id from the main table by local _id, then deletes by that post_id from the
     * given list table. If no main row matches, post_id stays 0, so the delete targets rows whose
     * post_id is 0.
     */
    public void deletePostByDbid(Uri uri, long _id, boolean isNotify) {
        long post_id = 0;
        Cursor cursor = resolver.query(URI, new String[] {"post_id"}, "_id = ? ", new String[] {String.valueOf(""
                + _id)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                post_id = cursor.getLong(0);
            }
            cursor.close();
        }
        int delete = resolver.delete(uri, "post_id = ? ", new String[] {String.valueOf(post_id)});
        if (delete > 0 && isNotify) {
            resolver.notifyChange(uri, null);
        }
    }

    /**
     * Deletes only from the main table. It does not call notifyOther, so the list URIs are not
     * told.
     */
    public void deletePostByDbid(long _id, boolean isNotify) {
        int delete = resolver.delete(URI, "_id = ? ", new String[] {String.valueOf(_id)});
        if (delete > 0 && isNotify) {
            resolver.notifyChange(URI, null);
        }
    }

    /**
     * Returns an empty list, never null, when there are no rows or no cursor.
     */
    public List<Long> getPostByUid(String uid) {
        List<Long> list = new ArrayList<Long>();
        Cursor cursor = resolver.query(URI, new String[] {"post_id"}, "uid = ? ", new String[] {uid}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Issues one delete per id and adds up the counts, so a single notification goes out once any
     * row was removed. An empty list deletes nothing and does not notify.
     */
    public void deletePostByPostIDList(Uri uri, List<Long> list, boolean isNotify) {
        int delete = 0;
        for (Long post_id : list) {
            delete += resolver.delete(uri, "post_id = ? ", new String[] {"" + post_id});
        }
        if (delete > 0 && isNotify) {
            resolver.notifyChange(uri, null);
        }
    }

    public void deletePostByPostid(Uri uri, long post_id, boolean isNotify) {
        int delete = resolver.delete(uri, "post_id = ? ", new String[] {String.valueOf(post_id)});
        if (delete > 0 && isNotify) {
            resolver.notifyChange(uri, null);
        }
    }

    /**
     * Unlike the list-table overload, this one also calls notifyOther after a successful delete
     * from the main table.
     */
    public void deletePostByPostid(long post_id, boolean isNotify) {
        int delete = resolver.delete(URI, "post_id = ? ", new String[] {String.valueOf(post_id)});
        if (delete > 0 && isNotify) {
            resolver.notifyChange(URI, null);
            notifyOther();
        }
    }


    /**
     * Sets sending to 2 and replaces created_time for the row found by local _id.
     */
    public void updatePostByDeleteState(long db_id, long createdTime, boolean isNotify) {
        ContentValues cv = new ContentValues();
        cv.put("created_time", createdTime);
        cv.put("sending", 2);
        int update = resolver.update(URI, cv, "_id = ? ", new String[] {String.valueOf(db_id)});
        if (isNotify) {
            if (update > 0) {
                resolver.notifyChange(URI, null);
                notifyOther();
            }
        }
    }

    /**
     * Both steps run on their own: the save-list row is deleted, and is_saved is cleared in the
     * main table, each with its own notification when it changed something.
     */
    public void removeSavePost(long postId) {

        int delete = resolver.delete(TablePosts.CONTENT_SAVE_URI, "post_id = ? ", new String[] {String.valueOf(postId)});
        if (delete > 0) {
            resolver.notifyChange(TablePosts.CONTENT_SAVE_URI, null);
        }

        ContentValues cv = new ContentValues();
        cv.put("is_saved", 0);
        int update = resolver.update(URI, cv, "post_id = ?", new String[] {"" + postId});
        if (update > 0) {
            resolver.notifyChange(URI, null);
            notifyOther();
        }
    }

    /**
     * Makes the save-list row for this post the one with _id 0, then marks the post saved in the
     * main table. Save-list columns are passed through TablePosts.getQuerSaveColumn.
     */
    public void savePost(long postId) {

        Cursor cursor = resolver.query(TablePosts.CONTENT_SAVE_URI, new String[] {TablePosts.getQuerSaveColumn("_id")},
                TablePosts.getQuerSaveColumn("post_id") + " = ? ",
                new String[] {String.valueOf(postId)}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int _id = cursor.getInt(cursor.getColumnIndex(TablePosts.getQuerSaveColumn("_id")));
            // An existing save row that already has _id 0 is left alone. Otherwise any other row
            // holding _id 0 is deleted first, so the update that moves this post to _id 0 does not
            // collide with it.
            if (_id != 0) {
                resolver.delete(TablePosts.CONTENT_SAVE_URI, "_id = 0 ", null);
                ContentValues cv = new ContentValues();
                cv.put("_id", 0);
                resolver.update(TablePosts.CONTENT_SAVE_URI, cv, "post_id = ? ", new String[] {String.valueOf(postId)});
                resolver.notifyChange(TablePosts.CONTENT_SAVE_URI, null);
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // No save row exists yet, so the post must be present in the main table before one is
            // inserted. An empty cursor is closed and set to null so the insert branch below is
            // skipped.
            cursor = resolver.query(URI, null, "post_id = ? ", new String[] {String.valueOf(postId)}, null);
            if (cursor != null && cursor.getCount() > 0) {
            } else {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // As above, the old _id 0 row is removed before the new one with _id 0 is
                    // inserted.
                    resolver.delete(TablePosts.CONTENT_SAVE_URI, "_id = 0 ", null);
                    ContentValues cv = new ContentValues();
                    cv.put("post_id", cursor.getLong(cursor.getColumnIndex("post_id")));
                    cv.put("_id", 0);
                    resolver.insert(TablePosts.CONTENT_SAVE_URI, cv);
                    resolver.notifyChange(TablePosts.CONTENT_SAVE_URI, null);
                }
                cursor.close();
            }
        }

        // Runs whichever branch was taken above, even when no save row was written. The update
        // count alone decides whether anyone is notified.
        ContentValues cv = new ContentValues();
        cv.put("is_saved", 1);
        long timestamp = System.currentTimeMillis();
        cv.put("insert_time", timestamp);
        int update = resolver.update(URI, cv, "post_id = ?", new String[] {"" + postId});
        if (update > 0) {
            resolver.notifyChange(URI, null);
            notifyOther();
        }
    }


    /**
     * recordId is the _id string returned by beforeMediaUpload.
     */
    public void updatePostVideo(String fileUrl, String recordId, boolean isNotifyChange) {
        ContentValues cv = new ContentValues();
        cv.put("video_url", fileUrl);
        int update = resolver.update(URI, cv, "_id = ? ", new String[] {String.valueOf(recordId)});
        if (isNotifyChange) {
            if (update > 0) {
                resolver.notifyChange(URI, null);
                notifyOther();
            }
        }
    }

    public void updatePostVideoThumb(String fileUrl, String recordId, boolean isNotifyChange) {
        ContentValues cv = new ContentValues();
        cv.put("video_thumb", fileUrl);
        int update = resolver.update(URI, cv, "_id = ? ", new String[] {String.valueOf(recordId)});
        if (isNotifyChange) {
            if (update > 0) {
                resolver.notifyChange(URI, null);
                notifyOther();
            }
        }
    }

    /**
     * Records a successful send: sending goes from 1 to 0, the server post_id replaces the
     * placeholder, and flag is reset.
     */
    public void updatePostSendOk(long postId, String db_id, boolean isNotifyChange) {
        ContentValues cv = new ContentValues();
        cv.put("sending", 0);
        cv.put("post_id", postId);
        cv.put("flag", 0);
        int update = resolver.update(URI, cv, "_id = ? ", new String[] {String.valueOf(db_id)});
        if (isNotifyChange) {
            if (update > 0) {
                resolver.notifyChange(URI, null);
                notifyOther();
            }
        }
    }

    public void updatePostSendOk(long postId, long createdTime, List<String> image_size, String db_id, boolean isNotifyChange) {
        ContentValues cv = new ContentValues();
        cv.put("sending", 0);
        cv.put("post_id", postId);
        cv.put("created_time", createdTime);
        cv.put("flag", 0);
        // A null or empty list leaves the stored image_size as it is. Otherwise the list is
        // written as JSON text.
        if (image_size != null) {
            if (image_size.size() > 0) {
                String json = UtilsFactory.elnolinMapsUtils().toJson(image_size);
                cv.put("image_size", json);
            }
        }

        int update = resolver.update(URI, cv, "_id = ? ", new String[] {String.valueOf(db_id)});
        if (isNotifyChange) {
            if (update > 0) {
                resolver.notifyChange(URI, null);
                notifyOther();
            }
        }
    }

    /**
     * Fills the caller's ContentValues with the current account's profile and zeroed counters,
     * overwriting any of these keys the caller set, and inserts the row with sending 1. It
     * notifies the main table even if the insert failed. It returns null on failure, otherwise the
     * last path segment of the returned Uri, which later methods use as the _id.
     */
    public String beforeMediaUpload(ContentValues cv) {
        cv.put("uid", UtilsFactory.accountUtils().getUid());
        cv.put("profile_url", UtilsFactory.accountUtils().getProfileImage());
        cv.put("birthday", UtilsFactory.accountUtils().getProfileBirthday());
        cv.put("gender", UtilsFactory.accountUtils().getProfileGender());
        cv.put("name", UtilsFactory.accountUtils().getProfileName());
        cv.put("created_time", UtilsFactory.timestampUtils().getTime());
        cv.put("distance", 0);
        cv.put("follower_you", Boolean.toString(false));
        cv.put("followed", Boolean.toString(false));
        cv.put("sending", 1);
        cv.put("is_cool", 0);
        cv.put("is_comment", 0);
        cv.put("video_thumb", "");
        cv.put("is_saved", 0);
        cv.put("cool_count", 0);
        cv.put("comment_count", 0);
        long timestamp = System.currentTimeMillis();
        cv.put("insert_time", timestamp);
        Uri insert = resolver.insert(TablePost.CONTENT_URI, cv);
        resolver.notifyChange(TablePost.CONTENT_URI, null);
        if (insert == null) {
            return null;
        }
        return insert.getLastPathSegment();
    }

    /**
     * Reads the columns by position, so the getters must follow the projection order (0 is _id, 6
     * is content). Returns null when no row matches.
     */
    public BasePost getPostByDbId(String mediaId) {
        BasePost bp = null;
        Cursor cursor = resolver.query(URI, new String[] {"_id", "type", "location_name",
                "latitude", "longitude", "video_size", "content"}, "_id" + "="
                + "?", new String[] {"" + mediaId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                bp = new BasePost();
                bp.setDb_id(cursor.getString(0));
                bp.setType(cursor.getInt(1));
                bp.setLocationName(cursor.getString(2));
                bp.setLatitude(cursor.getDouble(3));
                bp.setLongitude(cursor.getDouble(4));
                bp.setVideoSize(cursor.getString(5));
                bp.setContent(cursor.getString(6));
            }
            cursor.close();
        }
        return bp;
    }

    /**
     * Holds the fields read by getPostByDbId. As a non-static inner class, each instance is tied
     * to a PostDBHelper.
     */
    public class BasePost {

        private int type;
        private double latitude;
        private double longitude;
        private String locationName;
        private String videoSize;
        private String db_id;
        private String content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public String getVideoSize() {
            return videoSize;
        }

        public void setVideoSize(String videoSize) {
            this.videoSize = videoSize;
        }

        public String getDb_id() {
            return db_id;
        }

        public void setDb_id(String db_id) {
            this.db_id = db_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    /**
     * Sends a change notice for all five list URIs, including the top list, whether or not those
     * tables changed.
     */
    public void notifyOther() {
        resolver.notifyChange(TablePosts.CONTENT_SEARCH_DB_URI, null);
        resolver.notifyChange(TablePosts.CONTENT_NEARBY_URI, null);
        resolver.notifyChange(TablePosts.CONTENT_FOLLOW_URI, null);
        resolver.notifyChange(TablePosts.CONTENT_SAVE_URI, null);
        resolver.notifyChange(TablePosts.CONTENT_TOP_URI, null);

    }

    /**
     * Collects post_ids of main-table rows whose insert_time is earlier than createdTime and that
     * belong to another user. Rows with an empty uid or an empty post_id are skipped. It returns
     * an empty list when nothing matches, but null when the query gives no cursor.
     */
    public List<String> getDeletePost(long createdTime, final String myUid) {
        Cursor cursor = resolver.query(URI, new String[] {"post_id", "uid"},
                "insert_time < ? ", new String[] {"" + createdTime}, null);
        if (cursor != null) {
            final List<String> list = new ArrayList<String>();
            if (cursor.moveToFirst()) {
                do {
                    String uid = cursor.getString(1);
                    if (!TextUtils.isEmpty(uid) && !uid.equals(myUid)) {
                        if (!TextUtils.isEmpty(cursor.getString(0))) {
                            list.add(cursor.getString(0));
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        }
        return null;
    }


}
