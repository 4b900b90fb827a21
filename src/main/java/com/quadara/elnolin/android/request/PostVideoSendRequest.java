/*
 * Sends a video post. setVideoRequest must be called first, because it creates the ContentValues
 * that run() then fills in. run() inserts the row straight into TablePost through the
 * ContentResolver, notifies observers of that table, and calls doRequest itself instead of the
 * inherited run. The coordinates therefore have to be set on mRequest already. doRequest saves an
 * UploadVideoBean keyed by the new row's id and starts PostUploadService with a key built from
 * that same id.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;

import com.quadara.elnolin.android.bean.UploadVideoBean;
import com.quadara.elnolin.android.database.helper.UploadVideoDbHelper;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.mediaservice.PostUploadService;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class PostVideoSendRequest extends PostSendRequest {

    private ContentValues values;
    private String path;
    private String videoThumbnal;
    private boolean isFromCamera;


    /**
     * The url is also kept as the upload path, and fromCamera decides later whether the video is
     * marked as needing to be saved.
     */
    public void setVideoRequest(String url, String size, long length, int duration, boolean fromCamera,
                                String videoThumnal) {
        values = new ContentValues();
        values.put("video_url", url);
        values.put("video_size", size);
        values.put("video_length", length);
        values.put("video_duration", duration);
        values.put("video_thumb", videoThumnal);
        path = url;
        videoThumbnal = videoThumnal;
        isFromCamera = fromCamera;
    }

    @Override
    public void run() {
        // Unlike the parent class, no post_id, image list or share columns are written, so the
        // row's id comes from the insert URI.
        values.put("type", mRequest.type);
        values.put("uid", UtilsFactory.accountUtils().getUid());
        values.put("profile_url", UtilsFactory.accountUtils().getProfileImage());
        values.put("birthday", UtilsFactory.accountUtils().getProfileBirthday());
        values.put("gender", UtilsFactory.accountUtils().getProfileGender());
        values.put("name", UtilsFactory.accountUtils().getProfileName());
        values.put("created_time", timestamp == 0 ? UtilsFactory.timestampUtils().getTime():timestamp);
        values.put("longitude",mRequest.longitude);
        values.put("latitude",mRequest.latitude);
        values.put("distance",0);
        values.put("content",mRequest.content);
        values.put("sending",1);
        values.put("flag", mRequest.shareTo == ShareType.NEARBY ? 0 : 3);
        values.put("is_cool",0);
        values.put("is_comment",0);
        values.put("location_name", mRequest.locationName);
        mUri = mAppContext.getContentResolver().insert(TablePost.CONTENT_URI,values);
        mAppContext.getContentResolver().notifyChange(TablePost.CONTENT_URI,null);

        doRequest();
    }

    @Override
    protected void doRequest() {
        Logger.e("meifei", "start post video service");
        UploadVideoBean bean = new UploadVideoBean();
        // The last segment of the insert URI is the row id, for example "42" from a URI ending in
        // /42. It serves as both the bean's post id and the service key, which links the stored
        // upload record to the upload job.
        bean.setPostId(mUri.getLastPathSegment());
        bean.setShareToTwitter(showToTwitter);
        bean.setShareToFaceBook(showToFacebook);
        bean.setShareTo(mRequest.shareTo.toString());
        bean.setPath(path);
        bean.setThumbPath(videoThumbnal);
        bean.setNeedSave(isFromCamera);

        UploadVideoDbHelper.getInstance(mAppContext).insert(bean);
        PostUploadService.startService(mAppContext, PostUploadService.createKey(mUri.getLastPathSegment()));
    }
}
