/*
 * Uploads a photo post from a background IntentService and then matches the locally stored draft
 * to the server's answer. Callers build a Bundle with createMessage, add the photo payload with
 * createUploadPhoto, and pass it to startService. onHandleIntent sends bundles whose "type" is
 * TYPE_PHOTO to startPhoto, which unpacks the keys and calls startUploadPhoto. That method turns
 * each image path into a multipart part and sends them through postPhotoSend. On success,
 * postSendSuccess rewrites the local post id in the presenters. If an image cannot be read or the
 * server reply is not a success, it shows a toast and sets the local post's state to 3. The keys
 * written by the two builders must match the keys startPhoto reads.
 */
package com.quadara.elnolin.android.pushmessage;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.StatusResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.PostLoadingCache;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostNearByPresenter;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.framwork.post.PostUserPresenter;
import com.quadara.elnolin.android.manager.MediaManager;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.ShareTools;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class PostPhotoService extends IntentService{


    /**
     * The name passed to IntentService names the worker thread that runs onHandleIntent.
     */
    public PostPhotoService() {
        super("PostPhotoService");
    }

    /**
     * Packs post metadata into a new Bundle under the keys startPhoto reads back, for example lat
     * under "lan" and the content argument under "shareTo".
     */
    public static Bundle createMessage(int postType,String locName,double lat,double lon,
                                       String content,
                                       boolean showToFacebook,
                                       boolean showToTwitter,
                                       long timestamp){
        Bundle data =new Bundle();
        data.putInt("postType",postType);
        data.putString("location",locName);
        data.putDouble("lan",lat);
        data.putDouble("lon",lon);
        data.putString("shareTo",content);
        data.putBoolean("shareFacebook",showToFacebook);
        data.putBoolean("shareTwitter",showToTwitter);
        data.putLong("timestamp",timestamp);
        return data;
    }
    
    /**
     * Adds the photo payload to a bundle from createMessage, changing and returning that same
     * instance. Setting "type" to TYPE_PHOTO is what makes onHandleIntent act on it. dbId is the
     * local post row id as a string; it is later parsed with Long.valueOf, so it must be numeric.
     */
    public static Bundle createUploadPhoto(Bundle bundle,ArrayList<String> photoList,String content,String dbId, HashMap<String,String> shareMap){
    	bundle.putInt("type",TYPE_PHOTO);
        bundle.putSerializable("photoList",photoList);
        bundle.putSerializable("content", content);
        bundle.putSerializable("shareMap", shareMap);
        bundle.putString("db_id",dbId);

        return bundle;
    }

    /**
     * If starting the service throws, a toast is shown and the local post is marked as failed. On O
     * and later, startForegroundService relies on onCreate calling startForeground.
     */
    public static void startService(Context context,Bundle bundle){
        try{
            Intent intent = new Intent(context,PostPhotoService.class);
            // onHandleIntent checks this flag, and it ignores intents that lack it.
            intent.putExtra("postSend",true);
            intent.putExtra("extras",bundle);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }

        }catch (Exception e){
            Log.e("PostPhotoService", "start service failed", e);
            // Only a bundle that carries "db_id" (set by createUploadPhoto) can be marked as
            // failed. A bundle built by createMessage alone is only logged.
            String dbId = bundle.getString("db_id");
            if (dbId != null) {
                UtilsFactory.tools().showToast(R.string.failed_and_try_resend);
                PostBean bean = PostPresenter.getInstace(context).getPostById(Long.valueOf(dbId), false);
                bean.setState(3);
                PostPresenter.getInstace(context).updatePost(Long.valueOf(dbId), bean);
            }
        }

    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, so the blocking network call
     * in postPhotoSend can run here. Intents without "postSend", or with any type other than
     * TYPE_PHOTO, are dropped.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent.getBooleanExtra("postSend",false)) {
            Bundle bundle = intent.getBundleExtra("extras");
            int type = bundle.getInt("type");
            
            if (type == TYPE_PHOTO) {
                startPhoto(bundle);
            }

        }
    }

    /**
     * This is the only type value onHandleIntent handles; createUploadPhoto writes it under
     * "type".
     */
    public static final int TYPE_PHOTO=1;

    @Override
    public void onCreate() {
        super.onCreate();
        // A service started with startForegroundService must call startForeground soon after it
        // starts. This builds a minimal notification on channel "1", starts the foreground state
        // with id 1001, and then asks the manager to cancel id 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager man = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
            man.createNotificationChannel(new NotificationChannel("1", "elnolin", NotificationManager.IMPORTANCE_HIGH));
            Notification notification = new Notification.Builder(getApplicationContext(), "1").build();

            startForeground(1001, notification);
            man.cancel(1001);
        }
        // Set before any intent is handled, because the upload path calls UtilsFactory helpers.
        UtilsFactory.setApplication(getApplication());
    }

    /**
     * Reads back the keys from both builders; a missing key yields the Bundle default (0, 0.0,
     * false or null). The post text comes from "content", written by createUploadPhoto, while
     * "shareTo" holds the text given to createMessage.
     */
    public void startPhoto(Bundle bundle){

        ArrayList<String> photoList = (ArrayList<String>) bundle.getSerializable("photoList");
        int postType = bundle.getInt("postType");
        String content = bundle.getString("content");

        String locName = bundle.getString("location");
        double lat = bundle.getDouble("lan");
        double lon = bundle.getDouble("lon");
        String shareTo = bundle.getString("shareTo");
        boolean showToFacebook = bundle.getBoolean("shareFacebook");
        boolean showToTwitter = bundle.getBoolean("shareTwitter");
        long timeStamp = bundle.getLong("timestamp");
        HashMap<String,String> shareMap = (HashMap<String,String>)bundle.getSerializable("shareMap"); 
        String dbId=bundle.getString("db_id");
        
       
        startUploadPhoto(dbId,photoList, content, postType, locName, lat, lon, shareTo, showToFacebook, showToTwitter, timeStamp,shareMap);
    }
    
    /**
     * Each path becomes a part only when getImageBytes returns a buffer. If getImageBytes throws
     * FileNotFoundException, that path is logged and skipped, so fewer parts than paths can be
     * sent. imageSizeList gets one entry per kept part, which keeps it aligned with partList.
     * Example: paths [a, b, c] where b throws gives parts "image1" and "image3" and two size
     * entries.
     */
    public void startUploadPhoto(final String db_id, final List<String> list, String content,int postType, String locName, final double lat, final double lon, 
    		String shareTo,final boolean showToFacebook, final boolean showToTwitter,long timeStamp,HashMap<String,String> shareMap) {
        List<MultipartBody.Part> partList = new ArrayList<>();
        final List<String> imageSizeList=new ArrayList<>();
        // A null buffer from getImageBytes returns from the whole method, so nothing is sent and
        // the local post is marked as failed.
        for (int i = 0; i < list.size(); i++) {
            try {
                Point point = new Point();
                // point is passed in, and its x and y later form this image's size string.
                byte [] buffer = MediaManager.getImageBytes(PostPhotoService.this, list.get(i), point);
                if (buffer == null) {
                    UtilsFactory.tools().showToast(R.string.failed_and_try_resend);
                    PostBean bean = PostPresenter.getInstace(getApplicationContext()).getPostById(Long.valueOf(db_id), false);
                    bean.setState(3);
                    PostPresenter.getInstace(getApplicationContext()).updatePost(Long.valueOf(db_id), bean);
                    return;
                }

                // The part streams the file at the URI's path. The buffer itself is not sent; it
                // is only checked for null.
                Uri uri = Uri.parse(list.get(i));
                File file = new File(uri.getPath());

                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // Field names are 1-based from the loop index: i = 0 gives "image1".
                final MultipartBody.Part part = MultipartBody.Part.createFormData("image" + (i + 1), "image.jpg", requestBody);
                partList.add(part);
                imageSizeList.add(getString(R.string.imagesize, "" + point.x, "" + point.y));
            } catch (FileNotFoundException e) {
                Logger.e(e);
            }

        }

        // Blocks until the server answers; the result is null after any exception or a non-success
        // reply.
        DataResponse<Post.CreateRsp> response = postPhotoSend(partList, content, postType, locName, lat, lon, shareTo,timeStamp,shareMap,imageSizeList);
        // Success needs a non-null reply, code 0 and non-null data; anything else marks the local
        // post as failed.
        if (response != null && response.getCode()==0 && response.getData() != null){
            final String link = UtilsFactory.build().getPostShareLink(response.getData().getId());
            final String  postedContent = response.getData().getContent();
            Logger.error("post", "post send okey " + response.getData().getId());
            // The local id is replaced with the server id before any sharing starts.
            postSendSuccess(db_id, response.getData().getId(), shareTo);

            // The worker thread returns right after this, so the Facebook share runs later on the
            // main thread with the captured values.
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (showToFacebook) {
                        ShareTools.shareToFacebook(postedContent, list, link, locName, lat, lon);
                    }
                    if (showToTwitter) {
                    }
                }
            });
        }else{
        	// Failure path: the local post is set to state 3, the same state the startService and
        	// image-read failures use.
        	UtilsFactory.tools().showToast(R.string.failed_and_try_resend);
            PostBean bean = PostPresenter.getInstace(getApplicationContext()).getPostById(Long.valueOf(db_id), false);
            bean.setState(3);
            PostPresenter.getInstace(getApplicationContext()).updatePost(Long.valueOf(db_id), bean);
        }
    }
    
    /**
     * Builds the CreateReq and calls addPost, which has four fixed image slots. The parts fill the
     * slots in order and unused slots get null; parts beyond the fourth are not sent. Example: two
     * parts give (p0, p1, null, null). The first argument is the uid string followed by the
     * timestamp digits. execute() runs the call synchronously on this thread. Any Exception or
     * Error is logged and yields null.
     */
    private DataResponse<Post.CreateRsp> postPhotoSend(List<MultipartBody.Part> imageList,
                                                       String content,int postType,String locName,double lat,double lon,String shareTo,long timestamp,
                                                       HashMap<String,String> shareMap,List<String> imageSizeList) {
        try {
            Post.CreateReq req = new Post.CreateReq();
            req.setType(parseType(postType));
            req.setLat(lat);
            req.setLon(lon);
            req.setContent(content);
            req.setImageSizeList(imageSizeList);
            req.setShareMap(shareMap);
            String uid = UtilsFactory.accountUtils().getUid();


            Response<? extends StatusResponse> response = null;
            if (imageList.size()>3){
                response = ServerManager.getMediaService().addPost(uid+timestamp,
                        imageList.get(0), imageList.get(1), imageList.get(2), imageList.get(3),
                        req).execute();
            }else if (imageList.size()>2){
                response = ServerManager.getMediaService().addPost(uid+timestamp,
                        imageList.get(0), imageList.get(1), imageList.get(2), null,
                        req).execute();
            }else if (imageList.size()>1){
                response = ServerManager.getMediaService().addPost(uid+timestamp,
                        imageList.get(0), imageList.get(1), null, null,
                        req).execute();
            }else if (imageList.size()>0){
                response = ServerManager.getMediaService().addPost(uid+timestamp,
                        imageList.get(0), null, null, null,
                        req).execute();
            }else {
                response = ServerManager.getMediaService().addPost(uid+timestamp,
                        null, null, null, null,
                        req).execute();
            }

            // response() has already confirmed the body is a DataResponse with code 0, so the cast
            // holds.
            if (response(response)){
                return (DataResponse<Post.CreateRsp>) response.body();
            }
        }catch (Exception e){
            Log.i("OkHttp","send post faild : "+e.toString());
        }catch (Error e){
            Log.i("OkHttp","send post faild : "+e.toString());
        }
        return null;
    }

    /**
     * Returns true only for HTTP 200 with a non-null body that is a DataResponse whose code is 0.
     * Every other combination returns false.
     */
    protected boolean response( Response<? extends StatusResponse> response){
        boolean status = false;
        if (response.code() == 200){
            if (response.body() ==null){
                return false;
            }else{
                if (response.body() instanceof DataResponse){
                    DataResponse data = (DataResponse) response.body();
                    if (data.getCode()==0){
                        status = true;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Compares the code against seven PostType constants in turn and returns the first match. Any
     * other code falls back to DEFAULT.
     */
    public PostType parseType(int type){
        if (type==PostType.AD.getCode())return PostType.AD;
        if (type==PostType.GAME.getCode()) return PostType.GAME;
        if (type==PostType.QUIZ.getCode()) return PostType.QUIZ;
        if (type==PostType.SHARE_GROUP.getCode()) return PostType.SHARE_GROUP;
        if (type==PostType.VIDEO.getCode()) return PostType.VIDEO;
        if (type==PostType.AD_VIDEO.getCode()) return PostType.AD_VIDEO;
        if (type==PostType.LIVE.getCode()) return PostType.LIVE;
        return PostType.DEFAULT;
    }

    /**
     * Removes the pending entry for this uid from PostLoadingCache, then rewrites the local id
     * db_id to the server postId in the post store, the nearby list and the current user's list.
     * db_id must parse as a long.
     */
    public void postSendSuccess(String db_id,long postId,String content){
        Log.i("Retrofit", "db_id = " + db_id);
        PostLoadingCache.removePost(UtilsFactory.accountUtils().getUid(), db_id);
        PostPresenter.getInstace(this).updatePostId(Long.valueOf(db_id), postId);
        PostNearByPresenter.getInstance(this).changePostId(Long.valueOf(db_id),postId);
        PostUserPresenter.createPostUserPresenter(this,UtilsFactory.accountUtils().getUid()).changePostId(Long.valueOf(db_id),postId);
    }

}
