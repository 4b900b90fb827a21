/*
 * Wraps a single VideoDb behind a lazily created shared instance, giving the rest of the app one
 * entry point for the per-user video table. initVideoDB must run first to open the store, and
 * release closes it and clears the reference. Every method except deleteAndUpdateDb and
 * deleteAndUpdateDbByPath first checks for an open store. Without one, it falls back to null, 0,
 * false or no action, so callers must handle those results. It also stores how many auto-recorded
 * videos to keep, which only setAutoRecordNum changes.
 */
package com.ixsatro.db;

import android.content.Context;

import com.ixsatro.model.User;
import com.ixsatro.model.Video;
import com.ixsatro.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DbManager {
    private VideoDb mVideoDb;
    private static DbManager dbManager;
    /**
     * Starts at Integer.MAX_VALUE, and only setAutoRecordNum changes it afterwards.
     */
    protected int mAutoRecordNum = Integer.MAX_VALUE ;
    
    /**
     * Creates the instance on first call without locking; the VideoDb it holds stays null until
     * initVideoDB runs.
     */
    public static DbManager getInstance(){
        if (dbManager==null){
            dbManager = new DbManager();
        }
        return dbManager;
    }

    public VideoDb getVideoDb(){
        return mVideoDb;
    }

    /** 设置自动录制视频保留的数量 */
    public void setAutoRecordNum(int num){
        // Zero or negative input falls back to 6, so setAutoRecordNum(-3) leaves mAutoRecordNum at
        // 6; any positive value is kept exactly as given.
        if(num <= 0){
            LogUtils.i("keep auto rec video num is invalid ,so num is default value : Integer.max");
            mAutoRecordNum = 6;
        }else{
            LogUtils.i("set keep auto rec video num successful: num == " + num);
            mAutoRecordNum = num ;
        }
    }

    public int getAutoRecordNum(){
        return mAutoRecordNum;
    }

    /**
     * Each insert and update wrapper like this one does nothing when no store is open, so the
     * write is dropped rather than reported.
     */
    public void updateDbBeforeUpload(String title,String description,String videoId,String cid,String tag,String tagName) {
        if (mVideoDb!=null) {
            mVideoDb.updateDbBeforeUpload(title,description,videoId,cid,tag,tagName);
        }
    }

    public void updateDbForShareUrl(String shareUrl,String videoId) {
        if (mVideoDb!=null) {
            mVideoDb.updateDbForShareUrl(shareUrl,videoId);
        }
    }

    public void deleteAndUpdateDb(String videoId) {
        LogUtils.d("test", "deleteAndUpdateDb");
        // Only videoId is checked here, not mVideoDb, so this needs initVideoDB to have run and
        // release not yet called.
        if (videoId!=null) {
            mVideoDb.deleteDb(videoId);
        }
    }

    public int getNumWithAutoRecord() {
        int autoRecordNum = 0;
        if (mVideoDb!=null) {
            // The query result is turned into text and parsed back, so a result whose text is not
            // a plain integer would throw NumberFormatException; with no open store the count
            // stays 0.
            autoRecordNum = Integer.valueOf(String.valueOf(mVideoDb.quaryVideoWithAutoRecord()));
        }
        return autoRecordNum;
    }

    public void addDataToDb(Video video) {
        if (mVideoDb!=null) {
            mVideoDb.insertVideoFromRecord(video);
        }
    }

    public void updateDbWithUpload(String videoId,int progress) {
        if (mVideoDb!=null) {
            mVideoDb.updateDbWithUpload(videoId,progress);
        }
    }

    public void updateDbTitleAndThumb(String path,String title,String iconUrl,int status,String created,String cid) {
        if (mVideoDb!=null) {
            mVideoDb.updateDbTitleAndThumb(path,title,iconUrl,status,created,cid);
        }
    }


    public void updateDbTitleAndThumb(String videoId,String path,String title,String iconUrl,int status,String created,String cid) {
        if (mVideoDb!=null) {
            mVideoDb.updateDbTitleAndThumb(videoId,path,title,iconUrl,status,created,cid);
        }
    }

    public void updateDbWithRecorded(Video video) {
        if (mVideoDb!=null) {
            mVideoDb.updateDbWithRecorded(video);
        }
    }

    /**
     * Returns null with no store open, otherwise the paths list that deleteEarliestAutoVideo
     * returns for the given count.
     */
    public List<String> deleteDataWithEarliest(int autoRecordNum){
        List<String> videoPath = null;
        if (mVideoDb!=null) {
            videoPath = mVideoDb.deleteEarliestAutoVideo(autoRecordNum);
            LogUtils.d("test", "videoPath.size === " + String.valueOf(videoPath.size()));
        }

        return videoPath;
    }

    public void renameAndUpdateDb(String videoId,String newName) {
        if (mVideoDb!=null) {
            mVideoDb.updataVideoWithRename(videoId,newName);
        }
    }

    public void deleteAndUpdateDbByPath(String path) {
        // Like deleteAndUpdateDb, this checks only the argument, so it relies on initVideoDB
        // having run and release not having been called since.
        if (path!=null) {
            mVideoDb.deleteDbByPath(path);
        }
    }

    public String getVideoName(String videoId) {
        String name = null;
        if (mVideoDb!=null) {
            name = mVideoDb.quaryVideoName(videoId);
        }

        return name;
    }

    public void updateDbWithHandRecord() {
        if (mVideoDb!=null) {
            mVideoDb.updateVideoWithHandRecord("0");
        }
    }

    public List<Video> getVideoFromDb() {
        List<Video> list = null;
        if (mVideoDb!=null){
            list = mVideoDb.quaryVideoForNative(0);
        }
        return list;
    }

    public Video getVideoInfo(String videoId) {//根据id
        Video video = null;
        if (mVideoDb!=null){
            video = mVideoDb.quaryVideoInfo(videoId);
        }
        return video;
    }

    public Video getVideoInfoWithPath(String path) {
        Video video = null;
        if (mVideoDb!=null){
            video = mVideoDb.quaryVideoInfoWithPath(path);
        }
        return video;
    }

    /**
     * Returns null both when no store is open and when VideoDb finds nothing, so null alone does
     * not tell the two apart.
     */
    public Video getNextPrepareUploadVideoInfo(){
        Video video = null;
        if (mVideoDb!=null){
            video = mVideoDb.nextPrepareUploadVideoInfo();
        }
        return video;
    }

    public Video getLastVideo(){
        // Starts from an empty list so that, with no store open, size() is 0 and the method
        // returns null instead of failing.
        List<Video> list = new ArrayList<Video>();
        if (mVideoDb!=null){
            list = mVideoDb.quaryVideoForNative(1);
        }
        // Only the first element of the list from quaryVideoForNative(1) is used; an empty result
        // also gives null.
        if (list.size()>0){
            return list.get(0);
        }else {
            return null;
        }
    }

    public List<String> getShowNameOfVideo() {//video name for show
        List<String> showNameOfVideo = null;
        if (mVideoDb != null) {
            showNameOfVideo = mVideoDb.quaryVideoNameForShow();
        }
        return showNameOfVideo;
    }

    public List<String> getVideoIds() {
        List<String> videoIds = null;
        if (mVideoDb!=null){
            videoIds = mVideoDb.quaryMd5();
        }
        return videoIds;
    }

    public void addVideoFormSDCard( Video video) {
        if (mVideoDb!=null){
            mVideoDb.insertVideoFormSDCard(video);
        }
    }

    public List<String> getVideoNames() {
        List<String> videoNames = null;
        if (mVideoDb!=null){
            videoNames = mVideoDb.quaryVideoNames();
        }
        return videoNames;
    }


    public List<String> getVideoUrls() {
        List<String> videoUrls = null;
        if (mVideoDb!=null){
            videoUrls = mVideoDb.quaryVideoUrls();
        }
        return videoUrls;
    }

    /**
     * Reports 0 when no store is open, which callers cannot tell apart from a stored progress of
     * 0.
     */
    public int getVideoUploadProgress(String videoId){
        int progress = 0;
        if (mVideoDb!=null){
            progress = mVideoDb.quaryVideoUploadProgress(videoId);
        }
        return progress;
    }

    public void updataVideoStatus(String videoId, int status) {
        if (mVideoDb != null) {
            mVideoDb.updateVideoUploadStatus(videoId, status);
        }
    }

    public void updataVideoProgress(String videoId, String progress){
        if (mVideoDb != null){
            mVideoDb.updataVideoProgress(videoId, progress);
        }
    }

    public void updataVideoThumbnailUrl(String videoId, String thumbnailUrl){
        if (mVideoDb!=null){
            mVideoDb.updataVideoThumbnailUrl(videoId,thumbnailUrl);
        }
    }



    public void updateDbWithUploadInfo(String videoId,String qnKey,String persistentId){
        if (mVideoDb!=null){
            mVideoDb.updateDbWithUploadInfo(videoId,qnKey,persistentId);
        }
    }

    /**
     * Returns false when no database is open, the same as when the video id is not stored.
     */
    public boolean isVideoExist(String videoId) {
        if (mVideoDb!=null){
            return mVideoDb.isExist(videoId);
        }else {
            return false;
        }
    }

    /**
     * Builds a VideoDb for the given user, then asks its helper for a readable database so the
     * database file is opened right away rather than on the first query.
     */
    public void initVideoDB(Context context, User user) {
        mVideoDb = new VideoDb(context, user);
        mVideoDb.getVideoDbHelper(context, user).getReadableDatabase();
    }

    public List<Video> getUnFinishVideoList(){
        List<Video> list = null;
        if (mVideoDb!=null){
            list = mVideoDb.getUnFinishVideoList();
        }
        return list;
    }

    public void release() {
        if (mVideoDb != null) {
            // Nulling the field after closeDb makes later calls take their no-store branches until
            // initVideoDB runs again.
            mVideoDb.closeDb();
            mVideoDb = null;
        }
    }

}
