/*
 * Publishes a post optimistically. run() writes a local row under a temporary id taken from the
 * clock, marks it as sending, adds that id to the nearby list, the loading cache and the user's
 * post list, and then hands over to the inherited run. doRequest passes the type, location,
 * content, images and share settings to PostPhotoService and reports success as soon as the
 * service starts, not when the upload ends. resendRequest rebuilds the request from a stored post
 * and moves that post to a fresh temporary id everywhere. needLocation and onGetLocation fill in
 * coordinates when none are set.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseWithLocationRequest;
import com.quadara.elnolin.android.cache.PostLoadingCache;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostNearByPresenter;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.framwork.post.PostUserPresenter;
import com.quadara.elnolin.android.pushmessage.PostPhotoService;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostSendRequest extends BaseWithLocationRequest {

    public static class Response {
        public long id;
        public long created_time;
    }

    public enum ShareType {
        NEARBY,
        FOLLOWERS
    }

    /**
     * These are the values sent for a new post. The shareTo value becomes flag 0 for NEARBY and
     * flag 3 otherwise when the local row is written.
     */
    public static class Request {
        public int type;
        public List<String> image_size_list = new ArrayList<>();
        public ShareType shareTo;
        public double latitude;
        public double longitude;
        public String content;
        public String locationName;
        public HashMap<String, String> shareMap;
    }

    protected Request   mRequest;
    protected Long      tempId;
    protected Uri       mUri;
    protected boolean   showToFacebook  = false;
    protected boolean   showToTwitter = false;
    /**
     * A timestamp of 0 means the current time is used as created_time.
     */
    protected long      timestamp;

    @Override
    protected void failure() {
        // The resend toast is shown first, and then the inherited failure handling runs.
        UtilsFactory.tools().showToast(R.string.failed_and_try_resend);
        super.failure();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setShare(boolean fb, boolean twitter) {
        this.showToFacebook = fb;
        this.showToTwitter = twitter;
    }

    @Override
    public boolean needLocation() {
        // Coordinates of exactly 0,0 count as unset, so a location is requested for them just as
        // it is when no request has been set.
        return null == mRequest || (mRequest.latitude == 0 && mRequest.longitude == 0);
    }

    @Override
    public void onGetLocation(Location location) {
        mRequest.latitude = location.getLatitude();
        mRequest.longitude = location.getLongitude();
    }

    public void setRequest(Request request) {
        this.mRequest = request;
    }

    public void resendRequest(final String id) {
        if (TextUtils.isEmpty(id))
            return;
        // A new temporary id is taken from the clock, so the resent post gets an id that differs
        // from its stored one.
        tempId = UtilsFactory.timestampUtils().getTime();
        PostPresenter pp = PostPresenter.getInstace(mAppContext);
        PostBean post = pp.getPostById(Long.valueOf(id),false);
        if (null !=post){
            mRequest = new Request();
            mRequest.image_size_list = post.getImage_list();
            // A stored flag of 0 maps back to NEARBY, and any other flag maps to FOLLOWERS,
            // matching the 0/3 values that run() writes.
            mRequest.shareTo = post.getFlag() == 0 ? ShareType.NEARBY: ShareType.FOLLOWERS;
            if (!TextUtils.isEmpty(post.getShare_map())){
                mRequest.shareMap = UtilsFactory.elnolinMapsUtils().toMap(post.getShare_map());
            }
            mRequest.type = post.getPost_type();
            mRequest.latitude = post.getLatitude();
            mRequest.content = post.getContent();
            mRequest.locationName = post.getLocation_name();
            mRequest.longitude = post.getLongitude();

        }
        // If no stored post has this id, nothing else happens: mRequest is left unchanged and
        // nothing is run.
        if (null != post) {
            post.setState(1);
            // The post is updated under its old id first. After that, the post presenter, the
            // loading cache, the nearby list and the user list are all moved from the old id to
            // tempId, which is the id doRequest passes to the upload service.
            PostPresenter.getInstace(mAppContext).updatePost(Long.valueOf(id), post);
            PostLoadingCache.changePostId(UtilsFactory.accountUtils().getUid(),Long.valueOf(id),tempId);
            pp.updatePostId(Long.valueOf(id),tempId);
            PostNearByPresenter.getInstance(mAppContext).changePostId(Long.valueOf(id), tempId);
            PostUserPresenter.createPostUserPresenter(mAppContext, UtilsFactory.accountUtils().getUid()).changePostId(Long.valueOf(id), tempId);
            // This calls the inherited run directly and skips this class's run, so no second local
            // row is inserted.
            super.run();
        }

    }

    @Override
    public void run(){
        // The local row is inserted only while mUri is null, so running the same request again
        // reuses the row it already wrote.
        if (mUri == null) {
            PostPresenter presenter = PostPresenter.getInstace(mAppContext);
            tempId = UtilsFactory.timestampUtils().getTime();
            Log.i("Retrofit","stempID = " + tempId);
            ContentValues values = new ContentValues();
            values.put("post_id", tempId);
            values.put("type", mRequest.type);
            values.put("uid", UtilsFactory.accountUtils().getUid());
            values.put("profile_url", UtilsFactory.accountUtils().getProfileImage());
            values.put("birthday", UtilsFactory.accountUtils().getProfileBirthday());
            values.put("gender", UtilsFactory.accountUtils().getProfileGender());
            values.put("name", UtilsFactory.accountUtils().getProfileName());
            // If timestamp is 0, created_time is the current clock time; any other value is used
            // as given.
            values.put("created_time", timestamp == 0 ? UtilsFactory.timestampUtils().getTime():timestamp);
            values.put("longitude",mRequest.longitude);
            values.put("latitude",mRequest.latitude);
            values.put("distance",0);
            values.put("content",mRequest.content);
            values.put("sending",1);
            // Here NEARBY gives flag 0, and FOLLOWERS or a null shareTo gives flag 3.
            values.put("flag", mRequest.shareTo == ShareType.NEARBY ? 0 : 3);
            values.put("is_cool",0);
            values.put("is_comment",0);
            values.put("location_name", mRequest.locationName);
            // The image list is stored as JSON only when it has at least one entry.
            if (null != mRequest.image_size_list && mRequest.image_size_list.size() > 0){
                values.put("image_list", UtilsFactory.elnolinMapsUtils().toJson(mRequest.image_size_list));
            }
            if(null != mRequest.shareMap){
                HashMap<String, String> map = mRequest.shareMap;
                values.put("share_map", UtilsFactory.elnolinMapsUtils().toJsonString(map));
                values.put("icon_url",map.get("iconUrl"));
                values.put("share_title",map.get("title"));
                values.put("share_name",map.get("subtitle"));
                // Extra share columns depend on the post type. For type 3, quizId is parsed as a
                // long, so a missing or non-numeric quizId throws NumberFormatException.
                if (mRequest.type == 3){
                    values.put("share_quizid",Long.parseLong(map.get("quizId")));
                }else if(mRequest.type == 2){
                    values.put("background_url",map.get("backgroundUrl"));
                    values.put("share_result",map.get("result"));
                    values.put("share_gameurl",map.get("gameLink"));
                }else if (mRequest.type == 4){
                    values.put("share_group_id",map.get("group_id"));
                    values.put("share_group_location",map.get("subtitle"));
                    values.put("share_group_name",map.get("title"));
                    values.put("share_group_url",map.get("iconUrl"));
                }else if(mRequest.type == 7){
                    values.put("live_content",map.get("content"));
                    values.put("live_id",map.get("liveId"));
                    values.put("live_kuplay_id",map.get("kuplayId"));
                    values.put("live_share_url",map.get("ShareUrl"));
                }
            }
            mUri = presenter.insertPost(values);
            // All three lists get the same tempId that was used as the row's post_id, so they all
            // point at this local row.
            PostNearByPresenter.getInstance(mAppContext).add(tempId, true);
            PostLoadingCache.addPost(UtilsFactory.accountUtils().getUid(), tempId);
            PostUserPresenter.createPostUserPresenter(mAppContext, UtilsFactory.accountUtils().getUid()).add(tempId, true);
        }
        super.run();
    }

    @Override
    protected void doRequest() {
        Logger.e("meifei", "start post send service");
        Log.i("Retrofit", "doRequest tempId = " + tempId);
        // The temporary id is passed as a string, which ties the upload job to the local row.
        // success() follows at once, so the result of the upload itself is not reported by this
        // request.
        PostPhotoService.startService(mAppContext,
                PostPhotoService.createUploadPhoto(PostPhotoService.createMessage(mRequest.type, mRequest.locationName,
                mRequest.latitude, mRequest.longitude, mRequest.shareTo.toString(), showToFacebook, showToTwitter, timestamp),
                (ArrayList<String>) mRequest.image_size_list, mRequest.content, "" + tempId, mRequest.shareMap));
        success();
    }
}
