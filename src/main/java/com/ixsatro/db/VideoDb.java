/*
 * Stores one row per video in a single SQLite table and gives the app ways to insert, update, look
 * up and delete those rows by video id, file path or name. The database comes from a
 * VideoDbHelper. Most methods first reassign the shared db field from helper.getReadableDatabase()
 * and then use that handle, so the field holds whichever handle the latest call fetched. Rows
 * enter through insertVideoFormSDCard, which writes source "0" and skips a path that is already
 * stored, or through insertVideoFromRecord, which writes source "2" and uses the create time as
 * the id. Later calls fill in status, upload progress, title, share link, rename data and upload
 * keys. Each query copies cursor columns into Strings or Video objects and closes its cursor in a
 * finally block.
 */
package com.ixsatro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.ixsatro.model.User;
import com.ixsatro.model.Video;
import com.ixsatro.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDb {

    private static final String TAG = "VideoDb";

    /**
     * Column names used by every query and ContentValues in this class; each read goes through
     * getColumnIndex with these exact strings, so a value must match the table's real column name.
     */
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_NAME = "video_name";
    public static final String VIDEO_PATH = "video_path";
    public static final String VIDEO_ICON_URL = "video_icon_url";
    public static final String VIDEO_CREATE_TIME = "video_create_time";
    public static final String VIDEO_DURATION = "video_duration";
    public static final String VIDEO_SIZE = "video_size";
    public static final String VIDEO_OWNERID = "video_ownerid";
    /**
     * The table column is named by this literal string, not by the constant's identifier, and
     * every read and write of upload progress goes through it.
     */
    public static final String VIDEO_UPLOAD_PROGRESS = "video_upload_pregress";
    public static final String DATABASE_TABLE = "video";
    public static final String IS_RENAME = "is_rename";
    public static final String VIDEO_NEW_NAME = "video_new_name";
    public static final String VIDEO_TITLE = "video_title";
    public static final String VIDEO_DESC = "video_desc";
    public static final String VIDEO_SHARE_PATH = "video_share_path";
    public static final String VIDEO_STATUS = "video_status";
    public static final String VIDEO_SOURCE = "video_source";
    public static final String QN_KEY_VIDEO = "qn_Key_video";
    public static final String QN_PERSISTENT_ID = "qn_persistent_id";
    public static final String VIDEO_CID = "video_cid";
    public static final String VIDEO_TAG = "video_tag";
    public static final String VIDEO_TAG_NAME = "video_tag_name";
    /**
     * Written only by the two insert methods, always as "0"; no method here updates or reads it.
     */
    public static final String IS_UPLOADING = "is_uploading";

    /**
     * Shared handle that most methods overwrite before use. deleteDbByPath does not fetch it
     * itself and depends on isExistByPath having just assigned it.
     */
    private SQLiteDatabase db;
    private VideoDbHelper helper;

    /**
     * Only obtains the helper; no database handle is fetched until a method calls
     * getReadableDatabase.
     */
    public VideoDb(Context context, User user) {
        helper = VideoDbHelper.getInstance(context, user);
    }

    /**
     * The context and user matter only while helper is still null; otherwise the helper set at
     * construction is returned unchanged.
     */
    public VideoDbHelper getVideoDbHelper(Context context, User user) {
        if (helper == null) {
            helper = VideoDbHelper.getInstance(context, user);
        }
        return helper;
    }

    /**
     * Adds a row with source "0" for the given video unless some row already has the same path.
     * The duplicate check loads every stored path through quaryVideoUrls, so its cost grows with
     * the table. For example, if "/v/a.mp4" is already stored, the method logs it and returns
     * without inserting.
     */
    public void insertVideoFormSDCard(Video video) {
        // getReadableDatabase normally hands back the same writable database as
        // getWritableDatabase, which is why inserts and updates through it work throughout this
        // class.
        db = helper.getReadableDatabase();
        List<String> strings = quaryVideoUrls();
        String path = video.getVideoUrl();
        // ArrayList.contains compares with equals, so a null path also matches a stored null path
        // and is skipped.
        if (strings.contains(path)) {
            LogUtils.d(TAG, "this video is existed in db! and video.path = " + path);
            return;
        }

        String id = video.getVideoId();
        ContentValues cv = new ContentValues();
        cv.put(VIDEO_ID, id);
        cv.put(VIDEO_NAME, video.getVideoName());
        cv.put(VIDEO_PATH, path);
        cv.put(VIDEO_ICON_URL, video.getVideoIconUrl());
        cv.put(VIDEO_CREATE_TIME, video.getVideoCreateTime());
        cv.put(VIDEO_DURATION, video.getVideoDuration());
        cv.put(VIDEO_SIZE, video.getVideoSize());
        // New rows start with progress 0, no rename, and empty title, description and share link.
        // The status column is filled from the video's share type.
        cv.put(IS_UPLOADING, "0");
        cv.put(VIDEO_UPLOAD_PROGRESS, "0");
        cv.put(IS_RENAME, "0");
        cv.put(VIDEO_NEW_NAME, "");
        cv.put(VIDEO_TITLE, "");
        cv.put(VIDEO_DESC, "");
        cv.put(VIDEO_SHARE_PATH, "");
        cv.put(VIDEO_STATUS, video.getShareType());
        cv.put(VIDEO_SOURCE, "0");
        // The return value of insert is ignored and an SQLiteException is only logged, so callers
        // cannot tell whether the row was added.
        try {
            db.insert(DATABASE_TABLE, null, cv);
        } catch (SQLiteException e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * 这是后台录制的视频插入数据库的方法
     * @param video
     */
    public void insertVideoFromRecord(Video video) {
        // Unlike insertVideoFormSDCard, this insert has no duplicate check, so recording the same
        // path twice gives two rows.
        LogUtils.d("test","insertVideoFromRecord : video.name == " + video.getVideoName());
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        // The id column receives the create time value, while the create time column itself is
        // stored empty. updateDbWithRecorded later replaces the id by matching on the name.
        cv.put(VIDEO_ID, video.getVideoCreateTime());
        cv.put(VIDEO_NAME, video.getVideoName());
        cv.put(VIDEO_PATH, video.getVideoUrl());
        cv.put(VIDEO_ICON_URL, "");
        cv.put(VIDEO_CREATE_TIME, "");
        cv.put(VIDEO_DURATION, "");
        cv.put(VIDEO_SIZE, "");
        cv.put(IS_UPLOADING, "0");
        cv.put(VIDEO_UPLOAD_PROGRESS, "0");
        cv.put(IS_RENAME, "0");
        cv.put(VIDEO_NEW_NAME, "");
        cv.put(VIDEO_TITLE, "");
        cv.put(VIDEO_DESC, "");
        cv.put(VIDEO_SHARE_PATH, "");
        cv.put(VIDEO_STATUS, "");
        // Source "2" marks rows added here. quaryVideoWithAutoRecord counts them and
        // deleteEarliestAutoVideo picks from them.
        cv.put(VIDEO_SOURCE, "2");
        try {
            db.insert(DATABASE_TABLE, null, cv);
        } catch (SQLiteException e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * 根据视频的id删除数据库中的视频记录，返回其缩略图地址
     * @param videoId
     */
    public String deleteDb(String videoId) {
        LogUtils.d("test","deleteDb");
        // An empty or null id returns null without touching the database, as does an id with no
        // row.
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        String iconPath = null;
        if (isExist(videoId)) {
            db = helper.getReadableDatabase();
            // The icon path has to be read before the delete, because once the row is gone this
            // query would return null.
            iconPath = quaryVideoIconPath(videoId);
            String selection = VIDEO_ID + " = ?";
            // Removes every row with this id, not just the first one.
            db.delete(DATABASE_TABLE, selection, new String[] { videoId });
        }
        return iconPath;
    }

    public void deleteDbByPath(String videoPath){
        // An empty path does nothing. Otherwise every row whose path matches is deleted.
        if (TextUtils.isEmpty(videoPath)) {
            return ;
        }
        // This check must stay before the delete: it is what assigns the db field that the delete
        // below uses.
        if (isExistByPath(videoPath)) {
            String selection = VIDEO_PATH + " = ?";
            db.delete(DATABASE_TABLE, selection, new String[] { videoPath });
        }
    }
    /**
     * 视频点击上传后在数据库中更新相应的title、description、cid、tag、tag_name数据
     * @param title
     * @param description
     * @param videoId
     */
    public void updateDbBeforeUpload(String title, String description, String videoId,String cid,String tag,String tagName) {
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(VIDEO_TITLE, title);
        cv.put(VIDEO_DESC, description);
        cv.put(VIDEO_CID,cid);
        cv.put(VIDEO_TAG,tag);
        cv.put(VIDEO_TAG_NAME,tagName);
        // Matches on id alone. An id with no row changes nothing and raises no error, and every
        // row sharing the id is updated.
        db.update(DATABASE_TABLE, cv, VIDEO_ID + " = ?", new String[] { videoId });
    }

    /**
     * 将分享的链接更新到数据库中
     * @param shareUrl
     * @param videoId
     */
    public void updateDbForShareUrl(String shareUrl, String videoId) {
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(VIDEO_SHARE_PATH, shareUrl);
        db.update(DATABASE_TABLE, cv, VIDEO_ID + " = ?", new String[] { videoId });
    }

    /**
     * 在上传视频过程中实时更新视频上传的进度
     * @param videoId
     */
    public void updateDbWithUpload(String videoId, int progress) {
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        // Stored here as an int. updataVideoProgress writes the same column from a String, and
        // quaryVideoUploadProgress reads either form back with getInt.
        cv.put(VIDEO_UPLOAD_PROGRESS, progress);
        db.update(DATABASE_TABLE, cv, VIDEO_ID + " = ?", new String[] { videoId });
    }

    /**
     * 七牛上传过程中，更新视频的key和persistentId
     * @param videoId
     * @param qnKey
     * @param persistentId
     */
    public void updateDbWithUploadInfo(String videoId,String qnKey,String persistentId){
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(QN_KEY_VIDEO, qnKey);
        cv.put(QN_PERSISTENT_ID, persistentId);
        // Overwrites only the two upload key columns. The other fields of the row keep their
        // values.
        db.update(DATABASE_TABLE, cv, VIDEO_ID + " = ?", new String[] { videoId });
    }

    /**
     * 根据视频路径更新视频的标题、缩略图、状态和cid
     * @param path
     * @param title
     * @param iconUrl
     */
    public void updateDbTitleAndThumb(String path,String title,String iconUrl,int status,String created,String cid){
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(VIDEO_TITLE, title);
        cv.put(VIDEO_ICON_URL, iconUrl);
        cv.put(VIDEO_STATUS, status);
        cv.put(VIDEO_CID,cid);
        // Matches on path, so every row stored with this path receives the same title, icon,
        // status and cid.
        db.update(DATABASE_TABLE, cv, VIDEO_PATH + " = ?", new String[] { path });

    }

    /**
     * Matches on id and also overwrites the stored path. Path-based lookups such as
     * quaryVideoInfoWithPath and deleteDbByPath then find the row only under the new path.
     */
    public void updateDbTitleAndThumb(String videoId,String path,String title,String iconUrl,int status,String created,String cid){
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(VIDEO_TITLE, title);
        cv.put(VIDEO_ICON_URL, iconUrl);
        cv.put(VIDEO_STATUS, status);
        cv.put(VIDEO_CID,cid);
        cv.put(VIDEO_PATH,path);
        db.update(DATABASE_TABLE, cv, VIDEO_ID + " = ?", new String[] { videoId });

    }

    /**
     * 当后台录制的视频出现在视频库时，需要通过视频的名称来更新该条信息
     * @param video
     */
    public void updateDbWithRecorded(Video video) {
        LogUtils.d("test","updateDbWithRecorded : video.name == " + video.getVideoName());
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(VIDEO_ID, video.getVideoId());
        cv.put(VIDEO_ICON_URL, video.getVideoIconUrl());
        cv.put(VIDEO_CREATE_TIME, video.getVideoCreateTime());
        cv.put(VIDEO_DURATION, video.getVideoDuration());
        cv.put(VIDEO_SIZE, video.getVideoSize());
        cv.put(VIDEO_STATUS, video.getShareType());
        // Matches on the original name. The id column is also replaced here, turning the
        // create-time id from insertVideoFromRecord into the video's own id. Every row with that
        // name gets the same values.
        db.update(DATABASE_TABLE, cv, VIDEO_NAME + " = ?", new String[] { video.getVideoName() });
    }

    /**
     * 查询数据库中所有的videoId，可以用来匹配当前该video文件是否存在于数据库中
     * 
     * @return
     */
    public List<String> quaryMd5() {
        // Reads the id of each row and skips null, empty and "0" ids. For example, ids "a", "",
        // "0" and "b" give [a, b], so the list can be shorter than the row count.
        db = helper.getReadableDatabase();
        List<String> videoIds = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE, null);
            while (cursor.moveToNext()) {
                String videoId = cursor.getString(cursor.getColumnIndex(VIDEO_ID));
                if (!TextUtils.isEmpty(videoId) && !"0".equals(videoId)) {
                    videoIds.add(videoId);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoIds;
    }

    /**
     * 查询数据库中所有的video_name
     *
     * @return
     */
    public List<String> quaryVideoNames() {
        // Adds one entry per row in cursor order, including null for a row with no name. The list
        // therefore always has the table's row count.
        db = helper.getReadableDatabase();
        List<String> videosNames = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE, null);
            while (cursor.moveToNext()) {
                    videosNames.add(cursor.getString(cursor.getColumnIndex(VIDEO_NAME)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.d("test"," videosNames == " + videosNames + ", videoNames.size == " + videosNames.size());
        return videosNames;
    }

    /**
     * One path per row in cursor order, nulls included. insertVideoFormSDCard uses this list as
     * its duplicate check.
     */
    public List<String> quaryVideoUrls() {
        db = helper.getReadableDatabase();
        List<String> videosPaths = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE, null);
            while (cursor.moveToNext()) {
                videosPaths.add(cursor.getString(cursor.getColumnIndex(VIDEO_PATH)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videosPaths;
    }

    /**
     * 根据视频Id查询对应视频的上传进度
     * @param videoId
     * @return
     */
    public int quaryVideoUploadProgress(String videoId) {
        // Returns 0 when no row has this id. If several rows match, the loop overwrites on each
        // row, so the last one read wins.
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        int uploadProgress = 0;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_ID + "=?", new String[] { videoId });
            while (cursor.moveToNext()) {
                uploadProgress = cursor.getInt(cursor.getColumnIndex(VIDEO_UPLOAD_PROGRESS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uploadProgress;
    }

    /**
     * 在数据库中更新is_rename的状态
     */
    public void updataVideoWithRename(String videoId, String newName) {
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(VIDEO_NEW_NAME, newName);
        // The rename flag is stored as the string "1" and later read back with getInt by
        // quaryVideoName.
        cv.put(IS_RENAME, "1");
        // Setting source to "1" also takes the row out of the source "2" set counted by
        // quaryVideoWithAutoRecord and trimmed by deleteEarliestAutoVideo.
        cv.put(VIDEO_SOURCE, "1");
        db.update(DATABASE_TABLE, cv, VIDEO_ID + " = ?", new String[] { videoId });
    }

    /**
     * 根据视频的Id判断数据库中是否已经有该条视频信息
     * @param videoId
     * @return
     */
    public boolean isExist(String videoId) {
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_ID + "=?", new String[] { videoId });
            // True as soon as one row matches. The finally block still closes the cursor even
            // though the result is returned from inside try.
            return cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isExistByPath(String videoPath){
        // Besides answering the question, this assignment leaves db set for the delete in
        // deleteDbByPath.
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_PATH + "=?", new String[] { videoPath });
            return cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Uses only the first matching row and returns null when there is none. It picks the new name
     * when the rename flag reads as 1, and the original name otherwise; a stored "0" or empty flag
     * reads as 0.
     */
    public String quaryVideoName(String videoId) {

        db = helper.getReadableDatabase();
        Cursor cursor = null;
        String title = null;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_ID + "= ?", new String[] { videoId });
            if (cursor.moveToNext()) {
                int isRename = cursor.getInt(cursor.getColumnIndex(IS_RENAME));
                if (isRename == 1) {
                    title = cursor.getString(cursor.getColumnIndex(VIDEO_NEW_NAME));
                } else {
                    title = cursor.getString(cursor.getColumnIndex(VIDEO_NAME));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return title;
    }

    /**
     * 后台录制视频跟手动跳转录制视频撞车用的
     * 
     * @param videoId
     */
    public void updateVideoWithHandRecord(String videoId) {
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(VIDEO_SOURCE, "1");
        // Source "1" removes the row from the auto-record count and from the rows that
        // deleteEarliestAutoVideo can delete.
        db.update(DATABASE_TABLE, cv, VIDEO_ID + " = ?", new String[] { videoId });
    }

    /**
     * 根据视频ID查询视频的缩略图地址
     * @param videoId
     * @return
     */
    public String quaryVideoIconPath(String videoId) {
        LogUtils.d("test","quaryVideoIconPath");
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        String path = null;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_ID + "= ?", new String[] { videoId });

            // Returns null when no row matches. With several rows sharing the id, the icon of the
            // last row read is returned.
            while (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex(VIDEO_ICON_URL));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.d("test","path == " + path);
        return path;
    }

    /**
     * Counts rows whose source is still "2": rows from insertVideoFromRecord that have not since
     * been changed by updataVideoWithRename or updateVideoWithHandRecord.
     */
    public long quaryVideoWithAutoRecord() {
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        long count = 0;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_SOURCE + "= ?", new String[] { "2" });
            // getCount runs the query to its end to size the result, so no rows need to be moved
            // over to count them.
            count = cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.d("test","db count === " + count);

        return count;
    }

    /**
     * 按创建时间删除最早的x条自动录制的视频记录，返回所有自动录制视频的路径
     * @param x
     * @return
     */
    public List<String> deleteEarliestAutoVideo(int x) {
        db = helper.getReadableDatabase();
        List<String> videoPaths = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Sorted by create time ascending, so the earliest entries come first in videoPaths
            // and are the ones deleted below.
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_SOURCE + "= ? " + "order by " + VIDEO_CREATE_TIME, new String[] { "2" });
            while (cursor.moveToNext()) {
                videoPaths.add(cursor.getString(cursor.getColumnIndex(VIDEO_PATH)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.d("test","videoPaths == " + videoPaths.size() + ", x == " + x);

        // Deletes by path the first x entries of the sorted list. x must not exceed the list size,
        // or get(i) throws IndexOutOfBoundsException; x of zero or less deletes nothing. Each
        // delete removes every row with that path, whatever its source. For example, with paths
        // [p1, p2, p3] and x = 2, the rows for p1 and p2 are removed.
        if (x > 0) {
            for (int i = 0; i < x; i++) {
                db.delete(DATABASE_TABLE, VIDEO_PATH + " = ?", new String[] { videoPaths.get(i) });

            }
        }
        // The returned list still holds every path that was read, including the ones just deleted.
        // In the example above it is [p1, p2, p3].
        return videoPaths;

    }

    /**
     * 按创建时间倒序查询视频列表，limit为0时不限制数量
     * 
     * @param limit
     * @return
     */
    public List<Video> quaryVideoForNative(int limit) {
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        List<Video> videos = new ArrayList<Video>();
        try {
            // A limit of 0 returns all rows. Any other value is appended as text after LIMIT;
            // SQLite treats a negative LIMIT as no limit, so a negative value also returns all
            // rows.
            if (limit == 0) {
                // Newest create time first, with ties broken by ascending _id. Description and
                // share link are not copied into these Video objects, unlike quaryVideoInfo.
                cursor = db.rawQuery("select * from " + DATABASE_TABLE + " order by " + VIDEO_CREATE_TIME + " DESC ,_id ASC", null);
            } else {
                cursor = db.rawQuery("select * from " + DATABASE_TABLE + " order by " + VIDEO_CREATE_TIME + " DESC ,_id ASC limit " + limit, null);
            }
            while (cursor.moveToNext()) {
                Video video = new Video();
                video.setVideoId(cursor.getString(cursor.getColumnIndex(VIDEO_ID)));
                video.setVideoName(cursor.getString(cursor.getColumnIndex(VIDEO_NAME)));
                video.setVideoTitle(cursor.getString(cursor.getColumnIndex(VIDEO_TITLE)));
                video.setVideoIconUrl(cursor.getString(cursor.getColumnIndex(VIDEO_ICON_URL)));
                video.setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEO_PATH)));
                video.setVideoDuration(cursor.getLong(cursor.getColumnIndex(VIDEO_DURATION)));
                video.setVideoNewName(cursor.getString(cursor.getColumnIndex(VIDEO_NEW_NAME)));
                video.setVideoCreateTime(cursor.getLong(cursor.getColumnIndex(VIDEO_CREATE_TIME)));
                video.setVideoSize(cursor.getLong(cursor.getColumnIndex(VIDEO_SIZE)));
                video.setUploadProgress(cursor.getInt(cursor.getColumnIndex(VIDEO_UPLOAD_PROGRESS)));
                video.setShareType(cursor.getInt(cursor.getColumnIndex(VIDEO_STATUS)));
                video.setCid(cursor.getString(cursor.getColumnIndex(VIDEO_CID)));
                video.setTag(cursor.getString(cursor.getColumnIndex(VIDEO_TAG)));
                video.setTagName(cursor.getString(cursor.getColumnIndex(VIDEO_TAG_NAME)));
                video.setQnKeyForVideo(cursor.getString(cursor.getColumnIndex(QN_KEY_VIDEO)));
                video.setQnPersistentID(cursor.getString(cursor.getColumnIndex(QN_PERSISTENT_ID)));
                LogUtils.d("progress"," video progress == " + video.getUploadProgress());
                videos.add(video);
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * 根据Id查询单个视频的基本信息
     * @param id
     * @return
     */
    public Video quaryVideoInfo(String id) {
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        Video video = null;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_ID + "=?", new String[] { id });
            // Returns null when no row has this id. If several rows share it, a fresh Video is
            // built for each and the last one is returned.
            while (cursor.moveToNext()) {
                video = new Video();
                video.setVideoId(cursor.getString(cursor.getColumnIndex(VIDEO_ID)));
                video.setVideoName(cursor.getString(cursor.getColumnIndex(VIDEO_NAME)));
                video.setVideoIconUrl(cursor.getString(cursor.getColumnIndex(VIDEO_ICON_URL)));
                video.setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEO_PATH)));
                video.setVideoDuration(cursor.getLong(cursor.getColumnIndex(VIDEO_DURATION)));
                video.setVideoNewName(cursor.getString(cursor.getColumnIndex(VIDEO_NEW_NAME)));
                video.setVideoCreateTime(cursor.getLong(cursor.getColumnIndex(VIDEO_CREATE_TIME)));
                video.setVideoSize(cursor.getLong(cursor.getColumnIndex(VIDEO_SIZE)));
                video.setShareType(cursor.getInt(cursor.getColumnIndex(VIDEO_STATUS)));
                video.setVideoTitle(cursor.getString(cursor.getColumnIndex(VIDEO_TITLE)));
                video.setVideoDesc(cursor.getString(cursor.getColumnIndex(VIDEO_DESC)));
                video.setVideoShareUrl(cursor.getString(cursor.getColumnIndex(VIDEO_SHARE_PATH)));
                video.setUploadProgress(cursor.getInt(cursor.getColumnIndex(VIDEO_UPLOAD_PROGRESS)));
                video.setCid(cursor.getString(cursor.getColumnIndex(VIDEO_CID)));
                video.setTag(cursor.getString(cursor.getColumnIndex(VIDEO_TAG)));
                video.setTagName(cursor.getString(cursor.getColumnIndex(VIDEO_TAG_NAME)));
                video.setQnKeyForVideo(cursor.getString(cursor.getColumnIndex(QN_KEY_VIDEO)));
                video.setQnPersistentID(cursor.getString(cursor.getColumnIndex(QN_PERSISTENT_ID)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return video;
    }

    /**
     * 根据video的Path查询单个视频的基本信息
     *
     * @param videoPath
     * @return
     */
    public Video quaryVideoInfoWithPath(String videoPath) {
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        Video video = null;
        try {
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_PATH + "=?", new String[]{videoPath});
            // Same mapping as quaryVideoInfo but keyed on path: null when the path is unknown, and
            // the last row read when several share it.
            while (cursor.moveToNext()) {
                video = new Video();
                video.setVideoId(cursor.getString(cursor.getColumnIndex(VIDEO_ID)));
                video.setVideoName(cursor.getString(cursor.getColumnIndex(VIDEO_NAME)));
                video.setVideoIconUrl(cursor.getString(cursor.getColumnIndex(VIDEO_ICON_URL)));
                video.setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEO_PATH)));
                video.setVideoDuration(cursor.getLong(cursor.getColumnIndex(VIDEO_DURATION)));
                video.setVideoNewName(cursor.getString(cursor.getColumnIndex(VIDEO_NEW_NAME)));
                video.setVideoCreateTime(cursor.getLong(cursor.getColumnIndex(VIDEO_CREATE_TIME)));
                video.setVideoSize(cursor.getLong(cursor.getColumnIndex(VIDEO_SIZE)));
                video.setShareType(cursor.getInt(cursor.getColumnIndex(VIDEO_STATUS)));
                video.setVideoTitle(cursor.getString(cursor.getColumnIndex(VIDEO_TITLE)));
                video.setVideoDesc(cursor.getString(cursor.getColumnIndex(VIDEO_DESC)));
                video.setVideoShareUrl(cursor.getString(cursor.getColumnIndex(VIDEO_SHARE_PATH)));
                video.setUploadProgress(cursor.getInt(cursor.getColumnIndex(VIDEO_UPLOAD_PROGRESS)));
                video.setCid(cursor.getString(cursor.getColumnIndex(VIDEO_CID)));
                video.setTag(cursor.getString(cursor.getColumnIndex(VIDEO_TAG)));
                video.setTagName(cursor.getString(cursor.getColumnIndex(VIDEO_TAG_NAME)));
                video.setQnKeyForVideo(cursor.getString(cursor.getColumnIndex(QN_KEY_VIDEO)));
                video.setQnPersistentID(cursor.getString(cursor.getColumnIndex(QN_PERSISTENT_ID)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return video;
    }
    /**
     * 查询下一个可以上传的视频的相关基本信息，优先状态为3的视频，其次为状态2
     * @return
     */
    public Video nextPrepareUploadVideoInfo() {
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        Video video = null;
        try {
            // Status "3" rows are tried first. Within one status, the newest create time wins and
            // then the lowest _id.
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_STATUS + "= ?" + " order by " + VIDEO_CREATE_TIME + " DESC ,_id ASC", new String[] { "3" });
            if(cursor.getCount() <= 0 ){
                // The first cursor is closed before the variable is reassigned, because the
                // finally block only closes whichever cursor the variable holds at the end.
                cursor.close();
                cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_STATUS + "= ?" + " order by " + VIDEO_CREATE_TIME + " DESC ,_id ASC", new String[] { "2" });
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    video = new Video();
                    video.setVideoId(cursor.getString(cursor.getColumnIndex(VIDEO_ID)));
                    video.setVideoName(cursor.getString(cursor.getColumnIndex(VIDEO_NAME)));
                    video.setVideoIconUrl(cursor.getString(cursor.getColumnIndex(VIDEO_ICON_URL)));
                    video.setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEO_PATH)));
                    video.setVideoDuration(cursor.getLong(cursor.getColumnIndex(VIDEO_DURATION)));
                    video.setVideoNewName(cursor.getString(cursor.getColumnIndex(VIDEO_NEW_NAME)));
                    video.setVideoCreateTime(cursor.getLong(cursor.getColumnIndex(VIDEO_CREATE_TIME)));
                    video.setVideoSize(cursor.getLong(cursor.getColumnIndex(VIDEO_SIZE)));
                    video.setShareType(cursor.getInt(cursor.getColumnIndex(VIDEO_STATUS)));
                    video.setVideoTitle(cursor.getString(cursor.getColumnIndex(VIDEO_TITLE)));
                    video.setVideoDesc(cursor.getString(cursor.getColumnIndex(VIDEO_DESC)));
                    video.setVideoShareUrl(cursor.getString(cursor.getColumnIndex(VIDEO_SHARE_PATH)));
                    video.setUploadProgress(cursor.getInt(cursor.getColumnIndex(VIDEO_UPLOAD_PROGRESS)));
                    video.setCid(cursor.getString(cursor.getColumnIndex(VIDEO_CID)));
                    video.setTag(cursor.getString(cursor.getColumnIndex(VIDEO_TAG)));
                    video.setTagName(cursor.getString(cursor.getColumnIndex(VIDEO_TAG_NAME)));
                    video.setQnKeyForVideo(cursor.getString(cursor.getColumnIndex(QN_KEY_VIDEO)));
                    video.setQnPersistentID(cursor.getString(cursor.getColumnIndex(QN_PERSISTENT_ID)));
                    // Stops after the first row, so only the top-ranked video is returned. The
                    // result is null when neither status 3 nor status 2 has any row.
                    break;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return video;
    }
    
    public List<String> quaryVideoNameForShow(){
        db = helper.getReadableDatabase();
        List<String> videoNames = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("select * from " + DATABASE_TABLE,null);
            while (cursor.moveToNext()) {
                String videoName = cursor.getString(cursor.getColumnIndex(VIDEO_NAME));
                String newVideoName = cursor.getString(cursor.getColumnIndex(VIDEO_NEW_NAME));
                // Prefers the new name when it is non-empty and differs from the original;
                // otherwise the original name is used. For example, name "a.mp4" with new name ""
                // gives "a.mp4", and with new name "Trip" gives "Trip". Unlike quaryVideoName, the
                // rename flag is not consulted.
                if (!TextUtils.isEmpty(newVideoName) && !newVideoName.equals(videoName)) {
                    videoNames.add(newVideoName);
                }else{
                    videoNames.add(videoName);
                }
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoNames;
    }
    /**
     * 根据视频的id来更新视频的uploadStatus的状态
     * @param videoId
     * @param status
     */
    public void updateVideoUploadStatus(String videoId,int status){
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        // The int status lands in the same column that the insert methods fill from the share type
        // or with an empty string, and that Video objects read back through setShareType.
        cv.put(VIDEO_STATUS,status);
        db.update(DATABASE_TABLE,cv,VIDEO_ID + " = ?",new String[] {videoId});
        // quaryVideoInfo returns null when no row matches videoId, and then nothing is logged.
        Video updated = quaryVideoInfo(videoId);
        if (updated != null) {
            LogUtils.d("xx",updated.getShareType()+"");
        }


    }
    // 更新视频进度
    public void updataVideoProgress(String videoId,String progress){
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        // Writes progress as a String, whereas updateDbWithUpload writes the same column as an
        // int. Readers here use getInt for both.
        cv.put(VIDEO_UPLOAD_PROGRESS,progress);

        db.update(DATABASE_TABLE,cv,VIDEO_ID + " = ?",new String[] {videoId});
    }

    public void updataVideoThumbnailUrl(String videoId,String thumbnailUrl){
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(VIDEO_ICON_URL,thumbnailUrl);
        // Replaces only the icon column. deleteDb later returns this value as the path it reads
        // before deleting.
        db.update(DATABASE_TABLE,cv,VIDEO_ID + " = ?",new String[] {videoId});

    }

    /**
     * 查询数据库里面所有没有处理完的视频的基本信息
     * @return
     */
    public List<Video> getUnFinishVideoList(){
        db = helper.getReadableDatabase();
        Cursor cursor = null;
        Video video = null;
        List<Video> videoList = new ArrayList<>();
        try {
            // Selects rows whose status is one of five listed values and orders them by status
            // descending, so status 6 comes first and 1 last. Order inside one status is not fixed
            // by the query.
            cursor = db.rawQuery("select * from " + DATABASE_TABLE + " where " + VIDEO_STATUS + " in ('1','2','3','4','6') "+ "Order by "+VIDEO_STATUS + " DESC ",null);
            while (cursor.moveToNext()) {
                video = new Video();
                video.setVideoId(cursor.getString(cursor.getColumnIndex(VIDEO_ID)));
                video.setVideoName(cursor.getString(cursor.getColumnIndex(VIDEO_NAME)));
                video.setVideoIconUrl(cursor.getString(cursor.getColumnIndex(VIDEO_ICON_URL)));
                video.setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEO_PATH)));
                video.setVideoDuration(cursor.getLong(cursor.getColumnIndex(VIDEO_DURATION)));
                video.setVideoNewName(cursor.getString(cursor.getColumnIndex(VIDEO_NEW_NAME)));
                video.setVideoCreateTime(cursor.getLong(cursor.getColumnIndex(VIDEO_CREATE_TIME)));
                video.setVideoSize(cursor.getLong(cursor.getColumnIndex(VIDEO_SIZE)));
                video.setShareType(cursor.getInt(cursor.getColumnIndex(VIDEO_STATUS)));
                video.setVideoTitle(cursor.getString(cursor.getColumnIndex(VIDEO_TITLE)));
                video.setVideoDesc(cursor.getString(cursor.getColumnIndex(VIDEO_DESC)));
                video.setVideoShareUrl(cursor.getString(cursor.getColumnIndex(VIDEO_SHARE_PATH)));
                video.setUploadProgress(cursor.getInt(cursor.getColumnIndex(VIDEO_UPLOAD_PROGRESS)));
                video.setCid(cursor.getString(cursor.getColumnIndex(VIDEO_CID)));
                video.setTag(cursor.getString(cursor.getColumnIndex(VIDEO_TAG)));
                video.setTagName(cursor.getString(cursor.getColumnIndex(VIDEO_TAG_NAME)));
                video.setQnKeyForVideo(cursor.getString(cursor.getColumnIndex(QN_KEY_VIDEO)));
                video.setQnPersistentID(cursor.getString(cursor.getColumnIndex(QN_PERSISTENT_ID)));
                videoList.add(video);
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoList;
    }

    public void deleteVideo(Video videoInfo){
    }

    public void closeDb() {
        // Closes only through the helper and only when one exists. The db field is not cleared,
        // and most methods fetch a handle from the helper again before use.
        if (helper != null) {
            LogUtils.d(TAG, "closeDb");
            helper.close();
        }
    }

}
