/*
 * Defines the SQLite schema for the video table and keeps one open helper per user, naming each
 * user's database file after their uid. getInstance rebuilds the cached helper whenever the
 * requested uid differs from the last one. close clears the cache so the next call builds a fresh
 * helper. New databases get every column in onCreate, while onUpgrade adds the later columns step
 * by step.
 */
package com.ixsatro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsatro.model.User;

/**
 * 视频记录，DB帮助类
 *
 */
public class VideoDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "damitv.db";
    /**
     * Raising this requires a matching step in onUpgrade, since existing files only gain columns
     * there.
     */
    private static final int DATABASE_VERSION = 4;
    private static VideoDbHelper mVDBHelper;
    private static String currUid = "";

    protected static VideoDbHelper getInstance(Context context, User user) {
        // A null user maps to uid "0"; a user with uid "42" gets the file 42damitv.db, so each
        // account has its own table.
        String uid = "0";
        if (user != null) {
            uid = user.getUid();
        }
        if (mVDBHelper == null || !uid.equals(currUid)) {
            currUid = uid;
            mVDBHelper = new VideoDbHelper(context, currUid + DATABASE_NAME, null, DATABASE_VERSION);
        }
        return mVDBHelper;
    }

    private VideoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table video("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "video_id varchar(10),"
                        + "video_name varchar(100),"
                        + "video_path varchar(100),"
                        + "video_icon_url varchar(100),"
                        + "video_create_time varchar(50),"
                        + "video_duration varchar(100),"
                        + "video_size varchar(100),"
                        + "is_uploading varchar(1),"
                        + "video_upload_pregress varchar(3),"
                        + "is_rename varchar(1),"
                        + "video_new_name varchar(100),"
                        + "video_title varchar(100),"
                        + "video_desc varchar(300),"
                        + "video_share_path varchar(100),"
                        + "video_status varchar(10),"
                        + "video_source varchar(1)," //视频来源，拍摄还是本地
                        + "video_cid varchar(10)," //视频分类TAG CID
                        + "video_ownerid varchar(30)," //分类视频ownerid
                        + "video_tag varchar(30)," //视频tag
                        + "qn_Key_video varchar(100)," //key值七牛
                        + "qn_persistent_id varchar(100)," //七牛工作流ID
                        + "video_tag_name varchar(100)"        //视频tag名称
                        + ")");
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the static reference makes the next getInstance construct a new helper instead
        // of returning the closed one.
        mVDBHelper = null;
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block bumps oldVersion so the next one runs too: a version 1 file runs all three
        // blocks and ends at 4, while a version 2 file runs only the last two. The added columns
        // carry no declared type, which SQLite accepts.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE video ADD COLUMN video_cid");
            db.execSQL("ALTER TABLE video ADD COLUMN video_ownerid");
            oldVersion ++;
        }
        if(oldVersion == 2){
            //切片视频增加tag
            db.execSQL("ALTER TABLE video ADD COLUMN video_tag");
            //切片视频增加tagName
            db.execSQL("ALTER TABLE video ADD COLUMN video_tag_name");
            oldVersion ++;
        }
        if (oldVersion == 3) {
            db.execSQL("ALTER TABLE video ADD COLUMN qn_Key_video");
            db.execSQL("ALTER TABLE video ADD COLUMN qn_persistent_id");
            oldVersion ++;
        }
    }

}
